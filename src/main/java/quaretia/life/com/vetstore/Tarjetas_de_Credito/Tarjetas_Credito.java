/*
 * Runs the credit card checkout screen: it gathers a shipping destination and a saved card, then
 * sends one PayU SUBMIT_TRANSACTION request for the order. onCreate reads the order id, total,
 * destination id and user id from the Intent. It fills destino from the local destination row, or
 * from Intent extras when there is no row. It also loads the saved cards into the spinner and into
 * the parallel lists tipos and numeros. datosTarjeta resolves the selected card's stored details,
 * and both mostrarTarjeta and pagar use it. pagar validates, sends the shipping data, builds the
 * JSON and queues it on the shared Volley queue, and the response updates estado_pago.
 */
package quaretia.life.com.vetstore.Tarjetas_de_Credito;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import quaretia.life.com.vetstore.Destino.Destino;
import quaretia.life.com.vetstore.Destino.Destino_Factura;
import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.Tablas_Sqlite.DataBaseManager;
import quaretia.life.com.vetstore.adapter_contoller.AppController;
import quaretia.life.com.vetstore.pedidos.Confirmar_Pedido;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.math.BigInteger;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import payu.PayuCreditoActivity;
import rallaNia.DatosEnvio_Mysql;
import utilities.Salir_Aplicacion;
import utilities.UtilidadesVarias;

/**
 * Pago con tarjeta de crédito: tarjeta guardada, destino del pedido y transacción en PayU.
 */
public class Tarjetas_Credito extends AppCompatActivity {

    /**
     * The order of this array fixes the destino indexes used by getDatosdeEnvio and pagar (0
     * nombre, 1 numero_documento, 2 direccion, 3 direccion1, 4 email, 5 telefono, 6 ciudad, 7
     * departamento, 8 pais, 9 codigo_postal). Reordering it would send fields under the wrong
     * keys.
     */
    private static final String[] CAMPOS = {"nombre", "numero_documento", "direccion", "direccion1", "email",
            "telefono", "ciudad", "departamento", "pais", "codigo_postal"};

    /**
     * Each of these defaults to -1 when its Intent extra is absent.
     */
    private int Idpedido, IdUser, Id_dato_destino;
    private String totalValue;
    /**
     * A slot is null when neither the cursor nor the Intent supplied a value for it.
     */
    private String[] destino = new String[CAMPOS.length];
    /**
     * Both lists are parallel to the spinner adapter: index i holds the payment type and card
     * number of spinner row i.
     */
    private ArrayList<String> tipos = new ArrayList<>(), numeros = new ArrayList<>();

    Spinner spnTarjetas;
    TextView detalle_tarjeta, estado_pago;
    EditText codigo_seguridad;
    DataBaseManager db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarjetas__credito);
        MultiDex.install(this);

        new Salir_Aplicacion(20000L, this);

        Idpedido = getIntent().getIntExtra("idPedidos", -1);
        totalValue = getIntent().getStringExtra("total");
        Id_dato_destino = getIntent().getIntExtra("id_destino", -1);
        // Callers use different keys for the user id. mis_tarjetas and onBackPressed send "id",
        // while destino_factura sends "IdUsuario". The value of "id" wins, then "IdUsuario", then
        // -1.
        IdUser = getIntent().getIntExtra("id", getIntent().getIntExtra("IdUsuario", -1));

        spnTarjetas = (Spinner) findViewById(R.id.spnTarjetas);
        detalle_tarjeta = (TextView) findViewById(R.id.detalle_tarjeta);
        estado_pago = (TextView) findViewById(R.id.estado_pago);
        codigo_seguridad = (EditText) findViewById(R.id.codigo_seguridad);
        ((TextView) findViewById(R.id.total)).setText("$ " + totalValue);

        db = new DataBaseManager(this);

        //Destino del pedido; sin él, los datos del comprador que llegan de Confirmar_Pedido
        Cursor c_destino = db.destino(Id_dato_destino, IdUser);
        // Only the first destination row is used, and this one flag decides the source of all ten
        // fields together.
        boolean hayDestino = c_destino.moveToNext();
        StringBuilder texto = new StringBuilder();
        for (int i = 0; i < CAMPOS.length; i++) {
            // With a row present, each field comes from the column whose name is CAMPOS[i].
            // Otherwise it comes from the Intent extra with that same key.
            destino[i] = hayDestino ? c_destino.getString(c_destino.getColumnIndex(CAMPOS[i])) : getIntent().getStringExtra(CAMPOS[i]);
            // A null field is written as an empty line so the other fields keep their own lines.
            // The trailing newlines are trimmed when the text is set.
            texto.append(destino[i] == null ? "" : destino[i]).append("\n");
        }
        c_destino.close();
        ((TextView) findViewById(R.id.datos_destino)).setText(texto.toString().trim());

        //Tarjetas guardadas
        Cursor c_tarjetas = db.confirmarTarjeta();
        ArrayList<String> tarjetas = new ArrayList<>();
        // Column 0 is the payment type and column 1 the card number. The label shown is "type
        // number".
        while (c_tarjetas.moveToNext()) {
            tipos.add(c_tarjetas.getString(0));
            numeros.add(c_tarjetas.getString(1));
            tarjetas.add(c_tarjetas.getString(0) + " " + c_tarjetas.getString(1));
        }
        c_tarjetas.close();

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, tarjetas);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnTarjetas.setAdapter(adapter);

        //La tarjeta seleccionada en PayuCreditoActivity
        int idTarjeta = getIntent().getIntExtra("id_User_Tarjeta", -1);
        ArrayList<TarjetaCredito> lista = db.getTarjetasList();
        // This matches by position, so it relies on getTarjetasList returning cards in the same
        // order as confirmarTarjeta. If no id matches (for example -1), the default first row
        // stays selected. If several match, the last one wins.
        for (int i = 0; i < lista.size(); i++) {
            if (lista.get(i).getId_User_Tarjeta() == idTarjeta) spnTarjetas.setSelection(i);
        }

        // Fills the details once for the initial or preselected row. The listener then refreshes
        // them on each new choice.
        mostrarTarjeta();
        spnTarjetas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mostrarTarjeta();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * @return fecha, mes, nombre y numero_documento de la tarjeta seleccionada, o null
     */
    private String[] datosTarjeta() {
        // The position is -1 when the spinner is empty, and the bounds check then returns null
        // instead of throwing.
        int pos = spnTarjetas.getSelectedItemPosition();
        if (pos < 0 || pos >= numeros.size()) return null;
        // The card is looked up by its number, and only the first row found is read. Columns 0 to
        // 3 map to the four values listed above.
        Cursor c = db.consultarDatosTarjeta(numeros.get(pos));
        String[] datos = c.moveToFirst() ? new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)} : null;
        c.close();
        return datos;
    }

    private void mostrarTarjeta() {
        String[] t = datosTarjeta();
        // t[0] and t[1] are joined with "/" exactly as stored, so a month of "7" shows as "7"
        // here. pagar pads it separately.
        detalle_tarjeta.setText(t == null ? "" : "Titular: " + t[2] + "\nDocumento: " + t[3] + "\nVence: " + t[0] + "/" + t[1]);
    }

    public void mis_tarjetas(View view) {
        // Sends the same four extras this screen reads in onCreate, so the order state survives
        // the round trip. finish() keeps this screen off the back stack.
        Intent tarjetas = new Intent(getApplicationContext(), PayuCreditoActivity.class);
        tarjetas.putExtra("idPedidos", Idpedido);
        tarjetas.putExtra("total", totalValue);
        tarjetas.putExtra("id_destino", Id_dato_destino);
        tarjetas.putExtra("id", IdUser);
        startActivity(tarjetas);
        finish();
    }

    public void destino_factura(View view) {
        Intent factura = new Intent(getApplicationContext(), Destino_Factura.class);
        factura.putExtra("idPedidos", Idpedido);
        factura.putExtra("total", totalValue);
        factura.putExtra("id_destino", Id_dato_destino);
        // This caller uses the "IdUsuario" key, which onCreate accepts as its fallback.
        factura.putExtra("IdUsuario", IdUser);
        startActivity(factura);
        finish();
    }

    /**
     * Copies destino by CAMPOS index into a Destino. Slot 3 (direccion1) goes to
     * observacion_direccion.
     */
    public Destino getDatosdeEnvio() {
        Destino datosEnviados = new Destino();
        datosEnviados.setId_Pedido(String.valueOf(Idpedido));
        datosEnviados.setNombre(destino[0]);
        datosEnviados.setNumero_documento(destino[1]);
        datosEnviados.setDireccion(destino[2]);
        datosEnviados.setObservacion_direccion(destino[3]);
        datosEnviados.setEmail(destino[4]);
        datosEnviados.setTelefono(destino[5]);
        datosEnviados.setCiudad(destino[6]);
        datosEnviados.setDepartamento(destino[7]);
        datosEnviados.setPais(destino[8]);
        datosEnviados.setCodigo_postal(destino[9]);
        return datosEnviados;
    }

    public void pagar(View view) {
        String[] tarjeta = datosTarjeta();
        String codigo = codigo_seguridad.getText().toString().trim();
        // The payment only goes ahead if a card resolves, the security code is not blank, and all
        // ten destino fields are non-null and not blank after trimming.
        boolean completo = tarjeta != null && !codigo.equals("");
        for (String dato : destino) completo = completo && dato != null && !dato.trim().equals("");
        if (!completo) {
            UtilidadesVarias.mostrarToast(getApplicationContext(), "Debes llenar todos los datos");
            return;
        }

        // The shipping data is sent before the payment JSON is built. It is therefore sent even if
        // building fails or PayU declines the payment.
        new DatosEnvio_Mysql().datos_envio_mysql(getApplicationContext(), getDatosdeEnvio());

        // Order 42, for example, gives "pet_shop_42". This same string is passed as the order
        // reference and to retornarSignature.
        String referencia = "pet_shop_" + Idpedido;
        // A one-digit month is zero-padded ("7" becomes "07"), so expirationDate is sent as
        // tarjeta[0] + "/07".
        String mes = tarjeta[1].length() == 1 ? "0" + tarjeta[1] : tarjeta[1];
        JSONObject peticion;
        try {
            // totalValue must parse as a whole number such as "45000". A decimal or null value
            // makes new BigInteger throw NumberFormatException, which the JSONException catch does
            // not handle. The buyer comes from destino, the payer from the card holder, and both
            // countries are fixed to "CO" whatever destino[8] holds. The card number and payment
            // method are read from numeros and tipos at the current spinner position.
            peticion = UtilidadesVarias.peticionPayu("SUBMIT_TRANSACTION")
                    .put("transaction", new JSONObject()
                            .put("order", UtilidadesVarias.ordenPayu(referencia, "Orden " + Idpedido,
                                    UtilidadesVarias.retornarSignature(referencia, totalValue), new BigInteger(totalValue))
                                    .put("buyer", new JSONObject()
                                            .put("fullName", destino[0]).put("emailAddress", destino[4])
                                            .put("contactPhone", destino[5]).put("dniNumber", destino[1])
                                            .put("shippingAddress", new JSONObject()
                                                    .put("street1", destino[2]).put("street2", destino[3])
                                                    .put("city", destino[6]).put("state", destino[7])
                                                    .put("country", "CO").put("postalCode", destino[9]))))
                            .put("payer", new JSONObject().put("fullName", tarjeta[2]).put("dniNumber", tarjeta[3]))
                            .put("creditCard", new JSONObject()
                                    .put("number", numeros.get(spnTarjetas.getSelectedItemPosition()))
                                    .put("securityCode", codigo)
                                    .put("expirationDate", tarjeta[0] + "/" + mes)
                                    .put("name", tarjeta[2]))
                            .put("type", "AUTHORIZATION_AND_CAPTURE")
                            .put("paymentMethod", tipos.get(spnTarjetas.getSelectedItemPosition()))
                            .put("paymentCountry", "CO"));
        } catch (JSONException e) {
            // The method returns without a message. By this point the shipping data has already
            // been sent.
            return;
        }

        // Volley delivers both listeners on the main thread, so they can update the views
        // directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, UtilidadesVarias.PAYU_URL, peticion,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject transaccion = response.optJSONObject("transactionResponse");
                        // The state comes from transactionResponse.state when that object exists,
                        // otherwise from the top-level "error". optString gives "" when the key is
                        // missing.
                        String estado = transaccion != null ? transaccion.optString("state") : response.optString("error");
                        estado_pago.setText(estado);
                        Toast.makeText(getApplicationContext(), "Estado del pago: " + estado, Toast.LENGTH_LONG).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only network or HTTP failures reach this point. estado_pago keeps its
                        // previous text.
                        Toast.makeText(getApplicationContext(), "No se pudo realizar el pago", Toast.LENGTH_SHORT).show();
                    }
                });
        // The request is queued on the application-wide queue, and pagar returns before any
        // response arrives.
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onBackPressed() {
        // Back explicitly reopens Confirmar_Pedido with the order extras under the "id" user key,
        // and finishes this screen.
        Intent confirmar = new Intent(getApplicationContext(), Confirmar_Pedido.class);
        confirmar.putExtra("idPedidos", Idpedido);
        confirmar.putExtra("total", totalValue);
        confirmar.putExtra("id_destino", Id_dato_destino);
        confirmar.putExtra("id", IdUser);
        startActivity(confirmar);
        finish();
    }
}
