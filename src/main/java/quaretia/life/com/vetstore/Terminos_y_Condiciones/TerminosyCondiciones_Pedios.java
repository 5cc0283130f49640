/*
 * Shows the order terms and conditions and, separately, reads the user's id from the local SQLite
 * database. onCreate stores the "id" extra, queues the Volley request, then runs datos_Usuario.
 * Because the request is asynchronous, the database read finishes before the response is handled.
 * The exit handler salir_tyc_pedidos sends Menu_Inicio the id read from the database (field id),
 * not the intent extra.
 */
package quaretia.life.com.vetstore.Terminos_y_Condiciones;

import android.content.Intent;
import android.database.Cursor;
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
import quaretia.life.com.vetstore.Tablas_Sqlite.DataBaseManager;
import quaretia.life.com.vetstore.adapter_contoller.AppController;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.Eliminar_Cache;
import utilities.Salir_Aplicacion;

public class TerminosyCondiciones_Pedios extends AppCompatActivity {
    private int IdImguser;
    ImageButton iBregresartyc;
    /**
     * Written only by datos_Usuario. It holds the "id" of the last row the cursor visits, and
     * stays 0 when the query returns no rows.
     */
    int id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminosy_condiciones__pedios);
        MultiDex.install(this);
        new Salir_Aplicacion(20000, this);//Finalizacion por Inactividad
        IdImguser = getIntent().getIntExtra("id", -1);
        iBregresartyc = (ImageButton)findViewById(R.id.iBregresartyc);
        // Only queues the request. The text and spinner are updated later, after datos_Usuario has
        // already run.
        terminosycondiciones();
        datos_Usuario();
        new Eliminar_Cache();
    }
    private JsonArrayRequest terminosycondiciones() {
        final ProgressBar progressDialog = (ProgressBar) findViewById(R.id.tyc);
        assert progressDialog != null;
        progressDialog.setVisibility(View.VISIBLE);
        setProgressBarIndeterminateVisibility(true);
        JsonArrayRequest tyc = new JsonArrayRequest("http://www.tienda-mascotas.example/vet/info_terminosycondiciones_pedidos.php",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            // Only the first element is read; an empty array throws JSONException.
                            JSONObject obj = response.getJSONObject(0);
                            TextView descriTyC = (TextView) findViewById(R.id.terminosycondiciones_pedidos);
                            assert descriTyC != null;
                            descriTyC.setText(obj.getString("descripcion"));
                            progressDialog.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            // The bar is hidden on a parse failure too, so the spinner stops
                            // whichever way the response ends.
                            progressDialog.setVisibility(View.GONE);
                            Toast.makeText(TerminosyCondiciones_Pedios.this, "Cargando Información" +e, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.setVisibility(View.GONE);
                Toast.makeText(TerminosyCondiciones_Pedios.this, "Cargando Información" , Toast.LENGTH_SHORT).show();
            }
        });

        // Agrega la solicitud de arreglo JSON de Json a la cola de solicitud
        AppController.getInstance().addToRequestQueue(tyc);

        return tyc;
    }
    /**
     * Opens the database, walks every row returned by consultarDatosUsuarios and overwrites id on
     * each pass, then closes the cursor and database. For rows with ids 3 then 7, id ends as 7.
     */
    public void datos_Usuario(){

        DataBaseManager db = new DataBaseManager(this);
        db.openDB();
        Cursor cursor_Nombre = db.consultarDatosUsuarios();

        if (cursor_Nombre.moveToFirst()) {
            do {

                // The query must include a column named "id". getColumnIndex returns -1 when it is
                // absent, and getInt with -1 fails.
                id = cursor_Nombre.getInt(cursor_Nombre.getColumnIndex("id"));

            } while (cursor_Nombre.moveToNext());
        }
        // Closed on every path since moveToFirst false skips the loop; the database opened above
        // is closed after it.
        cursor_Nombre.close();
        db.cerrar();
    }
    /**
     * Starts Menu_Inicio with the database-derived id. onBackPressed is not overridden here, so
     * the inherited back handling runs before the explicit finish.
     */
    public void salir_tyc_pedidos(View view) {
        Intent salir = new Intent(getApplicationContext(), Menu_Inicio.class);
        salir.putExtra("id", id);
        startActivity(salir);
        onBackPressed();
        finish();
    }
}
