/*
 * Shows the chat terms and conditions, loaded from their own endpoint, and sends the user back to
 * Menu_Inicio. onCreate keeps the "id" extra in IdImguser and starts the request. The response
 * fills the terminosycondiciones_chat TextView with "descripcion" from the first array element and
 * hides the spinner; a network error hides it and shows a short toast. The tyc_chat handler and
 * onBackPressed both forward IdImguser to Menu_Inicio as "id".
 */
package quaretia.life.com.vetstore.Terminos_y_Condiciones;

import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import quaretia.life.com.vetstore.Info_Inicio_Registro.Menu_Inicio;
import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.adapter_contoller.AppController;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.Salir_Aplicacion;

public class TerminosyCondiciones_CHAT extends AppCompatActivity {
    private int IdImguser;
    ImageButton iBregresartyc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminosy_condiciones__chat);
        MultiDex.install(this);
        new Salir_Aplicacion(20000, this);//Finalizacion por Inactividad
        // Defaults to -1 if the caller passed no "id". That -1 then travels on to Menu_Inicio
        // unchanged.
        IdImguser = getIntent().getIntExtra("id", -1);
        iBregresartyc = (ImageButton)findViewById(R.id.iBregresartyc);
        terminosycondiciones();
    }

    /**
     * Runs asynchronously: the method returns as soon as the request is queued, and the view is
     * filled later by the listener. The returned request object is not used by onCreate.
     */
    private JsonArrayRequest terminosycondiciones() {
        final ProgressBar progressDialog = (ProgressBar) findViewById(R.id.tyc);
        assert progressDialog != null;
        progressDialog.setVisibility(View.VISIBLE);
        setProgressBarIndeterminateVisibility(true);
        JsonArrayRequest tyc = new JsonArrayRequest("http://www.tienda-mascotas.example/vet/info_terminosycondiciones_chat.php",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            // Reads only the first element of the array. If the array is empty or
                            // lacks "descripcion", a JSONException is caught and its message is
                            // appended to the toast text.
                            JSONObject obj = response.getJSONObject(0);
                            TextView descriTyC = (TextView) findViewById(R.id.terminosycondiciones_chat);
                            assert descriTyC != null;
                            descriTyC.setText(obj.getString("descripcion"));
                            progressDialog.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            Toast.makeText(TerminosyCondiciones_CHAT.this, "Cargando Información" +e, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.setVisibility(View.GONE);
                Toast.makeText(TerminosyCondiciones_CHAT.this, "Cargando Información" , Toast.LENGTH_SHORT).show();
            }
        });

        // Agrega la solicitud de arreglo JSON de Json a la cola de solicitud
        AppController.getInstance().addToRequestQueue(tyc);

        return tyc;
    }
    /**
     * The switch acts only on the iBregresartyc view id and starts Menu_Inicio without finishing
     * this activity. Clicks from other ids are ignored.
     */
    public void tyc_chat(View view) {

        switch(view.getId()){
            case R.id.iBregresartyc:
                Intent regresar_registro = new Intent(getApplicationContext(), Menu_Inicio.class);
                regresar_registro.putExtra("id", IdImguser);
                startActivity(regresar_registro);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Starts Menu_Inicio with the same id and then finishes, so pressing back does not return
        // to this screen.
        Intent salir_tyc = new Intent(getApplicationContext(), Menu_Inicio.class);
        salir_tyc.putExtra("id", IdImguser);
        startActivity(salir_tyc);
        finish();
    }
}
