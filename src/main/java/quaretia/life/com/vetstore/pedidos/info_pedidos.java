/*
 * Lists a user's orders fetched from the server and opens the detail screen for a tapped one.
 * mostrarPedidos attaches an adapter over the info_pedido list, registers the item-click handler,
 * then calls infojson, whose Volley response appends one BaseClientes per JSON object to that list
 * and notifies the adapter. A tap reads the idPedidos of the tapped entry, converts it to an int
 * and starts Info_Id_pedidos with it and the user id. info_pedidos_ dispatches taps on the terms
 * link and the exit button by view id.
 */
package quaretia.life.com.vetstore.pedidos;

import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import quaretia.life.com.vetstore.Info_Inicio_Registro.Menu_Inicio;
import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.Terminos_y_Condiciones.TerminosyCondiciones_Pedios;
import quaretia.life.com.vetstore.adapter_contoller.AppController;
import quaretia.life.com.vetstore.adapter_contoller.BaseClientes;
import quaretia.life.com.vetstore.adapter_contoller.CarAdapterInfoPedidos;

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

public class info_pedidos extends AppCompatActivity {

	RecyclerView recyclerView;
	ImageButton salirpedido;
	private CarAdapterInfoPedidos adaptador;
	/**
	 * The click handler indexes this list by the tapped position, so its order must match the
	 * order in which rows were appended from the response.
	 */
	private ArrayList<BaseClientes> info_pedido = new ArrayList<>();
	private int IdImguser;
	TextView terminosycon;
	private static final String info_pedidos_2 = "http://www.tienda.example/vet/info_pedidos.php?id=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_pedidos);
		MultiDex.install(this);
		new Salir_Aplicacion(20000, this);
		// Defaults to -1 without an id extra; that value then becomes the id appended to the
		// request URL and forwarded on every navigation.
		IdImguser = getIntent().getIntExtra("id", -1);
		Log.e("que usuario esta trayendo", String.valueOf(IdImguser));
		salirpedido = (ImageButton) findViewById(R.id.salir_pedido);
		terminosycon = (TextView) findViewById(R.id.terminosyc);
		mostrarPedidos();
		new Eliminar_Cache();

	}

	//MÉTODO QUE LEE LOS CLICK DE LA INFORMACIÓN DEL PEDIDO, SALIR AL MENÚ, TERMINOS Y CONDICIONES
	public void info_pedidos_(View v) {
		switch (v.getId()) {
			case R.id.terminosyc:
				Intent tyc_pedido = new Intent(getApplicationContext(), TerminosyCondiciones_Pedios.class);
				tyc_pedido.putExtra("id", IdImguser);
				startActivity(tyc_pedido);
				break;
			case R.id.salir_pedido:
				//SALIR A LA PANTALLA PRINCIPAL DEL MENÚ
				Intent salir_info_pedido = new Intent(getApplicationContext(), Menu_Inicio.class);
				salir_info_pedido.putExtra("id", IdImguser);
				startActivity(salir_info_pedido);
				break;
			default:
				break;
		}
	}

	//MÉTODO PARA CONSULTAR INFROMCIÓN DE PEDIDOS
	private void mostrarPedidos() {
		recyclerView = (RecyclerView) findViewById(R.id.inf_pedido);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setHasFixedSize(true);
		adaptador = new CarAdapterInfoPedidos(info_pedido, getApplicationContext());
		recyclerView.setAdapter(adaptador);
		//ENVIANDO EL ID DEL PEDIDO AL HACER CLICK
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent info_id_pedido = new Intent(getApplicationContext(), Info_Id_pedidos.class);
				String valor = info_pedido.get(position).getId("idPedidos");
				// parseInt throws NumberFormatException if the server sent a non-numeric
				// idPedidos; for example, "7" becomes 7 but "7a" fails.
				int detalle_pedido_id = Integer.parseInt(valor);
				info_id_pedido.putExtra("idPedidos", detalle_pedido_id);
				info_id_pedido.putExtra("id", IdImguser);
				startActivity(info_id_pedido);
				Log.e("el id del pedido", String.valueOf(detalle_pedido_id));
				Log.e("el id del Usuario", String.valueOf(IdImguser));
				Toast.makeText(getApplicationContext(), "Cargando Información por favor espere", Toast.LENGTH_SHORT).show();
			}
		}));
		// Called last so the adapter and click listener are in place before any response can
		// arrive.
		infojson();
	}

	private JsonArrayRequest infojson() {
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.cargando_pedidos);
		assert progressBar != null;
		progressBar.setVisibility(View.VISIBLE);
		setProgressBarIndeterminateVisibility(true);
		// The user id is appended directly, so user 3 requests info_pedidos.php?id=3.
		JsonArrayRequest request = new JsonArrayRequest(info_pedidos_2 + IdImguser, new Response.Listener<JSONArray>() {

			@Override
			public void onResponse(JSONArray response) {

				// Each element is handled in its own try, so one object missing a key is skipped
				// with a toast while the rest are still added.
				for (int i = 0; i < response.length(); i++) {
					try {
						JSONObject jsonObject = response.getJSONObject(i);
						BaseClientes bclientes = new BaseClientes();
						bclientes.setId(jsonObject.getString("idPedidos"));
						bclientes.setFecha(jsonObject.getString("fecha_pedido"));
						bclientes.setTotal(jsonObject.getString("total"));
						bclientes.setEstado(jsonObject.getString("Estado_Pedido"));
						info_pedido.add(bclientes);
					} catch (JSONException e) {
						Toast.makeText(info_pedidos.this, "Cargando Información" + e, Toast.LENGTH_LONG).show();
					}
				}
				// Runs after the loop even when the array is empty, so the bar hides and the list
				// simply stays empty.
				progressBar.setVisibility(View.GONE);
				adaptador.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network or server error nothing is added to the list; only the bar is
				// hidden and a toast is shown.
				progressBar.setVisibility(View.GONE);
				Toast.makeText(info_pedidos.this, "Cargando Información", Toast.LENGTH_SHORT).show();
			}
		});

		AppController.getInstance().addToRequestQueue(request);

		return request;

	}
}
