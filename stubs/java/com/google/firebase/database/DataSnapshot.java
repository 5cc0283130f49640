// Stand-in for Firebase Realtime Database DataSnapshot: a copy of one node (key and value; maps for nodes with children).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String clave;
    private final Object valor;

    DataSnapshot(String clave, Object valor) {
        this.clave = clave;
        this.valor = valor;
    }

    public String getKey() {
        return clave;
    }

    public Object getValue() {
        return valor;
    }

    /**
     * Children come in insertion order; the library orders them by key.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> hijos = new ArrayList<>();
        for (Map.Entry<String, Object> e : FirebaseDatabase.hijos(valor).entrySet()) {
            hijos.add(new DataSnapshot(e.getKey(), e.getValue()));
        }
        return hijos;
    }
}
