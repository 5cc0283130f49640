/*
 * Shows the businesses of one category as cards in a list and lets the user search them or open
 * their details. onCreate reads the user id, category id and pysId from the launching Intent,
 * builds the list, and starts a Volley GET that fills it for that category. Each search box event
 * clears the list and runs a Buscar_Categoria task. That task POSTs the query on a background
 * thread, then refills the same Info_cat list on the main thread and installs a fresh adapter over
 * it. Tapping a card opens a dialog whose four controls start Informacion_Cliente or PYS_Clientes
 * with the tapped card's id, the user id and the category id.
 */
package quaretia.life.com.vetstore.categorias;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import quaretia.life.com.vetstore.Info_Inicio_Registro.Menu_Inicio;
import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.adapter_contoller.AppController;
import quaretia.life.com.vetstore.adapter_contoller.BaseClientes;
import quaretia.life.com.vetstore.adapter_contoller.CardAdapter;
import quaretia.life.com.vetstore.cliente.Informacion_Cliente;
import quaretia.life.com.vetstore.cliente.PYS_Clientes;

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

public class Informacion_Categoria extends AppCompatActivity {

    /**
     * Base address for the initial load; infojson appends ?idCat= and the category id, so category
     * 7 is requested with ?idCat=7 added to this string.
     */
    private static final String Info_Cat = "http://www.tiendamascotas.example/vet_life/info_cliente_cat.php";
    /**
     * Backing list shared by every CardAdapter made here, the initial Volley load and each search;
     * all writers run on the main thread (Volley response callback, onPostExecute, search
     * listener).
     */
    private ArrayList<BaseClientes> Info_cat = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Replaced by a new instance after each successful search; limpiarCategoria uses whichever
     * instance is current, so it must exist before the search box can fire, which
     * mostrarCategorias ensures in onCreate.
     */
    private CardAdapter adaptador;

    private int IdImguser;
    /**
     * Category id from the Intent, -1 if absent; sent to the server in infojson and forwarded to
     * every activity started from here.
     */
    private int idCategory;
    /**
     * Set from the tapped card's id on each card click, and read later when a dialog control is
     * pressed.
     */
    private int id_tienda;
    /**
     * Starts as the pysId extra but is overwritten with the same card id as id_tienda on every
     * card tap, so that card id is what PYS_Clientes receives.
     */
    private int pysId;
    TextView mapas_cate;
    ImageView mapa_categoria;
    TextView tvcontacto;
    TextView tvpys;
    SearchView Buscar_cate;
    CheckBox cBcontacto,cBpys;

    /**
     * Milliseconds, applied to the search connection: up to 15 s waiting for data and 10 s to
     * connect.
     */
    public static final int READ_TIMEOUT = 15000;
    public static final int CONNECTION_TIMEOUT = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informacion__categoria);
        MultiDex.install(this);
        new Salir_Aplicacion(20000L, Informacion_Categoria.this);

        // getIntExtra falls back to -1 when a key was not supplied, and that -1 is then forwarded
        // in every Intent built here.
        IdImguser = getIntent().getIntExtra("id",-1);
        idCategory = getIntent().getIntExtra("idCategoria",-1);
        pysId = getIntent().getIntExtra("pysId",-1);

        mapas_cate = (TextView) findViewById(R.id.mapas_cate);
        mapa_categoria = (ImageView) findViewById(R.id.mapcat) ;
        // Must run before the search listener is set: it creates adaptador, which limpiarCategoria
        // dereferences, and it starts the first network load.
        mostrarCategorias();
        new Eliminar_Cache();

        Buscar_cate = (SearchView) findViewById(R.id.Buscar_categoria);

        // The list is still empty at this point: Volley delivers the response from
        // mostrarCategorias on the main thread, so it cannot arrive before onCreate returns.
        Info_cat.clear();
        Buscar_cate.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Each submit or keystroke starts its own background task. Tasks run one after
                // another, and each one replaces Info_cat with its own results.
                limpiarCategoria();
                new Buscar_Categoria(query).execute();
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String query) {

                // The list is emptied before every search so results from the previous query are
                // not mixed with the new ones.
                limpiarCategoria();
                new Buscar_Categoria(query).execute();
                // Submit and text change do the same work, so pressing search after typing runs
                // the last query a second time.
                return false;
            }
        });
    }

    /**
     * Empties Info_cat and notifies the current adapter; size is captured before clear() so the
     * removal range covers the rows that were shown, e.g. 5 rows gives notifyItemRangeRemoved(0,
     * 5).
     */
    public void limpiarCategoria() {
        int size = Info_cat.size();
        Info_cat.clear();
        adaptador.notifyDataSetChanged();
        adaptador.notifyItemRangeRemoved(0, size);
    }
    /**
     * Click handler taking the clicked View; the map image and the map text both open
     * MapaCategorias with the same category and user ids, and any other view id does nothing.
     */
    public void mapcategoria (View v){
        switch (v.getId()){
            case R.id.mapcat: {
                Intent mapcat = new Intent(getApplicationContext(), MapaCategorias.class);
                mapcat.putExtra("idCategoria", idCategory);
                mapcat.putExtra("id", IdImguser);
                Log.e("Mapa_Categorias", String.valueOf(idCategory));
                startActivity(mapcat);
                break;
            }
            case R.id.mapas_cate: {
                Intent map_cat = new Intent(getApplicationContext(), MapaCategorias.class);
                map_cat.putExtra("idCategoria", idCategory);
                map_cat.putExtra("id", IdImguser);
                startActivity(map_cat);
                break;
            }
        }

    }

      /**
       * Wires the RecyclerView to Info_cat through a CardAdapter, installs the card click handler,
       * then starts the initial load with infojson.
       */
      private void mostrarCategorias() {
        recyclerView = (RecyclerView) findViewById(R.id.info_categoria);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adaptador = new CardAdapter(Info_cat, getApplicationContext());

        recyclerView.setAdapter(adaptador);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(Informacion_Categoria.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // getId is the String read from the JSON; Integer.valueOf throws
                // NumberFormatException if it is not a whole number, and position indexes
                // Info_cat, so the list must match the rows the adapter shows.
                id_tienda = Integer.valueOf(Info_cat.get(position).getId());
                pysId = Integer.valueOf(Info_cat.get(position).getId());
                Log.e("Informacion ID", String.valueOf(id_tienda));

                // Inflated with a null parent because the AlertDialog supplies the container; each
                // tap builds a new layout with new listeners.
                View dialoglayout = getLayoutInflater().inflate(R.layout.formularioingreso, null);
                tvcontacto = (TextView) dialoglayout.findViewById(R.id.tvcontacto);
                tvcontacto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both contact controls start the same activity; this Intent and the
                        // checkbox's one carry identical extras.
                        Intent ira = new Intent(getApplicationContext(), Informacion_Cliente.class);
                        ira.putExtra("tienId",id_tienda);
                        ira.putExtra("id", IdImguser);
                        ira.putExtra("idCategoria",idCategory);
                        startActivity(ira);
                        Toast.makeText(getApplicationContext(),"Cargando Información",Toast.LENGTH_SHORT).show();
                    }
                });

                cBcontacto = (CheckBox)dialoglayout.findViewById(R.id.cBcontacto);
                cBcontacto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent ir = new Intent(getApplicationContext(),Informacion_Cliente.class);
                        ir.putExtra("tienId",id_tienda);
                        ir.putExtra("id", IdImguser);
                        ir.putExtra("idCategoria", idCategory);
                        startActivity(ir);
                        // The checkbox acts as a button: it is unticked after launching, so it
                        // shows unticked when the user comes back to the dialog.
                        cBcontacto.setChecked(false);
                        Toast.makeText(getApplicationContext(),"Cargando Información",Toast.LENGTH_SHORT).show();
                    }
                });

                tvpys = (TextView) dialoglayout.findViewById(R.id.tvpys);
                tvpys.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both product and service controls open PYS_Clientes with pysId, which
                        // equals the tapped card id set above.
                        Intent ira = new Intent(getApplicationContext(), PYS_Clientes.class);
                        ira.putExtra("pysId", pysId);
                        ira.putExtra("id", IdImguser);
                        ira.putExtra("idCategoria", idCategory);
                        startActivity(ira);
                        Log.e("PYS_ID", String.valueOf(pysId));
                        Toast.makeText(getApplicationContext(), "Cargando Informacion de Nuestros Favoritos", Toast.LENGTH_SHORT).show();
                    }
                });


                        cBpys = (CheckBox)dialoglayout.findViewById(R.id.cBpys);
                        cBpys.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent ir = new Intent(getApplicationContext(),PYS_Clientes.class);
                                ir.putExtra("pysId",pysId);
                                ir.putExtra("id", IdImguser);
                                ir.putExtra("idCategoria", idCategory);
                                startActivity(ir);
                                cBpys.setChecked(false);
                                Toast.makeText(getApplicationContext(),"Productos y Servicios",Toast.LENGTH_SHORT).show();
                            }
                        });


                // builder.show() creates and displays the dialog in one call.
                AlertDialog.Builder builder = new AlertDialog.Builder(Informacion_Categoria.this);
                builder.setView(dialoglayout);
                builder.show();
            }
        }));
        // Started last, after the adapter exists, because the response callback calls
        // adaptador.notifyDataSetChanged.
        infojson();
    }

    //metodo para parsear el json
    private JsonArrayRequest infojson(){

        // Looked up by id on each call; the final local is captured by both callbacks so either
        // one can hide it.
        final ProgressBar progressDialog = (ProgressBar) findViewById(R.id.progressBar1);
        assert progressDialog != null;
        progressDialog.setVisibility(View.VISIBLE);
        setProgressBarIndeterminateVisibility(true);

        // GET request with the category appended, e.g. idCategory 4 gives ?idCat=4; when the extra
        // was absent it sends idCat=-1.
        JsonArrayRequest request = new JsonArrayRequest(Info_Cat+"?idCat="+idCategory,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // A row that fails to parse is skipped with a toast, and the loop goes on
                        // with the next row. The progress bar is hidden once the rows are read.
                        for (int i =0 ; i<response.length(); i++){
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                BaseClientes info_cat = new BaseClientes();

                                // getString throws JSONException if any of the four keys is
                                // absent, which drops only the current row.
                                info_cat.setId(jsonObject.getString("tienId"));
                                info_cat.setImagenUrl(jsonObject.getString("tienImagen"));
                                info_cat.setNombre(jsonObject.getString("tienNombre"));
                                info_cat.setDescrip(jsonObject.getString("tienDescripcion"));

                                // Rows are appended to whatever the list already holds; nothing
                                // here clears it first.
                                Info_cat.add(info_cat);

                                progressDialog.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                Toast.makeText(Informacion_Categoria.this,"Cargando Información"+e,Toast.LENGTH_LONG).show();
                            }
                        }
                        progressDialog.setVisibility(View.GONE);
                        // One full refresh after the loop, since rows were added without per-item
                        // notifications.
                        adaptador.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the list stays as it was and only a short
                        // toast is shown.
                        progressDialog.setVisibility(View.GONE);
                        Toast.makeText(Informacion_Categoria.this, "Cargando Información", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // Queued on the Volley queue from AppController.getInstance(); the callbacks run later, so
        // infojson returns before any data arrives.
        AppController.getInstance().addToRequestQueue(request);
        return request;
    }

    /**
     * Click handler that opens Menu_Inicio, forwarding only the user id; this activity is not
     * finished.
     */
    public void salir (View view){
        Intent salir = new Intent(getApplicationContext(),Menu_Inicio.class);
        salir.putExtra("id", IdImguser);
        startActivity(salir);
        Toast.makeText(getApplicationContext(),"Cargando Informacion Por Favor Espere..",Toast.LENGTH_SHORT).show();
    }

    /**
     * One search run. The query is stored at construction, so execute() is called with no params
     * and doInBackground ignores its varargs. onPreExecute and onPostExecute run on the main
     * thread, and the network work in between runs in the background.
     */
    private class Buscar_Categoria extends AsyncTask<String,String,String> {
        HttpURLConnection conn;
        URL url = null;
        String buscar_cats;

        Buscar_Categoria(String buscar_cat){
            buscar_cats = buscar_cat;
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so touching the view is allowed here.
            final ProgressBar progressDialog = (ProgressBar) findViewById(R.id.progressBar1);
            assert progressDialog != null;
            progressDialog.setVisibility(View.VISIBLE);
            setProgressBarIndeterminateVisibility(true);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The fixed address carries no search term; the term travels in the POST body
                // built below.
                url= new URL("http://www.tiendamascotas.example/vet_life/buscar_categoria.php?tienNombre=&tienDescripcion");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return e.toString();
            }
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                // POST with output enabled so the form body can be written to the connection's
                // output stream.
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // Uri.Builder percent-encodes the term into a form body, e.g. the query "gato
                // azul" becomes buscar_cats=gato%20azul, and an empty query sends buscar_cats=
                // alone.
                Uri.Builder builder = new Uri.Builder().appendQueryParameter("buscar_cats",buscar_cats);
                String query = builder.build().getEncodedQuery();

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os,"UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();

                conn.connect();
            } catch (IOException e1) {
                e1.printStackTrace();
                // A failure while writing can happen after the connection was opened; it is closed
                // here because the finally below only covers the read.
                if (conn != null) conn.disconnect();
                return e1.toString();
            }
            try {
                // A status other than 200, an I/O error or the URL error each return plain text
                // instead of JSON; onPostExecute then fails to parse it and shows the exception in
                // a toast.
                int response_code = conn.getResponseCode();
                if (response_code == HttpURLConnection.HTTP_OK){
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder  result = new StringBuilder ();
                    String line;
                    // Lines are joined without separators, which the JSON parser does not need.
                    while ((line = reader.readLine()) != null){
                        result.append(line);
                    }
                    return (result.toString());
                }else {
                    return "Connection error";
                }
            }catch (IOException e){
                e.printStackTrace();
                return e.toString();
            }finally {
                // Runs after the return value is computed, on the 200 path and on both error
                // returns.
                conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result){
            // Back on the main thread with the string returned by doInBackground.
            final ProgressBar progressDialog = (ProgressBar) findViewById(R.id.progressBar1);
            assert progressDialog != null;
            progressDialog.setVisibility(View.GONE);
            try {
                // Throws JSONException for an error string or any non-array body; the list then
                // stays as limpiarCategoria left it, empty.
                JSONArray jArray = new JSONArray(result);
                // An earlier search that finishes after a newer one was started leaves no rows
                // behind: the list holds only the results of the last search to finish.
                Info_cat.clear();
                for (int i=0; i<jArray.length(); i++){
                    final JSONObject jsonObject = jArray.getJSONObject(i);
                    BaseClientes bclientes = new BaseClientes();
                    bclientes.setId(jsonObject.getString("tienId"));
                    bclientes.setImagenUrl(jsonObject.getString("tienImagen"));
                    bclientes.setNombre(jsonObject.getString("tienNombre"));
                    bclientes.setDescrip(jsonObject.getString("tienDescripcion"));

                    // Results are added to the same list the adapter reads, emptied above.
                    Info_cat.add(bclientes);

                    progressDialog.setVisibility(View.GONE);
                }
                // A new adapter is built over the same Info_cat instead of notifying the old one,
                // so adaptador refers to this instance at the next limpiarCategoria.
                recyclerView = (RecyclerView) findViewById(R.id.info_categoria);
                recyclerView.setLayoutManager(new LinearLayoutManager(Informacion_Categoria.this));
                recyclerView.setHasFixedSize(true);
                adaptador = new CardAdapter(Info_cat, getApplicationContext());

                recyclerView.setAdapter(adaptador);
                // Attaches a card click handler that opens the same dialog as in
                // mostrarCategorias, with the same ids forwarded.
                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(Informacion_Categoria.this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // Read from Info_cat at click time, so it reflects the search results
                        // currently listed.
                        id_tienda = Integer.valueOf(Info_cat.get(position).getId());
                        pysId = Integer.valueOf(Info_cat.get(position).getId());
                        Log.e("Informacion ID", String.valueOf(id_tienda));

                        View dialoglayout = getLayoutInflater().inflate(R.layout.formularioingreso, null);
                        tvcontacto = (TextView) dialoglayout.findViewById(R.id.tvcontacto);
                        tvcontacto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent ira = new Intent(getApplicationContext(), Informacion_Cliente.class);
                                ira.putExtra("tienId",id_tienda);
                                ira.putExtra("id", IdImguser);
                                ira.putExtra("idCategoria", idCategory);
                                startActivity(ira);
                                Toast.makeText(getApplicationContext(), "Cargando Información", Toast.LENGTH_SHORT).show();
                            }
                        });
                        cBcontacto = (CheckBox)dialoglayout.findViewById(R.id.cBcontacto);
                        cBcontacto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent ir = new Intent(getApplicationContext(),Informacion_Cliente.class);
                                ir.putExtra("tienId", id_tienda);
                                ir.putExtra("id", IdImguser);
                                ir.putExtra("idCategoria", idCategory);
                                startActivity(ir);
                                cBcontacto.setChecked(false);
                                Toast.makeText(getApplicationContext(),"Cargando Información",Toast.LENGTH_SHORT).show();
                            }
                        });

                        tvpys = (TextView) dialoglayout.findViewById(R.id.tvpys);
                        tvpys.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent ira = new Intent(getApplicationContext(), PYS_Clientes.class);
                                ira.putExtra("pysId", pysId);
                                ira.putExtra("id", IdImguser);
                                ira.putExtra("idCategoria", idCategory);
                                startActivity(ira);
                                Log.e("PYS_ID", String.valueOf(pysId));
                                Toast.makeText(getApplicationContext(), "Cargando Informacion de Nuestros Favoritos", Toast.LENGTH_SHORT).show();
                            }
                        });

                        cBpys = (CheckBox)dialoglayout.findViewById(R.id.cBpys);
                        cBpys.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent ir = new Intent(getApplicationContext(),PYS_Clientes.class);
                                ir.putExtra("pysId",pysId);
                                ir.putExtra("id", IdImguser);
                                ir.putExtra("idCategoria", idCategory);
                                startActivity(ir);
                                cBpys.setChecked(false);
                                Toast.makeText(getApplicationContext(),"Productos y Servicios",Toast.LENGTH_SHORT).show();
                            }
                        });

                        AlertDialog.Builder builder = new AlertDialog.Builder(Informacion_Categoria.this);
                        builder.setView(dialoglayout);
                        builder.show();
                    }
                }));
            } catch (JSONException e) {
                // Shows the exception text in a long toast; the progress bar was already hidden at
                // the top of this method.
                Toast.makeText(Informacion_Categoria.this, e.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
