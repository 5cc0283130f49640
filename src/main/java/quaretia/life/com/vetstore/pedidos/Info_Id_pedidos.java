/*
 * Lists the product lines of one order and opens the detail screen for a tapped line. onCreate
 * reads the order id and user id from the intent, and mostrarId_Pedido attaches an adapter to an
 * empty list before infojson requests the lines. Each object in the returned array becomes a
 * BaseClientes added to that same list, and the adapter is notified once after the loop.
 * datos_Usuario loads the local user id used when going back to the menu.
 */
package quaretia.life.com.vetstore.pedidos;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import quaretia.life.com.vetstore.Info_Inicio_Registro.Menu_Inicio;
import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.Tablas_Sqlite.DataBaseManager;
import quaretia.life.com.vetstore.adapter_contoller.AppController;
import quaretia.life.com.vetstore.adapter_contoller.BaseClientes;
import quaretia.life.com.vetstore.adapter_contoller.CardAdapterInfoIDPedido;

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

public class Info_Id_pedidos extends AppCompatActivity {
    /**
     * The query string with the user id and order id is appended in infojson.
     */
    private static final String info_IDpedidos = "https://www.tiendamascotas.example/vet_life/info_id_pedido.php";
    /**
     * id comes from the local user table and is used only for the menu exit; id_pedidos and
     * user_id_pedidos come from the intent and default to -1.
     */
    private int id,id_pedidos,user_id_pedidos;

    RecyclerView recyclerView;
    private CardAdapterInfoIDPedido adaptador;
    /**
     * The adapter holds this same list, which is why appending to it and then calling
     * notifyDataSetChanged is enough; assigning a new list would leave the adapter on the old one.
     */
    private ArrayList<BaseClientes> info_IDpedido = new ArrayList<>();
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info__id_pedidos);
       MultiDex.install(this);
       new Salir_Aplicacion(20000L, this);

       id_pedidos = getIntent().getIntExtra("idPedidos", -1);
       Log.e("que esta id_pedido esta recibiendo", String.valueOf(id_pedidos));

       user_id_pedidos = getIntent().getIntExtra("id", -1);
       Log.e("que esta id_usuario esta recibiendo", String.valueOf(user_id_pedidos));

       // Sets up the adapter before the request goes out, so the response always has an adapter to
       // notify.
       mostrarId_Pedido();
        datos_Usuario();
        new Eliminar_Cache();
    }
    /**
     *  Carga la informacion al recyclerView
     */
    private void mostrarId_Pedido() {
        // Sets up the list, then the tap handler, and starts the download last.
        recyclerView = (RecyclerView) findViewById(R.id.inf_IDpedido);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adaptador = new CardAdapterInfoIDPedido(info_IDpedido,getApplicationContext());
       recyclerView.setAdapter(adaptador);

        // position indexes info_IDpedido, the list the adapter shows. The value returned by getId
        // must be an integer string, or Integer.parseInt throws NumberFormatException; it is sent
        // on as idDetalle_Pedido along with the order and user ids.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent detal_producto_pedido = new Intent(getApplicationContext(), detalle_producto_pedido.class);

                String valor = info_IDpedido.get(position).getId("idPedidos");
                int detalle_pedido_id = Integer.parseInt(valor);

                detal_producto_pedido.putExtra("idPedidos", id_pedidos);
                detal_producto_pedido.putExtra("idDetalle_Pedido", detalle_pedido_id);
                detal_producto_pedido.putExtra("id", user_id_pedidos);

                startActivity(detal_producto_pedido);
                Toast.makeText(getApplicationContext(), "Cargando Información por favor espere", Toast.LENGTH_SHORT).show();
            }
        }));
        infojson();
    }
    private JsonArrayRequest infojson(){
        final ProgressBar progressDialog = (ProgressBar) findViewById(R.id.progressBar1);

        assert progressDialog != null;
        progressDialog.setVisibility(View.VISIBLE);
        setProgressBarIndeterminateVisibility(true);

        // For user 3 and order 12 the request ends in "?id=3&idPedidos=12".
        JsonArrayRequest peticion = new JsonArrayRequest( info_IDpedidos + "?id="+user_id_pedidos+"&idPedidos="+id_pedidos ,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Each element is parsed in its own try, so one malformed element is
                        // skipped with a toast while the rest are still added.
                        for (int i=0; i < response.length(); i++){
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);

                                BaseClientes bclientes = new BaseClientes();
                                // Every value is kept as a string, including the quantity and the
                                // price.
                                bclientes.setId(jsonObject.getString("idDetalle_Pedido"));
                                bclientes.setImagenUrl(jsonObject.getString("pysImagen"));
                                bclientes.setNombre(jsonObject.getString("pysNombre"));
                                bclientes.setDescrip(jsonObject.getString("pysDescripcion"));
                                bclientes.setCantidad(jsonObject.getString("Cant"));
                                bclientes.setPrecio(jsonObject.getString("pysPrecio"));

                                info_IDpedido.add(bclientes);
                            } catch (JSONException e) {
                                Toast.makeText(Info_Id_pedidos.this,"Cargando Información"+  e, Toast.LENGTH_LONG).show();
                            }
                        }
                        // The bar is hidden and the adapter notified once, after the loop; an
                        // empty array leaves the list empty.
                        progressDialog.setVisibility(View.GONE);
                        adaptador.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure nothing is added and the list stays as it was.
                        progressDialog.setVisibility(View.GONE);
                        Toast.makeText(Info_Id_pedidos.this, "Cargando Información", Toast.LENGTH_SHORT).show();
                    }
                });

        AppController.getInstance().addToRequestQueue(peticion);

        return peticion;
    }

    /**
     * Walks every user row, so id ends up as the last row's id; with no rows it stays 0.
     */
    public void datos_Usuario(){
        DataBaseManager db = new DataBaseManager(this);
        db.openDB();
        Cursor cursor_Nombre = db.consultarDatosUsuarios();

        if (cursor_Nombre.moveToFirst()) {

            do {
                id = cursor_Nombre.getInt(cursor_Nombre.getColumnIndex("id"));

            } while (cursor_Nombre.moveToNext());
        }
        cursor_Nombre.close();
        db.cerrar();
    }

    /**
     *  Salir al Menu
     */
    public void salir_a_menu(View view){
        // Opens Menu_Inicio with the local user id, then closes this screen through onBackPressed
        // and finish.
        Intent salir_id_pedido = new Intent(getApplicationContext(), Menu_Inicio.class);
        salir_id_pedido.putExtra("id", id);
        startActivity(salir_id_pedido);
        Toast.makeText(getApplicationContext(), "Menú Inicio", Toast.LENGTH_SHORT).show();
        onBackPressed();
        finish();
    }
}
