package quaretia.life.com.vetstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import quaretia.life.com.vetstore.Tablas_Sqlite.DataBaseManager;

/** Base de las pruebas: la app corre bajo Robolectric contra el servidor de stubs/ (arrancado por servidor.sh). */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {

    /**
     * Every test starts from reset server data, so ids and row positions such as order 3 stay
     * predictable.
     */
    @Before
    public void reiniciarServidor() throws Exception {
        servidor("/__prueba/reiniciar", "");
    }

    /** POST al servidor de pruebas; devuelve el cuerpo de la respuesta. */
    protected static String servidor(String ruta, String formulario) throws Exception {
        // Requests go to the test host, which the stub server answers.
        HttpURLConnection con = (HttpURLConnection) new URL("http://www.vetstore.example" + ruta).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        try (OutputStream out = con.getOutputStream()) {
            out.write(formulario.getBytes("UTF-8"));
        }
        // The "\\A" delimiter reads the whole stream as one token. An empty body returns "".
        try (InputStream in = con.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** Todas las filas de una tabla del servidor. */
    protected static JSONArray tabla(String nombre) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL("http://www.vetstore.example/__prueba/tabla?nombre=" + nombre).openConnection();
        try (InputStream in = con.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONArray(s.next());
        }
    }

    /** Corre el hilo principal hasta que se cumpla la condición (las respuestas de red llegan en otros hilos). */
    protected static void esperar(BooleanSupplier condicion) {
        // A 20-second real-time limit. Each round runs the main looper so callbacks posted from
        // network threads get delivered, then sleeps 40 ms.
        long limite = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) return;
            if (System.currentTimeMillis() > limite) fail("la condición no se cumplió a tiempo");
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        // Without an Intent, the activity opens with a plain one that carries no extras.
        if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), clase);
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    /** La siguiente pantalla que la app pidió abrir debe ser de esa clase; se abre con su Intent. */
    protected static <T extends Activity> T siguiente(Class<T> clase) {
        Intent intent = siguienteIntent();
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        return abrir(clase, intent);
    }

    protected static Intent siguienteIntent() {
        Intent[] intent = new Intent[1];
        // A one-element array because the lambda can only capture effectively final variables.
        // Each call consumes the next started Intent, in order.
        esperar(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void escribir(Activity a, int id, String texto) {
        ((TextView) a.findViewById(id)).setText(texto);
    }

    /** Toca una fila como lo hace el dedo: ACTION_DOWN y ACTION_UP en su centro. */
    protected static void tocarFila(RecyclerView lista, int posicion) {
        // Waits for layout. A row with no height would put the touch at its corner instead of its
        // center.
        esperar(() -> lista.getChildCount() > posicion && lista.getChildAt(posicion).getHeight() > 0);
        View fila = lista.getChildAt(posicion);
        // For example, left 0, width 1080, top 200 and height 150 give the point (540, 275).
        float x = fila.getLeft() + fila.getWidth() / 2f, y = fila.getTop() + fila.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        lista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        lista.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click handlers posted by the touch before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** El texto de esa vista en esa fila de la lista. */
    protected static String enFila(RecyclerView lista, int fila, int id) {
        return ((TextView) lista.getChildAt(fila).findViewById(id)).getText().toString();
    }

    /** Guarda un usuario en la tabla local como lo hace Logueate. */
    protected static void guardarUsuario(int id, String nombre) {
        DataBaseManager db = new DataBaseManager(RuntimeEnvironment.getApplication());
        db.insertar_usuarios(id, nombre);
        // Fails at once if the user was not stored.
        assertNotNull(db.consultarDatosUsuarios());
    }
}
