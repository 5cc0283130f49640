/*
 * Checks where the sign-in button of Ingresar_Aplicacion leads: to Logueate when no user is
 * stored, and to Menu_Inicio when one is.
 */
package quaretia.life.com.vetstore;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import quaretia.life.com.vetstore.Clases_Generales.Clase_Global;
import quaretia.life.com.vetstore.Info_Inicio_Registro.Ingresar_Aplicacion;
import quaretia.life.com.vetstore.Info_Inicio_Registro.Logueate;
import quaretia.life.com.vetstore.Info_Inicio_Registro.Menu_Inicio;

public class ArranqueTest extends PruebaBase {

    @Test
    public void sinUsuarioGuardadoIniciarSesionAbreLogueate() {
        Ingresar_Aplicacion inicio = abrir(Ingresar_Aplicacion.class, null);
        inicio.findViewById(R.id.inicio_sesion).performClick();
        siguiente(Logueate.class);
    }

    @Test
    public void conUsuarioGuardadoIniciarSesionAbreMenuConSuIdYLoDejaEnClaseGlobal() {
        new Clase_Global().setUsername(null); // estático: puede venir de otra prueba
        guardarUsuario(3, "maria");
        Ingresar_Aplicacion inicio = abrir(Ingresar_Aplicacion.class, null);
        inicio.findViewById(R.id.inicio_sesion).performClick();
        // The stored id 3 must arrive as the int extra "id" and be kept in Clase_Global as the
        // string "3".
        assertEquals(3, siguiente(Menu_Inicio.class).getIntent().getIntExtra("id", -1));
        assertEquals("3", new Clase_Global().getUsername());
    }
}
