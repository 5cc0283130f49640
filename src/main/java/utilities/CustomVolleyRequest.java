/*
 * A single eagerly created instance is returned on every getInstance call. getImageLoader asks
 * AppController on each call, so all callers share that one ImageLoader.
 */
package utilities;

import android.content.Context;

import com.android.volley.toolbox.ImageLoader;

import quaretia.life.com.vetstore.adapter_contoller.AppController;

/** Da el cargador de imágenes compartido de AppController. */
public class CustomVolleyRequest {

    private static final CustomVolleyRequest instancia = new CustomVolleyRequest();

    public static CustomVolleyRequest getInstance(Context context) {
        return instancia;
    }

    public ImageLoader getImageLoader() {
        return AppController.getInstance().getImageLoader();
    }
}
