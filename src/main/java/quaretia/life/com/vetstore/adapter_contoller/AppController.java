/*
 * Provides process-wide Volley objects: the Application stores itself in a static field during
 * onCreate. It lazily builds one RequestQueue and one ImageLoader on top of that queue.
 * getInstance returns null until onCreate has run.
 */
package quaretia.life.com.vetstore.adapter_contoller;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/** Clase de aplicación: cola de peticiones Volley y cargador de imágenes compartidos. */
public class AppController extends Application {

    /**
     * Assigned only in onCreate, and every caller of getInstance depends on that.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * The queue is created on first use with the application context, so it is not tied to any
     * activity.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public ImageLoader getImageLoader() {
        // The loader is built once and reuses the shared queue.
        if (mImageLoader == null) {
            // cache de imágenes en memoria
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // LruCache's default sizeOf counts entries, so this holds at most 20 bitmaps.
                // Entries are keyed by the string ImageLoader passes, and the least recently used
                // is evicted first.
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }
}
