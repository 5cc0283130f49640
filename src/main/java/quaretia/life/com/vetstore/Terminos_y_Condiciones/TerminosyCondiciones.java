/*
 * Shows the general terms and conditions, loaded from a remote endpoint, and returns the user to
 * the registration screen. onCreate stores the incoming "id" extra in IdImguser and then starts
 * the Volley request. The success listener puts the first array element's "descripcion" into the
 * TextView and hides the progress bar; the error listener hides the bar and shows a toast. Both
 * the tyc button handler and onBackPressed pass IdImguser back to Registro under the same "id"
 * key, so the value received is handed on unchanged.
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

import quaretia.life.com.vetstore.Info_Inicio_Registro.Registro;
import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.adapter_contoller.AppController;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.Salir_Aplicacion;

public class TerminosyCondiciones extends AppCompatActivity {
    private int IdImguser;
    ImageButton iBregresartyc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminosy_condiciones);
        MultiDex.install(this);
        new Salir_Aplicacion(20000, this);//Finalizacion por Inactividad
        // -1 is the fallback when the launching intent has no "id" extra, and it is forwarded to
        // Registro as-is.
        IdImguser = getIntent().getIntExtra("id", -1);
        iBregresartyc = (ImageButton)findViewById(R.id.iBregresartyc);
        terminosycondiciones();
    }
    /**
     * Builds the request, adds it to the shared AppController queue and returns it. onCreate
     * ignores the returned value, so the request matters only for its callbacks, which Volley
     * delivers on the main thread, where views may be changed.
     */
    private JsonArrayRequest terminosycondiciones() {
        final ProgressBar progressDialog = (ProgressBar)findViewById(R.id.tyc);
        assert progressDialog != null;
        progressDialog.setVisibility(View.VISIBLE);
        setProgressBarIndeterminateVisibility(true);

        // Requerir un arreglo JSON de la url
        JsonArrayRequest tyc = new JsonArrayRequest("http://www.tienda-mascotas.example/vet/info_terminosycondiciones.php",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            // Only index 0 is read. An empty array makes getJSONObject throw
                            // JSONException, and the toast then shows the exception text.
                            JSONObject obj = response.getJSONObject(0);
                            TextView descriTyC = (TextView) findViewById(R.id.terminosycondiciones);
                            assert descriTyC != null;
                            descriTyC.setText(obj.getString("descripcion"));
                            progressDialog.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            Toast.makeText(TerminosyCondiciones.this, "Cargando Información" +e, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.setVisibility(View.GONE);
                Toast.makeText(TerminosyCondiciones.this, "Cargando Información" , Toast.LENGTH_SHORT).show();
            }
        });

        // Agrega la solicitud de arreglo JSON de Json a la cola de solicitud
        AppController.getInstance().addToRequestQueue(tyc);

        return tyc;
    }
    public void tyc(View view) {

        // Only the iBregresartyc id leads anywhere. Any other view id matches no case and the
        // click does nothing.
        switch(view.getId()){
            case R.id.iBregresartyc:
                Intent regresar_registro = new Intent(getApplicationContext(), Registro.class);
                regresar_registro.putExtra("id", IdImguser);
                startActivity(regresar_registro);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the tyc handler, this path also calls finish, so this screen leaves the back
        // stack once Registro starts.
        Intent salir_tyc = new Intent(getApplicationContext(), Registro.class);
        salir_tyc.putExtra("id", IdImguser);
        startActivity(salir_tyc);
        finish();
    }
}
