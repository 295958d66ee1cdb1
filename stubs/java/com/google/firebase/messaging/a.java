/* Stand-in for Firebase's FirebaseMessaging: keeps the topics this app instance is subscribed to. */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class a {
    private static final a INSTANCE = new a();
    public final Set<String> topics = Collections.synchronizedSet(new HashSet<String>());

    public static a a() {
        return INSTANCE;
    }

    /** Subscribes to the topic. */
    public void a(String topic) {
        topics.add(topic);
    }

    /** Unsubscribes from the topic. */
    public void b(String topic) {
        topics.remove(topic);
    }
}
