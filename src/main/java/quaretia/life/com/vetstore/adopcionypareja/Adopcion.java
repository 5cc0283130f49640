/*
 * Activity that fetches adoption posts as JSON from a remote server and lists them as cards;
 * tapping a card opens Info_Item_Adoptar with that post's id. onCreate reads the id extra, builds
 * the list and adapter, which also sends the network request, and then reads the user id from the
 * local database. The Volley response appends to listBaseClientes, the same list the adapter
 * holds, and then notifies the adapter. Two View handlers open the creation screen and go back to
 * ParejayAdopcion.
 */
package quaretia.life.com.vetstore.adopcionypareja;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.Tablas_Sqlite.DataBaseManager;
import quaretia.life.com.vetstore.adapter_contoller.AppController;
import quaretia.life.com.vetstore.adapter_contoller.BaseClientes;
import quaretia.life.com.vetstore.adapter_contoller.CardAdapterAdopcion;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.Eliminar_Cache;
import utilities.RecyclerItemClickListener;
import utilities.Salir_Aplicacion;

public class Adopcion extends AppCompatActivity{



    Button crearAdop;
    private CardAdapterAdopcion adapter;
    /**
     * User id read from the local database, from its last row; salir passes it to ParejayAdopcion.
     */
    int id;

    //Listado Objetos
    private ArrayList<BaseClientes> listBaseClientes;

    /**
     * Id from the launching intent, or -1 when absent; passed on to Crear_Adopcion and
     * Info_Item_Adoptar.
     */
    private int IdImguser;

    RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adopcion);


        //MULTIDEX
        MultiDex.install(this);

        new Salir_Aplicacion(20000L, Adopcion.this);

        // Must exist before mostrarAdopcion, because the adapter gets this same reference and the
        // response appends to it.
        listBaseClientes = new ArrayList<>();

        IdImguser = getIntent().getIntExtra("id",-1);

        //Boton
        crearAdop = (Button)findViewById(R.id.crearAdopcion);
        //MOSTRAR ADOPCION
        mostrarAdopcion();
        //Encuentra el ID del usuario
        datos_Usuario();




        //Eliminar caché
        new Eliminar_Cache();



    }

    //CREAR ADOPCIOON
    public void crear_Adopcion(View v){

        // Forwards the intent id, not the database id, to the creation screen.
        Intent i = new Intent(getApplicationContext(),Crear_Adopcion.class);
        i.putExtra("id",IdImguser);
        startActivity(i);
    }

    //MOSTRAR INFORMACION
    private void  mostrarAdopcion(){
        recyclerView = (RecyclerView) findViewById(R.id.adopcion);
        //Set Layout Manager
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        //Adapter
        adapter = new CardAdapterAdopcion(listBaseClientes, getApplicationContext());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Pasar las Variable por Intent!
                        Intent InfoAdopcion = new Intent(getApplicationContext() , Info_Item_Adoptar.class);
                        // The card's id string is parsed to int; a non-numeric value makes
                        // Integer.parseInt throw NumberFormatException.
                        String valor = listBaseClientes.get(position).getId("idadoptar");
                        int idadoptar = Integer.parseInt(valor);
                        InfoAdopcion.putExtra("idadoptar",idadoptar);
                        InfoAdopcion.putExtra("id",IdImguser);
                        startActivity(InfoAdopcion);
                        Toast.makeText(getApplicationContext(),"Cargando Información por favor espere",Toast.LENGTH_SHORT).show();

                    }
                })
        );
        // The list is still empty at this point; rows appear only after infojson's response
        // arrives.
        adapter.notifyDataSetChanged();
        // The request is sent after the adapter is attached, so the response callback has an
        // adapter to notify.
        infojson();

    }

    //CARGAR DATOS DEL SERVIDOR
    private JsonArrayRequest infojson(){

        final ProgressBar progressDialog = (ProgressBar) findViewById(R.id.progressBar1);
        assert progressDialog != null;
        // The spinner stays visible until either the response or the error callback hides it.
        progressDialog.setVisibility(View.VISIBLE);
        setProgressBarIndeterminateVisibility(true);

        // Volley runs the request in the background and delivers the callbacks on the main thread;
        // each array element must carry idAdopcion, imagenadoptar, nombreadop, descripcion and
        // celular.
        JsonArrayRequest requestint = new JsonArrayRequest("http://www.vetstore.example/vet_store/info_adoptar.php",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        for(int i=0;i<response.length();i++){


                            // Each element is parsed in its own try, so an element missing a key
                            // shows a toast and the loop goes on with the next one.
                            try {
                                JSONObject json = response.getJSONObject(i);
                                BaseClientes bclientes = new BaseClientes();

                                bclientes.setId(json.getString("idAdopcion"));
                                bclientes.setImagenUrl(json.getString("imagenadoptar"));
                                bclientes.setNombre(json.getString("nombreadop"));
                                bclientes.setDescrip(json.getString("descripcion"));
                                bclientes.setTelefono(json.getString("celular"));
                                // Entries are appended without clearing the list first.
                                listBaseClientes.add(bclientes);
                                progressDialog.setVisibility(View.GONE);

                            }catch (JSONException e){
                                Toast.makeText(Adopcion.this,"Cargando Información"+ e ,Toast.LENGTH_LONG).show();
                            }


                        }
                        // A single notify after the loop; the spinner is hidden here too, which
                        // covers an empty array where the loop never runs.
                        adapter.notifyDataSetChanged();
                        progressDialog.setVisibility(View.GONE);


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the list stays empty and only a toast is shown.
                progressDialog.setVisibility(View.GONE);
                Toast.makeText(Adopcion.this,"Cargando Información",Toast.LENGTH_SHORT).show();

            }
        });
        // Queued on the shared AppController request queue; the method also returns the request.
        AppController.getInstance().addToRequestQueue(requestint);
        return requestint;
    }


    //Obtiene el ID
    public void datos_Usuario(){


        DataBaseManager db = new DataBaseManager(this);
        db.openDB();

        // The loop overwrites id on each row, so it ends with the last row's value; with no rows
        // id keeps its default of 0.
        Cursor cursor_Nombre = db.consultarDatosUsuarios();

        /*se recorre el cursor hasta que no haya más registros*/
        if (cursor_Nombre.moveToFirst()) {
            do {
                id = cursor_Nombre.getInt(cursor_Nombre.getColumnIndex("id"));
            } while(cursor_Nombre.moveToNext());
        }
        // The cursor is closed before the database, and both are closed on every path through this
        // method.
        cursor_Nombre.close();
        db.cerrar();

    }
    //SALIR
    public void salir(View view){
        Intent salir_adopcion = new Intent(getApplicationContext(),ParejayAdopcion.class);
        // Passes the database id, not the intent id used elsewhere in this activity.
        salir_adopcion.putExtra("id",id);
        startActivity(salir_adopcion);
        Toast.makeText(getApplicationContext(),"Pareja y Adopción",Toast.LENGTH_SHORT).show();
        // Runs the default back action on this activity and then finishes it, after
        // ParejayAdopcion has been started.
        onBackPressed();
        finish();
    }

}
