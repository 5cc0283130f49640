/*
 * Shows one adoption listing in detail. It fetches the listing by the "idadoptar" extra from a
 * server script through the shared Volley queue. From the first element of the JSON array reply it
 * fills in the name, description, email, phone and image. The "id" extra is kept only so that
 * salir can pass it back to Adopcion.
 */
package quaretia.life.com.vetstore.adopcionypareja;

import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import quaretia.life.com.vetstore.R;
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

public class Info_Item_Adoptar extends AppCompatActivity {

    private int IdImguser;
    private int id_adopcion;


    //----------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info__item__adoptar);
        MultiDex.install(this);
        new Salir_Aplicacion(20000, this);
        // Both extras fall back to -1 when absent, and that -1 would then be sent in the query
        // string.
        IdImguser  = getIntent().getIntExtra("id",-1);
        id_adopcion= getIntent().getIntExtra("idadoptar",-1);
        // Only queues the request. The views are filled later, when the response callback runs on
        // the main thread.
        infojson();
        new Eliminar_Cache();
    }
    //volver a adopcion
    public void salir(View view) {
        // Returns to Adopcion, passing back the "id" value this screen received.
        Intent salir_ifo_adoptar= new Intent(getApplicationContext(), Adopcion.class);
        salir_ifo_adoptar.putExtra("id", IdImguser);
        startActivity(salir_ifo_adoptar);
        Toast.makeText(getApplicationContext(), "Información Adopción", Toast.LENGTH_SHORT).show();
        onBackPressed();
        finish();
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
        // Appends the listing id to the query. For example, id_adopcion 7 produces
        // ...?idAdopcion=7.
        JsonArrayRequest request = new JsonArrayRequest(
                "http://www.vetstore.example/vet_life/info_item_adopcion.php?idAdopcion=" + id_adopcion,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        //   - Traspasar el objeto o los datos que obtuves a un
                        //    objeto json....
                        try {

                            // Only element 0 is read. An empty array or a missing key throws
                            // JSONException, which hides the progress bar and shows a toast that
                            // includes the exception.
                            JSONObject produto = response.getJSONObject(0);
                            TextView nommascota = (TextView) findViewById(R.id.tvNombre);
                            assert nommascota != null;
                            nommascota.setText(produto.getString("nombreadop"));


                            TextView descripAdoptar = (TextView) findViewById(R.id.tvDescripcion);
                            assert descripAdoptar != null;
                            descripAdoptar.setText(produto.getString("descripcion"));


                            TextView emailmas = (TextView) findViewById(R.id.tVemail);
                            assert emailmas!= null;
                            emailmas.setText(produto.getString("correo"));


                            TextView telefonomas = (TextView) findViewById(R.id.tVtelefono);
                            assert telefonomas != null;
                            telefonomas.setText(produto.getString("celular"));


                            ImageButton ImgAdoptar = (ImageButton)findViewById(R.id.imgAdopcion);
                            assert ImgAdoptar != null;
                            // Loads the image URL with a cross-fade. DiskCacheStrategy.ALL keeps
                            // both the original and the resized image on disk.
                            Glide.with(getApplicationContext())
                                    .load(produto.getString("imagenadoptar"))
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ImgAdoptar);
                            // The progress bar is hidden only after every field is filled. The
                            // catch block and the error listener hide it on the failure paths.
                            progressDialog.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            progressDialog.setVisibility(View.GONE);
                            Toast.makeText(Info_Item_Adoptar.this,
                                    "Cargando Información" + e, Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Si se presenta algún error al ejecutar el servicio muestro un mensaje
                        progressDialog.setVisibility(View.GONE);
                        Toast.makeText(Info_Item_Adoptar.this, "Cargando Información", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // Agrego la peticion a la cola de Volley
        AppController.getInstance().addToRequestQueue(request);
        return request;
    }
}
