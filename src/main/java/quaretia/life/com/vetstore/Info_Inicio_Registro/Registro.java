/*
 * Account-registration screen. The register button trims username, password and email, refuses the
 * request if any is empty, and otherwise runs CrearUsuario, which posts them to REGISTRO_URL
 * through JSONParser behind a progress dialog. The server message is shown as a toast, and success
 * 1 moves on to Logueate. The terms link instead opens TerminosyCondiciones with the stored id and
 * closes this screen.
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
import android.widget.TextView;
import android.widget.Toast;

import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.Terminos_y_Condiciones.TerminosyCondiciones;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.JSONParser;
import utilities.Salir_Aplicacion;
import utilities.UtilidadesVarias;

public class Registro extends AppCompatActivity implements View.OnClickListener {

    private EditText user, pass, correo;
    Button mRegister;
    TextView terminosyc;
    private ProgressDialog pDialog;
    JSONParser jsonParser = new JSONParser();
    /**
     * Only forwarded to TerminosyCondiciones; defaults to -1 when the extra is absent.
     */
    private int IdImguser;
    /**
     * Endpoint for the POST; the reply is read as a JSON object with success and message keys.
     */
    private static final String REGISTRO_URL = "https://tienda-mascotas.example/api/registro.php";
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro);
        MultiDex.install(this);
        new Salir_Aplicacion(20000L, this);
        //id que TerminosyCondiciones devuelve al regresar
        IdImguser = getIntent().getIntExtra("id", -1);
        user = (EditText) findViewById(R.id.username);
        pass = (EditText) findViewById(R.id.password);
        correo = (EditText) findViewById(R.id.correo);
        mRegister = (Button) findViewById(R.id.register);
        terminosyc = (TextView) findViewById(R.id.terminosyc);
        mRegister.setOnClickListener(this);
        terminosyc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register:
                String usuario = user.getText().toString().trim();
                String contrasena = pass.getText().toString().trim();
                String email = correo.getText().toString().trim();
                // Whitespace-only fields count as empty because of the trim, and no task starts in
                // that case.
                if (usuario.isEmpty() || contrasena.isEmpty() || email.isEmpty()) {
                    UtilidadesVarias.mostrarToast(this, "Debes llenar todos los datos");
                } else {
                    // Argument order matters: doInBackground reads username, password and correo
                    // from positions 0, 1 and 2.
                    new CrearUsuario().execute(usuario, contrasena, email);
                }
                break;
            case R.id.terminosyc:
                //TerminosyCondiciones regresa a un Registro nuevo con el mismo id
                Intent tyc = new Intent(getApplicationContext(), TerminosyCondiciones.class);
                tyc.putExtra("id", IdImguser);
                startActivity(tyc);
                finish();
                break;
            default:
                break;
        }
    }

    private class CrearUsuario extends AsyncTask<String, String, String> {
        /**
         * Stays 0 unless the reply yields success; only the value 1 leads on to Logueate.
         */
        int success;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Registro.this);
            pDialog.setMessage("Creando Usuario, Por favor espere");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            String message = null;
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("username", args[0]));
                params.add(new BasicNameValuePair("password", args[1]));
                params.add(new BasicNameValuePair("correo", args[2]));
                Log.d("request!", "starting");
                JSONObject json = jsonParser.makeHttpRequest(REGISTRO_URL, "POST", params);
                Log.d("Registering attempt", json.toString());
                // If getInt throws, success stays 0; if only getString throws, success can already
                // be 1 and message stays null, so the screen moves to Logueate without a toast.
                success = json.getInt(TAG_SUCCESS);
                message = json.getString(TAG_MESSAGE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return message;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed first on every path; a null message skips the toast.
            pDialog.dismiss();
            if (file_url != null) {
                Toast.makeText(Registro.this, file_url, Toast.LENGTH_LONG).show();
            }
            if (success == 1) {
                startActivity(new Intent(Registro.this, Logueate.class));
                finish();
            }
        }
    }
}
