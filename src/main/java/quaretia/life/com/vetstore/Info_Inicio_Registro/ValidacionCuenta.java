/*
 * Activity that checks an account by email: the text typed in etval is sent, on a button tap, as
 * the "correo" POST parameter to a server script from a background AsyncTask. A progress dialog is
 * shown before the request and dismissed after it. When the reply's success field is 1, the
 * activity finishes and opens RecuperarPassword. In either case the reply's message is returned
 * and shown as a long Toast. A JSONException returns null instead, and then no toast appears.
 */
package quaretia.life.com.vetstore.Info_Inicio_Registro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import quaretia.life.com.vetstore.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.JSONParser;
import utilities.Salir_Aplicacion;

public class ValidacionCuenta extends AppCompatActivity implements View.OnClickListener  {

    EditText etval;
    Button valcu;
    /**
     * Created and shown in onPreExecute and dismissed in onPostExecute; each new Validacion
     * replaces it.
     */
    private ProgressDialog pDialog;
    JSONParser jsonParser = new JSONParser();
    /**
     * Keys read from the server's JSON reply: success as an int and message as a string.
     */
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validacion_cuenta);
        MultiDex.install(this);
        // Constructed with 20000 and this activity; no reference to it is kept here.
        new Salir_Aplicacion(20000,ValidacionCuenta.this);
        valcu = (Button)findViewById(R.id.validarcuenta);
        etval = (EditText) findViewById(R.id.etvalidacion);

        // The activity is its own listener, so taps on valcu arrive in onClick below.
        valcu.setOnClickListener(ValidacionCuenta.this);
    }

    public void onClick(View v)
    {
        // Each tap starts a separate task; the text is read on the UI thread and arrives as
        // args[0], so a second tap while one request runs sends another request.
        new Validacion().execute(etval.getText().toString()); // para enviar los edter text
    }


    class Validacion extends AsyncTask<String, String, String>
    {
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ValidacionCuenta.this);
            pDialog.setMessage("Cargando Información Por Favor Espere");
            pDialog.setIndeterminate(false);
            // The back key can dismiss the dialog, but the request keeps running.
            pDialog.setCancelable(true);
            pDialog.show();
        }


        protected String doInBackground(String... args) {

            // An empty field is still sent, as an empty correo value.
            String correo = args[0];
            int success;
            // Stays null and is returned only when a JSONException skips both returns below.
            String mensaje = null;
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("correo", correo));
                Log.d("request!", "starting");
                // The URL, the method "POST" and the single correo pair are handed to the shared
                // jsonParser, whose JSONObject result is read below.
                JSONObject json = jsonParser.makeHttpRequest("http://www.vet-backend.example/vet_life/validacion_cuenta.php", "POST", params);

                Log.d("Login attempt", json.toString());

                // success
                success = json.getInt(TAG_SUCCESS);

                // For example a reply with success 1 finishes this screen, opens RecuperarPassword
                // and returns its message; success 0 or any other number only returns the message.
                if (success == 1) {
                    Intent i = new Intent(ValidacionCuenta.this, RecuperarPassword.class);
                    finish();
                    startActivity(i);
                    return json.getString(TAG_MESSAGE);

                }
                else{
                    return json.getString(TAG_MESSAGE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return mensaje;
        }

        /**
         * file_url carries the server message or null, not a URL.
         */
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            if (file_url != null) {
                Toast.makeText(ValidacionCuenta.this, file_url, Toast.LENGTH_LONG).show();
            }
        }
    }


}
