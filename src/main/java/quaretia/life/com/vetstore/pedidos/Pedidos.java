/*
 * Shows the locally stored order lines and sends them to the server as one order. onCreate wires
 * the views, then mostrarPedido fills the list from the SQLite helper and calls calcularTotal,
 * which writes the same total into both the total label and totalValue; datos_Usuario loads the
 * stored user id used when leaving to the menu. The confirm button runs Crear_pedido, which
 * serializes the confirmation rows to JSON and hands user, total and detail to ConfirmarPed, whose
 * background step posts them and on success opens the confirmation screen.
 */
package quaretia.life.com.vetstore.pedidos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import quaretia.life.com.vetstore.Clases_Generales.Clase_Global;
import quaretia.life.com.vetstore.Info_Inicio_Registro.Menu_Inicio;
import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.Tablas_Sqlite.DataBaseManager;
import quaretia.life.com.vetstore.Terminos_y_Condiciones.TerminosyCondiciones_Pedios;
import quaretia.life.com.vetstore.adapter_contoller.Producto;
import quaretia.life.com.vetstore.adapter_contoller.ProductoAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.Eliminar_Cache;
import utilities.JSONParser;
import utilities.Salir_Aplicacion;

public class Pedidos extends AppCompatActivity {

	RecyclerView recyclerView;
	ProductoAdapter adapter;
	TextView total, terminosycon, totales;
	ArrayList<Producto> listaItems;
	int IdUser;
	/**
	 * Created in mostrarPedido and closed in onDestroy, so mostrarPedido must run in onCreate
	 * before the activity can be destroyed.
	 */
	private DataBaseManager managerPedidos;
	Button okpedido;
	/**
	 * Text of the computed total, passed as the total extra to the confirmation screen; it matches
	 * the label text sent in the POST because calcularTotal sets both.
	 */
	String totalValue;
	// Progress Dialog
	private ProgressDialog pDialog;
	JSONParser jsonParser = new JSONParser();

	private static final String CONFIRMAR_PEDIDO = "http://www.tienda.example/vet/confirmar_pedido.php";
	//INFO JSON
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";
	private ProgressBar progressBar;
	int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pedidos);
		MultiDex.install(this);
		new Salir_Aplicacion(20000, this);
		progressBar = (ProgressBar) findViewById(R.id.cargando_pedidos);
		total = (TextView) findViewById(R.id.totalcantidad);
		totales = (TextView) findViewById(R.id.totales);
		// Defaults to -1 when no id extra is present; this value, not the one read from the
		// database, is forwarded to the confirmation screen.
		IdUser = getIntent().getIntExtra("id", -1);
		Log.e("que usuario esta trayendo", String.valueOf(IdUser));
		terminosycon = (TextView) findViewById(R.id.terminosyc_PEDIDOS);
		terminosycon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), TerminosyCondiciones_Pedios.class));
			}
		});
		okpedido = (Button) findViewById(R.id.confirmarped);
		okpedido.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Crear_pedido();
			}
		});
		mostrarPedido();
		datos_Usuario();
		new Eliminar_Cache();
	}

	//CONSULTAR EN LA LISTA DE PEDIDOS
	private void mostrarPedido() {
		recyclerView = (RecyclerView) findViewById(R.id.pedidos);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setHasFixedSize(true);
		managerPedidos = new DataBaseManager(this);
		listaItems = managerPedidos.getPedidoList();
		adapter = new ProductoAdapter(listaItems, this);
		recyclerView.setAdapter(adapter);
		// The list is read synchronously above, so the loading indicator is hidden as soon as the
		// adapter is attached.
		progressBar.setVisibility(View.GONE);
		calcularTotal();
	}

	//METODO PARA CREAR PEDIDO
	private void Crear_pedido() {
		DataBaseManager db = new DataBaseManager(this);
		db.openDB();
		Cursor confirmacion = db.confirmacion();
		JSONArray result = new JSONArray();
		int columnCount = confirmacion.getColumnCount();
		// Each cursor row becomes one JSON object keyed by column name, with every value read as a
		// string; for example, two rows over columns a and b give [{"a":"..","b":".."},{...}], and
		// an empty cursor gives "[]".
		while (confirmacion.moveToNext()) {
			JSONObject row = new JSONObject();
			for (int index = 0; index < columnCount; index++) {
				try {
					row.put(confirmacion.getColumnName(index), confirmacion.getString(index));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// and add that row to an array of all rows
			result.put(row);
		}
		Log.e("Informacion Crear Pedido", String.valueOf(result));
		// The cursor and connection are closed before the network task starts, since the task only
		// needs the serialized string.
		confirmacion.close();
		db.cerrar();
		Clase_Global global = new Clase_Global();
		// Argument order matters: doInBackground reads user, total and detail from positions 0, 1
		// and 2.
		new ConfirmarPed().execute(global.getUsername(), total.getText().toString(), String.valueOf(result));
	}


	//METODO PARA CERRAR LA BASE DE DATOS
	@Override
	protected void onDestroy() {
		managerPedidos.cerrar();
		super.onDestroy();
	}

	//METODO PARA CALCULAR EL TOTAL
	public void calcularTotal() {
		DataBaseManager db = new DataBaseManager(this);
		db.openDB();
		int totalPedido = db.calcularTotalPedido();
		Log.e("TOTAL", String.valueOf(totalPedido));
		this.total.setText(String.valueOf(totalPedido));
		totalValue = String.valueOf(totalPedido);
	}

	//OBTENER EL ID DEL USUARIO GUARDADO
	public void datos_Usuario() {
		DataBaseManager db = new DataBaseManager(this);
		db.openDB();
		Cursor cursor_Nombre = db.consultarDatosUsuarios();
		if (cursor_Nombre.moveToFirst()) {
			// Every row overwrites id, so when several users are stored the last row's id wins;
			// with no rows id keeps its default 0.
			do {
				this.id = cursor_Nombre.getInt(cursor_Nombre.getColumnIndex("id"));
			} while (cursor_Nombre.moveToNext());
		}
		cursor_Nombre.close();
		db.cerrar();
	}

	//SALIR A LA PANTALLA PRINCIPAL DEL MENÚ
	public void salir_menu(View v) {
		Intent salir = new Intent(getApplicationContext(), Menu_Inicio.class);
		salir.putExtra("id", id);
		startActivity(salir);
		// The menu is started before this screen is popped and finished, so it is closed only
		// after the new one is launched.
		onBackPressed();
		finish();
	}

	//ASINCRONO QUE MANDA A LLAMAR EL CODIGO PHP confirmar_pedido
	private class ConfirmarPed extends AsyncTask<String, String, String> {

		/**
		 * Antes de que comience el background thread Show Progress Dialog
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cancelable, so the user can dismiss the dialog with back while the request keeps
			// running in the background.
			pDialog = new ProgressDialog(Pedidos.this);
			pDialog.setMessage("Confimar Pedido, Por favor espere");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		/**
		 * Envío del pedido al servidor
		 */
		protected String doInBackground(String... arg) {

			String user = arg[0];
			String tot = arg[1];
			String deta = arg[2];

			int success;
			try {
				// Construir el parametro post
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("usuario", user));
				params.add(new BasicNameValuePair("total", tot));
				params.add(new BasicNameValuePair("detalle", deta));
				Log.d("request!", "starting");

				// sending the order by making HTTP request

				JSONObject json = jsonParser.makeHttpRequest(
						CONFIRMAR_PEDIDO, "POST", params);
				// check your log for json response
				Log.d("Registering attempt", json.toString());
				// json success tag
				success = json.getInt(TAG_SUCCESS);
				// A success value of 1 sends the new server order id, the user id from the intent
				// and totalValue to Confirmar_Pedido; any other value just returns the server
				// message for display.
				if (success == 1) {
					Intent ir = new Intent(getApplicationContext(), Confirmar_Pedido.class);
					ir.putExtra("id", IdUser);
					ir.putExtra("idPedidos", json.getInt("idPedido"));
					ir.putExtra("total", totalValue);
					startActivity(ir);
					Log.e("Que informacion es user", String.valueOf(IdUser));
					Log.e("Que informacion es NoPedido", json.getString("idPedido"));
					return json.getString(TAG_MESSAGE);
				} else {
					return json.getString(TAG_MESSAGE);
				}
			} catch (JSONException e) {
				Log.e("Catch", e.getMessage());
				e.printStackTrace();
			}
			return "Error al confirmar el pedido, intentalo nuevamente";
		}

		protected void onPostExecute(String file_url) {
			// dismiss the dialog once the request is done
			pDialog.dismiss();
			// Whatever string doInBackground returned, server message or fallback text, is shown
			// as a long toast.
			if (file_url != null) {
				Log.e("CONFIRMAR", file_url);
				Toast.makeText(Pedidos.this, file_url, Toast.LENGTH_LONG)
						.show();
			}

		}
	}
}
