// Stand-in for Google Maps GoogleMap: draws nothing; keeps its markers and info-window listener.
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the Maps GoogleMap, this one draws nothing and ignores camera, map-type, zoom and
 * my-location calls. It only keeps the added markers and hands pulsarInfoWindow to the stored
 * listener.
 */
public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final List<Marker> marcadores = new ArrayList<>();
    private OnInfoWindowClickListener infoWindowListener;

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public Marker addMarker(MarkerOptions opciones) {
        Marker marcador = new Marker(opciones);
        marcadores.add(marcador);
        return marcador;
    }

    public void clear() {
        marcadores.clear();
    }

    public void moveCamera(CameraUpdate update) {
    }

    public void animateCamera(CameraUpdate update) {
    }

    public void setMapType(int tipo) {
    }

    public void setMyLocationEnabled(boolean activo) {
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowListener = listener;
    }

    public void setMinZoomPreference(float zoom) {
    }

    public void setMaxZoomPreference(float zoom) {
    }

    public List<Marker> getMarcadores() {
        return marcadores;
    }

    public void pulsarInfoWindow(Marker marcador) {
        if (infoWindowListener != null) infoWindowListener.onInfoWindowClick(marcador);
    }
}
