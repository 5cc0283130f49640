/*
 * Posts an order's shipping details to the store's web service from a background task and reports
 * the outcome with a toast. datos_envio_mysql stores the context and Destino in fields, then hands
 * this object to a DownloadTask; doInBackground sends the request and sets resultadoDeGuardar,
 * which onPostExecute reads to choose the message.
 */
package rallaNia;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import quaretia.life.com.vetstore.Destino.Destino;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.DownloadTask;
import utilities.JSONParser;
import utilities.UtilidadesVarias;
import utilities.webservices;

/** Esta clase se encarga de enviar al host la información de envio de los productos
 *
 */
public class DatosEnvio_Mysql implements webservices {

    private JSONParser jsonParser = new JSONParser();
    private Destino datosEnviados;
    /**
     * Written by doInBackground and read by onPostExecute; true only when the server answers with
     * success equal to 1.
     */
    private boolean resultadoDeGuardar;
    private Context activity;


    public DatosEnvio_Mysql() {
        super();
    }

    public void datos_envio_mysql(Context activity, Destino datosEnviados) {
        // Both fields must be set before execute() because doInBackground reads them instead of
        // taking arguments.
        this.activity = activity;
        this.datosEnviados = datosEnviados;
        DownloadTask downloadTask = new DownloadTask(this);
        downloadTask.execute();

    }

    @Override
    public void doInBackground() {

        try {
            // Each key is a form field name sent with the POST; the values come from the Destino
            // getters.
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("idPedido", datosEnviados.getId_Pedido()));
            params.add(new BasicNameValuePair("nombre", datosEnviados.getNombre()));
            params.add(new BasicNameValuePair("direccion", datosEnviados.getDireccion()));
            params.add(new BasicNameValuePair("correo", datosEnviados.getEmail()));
            params.add(new BasicNameValuePair("telefono", datosEnviados.getTelefono()));
            params.add(new BasicNameValuePair("ciudad", datosEnviados.getCiudad()));
            params.add(new BasicNameValuePair("departamento", datosEnviados.getDepartamento()));
            JSONObject json = jsonParser.makeHttpRequest("https://www.tiendamascotas.example/vet_tienda/guardar_datos_envio.php", "POST", params);
            Log.d("Registering attempt", json.toString());
            //Validar la transaccion de guardar los datos de envio
            int success = json.getInt("success");
            // Any value other than 1 counts as failure, so a reply with success 0 leaves this
            // false.
            resultadoDeGuardar = success == 1;
        } catch (JSONException e) {
            resultadoDeGuardar = false;
            Log.e("Catch", e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public void onPostExecute() {
        // On failure the user is asked to retry; on success only a loading toast is shown and no
        // further call is made.
        if (!resultadoDeGuardar) {
            UtilidadesVarias.mostrarToast(activity, "Error al guardar datos, intentalo nuevamente");
        } else {
            Toast.makeText(activity, "Cargando Información Por Favor Espere", Toast.LENGTH_SHORT).show();
        }
    }

}
