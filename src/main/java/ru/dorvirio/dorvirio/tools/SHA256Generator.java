/*
 * Turns text into a SHA-256 hex digest. The sign-up screen and the tests' sign-in both hash
 * passwords this way, so stored and sent hashes match only while both go through this method.
 */
package ru.dorvirio.dorvirio.tools;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA256Generator {

    /**
     * The SHA-256 of the UTF-8 bytes of the text, as lower-case hex.
     */
    public String getSHA256Hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            StringBuilder hex = new StringBuilder();
            // UTF-8 is named so the digest does not depend on the platform's default charset.
            for (byte b : digest.digest(text.getBytes(Charset.forName("UTF-8")))) {
                // %02x pads to two digits and formats a negative byte as its unsigned value, so -1
                // gives ff and 10 gives 0a; the result is always 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected; it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
