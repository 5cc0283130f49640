/*
 * Lists pet-friendly places in a RecyclerView and lets the user search them. onCreate first wires
 * the adapter and row click handler and queues a Volley request for the full list, then attaches a
 * SearchView listener. Each text change or submit empties the shared clientes list through
 * limpiarPets and starts a Buscar_Pets AsyncTask that posts the query and appends the parsed
 * results. Both loaders fill the same clientes list the adapter reads, and tapping a row opens
 * Info_Item_Petfriends with that row's id and the user id.
 */
package quaretia.life.com.vetstore.petfriend;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import quaretia.life.com.vetstore.Info_Inicio_Registro.Menu_Inicio;
import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.adapter_contoller.AppController;
import quaretia.life.com.vetstore.adapter_contoller.BaseClientes;
import quaretia.life.com.vetstore.adapter_contoller.CardAdapterPetFriends;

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

public class PetFriends extends AppCompatActivity {

    /**
     * Timeouts in milliseconds for the search connection: 15 s to read the response, 10 s to
     * connect.
     */
    public static final int READ_TIMEOUT = 15000;
    public static final int CONNECTION_TIMEOUT = 10000;
    private static final String url = "http://www.petclinic.example/vet_life/info_petfriends.php";
    RecyclerView recyclerView;
    private CardAdapterPetFriends adaptador;
    /**
     * Backing list shared by the adapter, both loaders and the click handlers; taps are resolved
     * by position in this list, so it has to hold the rows the adapter shows.
     */
    private ArrayList<BaseClientes> clientes =new ArrayList<>();
    private int IdImguser;
    SearchView Buscar;
    /**
     * Full-list request kept so each search can cancel it.
     */
    private JsonArrayRequest carga;
    /**
     * Current search task; null until the first query and replaced on every query.
     */
    private Buscar_Pets busqueda;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_friends);
        MultiDex.install(this);
        new Salir_Aplicacion(20000,PetFriends.this);

        IdImguser=getIntent().getIntExtra("id", -1);
        // Runs before the SearchView listener is attached, so carga and adaptador are already set
        // whenever limpiarPets can be called.
        mostrarpetfrined();

        new Eliminar_Cache();

        Buscar = (SearchView) findViewById(R.id.Buscar_pets);

        if (clientes.size()>0)
            clientes.clear();
        Buscar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit repeats the work of the last text change: the list is emptied and the
                // same text is searched again. Returning false leaves the SearchView's own
                // handling in place.
                limpiarPets();
                busqueda = new Buscar_Pets(query);
                busqueda.execute();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change clears the list and starts a new background search; the clear
                // cancels the loads still running, so only the last search appends its results.
                limpiarPets();
                busqueda = new Buscar_Pets(newText);
                busqueda.execute();
                return false;
            }
        });

    }
    /**
     * Empties the list and tells the adapter. The size is read before the clear so the removed
     * range matches the old contents: 5 rows give notifyItemRangeRemoved(0, 5).
     */
    public void limpiarPets(){
        // A cancelled load never reaches its listener or onPostExecute, so it adds no old rows.
        carga.cancel();
        // busqueda is still null before the first query, hence the check.
        if (busqueda != null) busqueda.cancel(true);
        int size=clientes.size();
        clientes.clear();
        adaptador.notifyDataSetChanged();
        adaptador.notifyItemRangeRemoved(0,size);
    }

    private void mostrarpetfrined() {
        recyclerView = (RecyclerView) findViewById(R.id.petfriend);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adaptador = new CardAdapterPetFriends(clientes, getApplicationContext());
        recyclerView.setAdapter(adaptador);

        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {

                        Intent InfoPet = new Intent(getApplicationContext(),Info_Item_Petfriends.class);
                        // The position indexes clientes directly, and the id string taken from
                        // that row goes through Integer.parseInt, so a non-numeric value throws
                        // NumberFormatException inside the tap handler.
                        String valor = clientes.get(position).getId("pysId");
                        int PetId = Integer.parseInt(valor);
                        InfoPet.putExtra("idPetFriends",PetId);
                        InfoPet.putExtra("id",IdImguser);
                        startActivity(InfoPet);

                        Toast.makeText(getApplicationContext(),"Cargando Información por favor espere",Toast.LENGTH_SHORT).show();
                    }
                })
        );
        carga = infojson();
    }

    /**
     * Queues a GET for the whole list and returns it so limpiarPets can cancel it. Parsed rows are
     * appended to clientes rather than replacing its contents.
     */
    private JsonArrayRequest infojson() {
        final ProgressBar progressDialog = (ProgressBar) findViewById(R.id.progressBar1);
        assert progressDialog != null;
        progressDialog.setVisibility(View.VISIBLE);
        setProgressBarIndeterminateVisibility(true);
        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // A malformed element is skipped with a toast and the rest are still
                        // added. The progress bar hides after the loop too, so an empty array
                        // hides it as well.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject object=response.getJSONObject(i);
                                BaseClientes bclientes = new BaseClientes();
                                bclientes.setId(object.getString("idPetFriends"));
                                bclientes.setImagenUrl(object.getString("imgPetFriends"));
                                bclientes.setNombre(object.getString("NomPetFriends"));
                                bclientes.setDescrip(object.getString("descripPetFriend"));
                                bclientes.setTelefono(object.getString("telefono"));
                                bclientes.setHora(object.getString("horario"));
                                bclientes.setDireccion(object.getString("direccion"));

                                clientes.add(bclientes);
                                progressDialog.setVisibility(View.GONE);


                            } catch (JSONException e) {
                                Toast.makeText(PetFriends.this, "Cargando Información"+e,Toast.LENGTH_LONG).show();
                            }
                        }
                        adaptador.notifyDataSetChanged();
                        progressDialog.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure hides the bar and shows a toast, leaving the list as
                // it was.
                progressDialog.setVisibility(View.GONE);
                Toast.makeText(PetFriends.this, "Cargando Información",Toast.LENGTH_SHORT).show();

            }
        });

        // Adding JsonArrayRequest to request queue
        AppController.getInstance().addToRequestQueue(req);
        return req;
    }

    /**
     * Opens Menu_Inicio with the user id, then leaves this screen through onBackPressed and
     * finish.
     */
    public void salir(View v){
        Intent salir_pet = new Intent(getApplicationContext(),Menu_Inicio.class);
        salir_pet.putExtra("id",IdImguser);
        startActivity(salir_pet);
        Toast.makeText(getApplicationContext(),"Menú Inicio",Toast.LENGTH_SHORT).show();
        onBackPressed();
        finish();
    }

        /**
         * Runs one search off the main thread. doInBackground returns either the response body or
         * an error text, and onPostExecute parses that text as a JSON array on the main thread.
         * Each query needs a new instance, because an AsyncTask can be executed only once.
         */
        private class Buscar_Pets extends AsyncTask<String, String, String>

    {
        HttpURLConnection conn;
        URL url = null;
        String buscar_Pets;

        Buscar_Pets(String buscarPets) {
            buscar_Pets = buscarPets;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            final ProgressBar progressDialog = (ProgressBar) findViewById(R.id.progressBar1);
            assert progressDialog != null;
            progressDialog.setVisibility(View.VISIBLE);
            setProgressBarIndeterminateVisibility(true);

        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Enter URL address where your php file resides
                url = new URL("http://www.petclinic.example/vet_life/buscar_petfriendly.php?" +
                        "NomPetFriends="+"&"+
                        "descripPetFriend");

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return e.toString();
            }
            try {

                // Setup HttpURLConnection class to send and receive data from php
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("POST");

                // setDoInput and setDoOutput method depict handling of both send and receive
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // The body is form-encoded, so the query "dog park" is sent as
                // buscar_Pets=dog%20park.
                Uri.Builder builder  = new Uri.Builder()
                        .appendQueryParameter("buscar_Pets", buscar_Pets);
                String query = builder.build().getEncodedQuery();

                // Open connection for sending data
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
                // conn is still null when openConnection itself failed, hence the check before
                // disconnect.
                if (conn != null) conn.disconnect();
                return e1.toString();
            }
            try {

                int response_code = conn.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            input));
                    StringBuilder result = new StringBuilder();
                    String line;
                    // readLine drops the line breaks, which JSON does not need between tokens.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                    // Pass data to onPostExecute method
                    return(result.toString());

                }else{

                    return("Connection error");

                }

            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();

            } finally {
                // Runs after a successful read and after a failure alike, so the connection is
                // released in both cases.
                conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The bar is hidden before parsing, so it also goes away when the result is an error
            // text or malformed JSON.
            final ProgressBar progressDialog = (ProgressBar) findViewById(R.id.progressBar1);
            assert progressDialog != null;
            progressDialog.setVisibility(View.GONE);
            try {

                // Unlike the Volley listener, one try wraps the whole loop: a bad element stops
                // parsing, drops the elements after it and keeps the rows already added.
                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject object=jArray.getJSONObject(i);
                    BaseClientes bclientes = new BaseClientes();
                    bclientes.setId(object.getString("idPetFriends"));
                    bclientes.setImagenUrl(object.getString("imgPetFriends"));
                    bclientes.setNombre(object.getString("NomPetFriends"));
                    bclientes.setDescrip(object.getString("descripPetFriend"));
                    bclientes.setTelefono(object.getString("telefono"));
                    bclientes.setHora(object.getString("horario"));
                    bclientes.setDireccion(object.getString("direccion"));

                    // Rows are appended to clientes, which limpiarPets emptied before this task
                    // started.
                    clientes.add(bclientes);
                    progressDialog.setVisibility(View.GONE);
                }

                // Each finished search sets a new adapter over the same clientes list and
                // registers one more item touch listener; the first one takes the tap.
                recyclerView = (RecyclerView) findViewById(R.id.petfriend);
                recyclerView.setLayoutManager(new LinearLayoutManager(PetFriends.this));
                recyclerView.setHasFixedSize(true);
                adaptador = new CardAdapterPetFriends(clientes, getApplicationContext());
                recyclerView.setAdapter(adaptador);

                recyclerView.addOnItemTouchListener(
                        new RecyclerItemClickListener(PetFriends.this, new RecyclerItemClickListener.OnItemClickListener() {
                            @Override public void onItemClick(View view, int position) {

                                Intent InfoPet = new Intent(getApplicationContext(),Info_Item_Petfriends.class);
                                String valor = clientes.get(position).getId("pysId");
                                int PetId = Integer.parseInt(valor);
                                InfoPet.putExtra("idPetFriends",PetId);
                                InfoPet.putExtra("id",IdImguser);
                                startActivity(InfoPet);

                                Toast.makeText(getApplicationContext(),"Cargando Información por favor espere",Toast.LENGTH_SHORT).show();
                            }
                        })
                );


            } catch (JSONException e) {

                // Shows the parse error, which is also how the error texts returned by
                // doInBackground reach the user.
                Toast.makeText(PetFriends.this, e.toString(), Toast.LENGTH_LONG).show();

            }
        }
    }

}
