/*
 * Static helpers shared by screens: a short toast, an e-mail check that shows a toast on failure,
 * and builders for the payment service's JSON requests using the merchant constants below.
 * retornarSignature produces the order signature, while peticionPayu and ordenPayu build the outer
 * request and the order object. Between them they always use Spanish, the COP currency and the
 * test flag on.
 */
package utilities;

import android.content.Context;
import android.util.Patterns;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Utilidades comunes: mensajes, validación de correo y datos de PayU (cuenta de pruebas). */
public class UtilidadesVarias {

    public static final String API_KEY = "4Vu0nK4zudMa622C23vpowseXG";
    public static final String API_LOGIN = "pRRXKOl8ikMmt9u";
    public static final String MERCHANT_ID = "508029";
    public static final String ACCOUNT_ID = "512321";
    public static final String PAYU_URL = "https://api.payu.example/payments-api/4.0/service.cgi";

    public static void mostrarToast(Context context, String mensaje) {
        Toast.makeText(context, mensaje, Toast.LENGTH_SHORT).show();
    }

    public static boolean validarEmail(Context context, String email) {
        // Uses the platform's EMAIL_ADDRESS pattern over the whole string, so leading or trailing
        // spaces make the check fail.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mostrarToast(context, "El correo electrónico no es válido");
            return false;
        }
        return true;
    }

    /** Firma PayU: MD5 de apiKey~merchantId~referencia~valor~moneda. */
    public static String retornarSignature(String reference, String value) {
        // For reference "R1" and value "53000", the hashed text is the key, then the merchant id,
        // then "R1~53000~COP", all joined by '~'.
        String cadena = API_KEY + "~" + MERCHANT_ID + "~" + reference + "~" + value + "~COP";
        try {
            // BigInteger with signum 1 reads the digest as a positive number. %032x pads it to 32
            // hex digits, keeping the leading zeros that a plain hex conversion would drop.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(cadena.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Petición a PayU con el comando dado: idioma, modo de pruebas y datos del comercio. */
    public static JSONObject peticionPayu(String comando) throws JSONException {
        return new JSONObject().put("language", "es").put("command", comando).put("test", true)
                .put("merchant", new JSONObject().put("apiKey", API_KEY).put("apiLogin", API_LOGIN));
    }

    /** Orden PayU: referencia, descripción, firma y valor en pesos. */
    public static JSONObject ordenPayu(String referencia, String descripcion, String firma, BigInteger valor) throws JSONException {
        return new JSONObject().put("accountId", ACCOUNT_ID).put("referenceCode", referencia)
                .put("description", descripcion).put("language", "es").put("signature", firma)
                .put("additionalValues", new JSONObject().put("TX_VALUE", new JSONObject().put("value", valor).put("currency", "COP")));
    }
}
