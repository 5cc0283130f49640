/*
 * Lists partner profiles loaded from info_parejas.php in a RecyclerView. onCreate reads the user
 * id and calls mostrarParejas. That method attaches an adapter over parejas and a tap listener,
 * then calls infojson, which hands the same list and adapter to CargarLista along with a row
 * mapper. Tapping a row opens Info_Item_Pareja for that profile. crear_perfil opens Crear_Perfil,
 * and back or salir return to ParejayAdopcion. Every navigation forwards the user id under "id".
 */
package quaretia.life.com.vetstore.adopcionypareja;

import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.adapter_contoller.BaseClientes;
import quaretia.life.com.vetstore.adapter_contoller.CardAdapterPareja;


import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import utilities.CargarLista;
import utilities.Eliminar_Cache;
import utilities.RecyclerItemClickListener;
import utilities.Salir_Aplicacion;

//LISTA DE PERFILES DE PAREJAS
public class Tu_Pareja extends AppCompatActivity {

    private static final String url = "http://www.vetstore.example/vet_life/info_parejas.php";
    RecyclerView recyclerView;
    private CardAdapterPareja adaptador;
    /**
     * The adapter and CargarLista both receive this same list instance, and tap positions index
     * into it.
     */
    private ArrayList<BaseClientes> parejas = new ArrayList<>();
    /**
     * -1 when the "id" extra is missing, and forwarded unchanged on every navigation.
     */
    private int IdImguser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tu__pareja);
        MultiDex.install(this);
        new Salir_Aplicacion(20000L, this);
        IdImguser = getIntent().getIntExtra("id", -1);
        mostrarParejas();
        new Eliminar_Cache();
    }

    private void mostrarParejas() {
        recyclerView = (RecyclerView) findViewById(R.id.parejas_lista);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adaptador = new CardAdapterPareja(parejas, getApplicationContext());
        recyclerView.setAdapter(adaptador);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent info_pareja = new Intent(getApplicationContext(), Info_Item_Pareja.class);
                // The position indexes parejas directly, so adapter order must equal list order. A
                // non-numeric idParejas makes parseInt throw NumberFormatException.
                info_pareja.putExtra("idpareja", Integer.parseInt(parejas.get(position).getId()));
                info_pareja.putExtra("id", IdImguser);
                startActivity(info_pareja);
                Toast.makeText(getApplicationContext(), "Cargando Información por favor espere", Toast.LENGTH_SHORT).show();
            }
        }));
        infojson();
    }

    private void infojson() {
        // The URL has no query parameters, so every user requests the same list.
        new CargarLista<BaseClientes>(this, R.id.cargando_parejas, parejas, adaptador) {
            @Override
            protected BaseClientes fila(JSONObject object) throws JSONException {
                // getString throws JSONException when any of the five keys is missing, which
                // leaves that row's handling to CargarLista.
                BaseClientes bclientes = new BaseClientes();
                bclientes.setId(object.getString("idParejas"));
                bclientes.setNombre(object.getString("nombremascota"));
                bclientes.setDescrip(object.getString("descripcion"));
                bclientes.setFecha(object.getString("fechanacimiento"));
                bclientes.setImagenUrl(object.getString("imagenpareja"));
                return bclientes;
            }
        }.cargar(url);
    }

    //CREAR PERFIL
    public void crear_perfil(View v) {
        Intent crear = new Intent(getApplicationContext(), Crear_Perfil.class);
        crear.putExtra("id", IdImguser);
        // Unlike onBackPressed, this does not finish, so the list stays on the back stack beneath
        // Crear_Perfil.
        startActivity(crear);
    }

    public void salir(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back does not simply pop the screen. It starts ParejayAdopcion with the user id and then
        // finishes this one.
        Intent salir_pareja = new Intent(getApplicationContext(), ParejayAdopcion.class);
        salir_pareja.putExtra("id", IdImguser);
        startActivity(salir_pareja);
        Toast.makeText(getApplicationContext(), "Pareja y Adopción", Toast.LENGTH_SHORT).show();
        finish();
    }
}
