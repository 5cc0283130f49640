package quaretia.life.com.vetstore.galeria;

import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import quaretia.life.com.vetstore.Info_Inicio_Registro.Menu_Inicio;
import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.adapter_contoller.AppController;
import quaretia.life.com.vetstore.adapter_contoller.BaseClientes;
import quaretia.life.com.vetstore.adapter_contoller.CardAdapterImagen;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.Eliminar_Cache;
import utilities.Salir_Aplicacion;

//GALERÍA DE IMÁGENES
public class Galeria extends AppCompatActivity {

    private static final String url = "http://www.tiendamascotas.example/vet_life/info_galeria.php";
    RecyclerView recyclerView;
    private CardAdapterImagen adaptador;
    private ArrayList<BaseClientes> imagenes = new ArrayList<>();
    private int IdImguser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galeria);
        MultiDex.install(this);
        new Salir_Aplicacion(20000L, this);
        IdImguser = getIntent().getIntExtra("id", -1);
        recyclerView = (RecyclerView) findViewById(R.id.galeria_lista);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adaptador = new CardAdapterImagen(imagenes, getApplicationContext());
        recyclerView.setAdapter(adaptador);
        infojson();
        new Eliminar_Cache();
    }

    private JsonArrayRequest infojson() {
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.cargando_galeria);
        progressBar.setVisibility(View.VISIBLE);
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);
                        BaseClientes bclientes = new BaseClientes();
                        bclientes.setId(object.getString("idImagen"));
                        bclientes.setImagenUrl(object.getString("imagen"));
                        imagenes.add(bclientes);
                    } catch (JSONException e) {
                        Toast.makeText(Galeria.this, "Cargando Información" + e, Toast.LENGTH_LONG).show();
                    }
                }
                progressBar.setVisibility(View.GONE);
                adaptador.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(Galeria.this, "Cargando Información", Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
        return request;
    }

    public void salir(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent salir_galeria = new Intent(getApplicationContext(), Menu_Inicio.class);
        salir_galeria.putExtra("id", IdImguser);
        startActivity(salir_galeria);
        Toast.makeText(getApplicationContext(), "Menú Inicio", Toast.LENGTH_SHORT).show();
        finish();
    }
}
