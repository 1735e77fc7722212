// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): not the real SDK, written for this project.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One push message: its data pairs and, when it has one, its notification part.
 */
public class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    /** notification may be null: a data-only message. */
    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    /** The notification part of a message. */
    public static class Notification {
        public final String title;
        public final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }
    }
}
