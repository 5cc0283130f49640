/*
 * Sends a cash-payment transaction to PayU and reports the outcome by toast. pagoEfectivo copies
 * the reference, description, signature, value, buyer email and payment method from an
 * EfectivoObject into a SUBMIT_TRANSACTION body. It then shows the progress bar, queues the POST
 * on the shared request queue, and hides the bar again on either reply.
 */
package payu;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import pojos.EfectivoObject;
import quaretia.life.com.vetstore.adapter_contoller.AppController;
import utilities.UtilidadesVarias;

/** Envía a PayU una transacción en efectivo (EFECTY / BALOTO) y muestra su estado y referencia. */
public class PayuEfectivo {

    public void pagoEfectivo(final Context context, final ProgressBar progressBar, EfectivoObject efectivo) {
        JSONObject peticion;
        try {
            // A failure while building the body returns before the progress bar is shown, so the
            // bar is not left visible.
            peticion = UtilidadesVarias.peticionPayu("SUBMIT_TRANSACTION")
                    .put("transaction", new JSONObject()
                            .put("order", UtilidadesVarias.ordenPayu(efectivo.getOrder_referenceCode(),
                                    efectivo.getOrder_description(), efectivo.getOrder_signature(), efectivo.getTX_VALUE_value())
                                    .put("buyer", new JSONObject().put("emailAddress", efectivo.getBuyer_emailAddress())))
                            .put("type", "AUTHORIZATION_AND_CAPTURE")
                            .put("paymentMethod", efectivo.getTransaction_paymentMethod())
                            .put("paymentCountry", "CO"));
        } catch (JSONException e) {
            UtilidadesVarias.mostrarToast(context, "Error al armar el pago");
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, UtilidadesVarias.PAYU_URL, peticion,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(View.INVISIBLE);
                        try {
                            // getJSONObject and getString throw on any missing key, so a reply
                            // lacking transactionResponse, state or extraParameters.REFERENCE
                            // lands in the catch and shows the generic invalid-response toast.
                            JSONObject transaccion = response.getJSONObject("transactionResponse");
                            UtilidadesVarias.mostrarToast(context, "Estado del pago: " + transaccion.getString("state")
                                    + " - Referencia de pago: "
                                    + transaccion.getJSONObject("extraParameters").getString("REFERENCE"));
                        } catch (JSONException e) {
                            UtilidadesVarias.mostrarToast(context, "Respuesta de pago no válida");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.INVISIBLE);
                        UtilidadesVarias.mostrarToast(context, "Error al procesar el pago, intentalo nuevamente");
                    }
                });
        AppController.getInstance().addToRequestQueue(request);
    }
}
