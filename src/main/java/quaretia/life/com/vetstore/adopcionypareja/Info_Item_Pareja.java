/*
 * Shows one partner-profile listing in detail. It fetches the listing by the "idpareja" extra from
 * a server script through the shared Volley queue. From the first element of the JSON array reply
 * it fills in the pet name, description, email, phone and image. datos_Usuario separately reads
 * the local SQLite user id into id. salir passes that id back to Tu_Pareja, and the intent's "id"
 * extra is not used for this.
 */
package quaretia.life.com.vetstore.adopcionypareja;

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

import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.Tablas_Sqlite.DataBaseManager;
import quaretia.life.com.vetstore.adapter_contoller.AppController;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.Eliminar_Cache;
import utilities.Salir_Aplicacion;

public class Info_Item_Pareja extends AppCompatActivity  {

    /**
     * From the "id" extra, -1 when absent. Only stored, since salir forwards the SQLite id
     * instead.
     */
    private int IdImguser;
    private int id_pareja;
    /**
     * The last "id" read by datos_Usuario, or 0 if the local table is empty.
     */
    int id;

    //----------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info__item__pareja);

        MultiDex.install(this);
        new Salir_Aplicacion(20000, this);
        IdImguser  = getIntent().getIntExtra("id",-1);
        id_pareja= getIntent().getIntExtra("idpareja",-1);
        // The network request is only queued here, so datos_Usuario runs before any response
        // arrives.
        infojson();
        datos_Usuario();
        new Eliminar_Cache();

    }


    //---------------------------------------------------------------------
    //   CARGA-IMAGENES//
    //----------------------------------------------------------------------
    private JsonArrayRequest infojson() {
        ProgressBar  progressDialog=
                (ProgressBar) findViewById(R.id.progressagendar);
        assert progressDialog != null;
        progressDialog.setVisibility(View.VISIBLE);
        setProgressBarIndeterminateVisibility(true);
        // Appends the listing id to the query. For example, id_pareja 3 produces ...?idParejas=3.
        JsonArrayRequest request = new JsonArrayRequest(
                "http://www.vetstore.example/vet_life/info_item_pareja.php?idParejas=" +id_pareja,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        //   - Traspasar el objeto o los datos que obtuves a un
                        //    objeto json....
                        try {

                            // Only the first array element is used. An empty array or a missing
                            // key leads to the catch block, which hides the progress bar and shows
                            // a toast with the exception.
                            JSONObject produto = response.getJSONObject(0);
                            TextView nommascota = (TextView) findViewById(R.id.tvNombre);
                               assert nommascota != null;
                            nommascota.setText(produto.getString("nombremascota"));


                            TextView descripperfil = (TextView) findViewById(R.id.tvDescripcion);
                               assert descripperfil != null;
                            descripperfil.setText(produto.getString("descripcion"));


                            TextView emailmas = (TextView) findViewById(R.id.tVemail);
                               assert emailmas!= null;
                            emailmas.setText(produto.getString("correo"));


                            TextView telefonomas = (TextView) findViewById(R.id.tVtelefono);
                            assert telefonomas != null;
                            telefonomas.setText(produto.getString("celular"));


                            ImageButton ImgPareja = (ImageButton)findViewById(R.id.imgPerfil);
                            assert ImgPareja != null;
                            // Loads the profile image URL with a cross-fade. DiskCacheStrategy.ALL
                            // caches both the source and the resized image.
                            Glide.with(getApplicationContext())
                                    .load(produto.getString("imagenpareja"))
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ImgPareja);

                            progressDialog.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            progressDialog.setVisibility(View.GONE);
                            Toast.makeText(Info_Item_Pareja.this,
                                    "Cargando Información" + e, Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Si se presenta algún error al ejecutar el servicio muestro un mensaje
                        progressDialog.setVisibility(View.GONE);
                        Toast.makeText(Info_Item_Pareja.this, "Cargando Información", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // Agrego la peticion a la cola de Volley
        AppController.getInstance().addToRequestQueue(request);
        return request;
    }
    //Consulta de datos usuario para dato di
    public void datos_Usuario(){
        // Open Database
        DataBaseManager db = new DataBaseManager(this);
        // Walks all user rows and keeps the last row's "id". It closes the cursor and then the
        // database.
        db.openDB();

        Cursor cursor_Nombre =  db.consultarDatosUsuarios();

        if(cursor_Nombre.moveToFirst()){
            do{
                id = cursor_Nombre.getInt(cursor_Nombre.getColumnIndex("id"));
            }while(cursor_Nombre.moveToNext());
        }

        cursor_Nombre.close();
        db.cerrar();
    }
    /**
     * Opens Tu_Pareja with the local user id, then leaves this screen with onBackPressed and
     * finish.
     */
    public void salir(View view) {
        ///++++++DATO TABLA USUARIO+++++///
        Intent salir_info_pareja= new Intent(getApplicationContext(), Tu_Pareja.class);
        salir_info_pareja.putExtra("id", id);

        startActivity(salir_info_pareja);
        Toast.makeText(getApplicationContext(), "Información Pareja", Toast.LENGTH_SHORT).show();
        onBackPressed();
        finish();
    }

}
