package quaretia.life.com.vetstore;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import quaretia.life.com.vetstore.Info_Inicio_Registro.Menu_Inicio;

/** Ayudas de las pruebas de comunidad y contenido: el menú, las filas de una lista y los botones sin id. */
public abstract class PruebaPantallas extends PruebaBase {

    /** Abre el menú de ana (id 1), toca el botón y abre la pantalla que la app pidió. */
    static <T extends Activity> T desdeMenu(int boton, Class<T> clase) {
        Menu_Inicio menu = abrir(Menu_Inicio.class, new Intent(RuntimeEnvironment.getApplication(), Menu_Inicio.class).putExtra("id", 1));
        menu.findViewById(boton).performClick();
        return siguiente(clase);
    }

    /** La lista cuando muestra n filas. */
    static RecyclerView filas(Activity a, int lista, int n) {
        RecyclerView l = a.findViewById(lista);
        // Waits for exactly n rows, not at least n.
        esperar(() -> l.getChildCount() == n);
        return l;
    }

    /** Toca el botón que muestra justo ese texto. */
    static void pulsar(Activity a, String texto) {
        java.util.ArrayList<View> v = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT also matches partial text, ignoring case, so the equals check keeps
        // only exact matches. Every exact match gets clicked.
        a.getWindow().getDecorView().findViewsWithText(v, texto, View.FIND_VIEWS_WITH_TEXT);
        for (View b : v) if (((TextView) b).getText().toString().equals(texto)) b.performClick();
    }
}
