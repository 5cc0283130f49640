/*
 * Robolectric tests of checkout: paying an order through the cash networks, a credit card or PSE
 * bank debit, the order history screens, and the checks each payment form applies before sending
 * anything. confirmarConDestino builds the shared state, a logged-in user 1, two cart lines and a
 * saved destination, and opens Confirmar_Pedido; pagarCon then picks a payment method and presses
 * pay. The stub server records what the app sends, and registro, envioGuardado and transaccion
 * read its tables back, polling with esperar because replies arrive on other threads.
 */
package quaretia.life.com.vetstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static quaretia.life.com.vetstore.DestinosTest.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;

import payu.PayuCreditoActivity;
import payu.PayuDebitoActivity;
import quaretia.life.com.vetstore.Destino.Destino_Factura;
import quaretia.life.com.vetstore.Info_Inicio_Registro.Ingresar_Aplicacion;
import quaretia.life.com.vetstore.Tablas_Sqlite.DataBaseManager;
import quaretia.life.com.vetstore.Tarjetas_de_Credito.Tarjetas_Credito;
import quaretia.life.com.vetstore.pedidos.Confirmar_Pedido;
import quaretia.life.com.vetstore.pedidos.Info_Id_pedidos;
import quaretia.life.com.vetstore.pedidos.Pedidos;
import quaretia.life.com.vetstore.pedidos.detalle_producto_pedido;
import quaretia.life.com.vetstore.pedidos.info_pedidos;
import utilities.UtilidadesVarias;

/** Los pagos y el historial de pedidos, y las reglas del medio de pago y la firma PayU. */
public class PagosTest extends PruebaBase {

    /** ana con sesión (el lanzador la recuerda), dos productos en el carrito y Confirmar_Pedido del pedido 3 con el destino de Lucía elegido. */
    private static Confirmar_Pedido confirmarConDestino() {
        guardarUsuario(1, "ana");
        abrir(Ingresar_Aplicacion.class, null);
        DataBaseManager db = new DataBaseManager(RuntimeEnvironment.getApplication());
        // Cart lines for user 1 are product 1 with quantity "2" at 50000 and product 2 with
        // quantity "1" at 40000, so the order sums to 2 × 50000 + 40000 = 140000, the total the
        // history test reads.
        db.insertar_detalle(1, 1, "2", "Consulta general", "Revisión completa de la mascota", 50000, "Veterinaria", "");
        db.insertar_detalle(1, 2, "1", "Vacuna antirrábica", "Vacuna anual contra la rabia", 40000, "Veterinaria", "");
        // Destination id 1 of user 1 holds Lucía's data: LUCIA[0] is the name envioGuardado
        // expects and LUCIA[1] the document the PSE form shows.
        db.insertar_destino(1, LUCIA[0], LUCIA[1], LUCIA[2], LUCIA[3], LUCIA[4], LUCIA[5], "Cali", "Valle del Cauca", LUCIA[6], LUCIA[7]);
        return abrir(Confirmar_Pedido.class, pedido(Confirmar_Pedido.class, 1, 1));
    }

    private static void pagarCon(Confirmar_Pedido c, String medio) {
        Spinner s = c.findViewById(R.id.spnMedioDePago);
        s.setSelection(indice(s, medio));
        // Only the click runs here; callers wait for any network result themselves.
        c.findViewById(R.id.pagar).performClick();
    }

    /** La fila i (o la última si i es -1) de una tabla del servidor; vacía si no está. */
    private static JSONObject registro(String tabla, int i) {
        try {
            JSONArray a = tabla(tabla);
            // A negative i means the last row: with three rows, -1 reads index 2. On an empty
            // table the index is -1 and optJSONObject returns null, as it does for any index out
            // of range, so an empty object is returned and optString gives "", letting polling
            // callers keep waiting instead of throwing.
            JSONObject o = a.optJSONObject(i < 0 ? a.length() - 1 : i);
            return o == null ? new JSONObject() : o;
        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked so this method can be called inside the
            // BooleanSupplier lambdas given to esperar.
            throw new RuntimeException(e);
        }
    }

    /** El pedido 3 lleva los datos de envío de ese nombre (los guarda guardar_datos_envio.php). */
    private static void envioGuardado(String nombre, String ciudad) throws Exception {
        // Index 2 is the third order row. The name is awaited first because the shipping data is
        // written by a background request; the id and city are asserted only afterwards.
        esperar(() -> nombre.equals(registro("pedidos", 2).optString("nombre")));
        JSONObject p = registro("pedidos", 2);
        assertEquals(3, p.getInt("idpedidos"));
        assertEquals(ciudad, p.getString("ciudad"));
    }

    /** La transacción que recibió PayU: su medio, referencia, valor, estado y la firma MD5 de apiKey~merchantId~referencia~valor~COP. */
    private static JSONObject transaccion(String medio, String estado) throws Exception {
        // Waits until the newest transaction row reaches the expected state, then reads it again
        // so every assertion sees that row.
        esperar(() -> estado.equals(registro("payu_transacciones", -1).optString("estado")));
        JSONObject t = registro("payu_transacciones", -1);
        assertEquals(medio, t.getString("metodo"));
        assertEquals("pet_shop_3", t.getString("referencia"));
        assertEquals(45000, t.getInt("valor"));
        // The expected signature is rebuilt from the constants for reference pet_shop_3 and value
        // 45000. %032x on a positive BigInteger pads with leading zeros, so a digest whose first
        // byte is below 0x10 still yields all 32 hex digits.
        String firma = UtilidadesVarias.API_KEY + "~" + UtilidadesVarias.MERCHANT_ID + "~pet_shop_3~45000~COP";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(firma.getBytes("UTF-8"));
        // cuerpo holds the JSON request body the server stored; its transaction object is returned
        // so callers can check the card or PSE fields.
        JSONObject cuerpo = new JSONObject(t.getString("cuerpo")).getJSONObject("transaction");
        assertEquals(String.format("%032x", new BigInteger(1, md5)), cuerpo.getJSONObject("order").getString("signature"));
        return cuerpo;
    }

    @Test
    public void pagoEnEfectyConCampoVacioNoPagaNiVaciaElCarritoYCompletoGuardaElEnvioMuestraPendienteYLoVacia() throws Exception {
        Confirmar_Pedido c = confirmarConDestino();
        String telefono = texto(c, R.id.telefonos);
        // With the phone blanked the first attempt fails validation, and the cart still holding
        // both lines shows nothing was paid or cleared.
        escribir(c, R.id.telefonos, "");
        pagarCon(c, "Efecty");
        assertEquals("Debes llenar todos los datos", toast());
        assertEquals(2, new DataBaseManager(RuntimeEnvironment.getApplication()).getPedidoList().size());
        escribir(c, R.id.telefonos, telefono);
        pagarCon(c, "Efecty");
        transaccion("EFECTY", "PENDING");
        envioGuardado(LUCIA[0], "Cali");
        esperar(() -> String.valueOf(toast()).startsWith("Estado del pago"));
        // The displayed payment reference is 1000000 plus the server's transaction row id, so row
        // id 1 would show 1000001.
        assertEquals("Estado del pago: PENDING - Referencia de pago: " + (1000000 + registro("payu_transacciones", -1).getInt("id")), toast());
        // After the pending payment the local cart table is empty.
        assertTrue(new DataBaseManager(RuntimeEnvironment.getApplication()).getPedidoList().isEmpty());
    }

    private static void tarjeta(PayuCreditoActivity p, String tipo, String numero, String... datos) {
        Spinner s = p.findViewById(R.id.spnTipoTarjeta);
        s.setSelection(indice(s, tipo));
        ((Spinner) p.findViewById(R.id.spnTipoDocumento)).setSelection(1);
        int[] campos = {R.id.etNombreTitular, R.id.etEmail, R.id.etTelefono, R.id.etDocumento, R.id.etFechaVigencia, R.id.etMesVigencia};
        escribir(p, R.id.etNumTarjeta, numero);
        // datos needs at least six values in the order of campos: holder, email, phone, document,
        // year, month; fewer values throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < campos.length; i++) escribir(p, campos[i], datos[i]);
        p.findViewById(R.id.guardar_tarjetas).performClick();
    }

    /** Cuándo se marcó reciente el destino de ana con ese id (columna fecha). */
    private static long fechaDestino(int id) {
        Cursor c = new DataBaseManager(RuntimeEnvironment.getApplication()).destino(id, 1);
        c.moveToFirst();
        return c.getLong(c.getColumnIndex("fecha"));
    }

    @Test
    public void pagoConTarjetaDeCreditoElegidaYDestinoDeFacturaMuestraRechazado() throws Exception {
        pagarCon(confirmarConDestino(), "Tarjeta de Crédito");
        siguiente(Tarjetas_Credito.class).findViewById(R.id.mis_tarjetas).performClick();
        PayuCreditoActivity p = siguiente(PayuCreditoActivity.class);
        // A blank phone, and then the Seleccione card type, each stop the save with the same
        // toast; only the two complete saves below reach the list.
        tarjeta(p, "VISA", "4111111111111111", "Carlos Ruiz", "carlos@correo.example", "", "1012345678", "2030", "7");
        assertEquals("Debes llenar todos los datos", toast());
        tarjeta(p, "Seleccione", "4111111111111111", "Carlos Ruiz", "carlos@correo.example", "3104445566", "1012345678", "2030", "7");
        assertEquals("Debes llenar todos los datos", toast());
        tarjeta(p, "VISA", "4111111111111111", "Carlos Ruiz", "carlos@correo.example", "3104445566", "1012345678", "2030", "7");
        tarjeta(p, "MASTERCARD", "5500000000000004", "Lucía Gómez", "lucia@correo.example", "3157778899", "52987654", "2031", "11");
        RecyclerView lista = p.findViewById(R.id.tarjetas_credito);
        // Saved cards are listed in the order they were saved: VISA first, MASTERCARD second.
        assertEquals(2, lista.getChildCount());
        assertEquals("4111111111111111", enFila(lista, 0, R.id.txtNum_tarjeta));
        assertEquals("5500000000000004", enFila(lista, 1, R.id.txtNum_tarjeta));

        // The positive answer on row 0 finishes this screen and reopens it with one card left, and
        // the destination's fecha stays the same.
        long fecha = fechaDestino(1);
        tocarFila(lista, 0);
        dialogo(AlertDialog.BUTTON_POSITIVE);
        RecyclerView lista2 = siguiente(PayuCreditoActivity.class).findViewById(R.id.tarjetas_credito);
        assertTrue(p.isFinishing());
        assertEquals(fecha, fechaDestino(1));
        assertEquals(1, lista2.getChildCount());
        tocarFila(lista2, 0);
        // The negative answer on the remaining MASTERCARD row returns to Tarjetas_Credito with
        // Lucía's card as the chosen one.
        dialogo(AlertDialog.BUTTON_NEGATIVE);
        Tarjetas_Credito t = siguiente(Tarjetas_Credito.class);
        assertTrue(texto(t, R.id.detalle_tarjeta).startsWith("Titular: Lucía Gómez"));

        t.findViewById(R.id.destino_factura).performClick();
        Destino_Factura f = siguiente(Destino_Factura.class);
        // A second destination for Carlos in Palmira makes two rows; the closing envioGuardado
        // check shows that row 0, chosen with the negative button, was Carlos's.
        guardarDestino(f, R.id.confirmarfactura, "Valle del Cauca", "Palmira", CARLOS);
        RecyclerView destinos = f.findViewById(R.id.destinos);
        assertEquals(2, destinos.getChildCount());
        tocarFila(destinos, 0);
        dialogo(AlertDialog.BUTTON_NEGATIVE);

        Tarjetas_Credito t2 = siguiente(Tarjetas_Credito.class);
        // The total shown is 45000, the same value the PayU transaction must carry.
        assertEquals("$ 45000", texto(t2, R.id.total));
        escribir(t2, R.id.codigo_seguridad, "123");
        t2.findViewById(R.id.pagar_tarjeta).performClick();
        esperar(() -> texto(t2, R.id.estado_pago).equals("DECLINED"));
        JSONObject tarjeta = transaccion("MASTERCARD", "DECLINED").getJSONObject("creditCard");
        assertEquals("5500000000000004", tarjeta.getString("number"));
        // The expiration date is sent as year/month, built from the fields "2031" and "11".
        assertEquals("2031/11", tarjeta.getString("expirationDate"));
        envioGuardado(CARLOS[0], "Palmira");
    }

    @Test
    public void pagoPorPseListaLosBancosYMuestraPendienteYLaUrlDelBanco() throws Exception {
        pagarCon(confirmarConDestino(), "Tarjeta Débito");
        PayuDebitoActivity p = siguiente(PayuDebitoActivity.class);
        Spinner bancos = p.findViewById(R.id.spnBancos);
        // Five entries: the prompt at position 0 plus four banks from the server.
        esperar(() -> bancos.getCount() == 5);
        assertEquals("A continuación seleccione su banco", bancos.getItemAtPosition(0));
        bancos.setSelection(indice(bancos, "BANCOLOMBIA"));
        // The document field is filled in from the chosen destination.
        assertEquals(LUCIA[1], texto(p, R.id.etDocumento));
        p.findViewById(R.id.pagar_debito).performClick();

        esperar(() -> texto(p, R.id.estado_pago).equals("PENDING"));
        Intent banco = siguienteIntent();
        assertEquals(Intent.ACTION_VIEW, banco.getAction());
        // The bank page opens with an ACTION_VIEW Intent whose URL ends with the institution code
        // 1007, the same code sent to PayU; the URL is the failure message.
        assertTrue(banco.getDataString(), banco.getDataString().endsWith("banco=1007"));
        assertEquals("1007", transaccion("PSE", "PENDING").getJSONObject("extraParameters").getString("FINANCIAL_INSTITUTION_CODE"));
        envioGuardado(LUCIA[0], "Cali");
    }

    @Test
    public void historialDePedidosMuestraElRecienConfirmadoSusLineasYElDetalle() throws Exception {
        confirmarConDestino();
        // Confirming again from Pedidos creates order 4, after orders 1 to 3 already on the
        // server.
        abrir(Pedidos.class, new Intent(RuntimeEnvironment.getApplication(), Pedidos.class).putExtra("id", 1)).findViewById(R.id.confirmarped).performClick();
        assertEquals(4, siguiente(Confirmar_Pedido.class).getIntent().getIntExtra("idPedidos", -1));

        info_pedidos h = abrir(info_pedidos.class, new Intent(RuntimeEnvironment.getApplication(), info_pedidos.class).putExtra("id", 1));
        RecyclerView pedidos = h.findViewById(R.id.inf_pedido);
        esperar(() -> pedidos.getChildCount() == 4);
        assertEquals("1", enFila(pedidos, 0, R.id.idInfo_Pedido));
        assertEquals("4", enFila(pedidos, 3, R.id.idInfo_Pedido));
        // Order 4 totals 2 × 50000 + 40000 = 140000 and starts as Pendiente.
        assertEquals("140000", enFila(pedidos, 3, R.id.tTotal));
        assertEquals("Pendiente", enFila(pedidos, 3, R.id.tEstado));

        // Row 3 opens its two lines; the list shows quantity with a "Cant: " prefix, while the
        // detail screen shows the bare number.
        tocarFila(pedidos, 3);
        RecyclerView lineas = siguiente(Info_Id_pedidos.class).findViewById(R.id.inf_IDpedido);
        esperar(() -> lineas.getChildCount() == 2);
        assertEquals("Consulta general", enFila(lineas, 0, R.id.tNombre_Producto));
        assertEquals("Cant: 2", enFila(lineas, 0, R.id.Cantidad));
        assertEquals("Vacuna antirrábica", enFila(lineas, 1, R.id.tNombre_Producto));

        tocarFila(lineas, 1);
        detalle_producto_pedido d = siguiente(detalle_producto_pedido.class);
        esperar(() -> texto(d, R.id.Nombre_Producto).equals("Vacuna antirrábica"));
        assertEquals("1", texto(d, R.id.Cantidad));
        assertEquals("40000", texto(d, R.id.Precio));
    }

    /** Confirmar_Pedido: sin medio elegido no paga; Baloto llega a PayU como BALOTO (con su firma), no con el EFECTY de partida. */
    @Test
    public void medioDePagoElegidoEnConfirmarPedidoEsElQueRecibePayu() throws Exception {
        Confirmar_Pedido c = confirmarConDestino();
        // With the prompt entry selected, pressing pay only shows a toast; the single transaction
        // row at the end shows that attempt sent nothing to PayU.
        pagarCon(c, "Seleccione un medio de pago");
        assertEquals("Debe seleccionar primero el medio de pago", toast());
        pagarCon(c, "Baloto");
        transaccion("BALOTO", "PENDING");
        assertEquals(1, tabla("payu_transacciones").length());
    }
}
