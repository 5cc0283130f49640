/*
 * Shows one product or service fetched by its pysId and lets the user save it as an order line in
 * the local SQLite database. onCreate reads the user, product and category ids, wires the buy
 * button and calls infoDetalle. infoDetalle queues a Volley request whose response fills the views
 * and adds one BaseClientes per JSON object to listaProductosyServicios. The buy button walks that
 * list, copies each entry into fields and shows a confirmation dialog. Its "SI" button passes
 * those fields to insertar_detalle.
 */
package quaretia.life.com.vetstore.cliente;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.Tablas_Sqlite.DataBaseManager;
import quaretia.life.com.vetstore.adapter_contoller.AppController;
import quaretia.life.com.vetstore.adapter_contoller.BaseClientes;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.Eliminar_Cache;

public class Detalle_PYS extends AppCompatActivity {

    /**
     * pysId is appended directly when the request is built, e.g. pysId 12 gives a query ending in
     * pysId=12.
     */
    public static final String DATA_URL_INFO_PYS ="http://vetstore.example/vet_life/info_pys_por_cliente.php?pysId=";
    /**
     * Filled only by infoDetalle's response and read only by the buy button, so it is empty until
     * the response arrives.
     */
    private ArrayList<BaseClientes> listaProductosyServicios = new ArrayList<>();

    Button bComprar;

    /**
     * The fields below hold the entry last copied by the buy button; the "SI" handler reads them
     * when it is tapped, not when the dialog is built.
     */
    private int IdImguser;
    private int id_User;
    private int pysId;
    private String cantidad;
    private String pysNombre;
    private String pysDescripcion;
    private int pysPrecio;
    private String tienNombre;
    private String pysImagen;

    private int idCategory;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle__pys);
        MultiDex.install( this);

        // Missing extras become -1, and a pysId of -1 is sent in the request as it stands.
        IdImguser = getIntent().getIntExtra("id", -1);
        pysId = getIntent().getIntExtra("pysId", -1);
        idCategory = getIntent().getIntExtra("idCategoria", -1);

        bComprar = (Button) findViewById(R.id.adquirir);

        bComprar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        // With an empty list, because the response has not arrived or failed, a
                        // press does nothing; otherwise each entry opens its own dialog.
                        for(int i=0; i < listaProductosyServicios.size(); i++){
                            System.out.print(listaProductosyServicios.get(i));

                            id_User = IdImguser;
                            // pysId and price must be whole-number strings: "15000" parses, "15.5"
                            // throws NumberFormatException on the click.
                            pysId = Integer.parseInt(String.valueOf(listaProductosyServicios.get(i).getId("pysId")));
                            cantidad = String.valueOf(listaProductosyServicios.get(i).getCantidad());
                            pysNombre = String.valueOf(listaProductosyServicios.get(i).getNombre());
                            pysDescripcion = String.valueOf(listaProductosyServicios.get(i).getDescrip());
                            pysPrecio = Integer.parseInt(String.valueOf(listaProductosyServicios.get(i).getPrecio()));
                            tienNombre = String.valueOf(listaProductosyServicios.get(i).getCliNombre());
                            pysImagen = String.valueOf(listaProductosyServicios.get(i).getImagenUrl());

                            Log.e("identifiacion del usuario",String.valueOf(IdImguser));
                            Log.e("identifiacion que toma",String.valueOf(id_User));

                            new AlertDialog.Builder(Detalle_PYS.this)
                            .setTitle("PRODUCTOS")
                            .setMessage("¿QUIERE ADQUIRIR ESTE PRODUCTO?")
                            .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                     @Override
                                     public void onClick(DialogInterface dialog, int which) {
                                         // Saves the product with the values held in the fields at
                                         // the moment "SI" is tapped.
                                         insertar_detalle(id_User,pysId,cantidad,pysNombre,pysDescripcion,pysPrecio,tienNombre,pysImagen);
                                         Toast.makeText(getApplicationContext(),"Guardando Pedido, Por Favor Espere...",Toast.LENGTH_SHORT).show();

                                     }})
                             .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                     // "NO" only closes the dialog.
                                     public void onClick(DialogInterface dialog, int which) { }})
                             .setIcon(android.R.drawable.ic_dialog_info).show();

                        }
            }
        });
        infoDetalle();
        new Eliminar_Cache();
    }

    /**
     * Takes a View so it can act as a click handler; it goes back, finishes and shows a loading
     * toast.
     */
    public void salir(View view) {

        onBackPressed();
        finish();
        Toast.makeText(getApplicationContext(),"Cargando Información, Por Favor Espere..",Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the database before each insert; the quantity passed is the string set in infoDetalle,
     * always "1".
     */
    private void insertar_detalle(int id_User, int pysId, String cantidad, String pysNombre, String pysDescripcion, int pysPrecio, String tienNombre, String pysImagen) {

        DataBaseManager db = new DataBaseManager(this);
        db.openDB();
        db.insertar_detalle(id_User, pysId, cantidad, pysNombre, pysDescripcion, pysPrecio, tienNombre, pysImagen);
    }

    /**
     * Queues the request on AppController's shared queue and returns at once; the views are filled
     * later in onResponse on the main thread.
     */
    private JsonArrayRequest infoDetalle() {

            final ProgressBar progressDialog = (ProgressBar) findViewById(R.id.img_detalle);

            assert progressDialog != null;
            // The spinner stays visible until an object has been parsed or the request fails.
            progressDialog.setVisibility(View.VISIBLE);
            setProgressBarIndeterminateVisibility(true);

            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(DATA_URL_INFO_PYS + pysId,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // Every object writes to the same views, so the screen shows the last one
                        // while the list keeps them all.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                               JSONObject jsonObject = response.getJSONObject(i);

                               BaseClientes baseClientes = new BaseClientes();

                                TextView nomPyS = (TextView) findViewById(R.id.nom_producto);
                                assert nomPyS != null;
                                nomPyS.setText(jsonObject.getString("pysNombre"));

                                TextView desPyS = (TextView) findViewById(R.id.descri_producto);
                                assert desPyS != null;
                                desPyS.setText(jsonObject.getString("pysDescripcion"));

                                TextView precios = (TextView) findViewById(R.id.idprecio);
                                assert precios != null;
                                precios.setText("$ "+jsonObject.getString("pysPrecio"));

                                TextView tienNombre = (TextView) findViewById(R.id.tVtienda);
                                assert tienNombre != null;
                                tienNombre.setText(jsonObject.getString("tienNombre"));

                                ImageButton ImgProducto = (ImageButton) findViewById(R.id.pys_Imagen);
                                assert ImgProducto != null;
                                Glide.with(getApplicationContext()).load(jsonObject.getString("pysImagen"))
                                        .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(ImgProducto);

                                baseClientes.setId(jsonObject.getString("pysId"));
                                // Each item is ordered with a quantity of "1".
                                baseClientes.setCantidad("1");
                                baseClientes.setImagenUrl(jsonObject.getString("pysImagen"));
                                baseClientes.setNombre(jsonObject.getString("pysNombre"));
                                baseClientes.setDescrip(jsonObject.getString("pysDescripcion"));
                                baseClientes.setPrecio(jsonObject.getString("pysPrecio"));
                                baseClientes.setCliNombre(jsonObject.getString("tienNombre"));

                                listaProductosyServicios.add(baseClientes);

                                // Hidden as soon as one object has been shown and stored.
                                progressDialog.setVisibility( View.GONE);

                            } catch (JSONException e) {
                                // A malformed object only shows this toast; the loop goes on with
                                // the next one.
                                Toast.makeText(Detalle_PYS.this, "Cargando Información"+e, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error the spinner is hidden and the list stays
                        // empty, so the buy button has nothing to offer.
                        progressDialog.setVisibility( View.GONE);
                        Toast.makeText(Detalle_PYS.this, "No Hay Más Información", Toast.LENGTH_SHORT).show();
                    }
                });

        // Volley delivers the response or the error to the listeners above.
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
        return jsonArrayRequest;
    }
}
