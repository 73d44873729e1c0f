/*
 * Stand-in for Firebase Cloud Messaging (stubs/, see README). The real service needs a Firebase
 * project's keys; this one only keeps the auto-init flag that MainActivity sets, and receives no
 * messages.
 */
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private boolean autoInitEnabled;

    private FirebaseMessaging() {}

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }
}
