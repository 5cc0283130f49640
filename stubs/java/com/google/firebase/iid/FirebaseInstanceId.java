// Stand-in for Firebase Instance ID: no push service here, so there is no token.
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCIA = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCIA;
    }

    public String getToken() {
        // Always null in this stub; the real FirebaseInstanceId returns the registration token
        // once one exists.
        return null;
    }
}
