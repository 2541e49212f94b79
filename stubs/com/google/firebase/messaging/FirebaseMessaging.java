// Stand-in for the push messaging library's topic manager the app calls as
// FirebaseMessaging.getInstance(), setAutoInitEnabled(boolean) and subscribeToTopic(topic).
// Plain: no network; the flag and the subscribed topics are only recorded.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    /** The topics subscribed to, in order. */
    public final Set<String> topics = new LinkedHashSet<>();
    /** Whether automatic start-up is on. */
    public boolean autoInit;

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /** Turns automatic start-up on or off. */
    public void setAutoInitEnabled(boolean enabled) {
        autoInit = enabled;
    }

    /** Subscribes to {@code topic}. */
    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
