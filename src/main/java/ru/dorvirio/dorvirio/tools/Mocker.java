/*
 * isUserExist takes an email and password hash, and does nothing.
 */
package ru.dorvirio.dorvirio.tools;

public class Mocker {

    public void isUserExist(String email, String pass_hash) {
    }
}
