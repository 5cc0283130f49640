// Stand-in for kosalgeek PhotoUtil GalleryPhoto: turns a picked image Uri into a file path.
package com.kosalgeek.android.photoutil;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class GalleryPhoto {

    private final Context context;
    private Uri photoUri;

    public GalleryPhoto(Context context) {
        this.context = context;
    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }

    public String getPath() {
        if ("file".equals(photoUri.getScheme())) return photoUri.getPath();
        Cursor cursor = context.getContentResolver().query(photoUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) return null;
        String ruta = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return ruta;
    }
}
