/*
 * Shows the stores of one category as markers on a Google map and opens a store's detail screen
 * when a marker's info window is tapped. onCreate reads the user and category ids, builds the
 * query URL and asks for fine location while the map loads. onMapReady, and a granted permission
 * once the map exists, each start a Cargar_Mapa download. Its JSON reply goes to mostrar_mapa,
 * which fills location and turns each row into a marker. mHashMap ties each marker to its store id
 * so onInfoWindowClick can pass that id on, together with the user id and the marker position. A
 * denied permission or the back key returns to Informacion_Categoria with the user id.
 */
package quaretia.life.com.vetstore.categorias;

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

import utilities.Eliminar_Cache;
import utilities.Salir_Aplicacion;

public class MapaCategorias extends FragmentActivity implements GoogleMap.OnMyLocationChangeListener,OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {
    /**
     * Null until onMapReady runs; mostrar_mapa and the permission handler both draw on it.
     */
    private GoogleMap mMap;

    private int IdImguser;
    private int id_categoria;
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to validar_Permisos.
     */
    private static final int LOCATION_REQUEST_CODE = 1;

    /**
     * Holds only the marker most recently added by mostrar_mapa.
     */
    Marker vet;
    /**
     * Filled by mostrar_mapa and read in onInfoWindowClick; it is cleared together with the map on
     * each reload, so it only holds markers that are on screen.
     */
    private HashMap<Marker, Integer> mHashMap = new HashMap<Marker, Integer>();

    /**
     * One map per store, keyed by the JSON field names, with every value kept as a string; null
     * until a reply has been parsed.
     */
    ArrayList<HashMap<String, String>> location = null;
    /**
     * At field initialization id_categoria is still 0, so this first value ends in idTiendas=0;
     * onCreate rebuilds it once the real id is known.
     */
    String url = "http://www.vetstore.example/vet_life/info_map_cat.php?idTiendas="+String.valueOf(id_categoria);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapacategorias);

        new Salir_Aplicacion(20000, MapaCategorias.this);

        // Both extras fall back to -1 when absent; the user id is passed on to
        // Informacion_Cliente and back to Informacion_Categoria.
        IdImguser = getIntent().getIntExtra("id",-1);
        id_categoria = getIntent().getIntExtra("idCategoria",-1);
        // With an idCategoria extra of 3 the query ends in idTiendas=3; without the extra it ends
        // in idTiendas=-1.
        url = "http://www.vetstore.example/vet_life/info_map_cat.php?idTiendas="+String.valueOf(id_categoria);

        // The permissive thread policy lets network calls run on the main thread; the store list
        // itself is downloaded by Cargar_Mapa on a background thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later on the main thread, so the permission request below is made
        // before the map exists.
        mapFragment.getMapAsync(this);
        validar_Permisos();
        new Eliminar_Cache();
    }

    /**
     * When a rationale should be shown, a toast explains it before the permission is asked again.
     */
    private void validar_Permisos() {
        // Nothing is requested when fine location is already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Toast.makeText(this, "El permiso es necesario para utilizar el Telefono.", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this, new String[]
                        {Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_CODE);
            } else {
                ActivityCompat.requestPermissions(this, new String[]
                        {Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == LOCATION_REQUEST_CODE) {
            // Only the first result is checked; an empty answer, as from a cancelled request,
            // falls to the else branch and leaves the screen.
            if (permissions.length > 0 && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Before onMapReady has run there is no map yet; onMapReady then finds the
                // permission granted and places the stores itself.
                if (mMap != null) {
                    mMap.setMyLocationEnabled(true);
                    new Cargar_Mapa().execute();
                }
            } else {
                // Denial sends the user back to the category screen with the user id and closes
                // the map.
                Intent salir_mapa = new Intent(getApplicationContext(), Informacion_Categoria.class);
                salir_mapa.putExtra("id", IdImguser);
                startActivity(salir_mapa);
                this.finish();
            }
        }
    }

    /**
     * Downloads the category's stores off the main thread and hands the reply to mostrar_mapa.
     */
    private class Cargar_Mapa extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // Runs on the worker thread and reads url at that moment, so it uses the category id
            // set in onCreate; a failed download yields an empty string.
            return MapaCategorias.getHttpGet(url);
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, where the map may be changed.
            mostrar_mapa(result);
        }
    }

    /**
     * Reads the category's stores from the downloaded reply, centers the camera on the first one,
     * then adds one marker per store when a location permission is held.
     */
    private void mostrar_mapa(String respuesta) {

        try {
            // A reply that is not a JSON array throws here before location is replaced, so
            // location keeps its earlier value (null on the first load).
            JSONArray data = new JSONArray(respuesta);
            location = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                // A store missing any of the five fields throws and ends the loop; the stores read
                // before it stay in location.
                JSONObject tienda = data.getJSONObject(i);

                HashMap<String, String> map = new HashMap<>();

                // Stored as text and turned back into an Integer when the marker is made.
                map.put("tienId", String.valueOf(tienda.getInt("tienId")));
                // Coordinates stay strings here and are parsed with Double.parseDouble below, e.g.
                // "4.6" becomes 4.6.
                map.put("lat", tienda.getString("lat"));
                map.put("lng", tienda.getString("lng"));
                map.put("tienNombre", tienda.getString("tienNombre"));
                map.put("tienDescripcion", tienda.getString("tienDescripcion"));

                location.add(map);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The first store decides the initial camera target; with no stores there is nothing to
        // place.
        if (location == null || location.isEmpty()) {
            return;
        }
        Double latitude = Double.parseDouble(String.valueOf(location.get(0).get("lat")));
        Double longitude = Double.parseDouble(String.valueOf(location.get(0).get("lng")));

        LatLng coordinate = new LatLng(latitude, longitude);

        String name;
        String descip;
        Integer id_tiend;

        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // A load may run twice (the map and the permission answer), so the markers start afresh.
        mMap.clear();
        mHashMap.clear();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }
        // Zoom 14 equals the maximum zoom set in onMapReady.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 14));

        // Markers need either fine or coarse location; with neither, the camera still moves to the
        // first store but no marker is drawn.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {

            for (int i = 0; i < location.size(); i++) {

                latitude = Double.parseDouble(String.valueOf(location.get(i).get("lat")));
                longitude = Double.parseDouble(String.valueOf(location.get(i).get("lng")));

                LatLng vetstore = new LatLng(latitude, longitude);
                name = String.valueOf(location.get(i).get("tienNombre"));
                descip = String.valueOf(location.get(i).get("tienDescripcion"));
                id_tiend = Integer.valueOf(location.get(i).get("tienId"));

                vet = mMap.addMarker(new MarkerOptions().position(vetstore).title(name)
                        .snippet(descip).draggable(true));
                // Records the store id so a tap on this marker's info window can find it.
                mHashMap.put(vet, id_tiend);
                // Each pass recenters on the store just added, so after the loop the view points
                // at the last store.
                mMap.moveCamera(CameraUpdateFactory.newLatLng(vetstore));
                // Re-registering here lets onMyLocationChange recenter once more after each
                // reload.
                mMap.setOnMyLocationChangeListener(this);
                mMap.setOnInfoWindowClickListener(this);
            }

        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // The stores are placed when the download returns, after the zoom limits below are set.
        new Cargar_Mapa().execute();

        mMap.setOnMyLocationChangeListener(this);
        mMap.setOnInfoWindowClickListener(this);
        // Keeps the user between zoom 6 and 14.
        mMap.setMinZoomPreference(6.0f);
        mMap.setMaxZoomPreference(14.0f);
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }

    }

    @Override
    public void onInfoWindowClick(Marker marker) {

        // Looks up the store id recorded for this marker when mostrar_mapa added it.
        int id = mHashMap.get(marker);

        Intent iratienda = new Intent(getApplicationContext(), Informacion_Cliente.class);
        LatLng lat_long;

        lat_long = marker.getPosition();

        // Informacion_Cliente receives the store id, the user id and the marker's coordinates as
        // doubles.
        iratienda.putExtra("tienId", id);
        iratienda.putExtra("id", IdImguser);
        iratienda.putExtra("lat",lat_long.latitude);
        iratienda.putExtra("long",lat_long.longitude);
        Log.e("Informacion_enviada", String.valueOf(id));
        startActivity(iratienda);
    }


    @Override
    public void onMyLocationChange(Location loc) {

        LatLng myposicion = new LatLng(loc.getLatitude(), loc.getLongitude());
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myposicion, 14));
        // Unregistering after the first fix stops later fixes from moving the camera, until
        // mostrar_mapa registers the listener again.
        mMap.setOnMyLocationChangeListener(null);

    }


    /**
     * Blocking GET that returns the body joined without line breaks, since readLine drops them; a
     * status other than 200, or an IOException, yields an empty string. Cargar_Mapa calls it from
     * its worker thread.
     */
    public static String getHttpGet(String url) {
        StringBuilder result = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        try {
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(content))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                }
            } else {
                Log.e("Log", "Failed to download result..");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The connection manager is shut down whether the request succeeded or not.
            client.getConnectionManager().shutdown();
        }
        return result.toString();
    }

    /**
     * Back always opens Informacion_Categoria with the user id instead of returning to the
     * previous screen, just as a permission denial does.
     */
    public void onBackPressed() {

        Intent salir_mapa = new Intent(getApplicationContext(), Informacion_Categoria.class);
        salir_mapa.putExtra("id", IdImguser);
        startActivity(salir_mapa);
        this.finish();
    }
}
