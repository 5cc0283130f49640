/*
 * Idle timer for one activity. The constructor wraps the window callback in a dynamic proxy that
 * restarts the countdown on every touch or key dispatch before forwarding the call. It also
 * registers for lifecycle callbacks, so resume arms the countdown and pause or destroy cancels it.
 * When the delay runs out on the main thread, finishAffinity closes this activity and those below
 * it in the task. Construct it once the window exists; the countdown first starts at onResume.
 */
package utilities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Cierra la aplicación cuando la pantalla dada lleva el tiempo indicado (ms) sin interacción.
 * Los toques y teclas reinician la cuenta; mientras otra pantalla está al frente no cuenta.
 */
public class Salir_Aplicacion implements Application.ActivityLifecycleCallbacks {

    private final long tiempo;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cerrar;
    private boolean alFrente;

    public Salir_Aplicacion(long tiempo, final Activity activity) {
        this.tiempo = tiempo;
        this.activity = activity;
        cerrar = new Runnable() {
            @Override
            public void run() {
                activity.finishAffinity();
            }
        };
        // Every Window.Callback method still reaches the previous callback, so the activity
        // handles input as before.
        final Window.Callback original = activity.getWindow().getCallback();
        activity.getWindow().setCallback((Window.Callback) Proxy.newProxyInstance(
                Window.Callback.class.getClassLoader(), new Class<?>[]{Window.Callback.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method metodo, Object[] args) throws Throwable {
                        String nombre = metodo.getName();
                        if (nombre.equals("dispatchTouchEvent") || nombre.equals("dispatchKeyEvent")) {
                            reiniciar();
                        }
                        return invocar(metodo, original, args);
                    }
                }));
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    /**
     * Unwraps InvocationTargetException so the caller sees the original exception, not the
     * reflection wrapper.
     */
    private static Object invocar(Method metodo, Object destino, Object[] args) throws Throwable {
        try {
            return metodo.invoke(destino, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private void reiniciar() {
        // Always cancels first, so at most one close is pending. It reposts only while in front,
        // so a call while paused just cancels.
        handler.removeCallbacks(cerrar);
        if (alFrente) {
            handler.postDelayed(cerrar, tiempo);
        }
    }

    @Override
    public void onActivityResumed(Activity a) {
        if (a == activity) {
            alFrente = true;
            reiniciar();
        }
    }

    @Override
    public void onActivityPaused(Activity a) {
        if (a == activity) {
            alFrente = false;
            reiniciar();
        }
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (a == activity) {
            // Cancels any pending close and unregisters, so the application no longer holds this
            // object or its activity.
            onActivityPaused(a);
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle b) { }

    @Override
    public void onActivityStarted(Activity a) { }

    @Override
    public void onActivityStopped(Activity a) { }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle b) { }
}
