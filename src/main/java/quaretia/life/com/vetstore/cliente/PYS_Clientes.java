/*
 * Lists products and services for one pysId and lets the user search them. onCreate reads pysId,
 * the user id and the category id, then mostrarPYS builds a RecyclerView over the pys_clientes
 * list and starts infojson, a Volley request whose rows become BaseClientes entries in that same
 * list. Each submitted or changed search text empties the list and starts a
 * Buscar_Producto_Servicio task. That task posts the text over HttpURLConnection and, on a JSON
 * reply, refills the list and installs a fresh adapter. mostrarPYS must run before the search
 * listener is set, because limpiarProductos needs adaptador. Tapping a card opens Detalle_PYS; the
 * cart and back buttons open Pedidos or Informacion_Categoria.
 */
package quaretia.life.com.vetstore.cliente;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.adapter_contoller.AppController;
import quaretia.life.com.vetstore.adapter_contoller.BaseClientes;
import quaretia.life.com.vetstore.adapter_contoller.CardAdapter;
import quaretia.life.com.vetstore.categorias.Informacion_Categoria;
import quaretia.life.com.vetstore.pedidos.Pedidos;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.Eliminar_Cache;
import utilities.RecyclerItemClickListener;
import utilities.Salir_Aplicacion;

/*========================= ESTOY BUSCANDO ESTE PRODUCTO O SERVICIO ===========================*/
@SuppressWarnings("ALL")
public class PYS_Clientes extends AppCompatActivity {

    /*************************** TIEMPO DE RESPUESTA DE INTERNET *****************************/
    public static final int CONNECTION_TIMEOUT = 10000;
    /**
     * Timeouts in milliseconds for the search connection: 10000 to connect and 15000 to read.
     */
    public static final int READ_TIMEOUT = 15000;

    /**
     * -1 when the extras are absent; forwarded unchanged to every screen opened from here.
     */
    private int IdImguser, idCategory;
    ImageButton iBpys, iBcarrito;
    /**
     * infojson appends "?idPyS=" and the current pysId to this address.
     */
    private static final String PYS_Client = "http://www.tienda-mascotas.example/vet_life/info_cliente_pyp.php";
    /**
     * Starts as the "pysId" extra, which Informacion_Cliente fills with a store id; a card tap
     * overwrites it with that card's id, so later cart and back clicks carry the last tapped
     * item's id.
     */
    private int pysId;

    /*****************************  CARDVIEW ******************************************/
    RecyclerView recyclerView;

    /*****************************  SEARCH VIEW ******************************************/
    SearchView Buscar_produc_servi;

    /*************************** SE AÑADEN LOS DATOS AL ARRAYLIST Y AL ADAPTADOR *****************************/
    private ArrayList<BaseClientes> pys_clientes = new ArrayList<>();
    /**
     * Replaced by a new adapter after every search that parses; limpiarProductos notifies
     * whichever one is current.
     */
    private CardAdapter adaptador;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pys__clientes);
        MultiDex.install(this);

        new Salir_Aplicacion(20000, this);  // el primer numero es el tiempo para
        // salir de la aplicacion cuqndo no haya ningun tipo de interaccion

        /*---------------------------------- FORMA DE LLAMAR DESDE LA VENTANA ANTERIOR ------------------------*/
        pysId = getIntent().getIntExtra("pysId", -1);
        IdImguser = getIntent().getIntExtra("id", -1);
        idCategory = getIntent().getIntExtra("idCategoria", -1);

        /*---------------------------------- FORMA DE LLAMAR DESDE LA VENTANA IBPYS ------------------------*/
        iBpys = (ImageButton) findViewById(R.id.iBpys);
        iBcarrito = (ImageButton) findViewById(R.id.iBcarrito);
        //Layout visible
        mostrarPYS();

        //--------------------------------------- ELIMINAR INFORMACION EN CACHE DE LA APLICACION ----------------------------------//
          new Eliminar_Cache();

        /*------------------------------------- DIFERENTES MANEJADORES DE EVENTOS QUE ESTE ----------------------*/
        Buscar_produc_servi = (SearchView) findViewById(R.id.Buscar_pys);

        // Runs before any rows exist: Volley posts the infojson response to the main thread after
        // onCreate returns, so that load is not affected.
        pys_clientes.clear();

        Buscar_produc_servi.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                limpiarProductos();
                new Buscar_Producto_Servicio(query).execute();
                // Returning false leaves SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke empties the list and starts a new search. onPostExecute
                // replaces the list with each search's results.
                limpiarProductos();
                new Buscar_Producto_Servicio(newText).execute();
                return false;
            }
        });
    }

    /**
     * The size is read before clearing so the removed range has the right count; for example, 5
     * cards gives a removal of positions 0 to 4. Requires adaptador to be non-null.
     */
    public void limpiarProductos()  //Este metodo limpia la lista del cardview
    {
        int size = this.pys_clientes.size();
        this.pys_clientes.clear();
        adaptador.notifyDataSetChanged();
        adaptador.notifyItemRangeRemoved(0, size);

    }

    public void info_pys(View v)
    {
        switch (v.getId()) {
            case R.id.iBcarrito:
                Intent pedidos = new Intent(getApplicationContext(), Pedidos.class);
                pedidos.putExtra("id", IdImguser);
                // May be the id received from the previous screen or the id of the last tapped
                // card.
                pedidos.putExtra("pysId", pysId);
                pedidos.putExtra("idCategoria", idCategory);
                Log.e("Informacion pysId", String.valueOf(pysId));
                Log.e("Informacion IdImguser", String.valueOf(IdImguser));
                Log.e("Informacion idCategoria", String.valueOf(idCategory));
                startActivity(pedidos);
                Toast.makeText(getApplicationContext(), "Enviando al Carrito de Compras", Toast.LENGTH_SHORT).show();
                break;
            case R.id.iBpys:
                Intent salir_pys = new Intent(getApplicationContext(), Informacion_Categoria.class);
                salir_pys.putExtra("id", IdImguser);
                salir_pys.putExtra("pysId", pysId);
                salir_pys.putExtra("idCategoria", idCategory);
                startActivity(salir_pys);
                // After starting Informacion_Categoria, this screen is closed.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Binds the list and the tap handler first, then starts the initial load, so rows added by the
     * response appear once the adapter is notified.
     */
    private void mostrarPYS() {

        /*================================== VISUALIZACION DEL CARDVIEW =======================*/
        recyclerView = (RecyclerView) findViewById(R.id.pys_lista);//id del recycleview
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that its own size does not depend on the adapter's contents.
        recyclerView.setHasFixedSize(true);
        // The adapter is built over pys_clientes itself, so later changes to that list show after
        // a notify call.
        adaptador = new CardAdapter(pys_clientes,
                getApplicationContext());//se le pasa a cardview el array list
        recyclerView.setAdapter(adaptador);    //se recarga el recycleview

        /*==================================== INFORMACION DEL CLIENTE =========================*/
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener()   //items por click
        {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the current list; an id that is not numeric makes
                // Integer.valueOf throw NumberFormatException.
                pysId = Integer.valueOf(pys_clientes.get(position).getId("pysId"));
                Intent pys_id = new Intent(getApplicationContext(), Detalle_PYS.class);
                pys_id.putExtra("id", IdImguser);
                pys_id.putExtra("pysId", pysId);
                pys_id.putExtra("idCategoria", idCategory);
                Log.e("Informacion pysId", String.valueOf(pysId));
                Log.e("Informacion IdImguser", String.valueOf(IdImguser));
                Log.e("Informacion idCategoria", String.valueOf(idCategory));
                startActivity(pys_id);
                Toast.makeText(getApplicationContext(), "Cargando Información por favor espere", Toast.LENGTH_SHORT).show();
            }
        }));

        infojson();

    }

    /*================= La información seŕa mostrada al json pero la tomara de php utilizando volley================*/
    private JsonArrayRequest infojson() {

        // The spinner stays visible until the response or error callback hides it.
        final ProgressBar progressDialog = (ProgressBar) findViewById(R.id.progressBar1);
        assert progressDialog != null;
        progressDialog.setVisibility(View.VISIBLE);
        setProgressBarIndeterminateVisibility(true);

        /*===== conexiones al servidor directamente al archivo JSON ========*/
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(PYS_Client + "?idPyS=" + pysId, new Response.Listener<JSONArray>()
        {
            @Override
            public void onResponse(JSONArray response) {

                /*===== ingreso del arraylist desde el recycleview ========*/
                /*=== recorre la informacion desde el String ==============*/
                for (int i = 0; i < response.length(); i++) {
                    try {
                        // A row missing any key throws here; that row is skipped with a toast and
                        // the loop goes on to the next.
                        JSONObject categoryObject = response.getJSONObject(i);

                        //items de tipo cliente
                        BaseClientes pys_cli = new BaseClientes();
                        pys_cli.setId(categoryObject.getString("pysId"));
                        // Every item starts with a quantity of "1".
                        pys_cli.setCantidad("1");
                        pys_cli.setImagenUrl(categoryObject.getString("pysImagen"));
                        pys_cli.setNombre(categoryObject.getString("pysNombre"));
                        pys_cli.setDescrip(categoryObject.getString("pysDescripcion"));
                        // The price is prefixed, so "25" is stored as "$ 25".
                        pys_cli.setPrecio("$ " + categoryObject.getString("pysPrecio"));
                        pys_cli.setCliNombre(categoryObject.getString("tienNombre"));
                        pys_clientes.add(pys_cli);    // AGREGA LOS PARAMETROS AL ARRAYLIST
                        progressDialog.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        Toast.makeText(PYS_Clientes.this, "Cargando Información" + e, Toast.LENGTH_LONG).show();
                    }
                }

                progressDialog.setVisibility(View.GONE);  // tambien con un array vacio
                // One notification after the loop redraws all added rows at once.
                adaptador.notifyDataSetChanged();  //adaptador notifico de los cambios
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.setVisibility(View.GONE);
                Toast.makeText(PYS_Clientes.this, "Cargando Información", Toast.LENGTH_SHORT).show();
            }
        });

        // No retry policy is set here, so the queue's default policy applies.
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);

        return jsonArrayRequest;
    }


    /*=================================== BUSCAR EL PRODUCTO O SERVICIO  =================================================*/
    //------------------------------------- AsyncTask PARA EXTRAER DATOS DEL JSON --------------------------------------------//

    private class Buscar_Producto_Servicio extends AsyncTask<String, String, String> {

        /**
         * url and conn are set in doInBackground; conn stays null if opening fails.
         */
        URL url;
        String buscar_proyser;
        HttpURLConnection conn;

        /**
         * The search text travels through this constructor, because execute() is called with no
         * arguments.
         */
        Buscar_Producto_Servicio(String buscar_pys) {
            this.buscar_proyser = buscar_pys;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            final ProgressBar progressDialog = (ProgressBar) findViewById(R.id.progressBar1);
            assert progressDialog != null;
            // Shown on the main thread and hidden again in onPostExecute.
            progressDialog.setVisibility(View.VISIBLE);
            setProgressBarIndeterminateVisibility(true);
        }

        /**
         * Returns either the response body or an error text; onPostExecute tries to parse any of
         * them as a JSON array.
         */
        @Override
        protected String doInBackground(String... params) {
            // Enter URL address where your json file resides

            String Buscar_PYS = "http://www.tienda-mascotas.example/vet_life/buscar_pys.php?pysNombre=&pysDescripcion";

            try {
                // The address is fixed; the search text goes in the POST body instead.
                url = new URL(Buscar_PYS);

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return e.toString();
            }

            try {

                // Setup HttpURLConnection class to send and receive data from
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("POST");

                // setDoInput and setDoOutput method depict handling of both send
                // and receive
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // Append parameters to URL
                Uri.Builder builder = new Uri.Builder().appendQueryParameter("buscar_proyser", buscar_proyser);

                // Yields the form body; for example "perro gato" becomes
                // "buscar_proyser=perro%20gato".
                String query = builder.build().getEncodedQuery();

                // Open connection for sending data y ponerle un String
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The body is written as UTF-8, then the writer and stream are closed before the
                // response is read.
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
                // On a write failure the connection is dropped and the exception text is returned.
                if (conn != null) conn.disconnect();
                return e1.toString();
            }

            try {

                int response_code = conn.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    // Lines are joined with no separator, which leaves a JSON body intact.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                    // Pass data to onPostExecute method
                    return (result.toString());

                } else {

                    // This text is not JSON, so it ends in the parse error toast in onPostExecute.
                    return ("Connection error");
                }

            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            } finally {
                // Disconnects on every exit from this block, whether it returns the body, the
                // error text or an exception message.
                conn.disconnect();
            }

        }

        /**
         * Runs on the main thread with whatever doInBackground returned.
         */
        @Override
        protected void onPostExecute(String result) {

            //this method will be running on UI thread

            final ProgressBar progressDialog = (ProgressBar) findViewById(R.id.progressBar1);
            assert progressDialog != null;
            progressDialog.setVisibility(View.GONE);
            try {
                // Parsing comes before clearing, so a non-JSON result leaves the list as it was.
                JSONArray jArray = new JSONArray(result);
                pys_clientes.clear();   // una busqueda anterior que termina tarde no deja sus tarjetas

                // Extract data from json and store into ArrayList as class objects
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject categoryObject = jArray.getJSONObject(i);

                    BaseClientes pys_cli = new BaseClientes();
                    pys_cli.setId(categoryObject.getString("pysId"));
                    pys_cli.setCantidad("1");
                    pys_cli.setImagenUrl(categoryObject.getString("pysImagen"));
                    pys_cli.setNombre(categoryObject.getString("pysNombre"));
                    pys_cli.setDescrip(categoryObject.getString("pysDescripcion"));
                    pys_cli.setPrecio("$ " + categoryObject.getString("pysPrecio"));
                    pys_cli.setCliNombre(categoryObject.getString("tienNombre"));
                    pys_clientes.add(pys_cli);    // AGREGA LOS PARAMETROS AL ARRAYLIST
                    progressDialog.setVisibility(View.GONE);
                }

                // The list view and layout manager are set up again for the new adapter.
                recyclerView = (RecyclerView) findViewById(R.id.pys_lista);//id del recycleview
                recyclerView.setLayoutManager(new LinearLayoutManager(PYS_Clientes.this));
                recyclerView.setHasFixedSize(true);
                // A new adapter is built over the same list, which holds only this search's
                // results.
                adaptador = new CardAdapter(pys_clientes,
                        getApplicationContext());//se le pasa a cardview el array list
                recyclerView.setAdapter(adaptador);    //se recarga el recycleview

                /*==================================== INFORMACION DEL CLIENTE =========================*/
                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(PYS_Clientes.this, new RecyclerItemClickListener.OnItemClickListener()   //items por click
                {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Indexes the list as refilled by this search.
                        pysId = Integer.valueOf(pys_clientes.get(position).getId("pysId"));
                        Intent pys_id = new Intent(getApplicationContext(), Detalle_PYS.class);
                        pys_id.putExtra("id", IdImguser);
                        pys_id.putExtra("pysId", pysId);
                        pys_id.putExtra("idCategoria", idCategory);
                        startActivity(pys_id);
                        Toast.makeText(getApplicationContext(), "Cargando Información por favor espere", Toast.LENGTH_SHORT).show();
                    }
                }));

            } catch (JSONException e) {
                // Shows the parse error, for example when the result was "Connection error".
                Toast.makeText(PYS_Clientes.this, e.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
