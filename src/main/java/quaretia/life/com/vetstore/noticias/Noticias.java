/*
 * News list screen. mostrarNoticias wires a vertical RecyclerView over the noticias list, attaches
 * a tap listener, and then loads the rows through CargarLista from the news endpoint. Each object
 * becomes a BaseClientes with an id, title, description and image URL. A tap on a row opens
 * info_item_notivet with that row's news id and the user's id. The user id from the intent travels
 * with every navigation, including back to Menu_Inicio, which replaces the usual back behaviour.
 * The screen closes the app after 20 s idle and clears the cache folder.
 */
package quaretia.life.com.vetstore.noticias;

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
import quaretia.life.com.vetstore.adapter_contoller.CardAdapterNoti;


import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import utilities.CargarLista;
import utilities.Eliminar_Cache;
import utilities.RecyclerItemClickListener;
import utilities.Salir_Aplicacion;

//LISTA DE NOTICIAS; UN TOQUE ABRE LA NOTICIA
public class Noticias extends AppCompatActivity {

    private static final String url = "http://www.tiendamascotas.example/vet_life/info_noticias.php";
    RecyclerView recyclerView;
    private CardAdapterNoti adaptador;
    private ArrayList<BaseClientes> noticias = new ArrayList<>();
    private int IdImguser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticias);
        MultiDex.install(this);
        new Salir_Aplicacion(20000L, this);
        IdImguser = getIntent().getIntExtra("id", -1);
        mostrarNoticias();
        new Eliminar_Cache();
    }

    private void mostrarNoticias() {
        recyclerView = (RecyclerView) findViewById(R.id.noticias_lista);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adaptador = new CardAdapterNoti(noticias, getApplicationContext());
        recyclerView.setAdapter(adaptador);
        // Taps look up noticias by position, and that is the same list CargarLista refills. Before
        // the reply arrives there are no row views, so no tap reaches the handler.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent info_noti = new Intent(getApplicationContext(), info_item_notivet.class);
                // The id arrives as a string from JSON and is parsed here; for example, "12"
                // becomes the int extra 12.
                info_noti.putExtra("idNoticias", Integer.parseInt(noticias.get(position).getId()));
                info_noti.putExtra("id", IdImguser);
                startActivity(info_noti);
                Toast.makeText(getApplicationContext(), "Cargando Información por favor espere", Toast.LENGTH_SHORT).show();
            }
        }));
        infojson();
    }

    private void infojson() {
        new CargarLista<BaseClientes>(this, R.id.cargando_noticias, noticias, adaptador) {
            @Override
            protected BaseClientes fila(JSONObject object) throws JSONException {
                BaseClientes bclientes = new BaseClientes();
                // A missing key makes getString throw, and CargarLista skips that row with a
                // toast.
                bclientes.setId(object.getString("idNoticias"));
                bclientes.setNombre(object.getString("NotiVet"));
                bclientes.setDescrip(object.getString("descripNoticia"));
                bclientes.setImagenUrl(object.getString("ImgNotivet"));
                return bclientes;
            }
        }.cargar(url);
    }

    public void salir(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent salir_noti = new Intent(getApplicationContext(), Menu_Inicio.class);
        salir_noti.putExtra("id", IdImguser);
        startActivity(salir_noti);
        Toast.makeText(getApplicationContext(), "Menú Inicio", Toast.LENGTH_SHORT).show();
        finish();
    }
}
