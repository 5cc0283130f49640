/*
 * Publishes a new adoption from a four-field form and, on success, reopens the Adopcion list.
 * publicar trims and checks the fields, then starts CrearAdopcion with the four values plus the
 * user id as text. The task shows a progress dialog, posts five form parameters through JSONParser
 * in the background, and reads "success" and "message". It then dismisses the dialog, shows the
 * message and navigates only when success is 1.
 */
package quaretia.life.com.vetstore.adopcionypareja;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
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
import utilities.UtilidadesVarias;

public class Crear_Adopcion extends AppCompatActivity {

    EditText nombre, descripcion, celular, correo;
    JSONParser jsonParser = new JSONParser();
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_SUCCESS = "success";
    /**
     * The form is posted here through JSONParser.makeHttpRequest.
     */
    private static final String CREAR_ADOPCION = "http://www.vetstore.example/vet_life/crear_adopcion.php";
    private ProgressDialog pDialog;
    /**
     * Taken from the "id" extra and sent as idUsuario. It is -1, sent as "-1", when the extra is
     * missing.
     */
    private int IdImguser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crear__adopcion);
        MultiDex.install(this);
        new Salir_Aplicacion(20000, this);
        IdImguser = getIntent().getIntExtra("id", -1);
        nombre = (EditText) findViewById(R.id.nombreadop);
        descripcion = (EditText) findViewById(R.id.descripcion);
        celular = (EditText) findViewById(R.id.celular);
        correo = (EditText) findViewById(R.id.correo);
    }

    //PUBLICAR ADOPCIÓN
    public void publicar(View v) {
        String nom = nombre.getText().toString().trim();
        String des = descripcion.getText().toString().trim();
        String cel = celular.getText().toString().trim();
        String cor = correo.getText().toString().trim();
        // Trimming happens first, so a field holding only spaces counts as empty and nothing is
        // sent.
        if (nom.isEmpty() || des.isEmpty() || cel.isEmpty() || cor.isEmpty()) {
            UtilidadesVarias.mostrarToast(this, "Debes llenar todos los datos");
            return;
        }
        // The argument order (nombre, descripcion, celular, correo, id) must match arg[0] to
        // arg[4] in doInBackground.
        new CrearAdopcion().execute(nom, des, cel, cor, String.valueOf(IdImguser));
    }

    private class CrearAdopcion extends AsyncTask<String, String, String> {
        /**
         * Starts at 0 and stays 0 when the response cannot be parsed, so no navigation happens
         * then.
         */
        int success;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Crear_Adopcion.this);
            pDialog.setMessage("Creando Adopción, Por favor espere");
            pDialog.setIndeterminate(false);
            // Cancelling the dialog does not cancel the task, so onPostExecute still runs
            // afterwards.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg) {
            // Stays null when parsing fails.
            String message = null;
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("nombreadop", arg[0]));
                params.add(new BasicNameValuePair("descripcion", arg[1]));
                params.add(new BasicNameValuePair("celular", arg[2]));
                params.add(new BasicNameValuePair("correo", arg[3]));
                params.add(new BasicNameValuePair("idUsuario", arg[4]));
                Log.d("request!", "starting");
                JSONObject json = jsonParser.makeHttpRequest(CREAR_ADOPCION, "POST", params);
                Log.d("Adopcion attempt", json.toString());
                // success is read before message. If "success" parses but "message" is missing,
                // success can be 1 with a null message, which leads to navigation with no toast.
                success = json.getInt(TAG_SUCCESS);
                message = json.getString(TAG_MESSAGE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return message;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // This runs on the main thread, where the dialog was created.
            pDialog.dismiss();
            if (file_url != null) {
                Toast.makeText(Crear_Adopcion.this, file_url, Toast.LENGTH_LONG).show();
            }
            if (success == 1) {
                //Adopcion carga su lista solo en onCreate: se abre de nuevo para mostrar la nueva
                Intent adopcion = new Intent(getApplicationContext(), Adopcion.class);
                // The user id is forwarded so the reopened list keeps the same user.
                adopcion.putExtra("id", IdImguser);
                startActivity(adopcion);
                // The form is removed from the back stack after a successful publish.
                finish();
            }
        }
    }
}
