// Stand-in for Firebase Cloud Messaging: topic subscriptions go nowhere (no push service here).
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCIA = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCIA;
    }

    /**
     * Does nothing here, and returns nothing, unlike Firebase, which subscribes the app instance
     * to the topic and returns a Task.
     */
    public void subscribeToTopic(String topic) {
    }
}
