/*
 * Collects a billing and delivery destination, saves it to the local SQLite store through
 * DataBaseManager, and shows the saved destinations in a RecyclerView. The department spinner is
 * filled from a server list, and selecting a department requests that department's cities to
 * refill the city spinner. Tapping a saved destination offers two choices: delete it, which
 * restarts this screen with the same extras, or select it, which opens Tarjetas_Credito with the
 * order id, total and destination id. Order id, total, destination id and user id arrive as intent
 * extras and are passed on to the card screen.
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
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import quaretia.life.com.vetstore.Clases_Generales.Clase_Global;
import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.Tablas_Sqlite.DataBaseManager;
import quaretia.life.com.vetstore.Tarjetas_de_Credito.Tarjetas_Credito;
import quaretia.life.com.vetstore.adapter_contoller.AppController;
import quaretia.life.com.vetstore.adapter_contoller.DestinoAdapter;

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

public class Destino_Factura extends AppCompatActivity {

    /**
     * Form inputs; every one except no_documento must be filled before a save (see validardatos).
     */
    EditText nombres, no_documento, direcciones, direccion_observacion, correos, telefonos, paises, codigo_postales;
    Button bConfirmarFactura;

    /**
     * Id of the last row returned by consultarDatosUsuarios; it is set when a destination is
     * tapped and passed on as the "id" extra.
     */
    int id;

    /**
     * Backing list of the city spinner, replaced on each city response.
     */
    private ArrayList<String> ciudades_data = new ArrayList<>();

    /**
     * Backing list of the department spinner, filled from the departments response.
     */
    private ArrayList<String> departamentos_data = new ArrayList<>();

    DataBaseManager managerDestinos;

    /**
     * Destinations read from SQLite; positions match the RecyclerView rows, so a tapped position
     * indexes straight into this list.
     */
    private ArrayList<Destino> listaItems = new ArrayList<>();

    private int Id_pedido;

    private int IdUser;

    String total_valores;

    RecyclerView recyclerView;
    DestinoAdapter adapter;

    private int Id_dato_destino;

    /**
     * User id saved with each new destination, parsed from Clase_Global's username.
     */
    private int id_User_factura;

    ImageButton iBVolver;

    Spinner ciudad_user, departamentos;

    private ProgressBar progressBar;

    /**
     * Last parsed result array; the department and city callbacks both overwrite it.
     */
    private JSONArray result;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destino__factura);

        MultiDex.install(this);

        new Salir_Aplicacion(20000L, this);

        // Hidden once mostrarFactura has loaded the saved list.
        progressBar = (ProgressBar) findViewById(R.id.cargandodestino);

        // Each of these defaults to -1 when the extra is absent; they are only passed on in
        // intents to other screens and are never used in a query.
        Id_pedido = getIntent().getIntExtra("idPedidos",-1);
        total_valores = getIntent().getStringExtra("total");
        Id_dato_destino = getIntent().getIntExtra("id_destino",-1);
        IdUser = getIntent().getIntExtra("IdUsuario",-1);

        nombres = (EditText) findViewById(R.id.nombres);
        no_documento = (EditText) findViewById(R.id.no_documento);
        direcciones = (EditText) findViewById(R.id.direcciones);
        direccion_observacion = (EditText) findViewById(R.id.direccion_observacion);
        correos = (EditText) findViewById(R.id.correos);
        telefonos = (EditText) findViewById(R.id.telefonos);
        departamentos = (Spinner) findViewById(R.id.departamentos);
        ciudad_user = (Spinner) findViewById(R.id.ciudades);
        paises = (EditText) findViewById(R.id.pais);
        codigo_postales = (EditText) findViewById(R.id.codigo_postal);

        bConfirmarFactura = (Button) findViewById(R.id.confirmarfactura);

        bConfirmarFactura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Both checks must pass before anything is saved: the required fields first, then
                // the email format.
                if (validardatos()) {
                    if (UtilidadesVarias.validarEmail(getApplicationContext(), correos.getText().toString().trim())){

                        //Clase global
                        Clase_Global global = new Clase_Global();
                        // Clase_Global keeps its username in a static field, so this new instance
                        // reads the shared value; it must be a decimal integer string, or
                        // Integer.parseInt throws NumberFormatException.
                        id_User_factura = Integer.parseInt(global.getUsername());

                        String nombre = nombres.getText().toString().trim();
                        String numero_documento = no_documento.getText().toString().trim();
                        String direccion = direcciones.getText().toString().trim();
                        String direccion1 = direccion_observacion.getText().toString().trim();
                        String email = correos.getText().toString().trim();
                        String telefono = telefonos.getText().toString().trim();
                        // The spinners hold plain strings, so the selected entry's text is stored
                        // as the name; validardatos has already checked that both have a
                        // selection.
                        String departamento = departamentos.getSelectedItem().toString();
                        String ciudad = ciudad_user.getSelectedItem().toString();
                        String pais = paises.getText().toString().trim();
                        String codigo_postal = codigo_postales.getText().toString().trim();


                        // ciudad is passed before departamento, which matches insertar_destino's
                        // parameter order.
                        insertar_destino(id_User_factura, nombre, numero_documento, direccion, direccion1, email, telefono, ciudad, departamento, pais, codigo_postal);

                        // The text fields are cleared after saving; both spinners keep their
                        // selection.
                        nombres.setText("");
                        no_documento.setText("");
                        direcciones.setText("");
                        direccion_observacion.setText("");
                        correos.setText("");
                        telefonos.setText("");
                        paises.setText("");
                        codigo_postales.setText("");

                        Toast.makeText(Destino_Factura.this, "Guardando información", Toast.LENGTH_SHORT).show();
                    }
                }

                // Runs whether or not the save happened, rebuilding the list from SQLite so a new
                // destination appears at once.
                mostrarFactura();
            }
        });

        iBVolver = (ImageButton) findViewById(R.id.iBVolver);

        iBVolver.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Returns to the card screen with the same extras this screen received; this
                // screen is not finished.
                Intent Destino = new Intent(getApplicationContext(), Tarjetas_Credito.class);
                Destino.putExtra("idPedidos",Id_pedido);
                Destino.putExtra("total",total_valores);
                Destino.putExtra("IdUsuario", IdUser);
                Destino.putExtra("id_destino", Id_dato_destino);

                startActivity(Destino);

                Toast.makeText(getApplicationContext(), "Cargando Información por favor espere", Toast.LENGTH_SHORT).show();
            }
        });


        // Shows the saved destinations before the network lists arrive.
        mostrarFactura();

        // Cities are not requested here; they load once a department is selected.
        getDepartData();

        //Selección del departamento
        departamentos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Setting the department adapter selects its first entry, which fires this
                // listener, so the first department's cities load without any user action; each
                // later change reloads them.
                getCiudadesData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //Departamentos desde el servidor
    private void getDepartData(){
        // The mun_estado parameter is sent empty. The server replies with a JSON object whose
        // "result" array holds department rows; a parse failure is only logged, and the spinner
        // stays without entries.
        StringRequest stringRequest = new StringRequest("http://www.tienda-veterinaria.example/vet_life/departamentos_user.php?mun_estado=",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject j = null;
                        try {
                            j = new JSONObject(response);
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
                        Toast.makeText(Destino_Factura.this, "No se pudo cargar la información", Toast.LENGTH_SHORT).show();
                    }
                });

        AppController.getInstance().addToRequestQueue(stringRequest);

    }
    /**
     * Reads mun_nombredepto from each row; a row that fails to parse is skipped and the others are
     * kept. The new adapter replaces any earlier one on the spinner.
     */
    private void getDepartamentos(JSONArray j){
        for (int i = 0; i < j.length(); i++) {
            try {
                JSONObject json = j.getJSONObject(i);
                departamentos_data.add(json.getString("mun_nombredepto"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        departamentos.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,departamentos_data));
    }

    //Ciudades desde el servidor por el departamento
    private void getCiudadesData(){
        // The department name is URL-encoded; for example, "Valle del Cauca" is sent as
        // Valle%20del%20Cauca.
        StringRequest stringRequest = new StringRequest("http://www.tienda-veterinaria.example/vet_life/ciudades_user.php?mun_nombreDepto="+
                Uri.encode(departamentos.getSelectedItem().toString()),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject j = null;
                        try {
                            j = new JSONObject(response);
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
                        Toast.makeText(Destino_Factura.this, "No se pudo cargar la información", Toast.LENGTH_SHORT).show();
                    }
                });

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void getCiudades(JSONArray j){
        // Cleared first, so switching departments replaces the cities instead of adding to them.
        ciudades_data.clear();
        for (int i = 0; i < j.length(); i++) {
            try {
                JSONObject json = j.getJSONObject(i);
                // A row that fails to parse is skipped and the others are kept.
                ciudades_data.add(json.getString("mun_nombreMunicipio"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A new adapter resets the city selection to the first entry.
        ciudad_user.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, ciudades_data));
        Toast.makeText(getApplicationContext(), "Cargando Información Por Faovr Espere" , Toast.LENGTH_SHORT).show();

    }

    /**
     * Rebuilds the list from SQLite on each call: a new DataBaseManager reads getDestinoList, a
     * new DestinoAdapter wraps the result, and a click listener is attached to the RecyclerView.
     */
    private void mostrarFactura(){
        recyclerView = (RecyclerView) findViewById(R.id.destinos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        managerDestinos = new DataBaseManager(this);
        listaItems = managerDestinos.getDestinoList();

        adapter = new DestinoAdapter(listaItems,this);
        recyclerView.setAdapter(adapter);
        progressBar.setVisibility(View.GONE);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DataBaseManager db = new DataBaseManager(getApplicationContext());
                db.openDB();
                Cursor cursor_Nombre = db.consultarDatosUsuarios();

                // The loop goes through every user row, so id ends up as the last row's id; with
                // no rows, id keeps its earlier value, which is 0 at first.
                if (cursor_Nombre.moveToFirst()){
                    do{
                        id = cursor_Nombre.getInt(cursor_Nombre.getColumnIndex("id"));
                    }while(cursor_Nombre.moveToNext());
                }

                Log.e("Nombre del Usuario", String.valueOf(R.id.username));
                Log.e("Identificador Usuario", String.valueOf(id));

                cursor_Nombre.close();

                // Captured as final so the dialog callbacks below act on the destination that was
                // tapped.
                final int id_destino = listaItems.get(position).getId_destino();

                new AlertDialog.Builder(Destino_Factura.this)
                        .setTitle("TARJETAS")
                        .setMessage("¿QUIERE SELECIONAR O ELIMINAR ESTE DESTINO?")
                        .setPositiveButton("Eliminar Destino", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // eliminardestino returns true after issuing the delete, so this
                                // branch runs each time.
                                if (eliminardestino(id_destino)){
                                    DataBaseManager db = new DataBaseManager(getApplicationContext());
                                    db.actualizarDestinoReciente(id_destino);
                                    // Relaunches this screen with the same extras and finishes the
                                    // current one, so the list is rebuilt without the deleted row.
                                    startActivity(new Intent(getApplicationContext(), Destino_Factura.class).putExtras(getIntent()));
                                    finish();
                                    Toast.makeText(getApplicationContext(), "Eliminando Información por favor espere", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })

                        .setNegativeButton("Seleccionar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent Factura = new Intent(getApplicationContext(), Tarjetas_Credito.class);
                                DataBaseManager db = new DataBaseManager(getApplicationContext());
                                // Marks this destination through actualizarDestinoReciente before
                                // opening the card screen.
                                db.actualizarDestinoReciente(id_destino);

                                Factura.putExtra("id_destino",id_destino);
                                Factura.putExtra("idPedidos",Id_pedido);
                                Factura.putExtra("total",total_valores);
                                // Here the user id goes under "id", while the back button sends it
                                // under "IdUsuario".
                                Factura.putExtra("id", id);

                                startActivity(Factura);

                                Log.e("Datos de destino", String.valueOf(id_destino));

                                Toast.makeText(getApplicationContext(), "Cargando Información por favor espere", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();
            }
        }));

        adapter.notifyDataSetChanged();
    }


    /**
     * Opens the database, then inserts one destination row tied to the given user id.
     */
    public void insertar_destino(int id_Usario_destino, String nombre, String numero_documento, String direccion, String direccion1, String email, String telefono, String ciudad, String departamento, String pais, String codigo_postal){

        DataBaseManager db = new DataBaseManager(this);

        db.openDB();

        db.insertar_destino(id_Usario_destino, nombre, numero_documento, direccion, direccion1, email, telefono, ciudad, departamento, pais, codigo_postal);
    }

    /**
     * Deletes the row with this destination id and returns true without checking the outcome.
     */
    public boolean eliminardestino(int id_destino){

        DataBaseManager db = new DataBaseManager(this);
        db.openDB();

        db.eliminardestino(id_destino);

        return true;

    }

    /**
     * Returns true only when every text field except no_documento has content after trim and both
     * spinners have a selection; otherwise it shows a toast and returns false. A field holding
     * only spaces, such as "   ", trims to "" and fails. A spinner's selection is null while its
     * list is still empty, for example before the department response arrives.
     */
    public boolean validardatos(){
        boolean flag = false;

        if (!nombres.getText().toString().trim().equals("")
                && !direcciones.getText().toString().trim().equals("")
                && !direccion_observacion.getText().toString().trim().equals("")
                && !correos.getText().toString().trim().equals("")
                && !telefonos.getText().toString().trim().equals("")
                && !paises.getText().toString().trim().equals("")
                && !codigo_postales.getText().toString().trim().equals("")
                && departamentos.getSelectedItem() != null
                && ciudad_user.getSelectedItem() != null){
            flag = true;
        }else{
            UtilidadesVarias.mostrarToast(getApplicationContext(), "Debes llenar todos los datos");
        }
        return flag;
    }
}
