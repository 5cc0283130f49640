/*
 * Signs a user in against a remote endpoint and records the session locally. onCreate wires the
 * login, register and password-recovery controls. The login button passes the trimmed username and
 * password to AttemptLogin, which shows a progress dialog and posts them through JSONParser. On a
 * success value of 1 it stores the returned id in SQLite and the username in default
 * SharedPreferences, then opens Menu_Inicio. The message returned from the background step becomes
 * a toast once the dialog is dismissed.
 */
package quaretia.life.com.vetstore.Info_Inicio_Registro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import quaretia.life.com.vetstore.Clases_Generales.Clase_Global;
import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.Tablas_Sqlite.DataBaseManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.JSONParser;
import utilities.Salir_Aplicacion;

public class Logueate extends Activity implements View.OnClickListener {

    Button mSubmit,mRegister;
    // Progress Dialog
    private ProgressDialog pDialog;
    JSONParser jsonParser = new JSONParser();
    private EditText user, pass;
    TextView resContra;
    /**
     * Receives the username and password as POST form fields. The reply must be a JSON object with
     * success and message, plus id on success.
     */
    private static final String LOGIN_URL = "https://tienda-mascotas.example/api/login.php";
    //ids
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_ID= "id";
    private static final String TAG_MESSAGE = "message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_logueate);

        MultiDex.install(this);
        new Salir_Aplicacion(20000L, this);
        // Subscribes this installation to the Firebase Cloud Messaging topic named test.
        FirebaseMessaging.getInstance().subscribeToTopic("test");
        FirebaseInstanceId.getInstance().getToken();
        // setup input fields
        user = (EditText) findViewById(R.id.username);
        pass = (EditText) findViewById(R.id.password);
        //enlace para recuperar la contraseña
        resContra=(TextView)findViewById(R.id.resContra);
        // setup buttons
        mSubmit = (Button) findViewById(R.id.login);
        mRegister = (Button) findViewById(R.id.register);
        // register listeners
        mSubmit.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        resContra.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent validar = new Intent(getApplicationContext(), ValidacionCuenta.class);
                startActivity(validar);
            }
        });
    }
    //function onclick de los dos botones: registro y login......
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // Trimming drops leading and trailing spaces, so " user1 " is sent as "user1". In
                // doInBackground args[0] is the username and args[1] the password.
                new AttemptLogin().execute(
                        user.getText().toString().trim(),
                        pass.getText().toString().trim());
                break;
            case R.id.register:
                Intent i = new Intent(this, Registro.class);
                startActivity(i);
                break;
            default:
                break;
        }
    }
    /**
     * Opens, writes and closes its own DataBaseManager on each call. AttemptLogin calls it from
     * its background thread.
     */
    public void insertar_usuarios(int id,String username){
        DataBaseManager db = new DataBaseManager(this);
        db.openDB();
        db.insertar_usuarios(id,username);
        db.cerrar();
    }
    private class AttemptLogin extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Logueate.this);
            pDialog.setMessage("Cargando Información Por Favor Espere");
            pDialog.setIndeterminate(false);
            // Cancelable lets the user dismiss the dialog with back, but nothing here cancels the
            // task, so the request keeps running.
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... args) {
            String strUsername = "";
            String strPassword = "";
            int success = 0;
            String message = null;
            Clase_Global global = new Clase_Global();
            strUsername = args[0];
            strPassword = args[1];
            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("username", strUsername));
                params.add(new BasicNameValuePair("password", strPassword));
                Log.d("request!", "starting");
                // login request
                JSONObject json = jsonParser.makeHttpRequest(
                        LOGIN_URL, "POST", params);

                // check your log for json response
                Log.d("Login attempt", json.toString());
                // json success tag

                success = json.getInt(TAG_SUCCESS);
                // Any value other than 1, including 0, counts as a failed login, and only the
                // server's message is returned.
                if (success == 1) {
                    //Identificador de Usuario
                    int id = json.getInt(TAG_ID);
                    //Nombre del Usuario
                    String username = strUsername;
                    //Insertar Usuario en la base de datos
                    insertar_usuarios(id,username);
                    Log.e("Informacion del Id", String.valueOf(id));
                    Log.e("Nombre del usuario", String.valueOf(username));

                    // The same id key is read again, this time as a string for setUsername. A
                    // reply with id 42 gives the int 42 to the database and the intent, and "42"
                    // here.
                    global.setUsername(json.getString(TAG_ID));
                    SharedPreferences sp = PreferenceManager
                            .getDefaultSharedPreferences(Logueate.this);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("username", username);
                    // commit writes the preference synchronously, on this background thread.
                    edit.commit();
                    Intent i = new Intent(Logueate.this, Menu_Inicio.class);
                    i.putExtra("id", id);
                    // Finishing removes the login screen from the back stack, so pressing back
                    // from the menu does not return here.
                    finish();
                    startActivity(i);
                    return json.getString(TAG_MESSAGE);
                } else {
                    Log.d("Login Failure!", json.getString(TAG_MESSAGE));
                    return json.getString(TAG_MESSAGE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // This fixed text is shown when the reply lacks success, id or message, or when
                // success is not numeric.
                message = "Error al iniciar sesión, intentalo nuevamente";
            }
            return message;
        }
        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the main thread after doInBackground. It dismisses the dialog opened in
            // onPreExecute and shows the returned text, which is either the server's message or
            // the fixed error text.
            pDialog.dismiss();
            if (file_url != null) {
                Toast.makeText(Logueate.this, file_url, Toast.LENGTH_LONG).show();
            }
        }
    }


}
