// Stand-in for kosalgeek PhotoUtil CameraPhoto: the app never asks it for a capture intent, so it holds no photo path.
package com.kosalgeek.android.photoutil;

import android.content.Context;

public class CameraPhoto {

    public CameraPhoto(Context context) {
    }

    public String getPhotoPath() {
        return null;
    }
}
