// Stand-in for Google Maps Marker: a marker placed on the drawless map.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng posicion;
    private final String titulo;

    public Marker(MarkerOptions opciones) {
        posicion = opciones.posicion;
        titulo = opciones.titulo;
    }

    public LatLng getPosition() {
        return posicion;
    }

    public String getTitle() {
        return titulo;
    }
}
