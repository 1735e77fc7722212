// Stand-in for Firebase Instance ID (com.google.firebase.iid): not the real SDK, written for this project.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Holds this install's push token: made at random when first asked for, or the one a test sets.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    /** Sets the token the device holds, as a token refresh would. */
    public synchronized void setToken(String token) {
        this.token = token;
    }
}
