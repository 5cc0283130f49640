// Stand-in for Google Maps CameraUpdate: the point the camera is sent to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng destino;

    CameraUpdate(LatLng destino) {
        this.destino = destino;
    }
}
