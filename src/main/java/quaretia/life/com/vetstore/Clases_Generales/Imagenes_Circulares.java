/*
 * Glide transformation that crops a bitmap to its centred square and paints that square as a
 * circle; getId supplies the transformation's cache identity.
 */
package quaretia.life.com.vetstore.Clases_Generales;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Transformación de Glide que recorta la imagen en un círculo. */
public class Imagenes_Circulares extends BitmapTransformation {

    public Imagenes_Circulares(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap origen, int outWidth, int outHeight) {
        // The side is the shorter dimension; for a 400x300 source it is 300, so the square starts
        // at x=(400-300)/2=50, y=0.
        int lado = Math.min(origen.getWidth(), origen.getHeight());
        Bitmap cuadrado = Bitmap.createBitmap(origen, (origen.getWidth() - lado) / 2,
                (origen.getHeight() - lado) / 2, lado, lado);
        // Reuses a pooled bitmap of the crop size when Glide has one, and otherwise allocates a
        // new one.
        Bitmap resultado = pool.get(lado, lado, Bitmap.Config.ARGB_8888);
        if (resultado == null) {
            resultado = Bitmap.createBitmap(lado, lado, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(cuadrado, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // A circle with a radius of half the side, centred in the square, touches all four edges;
        // the CLAMP shader maps the square onto it pixel for pixel.
        float radio = lado / 2f;
        new Canvas(resultado).drawCircle(radio, radio, radio, paint);
        return resultado;
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache keys, so every instance shares one key.
        return getClass().getName();
    }
}
