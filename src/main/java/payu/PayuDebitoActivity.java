/*
 * Lets a user pay an order through PSE. onCreate reads the order id, total, destination id, user
 * id and buyer data from the launching Intent, fills the person-type and document-type spinners
 * locally, and asks PayU for the PSE bank list, which fills bancos and codigosPse side by side.
 * pagar checks the selection, hands the shipping data to DatosEnvio_Mysql and builds a
 * SUBMIT_TRANSACTION request with the bank code and payer document. It then shows the returned
 * state and opens the bank page when PayU returns one. Back returns to Confirmar_Pedido with the
 * same ids.
 */
package payu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import quaretia.life.com.vetstore.Destino.Destino;
import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.adapter_contoller.AppController;
import quaretia.life.com.vetstore.pedidos.Confirmar_Pedido;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rallaNia.DatosEnvio_Mysql;
import utilities.Salir_Aplicacion;
import utilities.UtilidadesVarias;

/**
 * Pago con tarjeta débito por PSE: banco, tipo de persona y documento del pagador.
 */
public class PayuDebitoActivity extends AppCompatActivity {

    /**
     * Ids arrive as Intent extras and default to -1 when absent; onBackPressed passes them back
     * unchanged to Confirmar_Pedido.
     */
    private int Idpedido, IdUser, Id_dato_destino;
    /**
     * Total kept as the raw string from the Intent: shown with a "$ " prefix, signed as text and
     * parsed as a BigInteger for the order value, so it must hold a whole number.
     */
    private String totalValue;
    /**
     * Parallel lists filled by the bank-list response: index i in bancos is the label shown in
     * spnBancos and index i in codigosPse is its PSE code, so the spinner position indexes both.
     */
    private ArrayList<String> bancos = new ArrayList<>(), codigosPse = new ArrayList<>();

    Spinner spnBancos, spnTipoPersona, spnTipoDocumento;
    EditText etDocumento;
    TextView estado_pago;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payu_debito);
        MultiDex.install(this);

        new Salir_Aplicacion(20000L, this);

        Idpedido = getIntent().getIntExtra("idPedidos", -1);
        totalValue = getIntent().getStringExtra("total");
        Id_dato_destino = getIntent().getIntExtra("id_destino", -1);
        IdUser = getIntent().getIntExtra("id", -1);

        ((TextView) findViewById(R.id.total)).setText("$ " + totalValue);
        spnBancos = (Spinner) findViewById(R.id.spnBancos);
        spnTipoPersona = (Spinner) findViewById(R.id.spnTipoPersona);
        spnTipoDocumento = (Spinner) findViewById(R.id.spnTipoDocumento);
        etDocumento = (EditText) findViewById(R.id.etDocumento);
        estado_pago = (TextView) findViewById(R.id.estado_pago);

        // Prefilled from the buyer's document number, but the user may edit it; the edited,
        // trimmed value is what pagar sends as payer dniNumber and PSE_REFERENCE3.
        etDocumento.setText(getIntent().getStringExtra("numero_documento"));
        // Position 1 ("Jurídica") is later sent as USER_TYPE J and any other position as N, so the
        // order of this list matters.
        cargar_spinner(spnTipoPersona, new ArrayList<>(Arrays.asList("Natural", "Jurídica")));
        // The selected label text itself is sent as PSE_REFERENCE2.
        cargar_spinner(spnTipoDocumento, new ArrayList<>(Arrays.asList("CC", "CE", "NIT", "TI", "PP", "IDC", "CEL", "RC", "DE")));

        // The bank spinner stays empty until the asynchronous response arrives; until then its
        // selected position is -1 and pagar rejects the payment.
        cargar_bancos();
    }

    /**
     * Binds a list of strings to a spinner using the platform's simple item and dropdown layouts.
     */
    private void cargar_spinner(Spinner spinner, ArrayList<String> datos) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, datos);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    //Lista de bancos PSE desde PayU
    private void cargar_bancos() {
        JSONObject body;
        try {
            // The body starts from the shared PayU envelope that peticionPayu builds for the
            // GET_BANKS_LIST command; a JSONException while adding fields returns silently and no
            // banks are loaded.
            body = UtilidadesVarias.peticionPayu("GET_BANKS_LIST").put("bankListInformation",
                    new JSONObject().put("paymentMethod", "PSE").put("paymentCountry", "CO"));
        } catch (JSONException e) {
            return;
        }
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST, UtilidadesVarias.PAYU_URL, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A missing or non-array banks key leaves lista null; the loop guard then
                        // skips it and the spinner receives an empty list.
                        JSONArray lista = response.optJSONArray("banks");
                        for (int i = 0; lista != null && i < lista.length(); i++) {
                            // Both lists are appended in the same step so their positions stay
                            // aligned.
                            bancos.add(lista.optJSONObject(i).optString("description"));
                            codigosPse.add(lista.optJSONObject(i).optString("pseCode"));
                        }
                        cargar_spinner(spnBancos, bancos);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "No se pudo cargar la lista de bancos", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * Builds a Destino from the buyer and address extras of the Intent plus the current order id
     * as a string; direccion1 goes to the observation field, and the destination and user ids are
     * left unset. pagar calls it once per payment attempt.
     */
    public Destino getDatosdeEnvio() {
        Destino datosEnviados = new Destino();
        datosEnviados.setId_Pedido(String.valueOf(Idpedido));
        datosEnviados.setNombre(getIntent().getStringExtra("nombre"));
        datosEnviados.setNumero_documento(getIntent().getStringExtra("numero_documento"));
        datosEnviados.setDireccion(getIntent().getStringExtra("direccion"));
        datosEnviados.setObservacion_direccion(getIntent().getStringExtra("direccion1"));
        datosEnviados.setEmail(getIntent().getStringExtra("email"));
        datosEnviados.setTelefono(getIntent().getStringExtra("telefono"));
        datosEnviados.setCiudad(getIntent().getStringExtra("ciudad"));
        datosEnviados.setDepartamento(getIntent().getStringExtra("departamento"));
        datosEnviados.setPais(getIntent().getStringExtra("pais"));
        datosEnviados.setCodigo_postal(getIntent().getStringExtra("codigo_postal"));
        return datosEnviados;
    }

    public void pagar(View view) {
        // getSelectedItemPosition returns -1 while the spinner has no items, and the first test
        // catches that before codigosPse is indexed.
        int banco = spnBancos.getSelectedItemPosition();
        String documento = etDocumento.getText().toString().trim();
        // Rejects a missing bank, a bank whose code is "0", or a document that is blank after
        // trimming; for example, an empty bank list gives -1 and only the toast is shown.
        if (banco < 0 || codigosPse.get(banco).equals("0") || documento.equals("")) {
            UtilidadesVarias.mostrarToast(getApplicationContext(), "Debes llenar todos los datos");
            return;
        }

        Destino envio = getDatosdeEnvio();
        // Shipping data is handed off before the PayU body is built, so the handoff happens even
        // if building or sending the payment fails afterwards.
        new DatosEnvio_Mysql().datos_envio_mysql(getApplicationContext(), envio);

        // The reference is derived from the order id, e.g. order 57 gives "pet_shop_57"; the same
        // reference and total feed retornarSignature, so the signature matches the order.
        String referencia = "pet_shop_" + Idpedido;
        JSONObject body;
        try {
            // The order block comes from ordenPayu with reference, description, signature and
            // value, and the buyer with its shipping address is nested inside it; payer and
            // extraParameters sit beside the order in the transaction. Country is fixed to CO in
            // both the address and the transaction.
            body = UtilidadesVarias.peticionPayu("SUBMIT_TRANSACTION").put("transaction", new JSONObject()
                    .put("order", UtilidadesVarias.ordenPayu(referencia, "Orden " + Idpedido,
                            UtilidadesVarias.retornarSignature(referencia, totalValue), new BigInteger(totalValue))
                            .put("buyer", new JSONObject()
                                    .put("fullName", envio.getNombre()).put("emailAddress", envio.getEmail())
                                    .put("contactPhone", envio.getTelefono()).put("dniNumber", envio.getNumero_documento())
                                    .put("shippingAddress", new JSONObject()
                                            .put("street1", envio.getDireccion()).put("city", envio.getCiudad())
                                            .put("state", envio.getDepartamento()).put("country", "CO")
                                            .put("postalCode", envio.getCodigo_postal()))))
                    .put("payer", new JSONObject().put("fullName", envio.getNombre()).put("emailAddress", envio.getEmail())
                            .put("dniNumber", documento))
                    .put("extraParameters", new JSONObject()
                            .put("FINANCIAL_INSTITUTION_CODE", codigosPse.get(banco))
                            .put("USER_TYPE", spnTipoPersona.getSelectedItemPosition() == 1 ? "J" : "N")
                            .put("PSE_REFERENCE2", spnTipoDocumento.getSelectedItem().toString())
                            .put("PSE_REFERENCE3", documento))
                    .put("type", "AUTHORIZATION_AND_CAPTURE")
                    .put("paymentMethod", "PSE")
                    .put("paymentCountry", "CO"));
        } catch (JSONException e) {
            // A JSONException while building abandons the payment without any message, after the
            // shipping data was already handed off.
            return;
        }

        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST, UtilidadesVarias.PAYU_URL, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Without transactionResponse, the error text from the body is shown in
                        // estado_pago and nothing else happens.
                        JSONObject transaccion = response.optJSONObject("transactionResponse");
                        if (transaccion == null) {
                            estado_pago.setText(response.optString("error"));
                            return;
                        }
                        estado_pago.setText(transaccion.optString("state"));
                        Toast.makeText(getApplicationContext(), "Estado del pago: " + transaccion.optString("state"), Toast.LENGTH_LONG).show();

                        JSONObject extra = transaccion.optJSONObject("extraParameters");
                        // Opens the bank URL in an external viewer only when PayU returns a
                        // non-empty BANK_URL; optString yields an empty string for a missing key.
                        if (extra != null && !extra.optString("BANK_URL").equals("")) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(extra.optString("BANK_URL"))));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "No se pudo realizar el pago", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    @Override
    public void onBackPressed() {
        // Rebuilds the extras Confirmar_Pedido needs from the stored ids and total, then finishes
        // so this screen does not stay on the back stack.
        Intent confirmar = new Intent(getApplicationContext(), Confirmar_Pedido.class);
        confirmar.putExtra("idPedidos", Idpedido);
        confirmar.putExtra("total", totalValue);
        confirmar.putExtra("id_destino", Id_dato_destino);
        confirmar.putExtra("id", IdUser);
        startActivity(confirmar);
        finish();
    }
}
