/*
 * Screen that lists blog entries. onCreate sets up a vertical RecyclerView whose adapter wraps the
 * blogs list. infojson then has CargarLista fetch a JSON array from the blog endpoint and turn
 * each object into a BaseClientes row, refilling that same list and refreshing the adapter when
 * the reply arrives. The user id received in the intent is kept only so that leaving the screen
 * can hand it back to Menu_Inicio. An idle timer can close the app, and the cache folder is
 * emptied right after the load is queued.
 */
package quaretia.life.com.vetstore.blog;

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
import quaretia.life.com.vetstore.adapter_contoller.CardAdapterBlog;


import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import utilities.CargarLista;
import utilities.Eliminar_Cache;
import utilities.Salir_Aplicacion;

//LISTA DE ENTRADAS DEL BLOG
public class Blog extends AppCompatActivity {

    private static final String url = "http://www.tiendamascotas.example/vet_life/info_blog.php";
    RecyclerView recyclerView;
    private CardAdapterBlog adaptador;
    private ArrayList<BaseClientes> blogs = new ArrayList<>();
    private int IdImguser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);
        MultiDex.install(this);
        // Twenty seconds (20000 ms) without a touch or key while this screen is in front closes
        // the whole app.
        new Salir_Aplicacion(20000L, this);
        // Defaults to -1 when the extra is missing; it is passed on unchanged when the screen is
        // left.
        IdImguser = getIntent().getIntExtra("id", -1);
        recyclerView = (RecyclerView) findViewById(R.id.blog_lista);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // The adapter and the loader share the blogs list object, so it is filled in place and
        // never replaced.
        adaptador = new CardAdapterBlog(blogs, getApplicationContext());
        recyclerView.setAdapter(adaptador);
        infojson();
        new Eliminar_Cache();
    }

    private void infojson() {
        new CargarLista<BaseClientes>(this, R.id.cargando_blog, blogs, adaptador) {
            @Override
            protected BaseClientes fila(JSONObject object) throws JSONException {
                BaseClientes bclientes = new BaseClientes();
                bclientes.setId(object.getString("idBlog"));
                bclientes.setNombre(object.getString("tituloBlog"));
                bclientes.setDescrip(object.getString("descripBlog"));
                bclientes.setFechaComen(object.getString("fechaInicio"));
                bclientes.setFechaFin(object.getString("fechaFin"));
                bclientes.setImagenUrl(object.getString("imgBlog"));
                return bclientes;
            }
        }.cargar(url);
    }

    public void salir(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent salir_blog = new Intent(getApplicationContext(), Menu_Inicio.class);
        salir_blog.putExtra("id", IdImguser);
        startActivity(salir_blog);
        Toast.makeText(getApplicationContext(), "Menú Inicio", Toast.LENGTH_SHORT).show();
        finish();
    }
}
