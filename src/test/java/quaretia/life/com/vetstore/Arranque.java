/*
 * Robolectric run that opens the starting screen, prints its title and every visible text and
 * button label, and saves a PNG render of the whole window. Native graphics mode makes draw
 * produce real pixels.
 */
package quaretia.life.com.vetstore;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import quaretia.life.com.vetstore.Info_Inicio_Registro.Ingresar_Aplicacion;

/** Orden de arranque del README: abre la pantalla inicial, imprime sus textos y botones y la guarda en target/arranque.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque extends PruebaBase {

    @Test
    public void arrancar() throws Exception {
        Ingresar_Aplicacion inicio = abrir(Ingresar_Aplicacion.class, null);
        View raiz = inicio.getWindow().getDecorView();
        System.out.println("Pantalla " + inicio.getClass().getSimpleName() + " (" + inicio.getTitle() + ")");
        imprimir(raiz);
        // Uses the decor view's laid-out size. The target folder must already exist in the working
        // directory, or FileOutputStream throws.
        Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagen));
        try (FileOutputStream salida = new FileOutputStream("target/arranque.png")) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Imagen: target/arranque.png");
    }

    private static void imprimir(View vista) {
        // Buttons are TextViews too, so their labels print. isShown also skips texts inside an
        // invisible parent.
        if (vista instanceof TextView && vista.isShown()) {
            System.out.println("  " + vista.getClass().getSimpleName() + ": " + ((TextView) vista).getText());
        } else if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) imprimir(((ViewGroup) vista).getChildAt(i));
        }
    }
}
