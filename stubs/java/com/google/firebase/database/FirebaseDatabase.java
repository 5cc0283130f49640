// Stand-in for Firebase Realtime Database: an in-memory tree (nested maps) in the app process; listeners hear every change on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Keeps the whole database as nested maps held by the process. Each write compares every
 * listener's node with its last copy and posts the differences to the main looper. Children keep
 * insertion order, not Firebase's key order, and onChildMoved and onCancelled never fire.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instancia;

    private final Map<String, Object> raiz = new LinkedHashMap<>();
    private final List<Oyente> oyentes = new ArrayList<>();
    private long ultimaClave;

    public static synchronized FirebaseDatabase getInstance() {
        if (instancia == null) instancia = new FirebaseDatabase();
        return instancia;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /**
     * Keys are a dash and a 19-digit counter, kept above the last key, so they sort in creation
     * order. Firebase push keys are 20 characters with a random tail.
     */
    synchronized String nuevaClave() {
        ultimaClave = Math.max(ultimaClave + 1, System.currentTimeMillis() * 1000);
        return String.format(Locale.ROOT, "-%019d", ultimaClave);
    }

    @SuppressWarnings("unchecked")
    synchronized void escribir(String ruta, Map<String, Object> valores) {
        for (Map.Entry<String, Object> e : valores.entrySet()) {
            List<String> partes = new ArrayList<>();
            for (String p : (ruta + "/" + e.getKey()).split("/")) if (!p.isEmpty()) partes.add(p);
            Object valor = copia(e.getValue());
            if (partes.isEmpty()) {
                raiz.clear();
                raiz.putAll(hijos(valor));
                continue;
            }
            Map<String, Object> nodo = raiz;
            for (String p : partes.subList(0, partes.size() - 1)) {
                if (!(nodo.get(p) instanceof Map)) nodo.put(p, new LinkedHashMap<String, Object>());
                nodo = (Map<String, Object>) nodo.get(p);
            }
            String ultima = partes.get(partes.size() - 1);
            if (valor == null) nodo.remove(ultima);
            else nodo.put(ultima, valor);
        }
        for (Oyente o : oyentes) o.revisar();
    }

    synchronized void agregarOyente(String ruta, Object listener) {
        Oyente o = new Oyente(ruta, listener);
        oyentes.add(o);
        o.revisar();
    }

    private static void avisar(Runnable aviso) {
        new Handler(Looper.getMainLooper()).post(aviso);
    }

    private Object leer(String ruta) {
        Object nodo = raiz;
        for (String p : ruta.split("/")) if (!p.isEmpty()) nodo = hijos(nodo).get(p);
        return copia(nodo);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> hijos(Object valor) {
        return valor instanceof Map ? (Map<String, Object>) valor : Collections.<String, Object>emptyMap();
    }

    private static Object copia(Object valor) {
        if (!(valor instanceof Map)) return valor;
        Map<String, Object> copia = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) valor).entrySet()) {
            if (e.getValue() != null) copia.put(String.valueOf(e.getKey()), copia(e.getValue()));
        }
        return copia;
    }

    private final class Oyente {

        final String ruta;
        final Object listener;
        Object ultimo;

        Oyente(String ruta, Object listener) {
            this.ruta = ruta;
            this.listener = listener;
            ultimo = listener instanceof ValueEventListener ? this : null;
        }

        void revisar() {
            Object actual = leer(ruta);
            if (listener instanceof ValueEventListener) {
                ValueEventListener l = (ValueEventListener) listener;
                DataSnapshot s = new DataSnapshot(ruta.isEmpty() ? null : ruta.substring(ruta.lastIndexOf('/') + 1), actual);
                if (!Objects.equals(actual, ultimo)) avisar(() -> l.onDataChange(s));
            } else {
                ChildEventListener l = (ChildEventListener) listener;
                Map<String, Object> antes = hijos(ultimo);
                String previo = null;
                for (Map.Entry<String, Object> e : hijos(actual).entrySet()) {
                    DataSnapshot s = new DataSnapshot(e.getKey(), e.getValue());
                    String p = previo;
                    if (!antes.containsKey(e.getKey())) avisar(() -> l.onChildAdded(s, p));
                    else if (!e.getValue().equals(antes.get(e.getKey()))) avisar(() -> l.onChildChanged(s, p));
                    previo = e.getKey();
                }
                for (Map.Entry<String, Object> e : antes.entrySet()) {
                    DataSnapshot s = new DataSnapshot(e.getKey(), e.getValue());
                    if (!hijos(actual).containsKey(e.getKey())) avisar(() -> l.onChildRemoved(s));
                }
            }
            ultimo = actual;
        }
    }
}
