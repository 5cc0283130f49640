/*
 * Generic loader behind the list screens. The constructor finds the progress bar in the activity
 * and keeps the caller's list and adapter. cargar shows the bar and queues a Volley JSON-array
 * request, with this object as both the success and the error listener. On success the list is
 * cleared and refilled through the subclass's fila, one call per array element; then the bar is
 * hidden and the adapter is told to redraw.
 */
package utilities;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import quaretia.life.com.vetstore.adapter_contoller.AppController;

/** Llena la lista de una pantalla con las filas JSON de una url; la barra de progreso se ve mientras carga. */
public abstract class CargarLista<T> implements Response.Listener<JSONArray>, Response.ErrorListener {

    private final Activity activity;
    private final ProgressBar progressBar;
    private final List<T> lista;
    private final RecyclerView.Adapter adaptador;

    public CargarLista(Activity activity, int progreso, List<T> lista, RecyclerView.Adapter adaptador) {
        this.activity = activity;
        // The id must be in the activity's current layout, so build this after setContentView;
        // otherwise the bar is null and cargar fails.
        this.progressBar = (ProgressBar) activity.findViewById(progreso);
        this.lista = lista;
        this.adaptador = adaptador;
    }

    //Una fila de la lista a partir de su objeto JSON
    protected abstract T fila(JSONObject object) throws JSONException;

    public void cargar(String url) {
        progressBar.setVisibility(View.VISIBLE);
        AppController.getInstance().addToRequestQueue(new JsonArrayRequest(url, this, this));
    }

    @Override
    public void onResponse(JSONArray response) {
        // The list is cleared in place because the adapter renders this same list. A row whose
        // fila throws is left out and shows its own toast, so the list can end up shorter than the
        // array.
        lista.clear();
        for (int i = 0; i < response.length(); i++) {
            try {
                lista.add(fila(response.getJSONObject(i)));
            } catch (JSONException e) {
                Toast.makeText(activity, "Cargando Información" + e, Toast.LENGTH_LONG).show();
            }
        }
        progressBar.setVisibility(View.GONE);
        adaptador.notifyDataSetChanged();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On a network or server error the bar is hidden and the list keeps whatever it held
        // before.
        progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, "Cargando Información", Toast.LENGTH_SHORT).show();
    }
}
