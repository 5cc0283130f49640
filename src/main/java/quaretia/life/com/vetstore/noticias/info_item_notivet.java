/*
 * Shows one news item fetched from the server. onCreate reads the news id and the user id from the
 * launching intent, then infojson sends a Volley request for that id and fills a title, a
 * description and an image from the first object of the returned array. The progress bar is shown
 * before the request and hidden on success, on a parse failure and on a network error. salir
 * returns to the Noticias list and passes the user id back.
 */
package quaretia.life.com.vetstore.noticias;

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

public class info_item_notivet extends AppCompatActivity {
    /**
     * The news id is appended directly as the query value, so news id 7 produces a request ending
     * in "idNoticias=7".
     */
    public static final String ITEM_NOTI = "http://www.tiendamascotas.example/vet_life/info_item_noticia.php?idNoticias=";

    /**
     * IdImguser is only carried through so salir can hand it back to Noticias; id_noticias selects
     * the item to load. Both are -1 when the intent lacks the extra.
     */
    private int id_noticias, IdImguser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_item_notivet);
        MultiDex.install(this);
        new Salir_Aplicacion(20000L, this);

        // With a missing extra the request still goes out, using -1 as the news id.
        IdImguser =  getIntent().getIntExtra("id", -1);
        id_noticias = getIntent().getIntExtra("idNoticias", -1);

        // Must run after id_noticias is read, because infojson builds the request URL from it.
        infojson();
        new Eliminar_Cache();
    }
    /**
     * Starts Noticias with the user id, then closes this screen through onBackPressed and finish.
     */
    public void salir(View view){
        Intent salir_info_noti = new Intent(getApplicationContext(),Noticias.class);
        salir_info_noti.putExtra("id", IdImguser);
        startActivity(salir_info_noti);
        onBackPressed();
        finish();
    }
    /**
     * Shows the progress bar, builds the request and hands it to the shared AppController queue;
     * the listeners below run later. The returned request is the one already queued, and onCreate
     * ignores it.
     */
    private JsonArrayRequest infojson(){

        // Declared final so both anonymous listeners can hide the same progress bar.
        final ProgressBar progressDialog = (ProgressBar) findViewById(R.id.progressagendar);

        assert progressDialog != null;
        progressDialog.setVisibility(View.VISIBLE);
        setProgressBarIndeterminateVisibility(true);

        JsonArrayRequest peticion = new JsonArrayRequest(
                ITEM_NOTI + id_noticias,
                new Response.Listener<JSONArray>(){
            @Override
            public void onResponse(JSONArray response) {
                    try {

                        // Only the first element is read; an empty array makes getJSONObject throw
                        // JSONException, which lands in the catch below.
                        JSONObject jsonObject = response.getJSONObject(0);

                        TextView notivet = (TextView)findViewById(R.id.NotiVet);
                        assert notivet != null;
                        notivet.setText(jsonObject.getString("NotiVet"));

                        TextView descripNoticia = (TextView)findViewById(R.id.tvDescripcion);
                        assert descripNoticia != null;
                        descripNoticia.setText(jsonObject.getString("descripNoticia"));

                        ImageButton ImgNoti = (ImageButton)findViewById(R.id.ImgNotivet);
                        assert ImgNoti != null;
                        // Uses the application context and DiskCacheStrategy.ALL, which keeps both
                        // the source image and the resized result on disk.
                        Glide.with(info_item_notivet.this.getApplicationContext())
                                .load(jsonObject.getString("ImgNotivet"))
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ImgNoti);

                        progressDialog.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        progressDialog.setVisibility(View.GONE);
                        // The exception text is appended to the message, so the toast shows which
                        // key or index failed.
                        Toast.makeText(info_item_notivet.this, "Cargando Información"+  e, Toast.LENGTH_LONG).show();
                    }
            }
        },
                new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the views keep their layout contents; only the bar
                // is hidden and a toast shown.
                progressDialog.setVisibility(View.GONE);
                Toast.makeText(info_item_notivet.this, "Cargando Información", Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(peticion);
        return peticion;
    }
}
