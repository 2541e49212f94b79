// Stand-in for the push messaging library's received message the app reads as RemoteMessage:
// getNotification() the notification part (getTitle(), getBody()) or null, getData() the data map.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Notification notification;
    private final Map<String, String> data;

    /** A message with a notification part when title or body is given, and the data pairs. */
    public RemoteMessage(String title, String body, Map<String, String> data) {
        this.notification = (title == null && body == null) ? null : new Notification(title, body);
        this.data = data == null ? new HashMap<>() : new HashMap<>(data);
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** The notification part of a message. */
    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
