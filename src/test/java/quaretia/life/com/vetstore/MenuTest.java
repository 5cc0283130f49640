/*
 * Robolectric tests for the home menu, the three terms screens and the inactivity timeout that
 * closes a screen. Screens are opened with the PruebaBase helpers, and the app's own navigation is
 * followed by reading the next started Intent. con builds the launching Intent with the user id,
 * pasar advances the main looper's clock so delayed tasks fire, and tocar sends one tap to the
 * whole window. Server-backed text is compared with rows read back through tabla.
 */
package quaretia.life.com.vetstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import quaretia.life.com.vetstore.Chats.Chat;
import quaretia.life.com.vetstore.Info_Inicio_Registro.Logueate;
import quaretia.life.com.vetstore.Info_Inicio_Registro.Menu_Inicio;
import quaretia.life.com.vetstore.Info_Inicio_Registro.Registro;
import quaretia.life.com.vetstore.Info_Inicio_Registro.ServiciosyVeterinarias;
import quaretia.life.com.vetstore.MapayNotificacion.MapaGeneral;
import quaretia.life.com.vetstore.Terminos_y_Condiciones.TerminosyCondiciones;
import quaretia.life.com.vetstore.Terminos_y_Condiciones.TerminosyCondiciones_CHAT;
import quaretia.life.com.vetstore.Terminos_y_Condiciones.TerminosyCondiciones_Pedios;
import quaretia.life.com.vetstore.adopcionypareja.ParejayAdopcion;
import quaretia.life.com.vetstore.blog.Blog;
import quaretia.life.com.vetstore.categorias.Informacion_Categoria;
import quaretia.life.com.vetstore.galeria.Galeria;
import quaretia.life.com.vetstore.noticias.Noticias;
import quaretia.life.com.vetstore.pedidos.Pedidos;
import quaretia.life.com.vetstore.pedidos.info_pedidos;
import quaretia.life.com.vetstore.petfriend.PetFriends;

/** Menú, términos e inactividad. */
public class MenuTest extends PruebaBase {

    /**
     * Builds an explicit Intent for the screen with the user id under the "id" extra; every screen
     * in these tests is opened as user 1.
     */
    private static Intent con(Class<?> clase, int id) {
        return new Intent(RuntimeEnvironment.getApplication(), clase).putExtra("id", id);
    }

    /**
     * Advances the main looper's clock by that many seconds and runs each task that falls due in
     * that span, so the inactivity countdowns fire without real waiting.
     */
    private static void pasar(long segundos) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(segundos));
    }

    /**
     * ACTION_DOWN and ACTION_UP share down time t and are 50 ms apart at (5, 5), so the decor view
     * receives one complete tap.
     */
    private static void tocar(Activity a) {
        long t = SystemClock.uptimeMillis();
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** La pantalla de términos muestra el texto del servidor de ese tipo; luego se pulsa su botón de regreso. */
    private static void terminos(Activity t, int vista, int fila) throws Exception {
        // fila selects the row of the server's terminos table for that screen: 0 for registration,
        // 1 for chat and 2 for orders. The wait is needed because the text arrives from a network
        // thread.
        String texto = tabla("terminos").getJSONObject(fila).getString("descripcion");
        esperar(() -> texto.equals(texto(t, vista)));
        t.findViewById(R.id.iBregresartyc).performClick();
    }

    @Test
    public void menuCargaImagenDelUsuarioBannerContactoYCadaBotonAbreSuPantallaConElId() {
        Menu_Inicio m = abrir(Menu_Inicio.class, con(Menu_Inicio.class, 1));
        ImageButton logo = m.findViewById(R.id.iBlogo);
        esperar(() -> logo.getDrawable() instanceof GlideDrawable); // la imagen del usuario, no ic_cargando
        assertTrue(m.findViewById(R.id.av_bottom_banner) instanceof AdView);
        // Cada botón del menú se ve en pantalla (desplazándose hasta él) y lleva su palabra al lado.
        ViewGroup menu = (ViewGroup) m.findViewById(R.id.iBmarket).getParent();
        // Children alternate button and caption, so even index i is a button and i + 1 its label.
        // requestRectangleOnScreen scrolls the container until the button is visible before
        // getGlobalVisibleRect is checked.
        for (int i = 0; i < menu.getChildCount(); i += 2) {
            View b = menu.getChildAt(i);
            b.requestRectangleOnScreen(new Rect(0, 0, b.getWidth(), b.getHeight()), true);
            assertTrue(b.getGlobalVisibleRect(new Rect()));
            assertEquals(b.getContentDescription(), ((TextView) menu.getChildAt(i + 1)).getText());
        }
        // 26 children means 13 button and caption pairs.
        assertEquals(26, menu.getChildCount());

        m.findViewById(R.id.iBcontactoweb).performClick();
        // getLatestAlertDialog returns the most recent dialog, so nothing else may open a dialog
        // between the click and this line.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) d.findViewById(R.id.et_EmailAsunto)).setText("Horario");
        ((TextView) d.findViewById(R.id.et_EmailMensaje)).setText("¿Abren el domingo?");
        d.findViewById(R.id.btnEnviarMail).performClick();
        Intent elegir = siguienteIntent();
        assertEquals(Intent.ACTION_CHOOSER, elegir.getAction());
        Intent correo = elegir.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, correo.getAction());
        assertEquals("Horario", correo.getStringExtra(Intent.EXTRA_SUBJECT));
        // The app puts " mensaje " in front of the typed message in the mail body, while the
        // subject passes unchanged.
        assertEquals(" mensaje ¿Abren el domingo?", correo.getStringExtra(Intent.EXTRA_TEXT));

        // botones and pantallas are parallel arrays: button i must start screen i. Each Intent is
        // consumed right after its click, so a stale Intent from an earlier button cannot be
        // matched.
        int[] botones = {R.id.iBservicioyveterinaria, R.id.iBmarket, R.id.iBmapageneral, R.id.iBpedidos,
                R.id.iBDetallePedido, R.id.noticias, R.id.blog, R.id.parejayadopcion, R.id.PetFriends, R.id.camara, R.id.iBChat};
        Class<?>[] pantallas = {ServiciosyVeterinarias.class, Informacion_Categoria.class, MapaGeneral.class, Pedidos.class,
                info_pedidos.class, Noticias.class, Blog.class, ParejayAdopcion.class, PetFriends.class, Galeria.class, Chat.class};
        for (int i = 0; i < botones.length; i++) {
            m.findViewById(botones[i]).performClick();
            Intent abierta = siguienteIntent();
            assertEquals(pantallas[i].getName(), abierta.getComponent().getClassName());
            assertEquals(1, abierta.getIntExtra("id", -1));
        }
    }

    @Test
    public void tresPantallasDeTerminosMuestranTextoDelServidorYRegresanDondeDicen() throws Exception {
        guardarUsuario(1, "ana");
        Registro r = abrir(Registro.class, null);
        r.findViewById(R.id.terminosyc).performClick();
        terminos(siguiente(TerminosyCondiciones.class), R.id.terminosycondiciones, 0);
        // The registration terms return to Registro, while the chat and order terms below return
        // to Menu_Inicio carrying user id 1.
        siguiente(Registro.class);

        Chat c = abrir(Chat.class, con(Chat.class, 1));
        c.findViewById(R.id.terminosyc_CHAT).performClick();
        terminos(siguiente(TerminosyCondiciones_CHAT.class), R.id.terminosycondiciones_chat, 1);
        assertEquals(1, siguiente(Menu_Inicio.class).getIntent().getIntExtra("id", -1));

        Pedidos p = abrir(Pedidos.class, con(Pedidos.class, 1));
        p.findViewById(R.id.terminosyc_PEDIDOS).performClick();
        terminos(siguiente(TerminosyCondiciones_Pedios.class), R.id.terminosycondiciones_pedidos, 2);
        assertEquals(1, siguiente(Menu_Inicio.class).getIntent().getIntExtra("id", -1));
    }

    @Test
    public void pantallaSinToquesSeCierraASuTiempoYLaCacheQuedaVacia() throws Exception {
        // One file is placed inside a subdirectory and one at the top level, so the empty listing
        // below shows the subdirectory was removed too. Each creating call returns false when its
        // entry already exists, so the assertion also requires a fresh cache.
        File cache = RuntimeEnvironment.getApplication().getCacheDir(), sub = new File(cache, "imagenes");
        assertTrue(sub.mkdirs() && new File(sub, "a.png").createNewFile() && new File(cache, "b.tmp").createNewFile());
        ServiciosyVeterinarias s = abrir(ServiciosyVeterinarias.class, con(ServiciosyVeterinarias.class, 1));
        // The cache is already empty right after setup, before any looper time is advanced.
        assertEquals(0, cache.list().length);
        // Still open at 19 s and finishing at 21 s bounds the timeout between 19 and 21 seconds
        // without touches.
        pasar(19);
        assertFalse(s.isFinishing());
        pasar(2);
        assertTrue(s.isFinishing());
    }

    @Test
    public void cuentaDeInactividadSeReiniciaAlTocarYNoCorreConOtraPantallaAlFrente() {
        // The controller is kept so the test can drive pause, stop, restart and resume by hand.
        ActivityController<Logueate> c = Robolectric.buildActivity(Logueate.class).setup();
        Logueate l = c.get();
        pasar(15);
        // 15 s, a tap, then another 15 s: 30 s in total without finishing shows the tap restarted
        // the count.
        tocar(l);
        pasar(15);
        assertFalse(l.isFinishing());
        l.findViewById(R.id.resContra).performClick();
        // Pausing and stopping after resContra puts the screen behind another one; 60 s pass while
        // stopped and it stays open.
        c.pause().stop();
        pasar(60);
        assertFalse(l.isFinishing());
        // After resuming, the same 19 s and 21 s bounds hold, so the count restarts from zero
        // instead of keeping time from before the stop.
        c.restart().resume();
        pasar(19);
        assertFalse(l.isFinishing());
        pasar(2);
        assertTrue(l.isFinishing());
    }
}
