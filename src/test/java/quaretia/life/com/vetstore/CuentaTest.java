/*
 * Robolectric tests for account flows: sign-up, login, password recovery and logout. They check
 * the toasts the server answers with and the id that reaches Menu_Inicio. They also check the
 * local usuario table through DataBaseManager. Actions answered by the server are followed by
 * polling for the toast, while empty-field checks are asserted at once.
 */
package quaretia.life.com.vetstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import quaretia.life.com.vetstore.Info_Inicio_Registro.Ingresar_Aplicacion;
import quaretia.life.com.vetstore.Info_Inicio_Registro.Logueate;
import quaretia.life.com.vetstore.Info_Inicio_Registro.Menu_Inicio;
import quaretia.life.com.vetstore.Info_Inicio_Registro.RecuperarPassword;
import quaretia.life.com.vetstore.Info_Inicio_Registro.Registro;
import quaretia.life.com.vetstore.Info_Inicio_Registro.ValidacionCuenta;
import quaretia.life.com.vetstore.MapayNotificacion.NotificacionesInicio;
import quaretia.life.com.vetstore.Tablas_Sqlite.DataBaseManager;

/** Registro, ingreso, recuperar la contraseña y cerrar sesión. */
public class CuentaTest extends PruebaBase {

    /** Escribe usuario y contraseña en Logueate, pulsa "Ingresar" y devuelve el menú que abre. */
    private static Menu_Inicio ingresar(Logueate l, String usuario, String clave) {
        escribir(l, R.id.username, usuario);
        escribir(l, R.id.password, clave);
        l.findViewById(R.id.login).performClick();
        // siguiente yields the Menu_Inicio that the login opened, so callers can read the id extra
        // it received.
        return siguiente(Menu_Inicio.class);
    }

    /**
     * Clicks the button and polls until the toast equals the message, for actions whose toast
     * comes only after a server reply.
     */
    private static void pulsarYEsperarToast(Activity a, int boton, String mensaje) {
        a.findViewById(boton).performClick();
        esperar(() -> mensaje.equals(toast()));
    }

    /** Filas de la tabla local usuario como "id:username". */
    private static String usuariosLocales() {
        StringBuilder s = new StringBuilder();
        // Column 0 is read as the id and column 1 as the username; try-with-resources closes the
        // cursor.
        try (Cursor c = new DataBaseManager(RuntimeEnvironment.getApplication()).consultarDatosUsuarios()) {
            while (c.moveToNext()) s.append(c.getInt(0)).append(':').append(c.getString(1)).append(' ');
        }
        // trim drops the trailing space, so an empty table yields "".
        return s.toString().trim();
    }

    @Test
    public void registroCreaUsuarioQuePuedeIngresarYRechazaCamposVaciosYUsuarioTomado() throws Exception {
        // A null intent opens the start screen with no extras.
        Ingresar_Aplicacion inicio = abrir(Ingresar_Aplicacion.class, null);
        inicio.findViewById(R.id.registro).performClick();
        Registro r = siguiente(Registro.class);
        escribir(r, R.id.username, "pepe");
        escribir(r, R.id.password, "hueso1");
        // The email field is still empty, so the form is refused before any request.
        r.findViewById(R.id.register).performClick();
        assertEquals("Debes llenar todos los datos", toast());
        // "ana" is a seeded user, so the server rejects the name.
        escribir(r, R.id.username, "ana");
        escribir(r, R.id.correo, "pepe@correo.example");
        pulsarYEsperarToast(r, R.id.register, "El usuario ya existe");
        escribir(r, R.id.username, "pepe");
        pulsarYEsperarToast(r, R.id.register, "Usuario registrado");
        // 3 seeded users plus pepe make 4, and pepe is the last one.
        JSONArray u = tabla("usuarios");
        assertEquals(4, u.length());
        assertEquals("pepe@correo.example", u.getJSONObject(3).getString("correo"));
        // After sign-up a Logueate opens. Logging in there must pass pepe's server id to the menu.
        assertEquals(u.getJSONObject(3).getInt("id"),
                ingresar(siguiente(Logueate.class), "pepe", "hueso1").getIntent().getIntExtra("id", -1));
    }

    @Test
    public void ingresarGuardaUsuarioYAbreMenuConIdDelServidor() {
        Menu_Inicio m = ingresar(abrir(Logueate.class, null), "luis", "perro456");
        // luis has server id 2, and the same id is stored locally with his name.
        assertEquals(2, m.getIntent().getIntExtra("id", -1));
        assertEquals("2:luis", usuariosLocales());
    }

    @Test
    public void recuperarContrasenaConCorreoConocidoPermiteIngresarConLaNueva() {
        Logueate l = abrir(Logueate.class, null);
        l.findViewById(R.id.resContra).performClick();
        ValidacionCuenta v = siguiente(ValidacionCuenta.class);
        escribir(v, R.id.etvalidacion, "nadie@correo.example");
        // An email with no account gets a toast and no next screen.
        pulsarYEsperarToast(v, R.id.validarcuenta, "No hay una cuenta con ese correo");
        escribir(v, R.id.etvalidacion, "maria@correo.example");
        v.findViewById(R.id.validarcuenta).performClick();
        RecuperarPassword r = siguiente(RecuperarPassword.class);
        escribir(r, R.id.correo, "maria@correo.example");
        escribir(r, R.id.password, "raton321");
        pulsarYEsperarToast(r, R.id.recuperar, "Contraseña actualizada");
        // After the reset, maria logs in with the new password and gets her id 3.
        assertEquals(3, ingresar(siguiente(Logueate.class), "maria", "raton321").getIntent().getIntExtra("id", -1));
    }

    @Test
    public void cerrarSesionBorraSoloEseUsuarioYMuestraPromocionQueLlevaALogueate() {
        // Two local users are stored. Closing the session of id 1 must remove only ana and leave
        // luis.
        guardarUsuario(2, "luis");
        guardarUsuario(1, "ana");
        Menu_Inicio m = abrir(Menu_Inicio.class, new Intent(RuntimeEnvironment.getApplication(), Menu_Inicio.class).putExtra("id", 1));
        m.findViewById(R.id.cerrar_sesion).performClick();
        assertTrue(m.isFinishing()); // atrás no vuelve al menú de la sesión cerrada
        assertEquals("2:luis", usuariosLocales());
        NotificacionesInicio n = siguiente(NotificacionesInicio.class);
        ImageView promo = n.findViewById(R.id.notificar);
        // The promo image loads asynchronously, so the test waits for a BitmapDrawable with a
        // bitmap.
        esperar(() -> promo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) promo.getDrawable()).getBitmap() != null);
        n.findViewById(R.id.Bcerrar).performClick();
        // Closing the promo must open Logueate next.
        siguiente(Logueate.class);
    }

    @Test
    public void ingresoFallidoMuestraMensajeDelServidorYNoGuardaUsuario() {
        Logueate l = abrir(Logueate.class, null);
        escribir(l, R.id.username, "ana");
        escribir(l, R.id.password, "equivocada");
        pulsarYEsperarToast(l, R.id.login, "Usuario o contraseña incorrectos");
        // A failed login stores no local user.
        assertEquals("", usuariosLocales());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(l.isFinishing());
    }
}
