package quaretia.life.com.vetstore;

import org.junit.Test;

import quaretia.life.com.vetstore.Info_Inicio_Registro.Ingresar_Aplicacion;
import quaretia.life.com.vetstore.Info_Inicio_Registro.Logueate;

public class ArranqueTest extends PruebaBase {

    @Test
    public void sinUsuarioGuardadoIniciarSesionAbreLogueate() {
        Ingresar_Aplicacion inicio = abrir(Ingresar_Aplicacion.class, null);
        inicio.findViewById(R.id.inicio_sesion).performClick();
        siguiente(Logueate.class);
    }
}
