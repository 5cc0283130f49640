// Stand-in for Google Maps CameraUpdate: a camera move; the stand-in map draws nothing, so it keeps no point.
package com.google.android.gms.maps;

public final class CameraUpdate {

    CameraUpdate() {
    }
}
