/*
 * Robolectric tests of the cart screen Pedidos and the order it confirms. Helpers log a user in,
 * put rows straight into the local cart database, read the cart rows and total from the views, and
 * drive the quantity and delete dialogs. After confirming, they compare the new server order and
 * its lines. Each change reopens Pedidos, so every check reads a freshly built screen.
 */
package quaretia.life.com.vetstore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import quaretia.life.com.vetstore.Clases_Generales.Clase_Global;
import quaretia.life.com.vetstore.Tablas_Sqlite.DataBaseManager;
import quaretia.life.com.vetstore.pedidos.Confirmar_Pedido;
import quaretia.life.com.vetstore.pedidos.Pedidos;

/** El carrito y la confirmación del pedido, y la regla del total del carrito por usuario. */
public class CarritoTest extends PruebaBase {

    /** Entra como ese usuario, como lo deja Logueate. */
    private static void entrar(int id, String nombre) {
        guardarUsuario(id, nombre);
        // Sets both places where the signed-in user lives: the stored account and the id as text
        // in Clase_Global.
        new Clase_Global().setUsername(String.valueOf(id));
    }

    /** Pone un producto en el carrito como lo hace Detalle_PYS al adquirirlo. */
    private static void comprado(int usuario, int pysId, int precio) {
        DataBaseManager db = new DataBaseManager(RuntimeEnvironment.getApplication());
        db.insertar_detalle(usuario, pysId, "1", "producto " + pysId, "descripción", precio, "tienda", "http://www.vetstore.example/img/p.png");
    }

    /** Filas del carrito como "pysId xCant $precio;". */
    private static String filas(Pedidos p) {
        RecyclerView lista = p.findViewById(R.id.pedidos);
        StringBuilder s = new StringBuilder();
        // Only attached child views are read, so this covers the rows currently on screen, in
        // display order.
        for (int i = 0; i < lista.getChildCount(); i++) {
            android.view.View f = lista.getChildAt(i);
            s.append(((TextView) f.findViewById(R.id.pysId)).getText()).append(' ')
                    .append(((TextView) f.findViewById(R.id.cantidad)).getText()).append(' ')
                    .append(((TextView) f.findViewById(R.id.precio)).getText()).append(';');
        }
        return s.toString();
    }

    /** Toca la cantidad de una fila y elige otra en el diálogo; el carrito se vuelve a abrir. */
    private static Pedidos cambiarCantidad(Pedidos p, int fila, int elegida) {
        ((RecyclerView) p.findViewById(R.id.pedidos)).getChildAt(fila).findViewById(R.id.cantidad).performClick();
        // Options start at quantity 1, so quantity n is at index n - 1; for elegida 3 this clicks
        // index 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(elegida - 1);
        return siguiente(Pedidos.class);
    }

    /** Toca borrar en una fila y responde "SI"; el carrito se vuelve a abrir. */
    private static Pedidos borrar(Pedidos p, int fila) {
        ((RecyclerView) p.findViewById(R.id.pedidos)).getChildAt(fila).findViewById(R.id.borrar).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm button posted before the reopened cart is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return siguiente(Pedidos.class);
    }

    /** Pulsa "confirmar" y abre Confirmar_Pedido con lo que mandó Pedidos; devuelve la orden guardada. */
    private static JSONObject confirmar(Pedidos p, String total) throws Exception {
        p.findViewById(R.id.confirmarped).performClick();
        Confirmar_Pedido c = siguiente(Confirmar_Pedido.class);
        assertEquals("$ " + total, texto(c, R.id.total));
        JSONArray pedidos = tabla("pedidos");
        // The newest order is taken as the last row of the pedidos table.
        JSONObject orden = pedidos.getJSONObject(pedidos.length() - 1);
        assertEquals(orden.getInt("idpedidos"), c.getIntent().getIntExtra("idPedidos", -1));
        assertEquals(total, orden.getString("total"));
        return orden;
    }

    /** Las líneas que guardó el servidor para esa orden, como "pysId xCant $precio;". */
    private static String lineas(JSONObject orden) throws Exception {
        JSONArray d = tabla("detalle_pedido");
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < d.length(); i++) {
            JSONObject l = d.getJSONObject(i);
            // Lines of other orders in the same table are skipped by matching idpedidos.
            if (l.getInt("idpedidos") == orden.getInt("idpedidos"))
                s.append(l.getInt("pysid")).append(" x").append(l.getInt("cant")).append(" $").append(l.getInt("pysprecio")).append(';');
        }
        return s.toString();
    }

    @Test
    public void carritoSumaCambiaCantidadBorraYConfirmaElPedido() throws Exception {
        entrar(1, "ana");
        Pedidos p = abrir(Pedidos.class, new Intent().putExtra("id", 1));
        p.findViewById(R.id.confirmarped).performClick();
        // With an empty cart, confirming only shows a toast, and the pedidos table keeps its 3
        // rows.
        esperar(() -> "El pedido está vacío".equals(toast()));
        assertEquals(3, tabla("pedidos").length());

        comprado(1, 25, 45000);
        comprado(1, 24, 8000);
        p = abrir(Pedidos.class, new Intent().putExtra("id", 1));
        // Both products start at quantity 1, so the total is 45000 + 8000 = 53000.
        assertEquals("25 Cant: 1 $ 45000;24 Cant: 1 $ 8000;", filas(p));
        assertEquals("53000", texto(p, R.id.totalcantidad));

        // Row 0 goes to quantity 3, giving 3 × 45000 + 8000 = 143000; deleting row 1 then leaves 3
        // × 45000 = 135000.
        p = cambiarCantidad(p, 0, 3);
        assertEquals("25 Cant: 3 $ 45000;24 Cant: 1 $ 8000;", filas(p));
        assertEquals("143000", texto(p, R.id.totalcantidad));
        p = borrar(p, 1);
        assertEquals("25 Cant: 3 $ 45000;", filas(p));
        assertEquals("135000", texto(p, R.id.totalcantidad));

        // The saved order belongs to user 1 and keeps one line with quantity 3 at the unit price.
        JSONObject orden = confirmar(p, "135000");
        assertEquals(1, orden.getInt("idusuario"));
        assertEquals("25 x3 $45000;", lineas(orden));
    }

    @Test
    public void totalDelCarritoEsDeCadaUsuario() throws Exception {
        // User 1's rows are added before switching, so user 2's cart must leave them out: 120000 +
        // 25000 = 145000.
        comprado(1, 25, 45000);
        comprado(1, 24, 8000);
        entrar(2, "luis");
        comprado(2, 19, 120000);
        comprado(2, 20, 25000);
        Pedidos p = abrir(Pedidos.class, new Intent().putExtra("id", 2));
        assertEquals("19 Cant: 1 $ 120000;20 Cant: 1 $ 25000;", filas(p));
        assertEquals("145000", texto(p, R.id.totalcantidad));

        entrar(1, "ana");
        p = abrir(Pedidos.class, new Intent().putExtra("id", 1));
        assertEquals("25 Cant: 1 $ 45000;24 Cant: 1 $ 8000;", filas(p));
        assertEquals("53000", texto(p, R.id.totalcantidad));
        // Confirming as user 1 sends only user 1's two lines, not user 2's.
        assertEquals("25 x1 $45000;24 x1 $8000;", lineas(confirmar(p, "53000")));
    }
}
