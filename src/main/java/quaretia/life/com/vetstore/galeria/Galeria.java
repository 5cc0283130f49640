/*
 * Image gallery screen. onCreate wires a vertical RecyclerView to CardAdapterImagen over the
 * imagenes list. infojson then has CargarLista fetch a JSON array from the gallery endpoint and
 * map each object to a BaseClientes holding only an id and an image URL, refilling that list in
 * place when the reply comes. The intent's user id is kept only so the exit path can return it to
 * Menu_Inicio. The screen closes the app after 20 s idle and empties the cache folder after
 * queuing the load.
 */
package quaretia.life.com.vetstore.galeria;

import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import quaretia.life.com.vetstore.Info_Inicio_Registro.Menu_Inicio;
import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.adapter_contoller.BaseClientes;
import quaretia.life.com.vetstore.adapter_contoller.CardAdapterImagen;


import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import utilities.CargarLista;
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

    private void infojson() {
        // The loader looks up R.id.cargando_galeria in the layout already set, so this must run
        // after setContentView.
        new CargarLista<BaseClientes>(this, R.id.cargando_galeria, imagenes, adaptador) {
            @Override
            protected BaseClientes fila(JSONObject object) throws JSONException {
                BaseClientes bclientes = new BaseClientes();
                // Only the id and the image URL are read; a missing key throws, and CargarLista
                // skips that row with a toast.
                bclientes.setId(object.getString("idImagen"));
                bclientes.setImagenUrl(object.getString("imagen"));
                return bclientes;
            }
        }.cargar(url);
    }

    public void salir(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Opens a fresh Menu_Inicio with the same user id and finishes this screen, rather than
        // popping back to the previous one.
        Intent salir_galeria = new Intent(getApplicationContext(), Menu_Inicio.class);
        salir_galeria.putExtra("id", IdImguser);
        startActivity(salir_galeria);
        Toast.makeText(getApplicationContext(), "Menú Inicio", Toast.LENGTH_SHORT).show();
        finish();
    }
}
