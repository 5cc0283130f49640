/*
 * Shows one store's details and offers three actions: browse its products and services, book an
 * appointment, or phone it. onCreate reads the store id, coordinates, store name, user id and
 * category id from the starting Intent, then runs the infoCliente task. That task queues a Volley
 * request whose response fills the name, description and image views and saves the phone number in
 * telefono, which both call paths read. The CALL_PHONE permission is requested at startup. The ids
 * read in onCreate are forwarded to whichever screen the user opens next.
 */
package quaretia.life.com.vetstore.cliente;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import quaretia.life.com.vetstore.Info_Inicio_Registro.Menu_Inicio;
import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.adapter_contoller.AppController;
import quaretia.life.com.vetstore.agenda.Agendamiento;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.Eliminar_Cache;
import utilities.Salir_Aplicacion;

/**
 * Holds the values read from the starting Intent so the click handlers can forward them; telefono
 * is the only value filled in later, by the network response.
 */
@SuppressWarnings("ALL")
public class Informacion_Cliente extends AppCompatActivity {

    /************************* Clientes JSON ************************/
    ImageButton scliente, iBtelefono, iBpyslab, iBagendar;
    /**
     * The store id is appended directly after the final "=", and doInBackground adds "&lat=" and
     * "&long=" after it; for example store 7 at 0.0, 0.0 becomes ...idTienda=7&lat=0.0&long=0.0.
     */
    public static final String DATA_URL_CLIENTE = "http://www.tienda-mascotas.example/vet_life/info_cliente.php?idTienda=";
    /**
     * Never assigned, so it keeps Java's default of 0, which is the request code verificar_Llamada
     * sends and onRequestPermissionsResult receives back.
     */
    int REQUEST_CODE_PHONE;
    /**
     * Created in onPreExecute and dismissed in onPostExecute of infoCliente.
     */
    private ProgressDialog pDialog;
    /**
     * Null until the store response has been parsed; written only in onResponse.
     */
    private String telefono;
    /**
     * tienda comes from the "tienId" extra, or -1 when absent, and goes into the request URL and
     * the extras of the next screens; idtienda is the tienId the server sends back.
     */
    private int tienda, idtienda;
    /**
     * Both default to 0.0 when the extras are absent and are sent as query parameters.
     */
    private double latitude, longitude;
    private String tienNombre;

    /**
     * Read from the "id" and "idCategoria" extras, or -1 when absent, and passed on unchanged to
     * every screen this one starts.
     */
    int IdImguser, idCategory;

    //--------------------------------------ON CREATE----------------------------------//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informacion__cliente);
        MultiDex.install(this);

        new Salir_Aplicacion(20000, this);  // el primer numero es el tiempo para
        // salir de la aplicacion cuqndo no haya ningun tipo de interaccion

        /*---------------------------------- FORMA DE LLAMAR DESDE LA VENTANA ANTERIOR ------------------------*/
        IdImguser = getIntent().getIntExtra("id", -1);
        idCategory = getIntent().getIntExtra("idCategoria", -1);
        scliente = (ImageButton) findViewById(R.id.salirclien);



        /*------------------------------------- RECIBIR DATOS DESDE LA VENTANA ANTERIOR ------------------------*/
        tienda = getIntent().getIntExtra("tienId", -1);
        latitude = getIntent().getDoubleExtra("lat", 0.00);
        longitude = getIntent().getDoubleExtra("long", 0.00);
        // The store name is a text extra; when it is absent the value passed on is null.
        tienNombre = getIntent().getStringExtra("tienNombre");

        /*-------------------------------------------- DATOS DE LOS CLIENTES ------------------------------------*/
        iBpyslab = (ImageButton) findViewById(R.id.iBpyslab);
        iBagendar = (ImageButton) findViewById(R.id.iBagendar);
        iBtelefono = (ImageButton) findViewById(R.id.iBtelefono);

        //--------------------------------------- CARGA INFORMACION DE LOS CLIENTES ----------------------------------//
        new infoCliente().execute();

        //--------------------------------------- ELIMINAR INFORMACION EN CACHE DE LA APLICACION ----------------------------------//
        new Eliminar_Cache();

        // Runs after execute() has already shown the progress dialog, so the permission prompt can
        // appear over it.
        verificar_Llamada();
    }

    /*================== VERIFICA LOS PERMISOS PARA LA LLAMADA===============*/
    public void verificar_Llamada() {
        // When a rationale should be shown, a toast explains it before the permission is asked
        // again.
        if (ContextCompat.checkSelfPermission(Informacion_Cliente.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                Toast.makeText(this, "El permiso es necesario para utilizar el Telefono.", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_PHONE);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_PHONE);
            }
        }
    }

    /**
     * Acts only when requestCode equals the view id R.id.iBtelefono; any other code, including the
     * 0 sent by verificar_Llamada, falls to default and does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case R.id.iBtelefono:
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telefono));
                if (ActivityCompat.checkSelfPermission(Informacion_Cliente.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * One click handler shared by the three buttons, dispatched on the clicked view's id; the
     * store id is sent under a different key for each target: "pysId" for PYS_Clientes, "IdTienda"
     * for Agendamiento.
     */
    public void cargar_datos(View v)
    {
        switch (v.getId()) {
            case R.id.iBpyslab:
                Intent ir = new Intent(this, PYS_Clientes.class);
                // PYS_Clientes reads this store id as its own pysId.
                ir.putExtra("pysId", tienda);
                ir.putExtra("tienNombre",tienNombre);
                ir.putExtra("id", IdImguser);
                ir.putExtra("idCategoria", idCategory);
                Log.e("haber que sale", String.valueOf(tienda));
                startActivity(ir);
                Toast.makeText(getApplicationContext(), "Cargando Informacion de Nuestros Favoritos", Toast.LENGTH_SHORT).show();
                break;
            case R.id.iBagendar:
                Intent agendar = new Intent(this, Agendamiento.class);
                agendar.putExtra("IdTienda", tienda);
                agendar.putExtra("id", IdImguser);
                startActivity(agendar);
                Toast.makeText(getApplicationContext(), "Cargando Informacion para Agendar Citas", Toast.LENGTH_SHORT).show();
                break;
            case R.id.iBtelefono:
                // If the response has not arrived yet, telefono is null and Java concatenation
                // gives the URI "tel:null".
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telefono));
                // The call starts only when CALL_PHONE is already granted; otherwise the click has
                // no visible effect.
                if (ActivityCompat.checkSelfPermission(Informacion_Cliente.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }


    //==================== INFORMACION DEL TIENDA ===================
    private class infoCliente extends AsyncTask<String, String, String> {

        /**
         * Runs on the main thread before doInBackground; shows a cancelable dialog plus the
         * cargandoImg spinner.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(
                    Informacion_Cliente.this);
            pDialog.setMessage("Cargando Información, Por Favor Espere");
            pDialog.setIndeterminate(false);
            // Cancelable, so the user can dismiss the dialog while the request keeps running.
            pDialog.setCancelable(true);
            pDialog.show();
            findViewById(R.id.cargandoImg).setVisibility(View.VISIBLE);   // las vistas solo en el hilo principal
            setProgressBarIndeterminateVisibility(true);
        }

        /**
         * Does no network work itself: it builds a Volley request, hands it to the shared
         * AppController queue and returns at once. Volley delivers the listener callbacks on the
         * main thread later, usually after onPostExecute has run.
         */
        @Override
        protected String doInBackground(String... params) {

            final ProgressBar progressDialog = (ProgressBar) findViewById(R.id.cargandoImg);

            assert progressDialog != null;

            /*****************  En este método se conecta a internet directamente al server jSon para analizar sus datos **************/
            JsonArrayRequest requerir = new JsonArrayRequest(DATA_URL_CLIENTE + tienda + "&lat=" + latitude + "&long=" + longitude, new Response.Listener<JSONArray>() {

                @Override
                public void onResponse(JSONArray response) {

                    try {
                        // Only the first object is used; an empty array throws JSONException,
                        // which lands in the catch below.
                        JSONObject categoryObject = response.getJSONObject(0);

                        TextView InfoTienda = (TextView) findViewById(R.id.nombreTienda);
                        assert InfoTienda != null;
                        InfoTienda.setText(categoryObject.getString("tienNombre"));

                        TextView descripTienda = (TextView) findViewById(R.id.descripcionTienda);
                        assert descripTienda != null;
                        descripTienda.setText(categoryObject.getString("tienDescripLong"));

                        // This is the number both call paths dial.
                        telefono = categoryObject.getString("tienNumeroTel");
                        idtienda = categoryObject.getInt("tienId");
                        ImageButton Img_Clientes = (ImageButton) findViewById(R.id.Img_Cliente);
                        assert Img_Clientes != null;
                        // Glide loads imgt_url into the image button with a cross-fade, and the
                        // ALL strategy keeps both source and resized images in the disk cache.
                        Glide.with(getApplicationContext()).load(categoryObject.getString("imgt_url")).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(Img_Clientes);
                        // The spinner is hidden only when every field parsed; after a JSON or
                        // network error it stays visible.
                        progressDialog.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        Toast.makeText(Informacion_Cliente.this, "Cargando Información" + e, Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // Only a toast; nothing is retried from here.
                    Toast.makeText(Informacion_Cliente.this, "Cargar Nuevamente", Toast.LENGTH_SHORT).show();
                }
            });

            /******************* Añade la solicitud al JSONArrayRequest a una nueva cola ****************/
            requerir.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
            // The retry policy set just before allows one retry with a 10000 ms timeout and
            // multiplier 1, so the second attempt waits 20000 ms (10000 + 10000 × 1).
            AppController.getInstance().addToRequestQueue(requerir);

            // Returning null means onPostExecute shows no toast.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Dismisses the dialog as soon as the request is queued, not when the response
            // arrives.
            pDialog.dismiss();
            // Only a non-null result is shown; doInBackground here returns only null.
            if (file_url != null){
                Toast.makeText(Informacion_Cliente.this, file_url, Toast.LENGTH_LONG).show();
            }

        }
    }
    /**
     * Opens the start menu with the user and category ids, then closes this screen through both
     * onBackPressed and finish.
     */
    public void salir(View view) {
        Intent salir = new Intent(getApplicationContext(), Menu_Inicio.class);
        salir.putExtra("id", IdImguser);
        salir.putExtra("idCategoria", idCategory);
        startActivity(salir);
        onBackPressed();
        Toast.makeText(getApplicationContext(), "Cargando Información", Toast.LENGTH_SHORT).show();
        finish();
    }
}
