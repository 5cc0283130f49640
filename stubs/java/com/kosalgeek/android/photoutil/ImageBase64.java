// Stand-in for kosalgeek PhotoUtil ImageBase64: a bitmap as Base64 JPEG text.
package com.kosalgeek.android.photoutil;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageBase64 {

    public static String encode(Bitmap bitmap) {
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, salida);
        return Base64.encodeToString(salida.toByteArray(), Base64.NO_WRAP);
    }
}
