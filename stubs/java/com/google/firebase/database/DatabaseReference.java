// Stand-in for Firebase Realtime Database DatabaseReference: a path in the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import java.util.Map;

/**
 * A slash-trimmed path into the in-memory tree. updateChildren returns nothing here, where
 * Firebase returns a Task.
 */
public class DatabaseReference {

    private final FirebaseDatabase base;
    private final String ruta;

    DatabaseReference(FirebaseDatabase base, String ruta) {
        this.base = base;
        this.ruta = ruta;
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference(base, "");
    }

    public DatabaseReference child(String hijo) {
        String r = (ruta + "/" + hijo).replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new DatabaseReference(base, r);
    }

    public DatabaseReference push() {
        return child(base.nuevaClave());
    }

    public void updateChildren(Map<String, Object> valores) {
        base.escribir(ruta, valores);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        base.agregarOyente(ruta, listener);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        base.agregarOyente(ruta, listener);
        return listener;
    }
}
