/*
 * Sends one blocking HTTP request and parses the reply body as a single JSON object. The
 * parameters are form-encoded once. For "POST" they are written as the request body, and for any
 * other method string they are appended to the URL as a query. Any I/O or JSON error is logged and
 * an empty object is returned instead of an exception.
 */
package utilities;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** Peticiones HTTP (POST o GET) cuya respuesta es un objeto JSON. */
public class JSONParser {

    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        // For params a=1 and b=2 this gives "a=1&b=2". An empty list gives "", so a GET ends with
        // a bare "?".
        String parametros = URLEncodedUtils.format(params, "utf-8");
        try {
            HttpURLConnection conexion;
            if (method.equals("POST")) {
                conexion = (HttpURLConnection) new URL(url).openConnection();
                conexion.setRequestMethod("POST");
                conexion.setDoOutput(true);
                conexion.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = conexion.getOutputStream();
                os.write(parametros.getBytes("UTF-8"));
                os.close();
            } else {
                conexion = (HttpURLConnection) new URL(url + "?" + parametros).openConnection();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conexion.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String linea;
            // Lines are rejoined with a newline because readLine drops line endings. The whole
            // body must be one JSON object, not an array.
            while ((linea = reader.readLine()) != null) {
                sb.append(linea).append('\n');
            }
            reader.close();
            conexion.disconnect();
            return new JSONObject(sb.toString());
        } catch (IOException | JSONException e) {
            // objeto vacío: quien llama recibe JSONException al leerlo
            Log.e("JSON Parser", "Error en la peticion " + url + ": " + e);
            return new JSONObject();
        }
    }
}
