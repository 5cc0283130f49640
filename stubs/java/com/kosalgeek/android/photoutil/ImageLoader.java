// Stand-in for kosalgeek PhotoUtil ImageLoader: decodes an image file with BitmapFactory, shrunk to fit the requested size.
package com.kosalgeek.android.photoutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;

public class ImageLoader {

    private String ruta;
    private int ancho;
    private int alto;

    public static ImageLoader init() {
        return new ImageLoader();
    }

    public ImageLoader from(String ruta) {
        this.ruta = ruta;
        return this;
    }

    public ImageLoader requestSize(int ancho, int alto) {
        this.ancho = ancho;
        this.alto = alto;
        return this;
    }

    public Bitmap getBitmap() throws FileNotFoundException {
        if (ruta == null || !new File(ruta).isFile()) throw new FileNotFoundException(ruta);
        BitmapFactory.Options opciones = new BitmapFactory.Options();
        opciones.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(ruta, opciones);
        opciones.inSampleSize = 1;
        while (opciones.outWidth / opciones.inSampleSize > ancho || opciones.outHeight / opciones.inSampleSize > alto) {
            opciones.inSampleSize *= 2;
        }
        opciones.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(ruta, opciones);
        if (bitmap == null) throw new FileNotFoundException(ruta);
        return bitmap;
    }
}
