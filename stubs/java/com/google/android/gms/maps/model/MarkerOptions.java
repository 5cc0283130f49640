// Stand-in for Google Maps MarkerOptions: position and title of a marker to add.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng posicion;
    String titulo;

    public MarkerOptions position(LatLng posicion) {
        this.posicion = posicion;
        return this;
    }

    public MarkerOptions title(String titulo) {
        this.titulo = titulo;
        return this;
    }

    /**
     * Snippet and draggable are dropped here, unlike the library, which keeps both.
     */
    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public MarkerOptions draggable(boolean arrastrable) {
        return this;
    }
}
