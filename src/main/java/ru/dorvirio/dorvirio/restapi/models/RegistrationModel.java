/*
 * Holds login, email and password hash, set once in the constructor and never changed;
 * AppTestBase's login call passes null as login.
 */
package ru.dorvirio.dorvirio.restapi.models;

/**
 * Body of the reg and login requests. Field names match UserModel's JSON keys.
 */
public class RegistrationModel {

    private String login;
    private String email;
    private String pass_hash;

    public RegistrationModel(String login, String email, String pass_hash) {
        this.login = login;
        this.email = email;
        this.pass_hash = pass_hash;
    }
}
