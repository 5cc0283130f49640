/*
 * Activity that shows a Google map with one marker per store from a server JSON list and opens
 * Informacion_Cliente for the store whose info window is tapped. onCreate requests the map
 * asynchronously and asks for fine location permission; onMapReady stores the map in mMap, starts
 * Cargar_Mapa and sets listeners and zoom limits. Cargar_Mapa downloads the list with getHttpGet
 * off the main thread and hands it to mostrar_mapa on the UI thread, which fills location, redraws
 * the markers and records each marker's tienId in mHashMap for onInfoWindowClick. Granting the
 * permission once the map is ready reloads the stores, while denying it opens Menu_Inicio with the
 * same user id.
 */
package quaretia.life.com.vetstore.MapayNotificacion;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import quaretia.life.com.vetstore.Info_Inicio_Registro.Menu_Inicio;
import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.cliente.Informacion_Cliente;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

    public class MapaGeneral extends FragmentActivity implements GoogleMap.OnMyLocationChangeListener,OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {

    /**
     * Null until onMapReady runs, which is why the permission callback checks it.
     */
    public GoogleMap mMap; // variables para poder llmar cada usuario al mapa con su contenido
    /**
     * Holds only the most recently added marker; every marker is also kept as a key of mHashMap.
     */
    Marker vet;

    /**
     * Read from the "id" extra, -1 when absent, and passed on to each activity opened from here.
     */
    int IdImguser;
    /**
     * Links each marker to its store id; cleared and rebuilt together with the markers on every
     * load.
     */
    private HashMap<Marker, Integer> mHashMap = new HashMap<>();
    private static final int LOCATION_REQUEST_CODE= 1;
    /**
     * Null until a first parse; each entry holds string values under tienId, lat, lng, tienNombre
     * and tienDescripcion.
     */
    ArrayList<HashMap<String, String>> location = null;
    String url = "http://www.vet-backend.example/vet_life/info_map_general.php";


    /**
     * Centres the camera at zoom 14 on the user's position, then removes itself as listener so
     * only one fix moves the camera; mostrar_mapa registers it again, so the next fix after a load
     * recentres once more.
     */
    public void onMyLocationChange(Location loc) {
        mMap.setMyLocationEnabled(true);

        LatLng myposicion = new LatLng(loc.getLatitude(),loc.getLongitude());

        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myposicion, 14f));
        mMap.setOnMyLocationChangeListener(null);
        mMap.setMinZoomPreference(6.0f);
        mMap.setMaxZoomPreference(14.0f);
        mMap.setMyLocationEnabled(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa_general);  // se asigna a que parte de xml se le va a asignar la clase
        IdImguser= getIntent().getIntExtra("id", -1); // para tomar la imagen de usuario de lpanelprincipal
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {                  // permite peticiones de red en el hilo principal
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        SupportMapFragment mapFragment = (SupportMapFragment)  getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady arrives later, so the permission answer may come before or after it.
        mapFragment.getMapAsync(this);
        validar_Permisos();
    }

    private void validar_Permisos(){
        // para validar los modulos aceptados por la app

        if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){

            // Both branches request the same permission; the rationale branch only shows a Toast
            // first.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_FINE_LOCATION)){
                Toast.makeText(this, "El permiso es necesario para utilizar el Telefono.", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},LOCATION_REQUEST_CODE);
            }else {

                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},LOCATION_REQUEST_CODE);
            }
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {  // recibe las peticiones si se aceptan o no

        if (requestCode == LOCATION_REQUEST_CODE){

            // An empty result, as when the request is interrupted, fails this test and leads to
            // Menu_Inicio like a denial.
            if (permissions.length > 0 && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[0] == PackageManager.PERMISSION_GRANTED){

                if (mMap != null) {         // sin mapa aun, onMapReady lo carga
                    mMap.setMyLocationEnabled(true);
                    new Cargar_Mapa().execute();
                }
            }else {

                // This activity is not finished, so going back returns to the map.
                Intent salir_mapa = new Intent(getApplicationContext(), Menu_Inicio.class);
                salir_mapa.putExtra("id", IdImguser);
                startActivity(salir_mapa);

            }

        }
    }

    class Cargar_Mapa extends AsyncTask<String, String, String> {  // descarga las tiendas fuera del hilo principal

        @Override
        protected String doInBackground(String... params) {
            // Yields an empty string on a non-200 status or an IOException.
            return getHttpGet(url);
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the UI thread, so mostrar_mapa may touch the map here.
            mostrar_mapa(result);
        }
    }

    public void mostrar_mapa(String respuesta){

        try {
            // An empty or non-array body throws here, before location is replaced, so it keeps the
            // previous load or stays null on the first one.
            JSONArray data = new JSONArray(respuesta);  // la respuesta del link url se agrega en un array
            location = new ArrayList<HashMap<String, String>>();

            for (int i = 0; i <data.length(); i++) {
                JSONObject tienda = data.getJSONObject(i);                          //DATOS DE LA TIENDA
                HashMap<String,String> map = new HashMap<String,String>();          //AGREGAR LA LISTA DE AVISOS AL MAPA
                // The id is read as an int, stored as text and turned back into an Integer below;
                // a missing key throws and ends the loop, leaving the stores already added in
                // location.
                map.put("tienId",String.valueOf(tienda.getInt("tienId")));
                map.put("lat",tienda.getString("lat"));
                map.put("lng",tienda.getString("lng"));
                map.put("tienNombre",tienda.getString("tienNombre"));
                map.put("tienDescripcion",tienda.getString("tienDescripcion"));
                Log.e("mapas que se reciben 2",String.valueOf(map));
                location.add(map);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Nothing parsed means the map and its markers are left untouched.
        if (location == null || location.isEmpty()) {
            return;
        }
        // The first store's text coordinates, e.g. "4.6", become doubles and set the animated
        // target.
        Double latitude= Double.parseDouble(String.valueOf(location.get(0).get("lat")));
        Double longitude= Double.parseDouble(String.valueOf(location.get(0).get("lng")));
        LatLng coordinate= new LatLng(latitude,longitude);                                       // COORDENADAS DE LA PRIMERA TIENDA
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.clear();                   // una segunda carga no repite los marcadores
        mHashMap.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 14f));
        mMap.setOnMyLocationChangeListener(this);

        // Each moveCamera recentres without animation, so after the loop the camera sits on the
        // last store until a location fix moves it to the user.
        for (int i = 0; i<location.size(); i++) {

            latitude= Double.parseDouble(String.valueOf(location.get(i).get("lat")));
            longitude= Double.parseDouble(String.valueOf(location.get(i).get("lng")));
            LatLng vetstore= new LatLng(latitude,longitude);
            String name = String.valueOf(location.get(i).get("tienNombre"));
            String descip= String.valueOf(location.get(i).get("tienDescripcion"));
            Integer id_tiend= Integer.valueOf(location.get(i).get("tienId"));
            // Markers can be dragged, and onInfoWindowClick sends the marker's current position,
            // so a moved marker passes its new coordinates.
            vet = mMap.addMarker(new MarkerOptions().position(vetstore).title(name).snippet(descip).draggable(true));
            mHashMap.put(vet,id_tiend);
            mMap.moveCamera(CameraUpdateFactory.newLatLng(vetstore)); //MUEVE LA CAMARA A LA TIENDA
            mMap.setOnMyLocationChangeListener(this);
            mMap.setOnInfoWindowClickListener(this);



        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) { // se llama cuando el mapa esta listo
        mMap = googleMap;
        new Cargar_Mapa().execute();
        // Set before the download finishes; mostrar_mapa sets both again after drawing.
        mMap.setOnMyLocationChangeListener(this);
        mMap.setOnInfoWindowClickListener(this);
        mMap.setMinZoomPreference(6.0f);
        mMap.setMaxZoomPreference(14.0f);
        // Only when the permission is already granted; otherwise onRequestPermissionsResult
        // enables the layer.
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){

            mMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) { // abre la informacion de la tienda seleccionada
        // Looks up the tienId stored for this marker when mostrar_mapa added it.
        int id = mHashMap.get(marker); // id de la tienda del marcador

        Intent iratienda = new Intent(getApplicationContext(), Informacion_Cliente.class); //para enviar datos
        LatLng lat_long = marker.getPosition();
        // Informacion_Cliente receives tienId, the user id, and the marker's latitude and
        // longitude as doubles under "lat" and "long".
        iratienda.putExtra("tienId",id);
        iratienda.putExtra("id", IdImguser);
        iratienda.putExtra("lat",lat_long.latitude); // las coordenadas de latitud de la tienda
        iratienda.putExtra("long",lat_long.longitude); // las coordenadas de longitud de la tienda
        Log.e("Informacion_enviada",String.valueOf(id));
        startActivity(iratienda);

    }

    /**
     * Static and free of activity state; reads the whole body line by line, and the finally block
     * shuts down the connection manager whether the request succeeded, failed or returned another
     * status.
     */
    public static String getHttpGet(String url) {           // lee el ursl para listar
        StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        try{
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine =  response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == HttpStatus.SC_OK){
                HttpEntity entity =  response.getEntity();
                InputStream content =  entity.getContent();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(content))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Line terminators are dropped, so the lines are joined directly.
                        builder.append(line);
                    }
                }
            }else{
                Log.e("Log", "Failed to download result..");
            }
        }catch (IOException e){
            e.printStackTrace();
        }finally{
            client.getConnectionManager().shutdown();
        }
        return builder.toString();
    }

}
