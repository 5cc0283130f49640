/*
 * Password-recovery screen. The click handler trims the email and password fields and runs
 * Recuperar, which shows a cancelable progress dialog, posts both values as correo and password
 * through JSONParser, and reads success and message from the reply. The message is shown as a
 * toast, and success 1 opens Logueate and finishes this screen.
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

public class RecuperarPassword extends AppCompatActivity implements View.OnClickListener {

    EditText etcorreo, etpassword;
    Button recuperar;
    /**
     * Shared with the task, which creates it in onPreExecute and dismisses it in onPostExecute.
     */
    private ProgressDialog pDialog;
    JSONParser jsonParser = new JSONParser();
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recuperar_password);
        MultiDex.install(this);
        new Salir_Aplicacion(20000, RecuperarPassword.this);
        etcorreo = (EditText) findViewById(R.id.correo);
        etpassword = (EditText) findViewById(R.id.password);
        recuperar = (Button) findViewById(R.id.recuperar);

        recuperar.setOnClickListener(RecuperarPassword.this);
    }

    public void onClick(View v) {
        // Each click starts a new task; nothing stops a second request while one is still running.
        new Recuperar().execute(etcorreo.getText().toString().trim(), etpassword.getText().toString().trim());
    }

    class Recuperar extends AsyncTask<String, String, String> {
        /**
         * Defaults to 0, so any outcome other than an explicit success 1 keeps the user on this
         * screen.
         */
        int success;

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(RecuperarPassword.this);
            pDialog.setMessage("Cargando Información Por Favor Espere");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        protected String doInBackground(String... args) {
            String mensaje = null;
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("correo", args[0]));
                params.add(new BasicNameValuePair("password", args[1]));
                Log.d("request!", "starting");
                JSONObject json = jsonParser.makeHttpRequest("http://www.vet-backend.example/vet_life/recuperar_password.php", "POST", params);
                Log.d("Recuperar attempt", json.toString());
                // success is read before message, so a reply with success 1 but no message still
                // moves to Logueate, just without a toast.
                success = json.getInt(TAG_SUCCESS);
                mensaje = json.getString(TAG_MESSAGE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return mensaje;
        }

        /**
         * Receives the server message or null; null skips the toast.
         */
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            if (file_url != null) {
                Toast.makeText(RecuperarPassword.this, file_url, Toast.LENGTH_LONG).show();
            }
            if (success == 1) {
                startActivity(new Intent(RecuperarPassword.this, Logueate.class));
                finish();
            }
        }
    }
}
