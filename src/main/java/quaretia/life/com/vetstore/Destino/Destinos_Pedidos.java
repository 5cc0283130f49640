/*
 * Shows the user's saved delivery destinations from the local database and a form for adding a new
 * one, then hands the chosen destination on to Confirmar_Pedido. onCreate reads the order extras
 * and the user id, fills the list, and starts a server request for departments. Each department
 * selection then fetches that department's cities. A tap on a list item opens a dialog that either
 * deletes the destination and restarts this screen, or selects it and opens Confirmar_Pedido. The
 * order id, total and destination id received in the intent are forwarded on every exit.
 */
package quaretia.life.com.vetstore.Destino;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.Tablas_Sqlite.DataBaseManager;
import quaretia.life.com.vetstore.adapter_contoller.AppController;
import quaretia.life.com.vetstore.adapter_contoller.DestinoAdapter;
import quaretia.life.com.vetstore.pedidos.Confirmar_Pedido;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.RecyclerItemClickListener;
import utilities.Salir_Aplicacion;
import utilities.UtilidadesVarias;

public class Destinos_Pedidos extends AppCompatActivity {

    /**
     * Department names from the server, appended to once per activity instance by getDepartamentos
     * and used as the department spinner's data.
     */
    private ArrayList<String> ciudades_data=new ArrayList<>();
    private ArrayList<String> departamentos_data=new ArrayList<>();
    EditText nombre_user,no_documento,direcion_user,direccion_observacion,email_user,tel_user,paises,codigo_postales;
    Spinner departamento_user,ciudad_user;
    Button bConfirmarDestino;
    DataBaseManager managerDestinos;
    RecyclerView recyclerView;
    DestinoAdapter adapter;
    private ArrayList<Destino> listaItems=new ArrayList<Destino>();
    /**
     * Id_pedido, Id_destino and IdUser come from the launching intent, with -1 when an extra is
     * absent; id_Usario_destino is set just before each insert.
     */
    private int Id_pedido,id_Usario_destino,IdUser,Id_destino;
    String total_valores;
    private ProgressBar progressBar;
    /**
     * User id taken from the last row of consultarDatosUsuarios; it stays 0 until a row has been
     * read.
     */
    int id;

    /**
     * Holds the last JSON array received; the department and city callbacks both overwrite it.
     */
    private JSONArray result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destinos__pedidos);
        MultiDex.install(this);

        new Salir_Aplicacion(20000L,Destinos_Pedidos.this);
        progressBar=(ProgressBar)findViewById(R.id.cargandodestino);

        // These extras are not used to load data here, only carried forward to Confirmar_Pedido or
        // into a restart of this activity.
        Id_pedido=getIntent().getIntExtra("idPedidos",-1);
        total_valores=getIntent().getStringExtra("total");
        Id_destino=getIntent().getIntExtra("id_destino",-1);
        IdUser=getIntent().getIntExtra("id",-1);

        Log.e("destino_pedidos",String.valueOf(Id_pedido));

        nombre_user=(EditText)findViewById(R.id.nombres);
        no_documento=(EditText)findViewById(R.id.no_documento);
        direcion_user=(EditText)findViewById(R.id.direcciones);
        direccion_observacion=(EditText)findViewById(R.id.direccion_observacion);
        email_user=(EditText)findViewById(R.id.correos);
        tel_user=(EditText)findViewById(R.id.telefonos);
        departamento_user=(Spinner)findViewById(R.id.departamentos);
        ciudad_user=(Spinner)findViewById(R.id.ciudades);
        paises=(EditText)findViewById(R.id.pais);
        codigo_postales=(EditText)findViewById(R.id.codigo_postal);
        bConfirmarDestino=(Button)findViewById(R.id.confirmardestino);

        bConfirmarDestino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validardatos()){
                    if(UtilidadesVarias.validarEmail(Destinos_Pedidos.this.getApplicationContext(),
                            email_user.getText().toString().trim())){
                        // The new destination is stored under the id read from the local
                        // database, the user whose destinations the list shows.
                        id_Usario_destino=id;
                        String nombre=nombre_user.getText().toString().trim();
                        String numero_documento=no_documento.getText().toString().trim();
                        String direccion=direcion_user.getText().toString().trim();
                        String direccion1=direccion_observacion.getText().toString().trim();
                        String email=email_user.getText().toString().trim();
                        String telefono=tel_user.getText().toString().trim();
                        // getSelectedItem returns null while a spinner has no adapter or no items,
                        // for example before the department or city request has answered;
                        // validardatos refuses the save then, so toString here does not throw.
                        String departamento=departamento_user.getSelectedItem().toString();
                        String ciudad=ciudad_user.getSelectedItem().toString();
                        String pais=paises.getText().toString().trim();
                        String codigo_postal=codigo_postales.getText().toString().trim();

                        insertar_destino(id_Usario_destino,nombre,numero_documento,direccion,direccion1,email,telefono,ciudad,departamento,
                                pais,codigo_postal);

                        // Only the text fields are cleared; both spinners keep their selection for
                        // the next entry.
                        nombre_user.setText("");
                        no_documento.setText("");
                        direcion_user.setText("");
                        direccion_observacion.setText("");
                        email_user.setText("");
                        tel_user.setText("");
                        paises.setText("");
                        codigo_postales.setText("");

                        Toast.makeText(Destinos_Pedidos.this,"Guardando información",Toast.LENGTH_SHORT).show();
                    }
                }

                // Runs whether or not validation passed, so the list is rebuilt after every press
                // of the button.
                mostrarDestinos();
            }
        });

        // datos_Usuario runs first so that id is set before the list or the button can use it.
        // getDepartData only queues a request, and its callback runs on the main thread after
        // onCreate returns, so the selection listener below is already attached when the spinner
        // gets its adapter.
        datos_Usuario();
        mostrarDestinos();
        getDepartData();

        departamento_user.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Setting a non-empty adapter on the spinner makes it report its first item as
                // selected, so the cities of the first department load without a tap. Every later
                // choice reloads the cities.
                getCiudadesData();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Opens the local database and keeps the id of the last user row. For example, rows with ids 3
     * and 7 leave id at 7. With no rows, moveToFirst is false and id keeps its previous value.
     */
    public void datos_Usuario()
    {
        DataBaseManager db=new DataBaseManager(this);
        db.openDB();

        Cursor cursor_Nombre= db.consultarDatosUsuarios();
        if (cursor_Nombre.moveToFirst()){
            do{
                id=cursor_Nombre.getInt(cursor_Nombre.getColumnIndex("id"));

            }while (cursor_Nombre.moveToNext());
        }
        cursor_Nombre.close();

    }

    private void getDepartData(){

        // The server is expected to answer with an object whose "result" array holds objects with
        // a "mun_nombredepto" string.
        StringRequest stringRequest = new StringRequest("http://www.tienda-app.example/app/departamentos_user.php?mun_estado=",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Malformed JSON or a missing "result" key is only logged, so the
                            // spinner stays empty. A network error shows a message.
                            JSONObject j=new JSONObject(response);
                            result = j.getJSONArray("result");

                            getDepartamentos(result);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(Destinos_Pedidos.this, "No se pudo cargar la información", Toast.LENGTH_SHORT).show();
                    }
                }
        );

        // The response arrives later on the main thread; the department spinner stays empty
        // until then.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * An element without "mun_nombredepto" is logged and skipped, so the list holds only the valid
     * names. For example, [{"mun_nombredepto":"A"},{}] gives ["A"].
     */
    private void getDepartamentos(JSONArray j){
        //Traversing through all the items in the json array
        for(int i=0;i<j.length();i++){
            try {
                //Getting json object
                JSONObject json = j.getJSONObject(i);
                //Adding the department name to array list
                departamentos_data.add(json.getString("mun_nombredepto"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        //Setting adapter to show the items in the spinner
        departamento_user.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, departamentos_data));
        // Shown once the spinner has its adapter, which in turn leads to the first city request.
        Toast.makeText(getApplicationContext(),"Cargando Información Por Favor Espere",Toast.LENGTH_SHORT).show();
    }

    /**
     * Called only from onItemSelected, so the department spinner has a selection and
     * getSelectedItem is not null here.
     */
    private void getCiudadesData(){

        // Uri.encode escapes the department name for the query string, so spaces and accented
        // letters reach the server as percent escapes; a space becomes %20.
        StringRequest stringRequest = new StringRequest("http://www.tienda-app.example/app/ciudades_user.php?" +
                "mun_nombreDepto="+Uri.encode(departamento_user.getSelectedItem().toString()),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject j=new JSONObject(response);
                            result = j.getJSONArray("result");

                            getCiudades(result);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(Destinos_Pedidos.this, "No se pudo cargar la información", Toast.LENGTH_SHORT).show();
                    }
                }
        );

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Clears the previous department's cities before adding the new ones, so the city spinner only
     * ever lists the selected department. A missing "mun_nombreMunicipio" key skips that element.
     */
    private void getCiudades(JSONArray j){
        //Traversing through all the items in the json array
        ciudades_data.clear();
        for(int i=0;i<j.length();i++){
            try {
                //Getting json object
                JSONObject json = j.getJSONObject(i);
                //Adding the city name to array list
                ciudades_data.add(json.getString("mun_nombreMunicipio"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //Setting adapter to show the items in the spinner
        ciudad_user.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, ciudades_data));
        Toast.makeText(getApplicationContext(),"Cargando Ciudades",Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds the list from the local destinations table on every call, replacing the adapter and
     * the listaItems reference that the tap handler reads.
     */
    private void mostrarDestinos(){
        recyclerView=(RecyclerView)findViewById(R.id.destinos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        managerDestinos=new DataBaseManager(this);
        listaItems=managerDestinos.getDestinoList();
        adapter=new DestinoAdapter(listaItems,this);
        recyclerView.setAdapter(adapter);
        // The progress bar is hidden as soon as the first list is shown, whether or not it is
        // empty.
        progressBar.setVisibility(View.GONE);

        // Listeners pile up across calls to mostrarDestinos. The first one takes the tap and
        // reads the current listaItems, so one tap opens one dialog.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, final int position) {

                        // The user id is read again on each tap, so the value forwarded by
                        // Seleccionar reflects the database at that moment.
                        DataBaseManager db=new DataBaseManager(getApplicationContext());
                        db.openDB();

                        Cursor cursor_Nombre= db.consultarDatosUsuarios();
                        if (cursor_Nombre.moveToFirst()){
                            do{
                                id=cursor_Nombre.getInt(cursor_Nombre.getColumnIndex("id"));
                            }while (cursor_Nombre.moveToNext());
                        }
                        Log.e("Nombre del Usuario",String.valueOf(R.id.username));
                        Log.e("Identificador Usuario",String.valueOf(id));
                        cursor_Nombre.close();

                        // The position indexes the listaItems set by the latest mostrarDestinos.
                        // This final local shadows the Id_destino field, so the dialog buttons use
                        // the tapped item's id, not the one from the intent.
                        final int Id_destino=listaItems.get(position).getId_destino();

                        new AlertDialog.Builder(Destinos_Pedidos.this)
                                .setTitle("TARJETAS")
                                .setMessage("¿QUIERE SELECIONAR O ELIMINAR ESTE DESTINO?")
                                .setPositiveButton("Eliminar Destino", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // eliminardestino always returns true, so this branch runs
                                        // after every delete. The activity is then started again
                                        // in place of itself to show the updated list.
                                        if(eliminardestino(Id_destino)){

                                            DataBaseManager db=new DataBaseManager(getApplicationContext());
                                            db.actualizarDestinoReciente(Id_destino);

                                            // putExtras copies every extra of the current intent,
                                            // so the restarted screen keeps the same order id,
                                            // total, destination id and user id. finish removes
                                            // this instance so only the new one stays on the
                                            // stack.
                                            startActivity(new Intent(getApplicationContext(),Destinos_Pedidos.class).putExtras(getIntent()));
                                            finish();
                                            Toast.makeText(Destinos_Pedidos.this.getApplicationContext(),
                                                    "Eliminando Información por favor espere",Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                })
                                .setNegativeButton("Seleccionar", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // This activity is not finished here, so it stays on the
                                        // back stack under Confirmar_Pedido.
                                        Intent Destino=new Intent(getApplicationContext(),Confirmar_Pedido.class);
                                        DataBaseManager db=new DataBaseManager(getApplicationContext());
                                        db.actualizarDestinoReciente(Id_destino);

                                        Destino.putExtra("id_destino",Id_destino);
                                        // The tapped destination's id is sent along with the order
                                        // id, the total and the user id that were just re-read.
                                        Destino.putExtra("idPedidos",Id_pedido);
                                        Destino.putExtra("total",total_valores);
                                        Destino.putExtra("id",id);
                                        startActivity(Destino);
                                        Toast.makeText(Destinos_Pedidos.this.getApplicationContext(),
                                                "Cargando Información por favor espere",Toast.LENGTH_SHORT).show();
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_info).show();
                    }
                }));

        // Called right after a fresh adapter has been set, so the new list is already bound when
        // this runs.
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the database and passes the values straight through; each call inserts one destination
     * under the given user id.
     */
    public void insertar_destino(int id_Usario_destino,String nombre,String numero_documento,String direccion,String direccion1,
                                 String email,String telefono,String ciudad,String departamento,String pais,String codigo_postal){
        DataBaseManager db=new DataBaseManager(this);
        db.openDB();
        db.insertar_destino(id_Usario_destino,nombre,numero_documento,direccion,direccion1,email,telefono,ciudad,departamento,pais,codigo_postal);

    }

    /**
     * Opens the database, deletes the destination with the given id and returns true in every
     * case.
     */
    public boolean eliminardestino(int id_destino){
        DataBaseManager db=new DataBaseManager(this);
        db.openDB();
        db.eliminardestino(id_destino);
        return  true;
    }

    /**
     * Returns true only when every text field holds something other than whitespace and both
     * spinners hold a selection.
     */
    public boolean validardatos(){
        boolean validar=false;
        if (nombre_user.getText().toString().trim().equals("") || no_documento.getText().toString().trim().equals("")
                || direcion_user.getText().toString().trim().equals("")|| direccion_observacion.getText().toString().trim().equals("")||
                email_user.getText().toString().trim().equals("")||tel_user.getText().toString().trim().equals("") ||
                paises.getText().toString().trim().equals("") || codigo_postales.getText().toString().trim().equals("") ||
                departamento_user.getSelectedItem()==null || ciudad_user.getSelectedItem()==null){

            // Shown on every failed check, including when a spinner is still empty because its
            // request has not answered.
            UtilidadesVarias.mostrarToast(getApplicationContext(),"Debes llenar todos los datos");
            validar=false;
        }else{
            validar=true;
        }
        return validar;
    }

    /**
     * super is not called, so the back key does not finish this activity; it opens
     * Confirmar_Pedido on top of it instead.
     */
    @Override
    public void onBackPressed() {
        irAConfirmarPedido();
    }

    /**
     * Leads to the same screen change as the back key.
     */
    public void salir(View view){
        irAConfirmarPedido();
    }

    /**
     * Forwards the Id_destino received in the intent, or -1, not a destination picked on this
     * screen. Picking one goes through the dialog's Seleccionar button instead.
     */
    private void irAConfirmarPedido() {

        Intent Destino=new Intent(getApplicationContext(),Confirmar_Pedido.class);
        Destino.putExtra("idPedidos",Id_pedido);
        Destino.putExtra("total",total_valores);
        Destino.putExtra("id",id);
        Destino.putExtra("id_destino",Id_destino);
        startActivity(Destino);
        Toast.makeText(getApplicationContext(),"Cargando Información por favor espere",Toast.LENGTH_SHORT).show();
    }
}
