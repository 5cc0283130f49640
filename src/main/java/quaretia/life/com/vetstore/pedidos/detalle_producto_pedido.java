/*
 * Shows the details of one product line in an order. The intent supplies the user id, the order id
 * and the detail-line id; infojson puts both order ids into the query string of a Volley GET, and
 * its response fills the name, description, quantity and price labels and loads the product image
 * with Glide. The progress bar is shown before the request and hidden on success, on a JSON error
 * and on a network error. datos_Usuario separately reads the stored user id from SQLite.
 */
package quaretia.life.com.vetstore.pedidos;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import quaretia.life.com.vetstore.Info_Inicio_Registro.Menu_Inicio;
import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.Tablas_Sqlite.DataBaseManager;
import quaretia.life.com.vetstore.adapter_contoller.AppController;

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

public class detalle_producto_pedido extends AppCompatActivity {
	public static final String DETALLE_PRODUCTO_PED = "http://www.tienda.example/vet/detalle_producto_pedido.php";
	private int IdImguser;
	private int pedidos_id;
	private int detalle_pedidos;
	int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detalle_producto_pedido);
		MultiDex.install(this);
		new Salir_Aplicacion(20000, this);
		// Each missing extra defaults to -1, and that -1 is still sent in the request URL.
		IdImguser = getIntent().getIntExtra("id", -1);
		Log.e("recibiendo usario id", String.valueOf(IdImguser));
		pedidos_id = getIntent().getIntExtra("idPedidos", -1);
		detalle_pedidos = getIntent().getIntExtra("idDetalle_Pedido", -1);
		infojson();
		datos_Usuario();
		new Eliminar_Cache();
	}


	private JsonArrayRequest infojson() {
		final ProgressBar progressDialog = (ProgressBar) findViewById(R.id.progressagendar);
		assert progressDialog != null;
		progressDialog.setVisibility(View.VISIBLE);
		setProgressBarIndeterminateVisibility(true);
		// For order 12 and detail 5, the query becomes ?idPedidos=12&idDetalle_Pedido=5 appended
		// to the endpoint.
		JsonArrayRequest request = new JsonArrayRequest(DETALLE_PRODUCTO_PED + "?idPedidos="
				+ pedidos_id + "&idDetalle_Pedido=" + detalle_pedidos, new Response.Listener<JSONArray>() {

			@Override
			public void onResponse(JSONArray response) {
				try {
					// Only the first array element is read; an empty array throws JSONException
					// here, which the catch below turns into a toast with the progress bar hidden.
					JSONObject jsonObject = response.getJSONObject(0);
					TextView nombres = (TextView) findViewById(R.id.Nombre_Producto);
					assert nombres != null;
					nombres.setText(jsonObject.getString("pysNombre"));
					TextView descripcion = (TextView) findViewById(R.id.tvDescripcion);
					assert descripcion != null;
					descripcion.setText(jsonObject.getString("pysDescripcion"));
					TextView Cantidad = (TextView) findViewById(R.id.Cantidad);
					assert Cantidad != null;
					Cantidad.setText(jsonObject.getString("Cant"));
					TextView Precio = (TextView) findViewById(R.id.Precio);
					assert Precio != null;
					Precio.setText(jsonObject.getString("pysPrecio"));
					ImageButton ImgProducto = (ImageButton) findViewById(R.id.ImgProducto);
					assert ImgProducto != null;
					// DiskCacheStrategy.ALL keeps both the downloaded source and the resized image
					// on disk, so reopening the same product can skip the network.
					Glide.with(getApplicationContext())
							.load(jsonObject.getString("pysImagen"))
							.crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(ImgProducto);
					progressDialog.setVisibility(View.GONE);
				} catch (JSONException e) {
					progressDialog.setVisibility(View.GONE);
					Toast.makeText(detalle_producto_pedido.this, "Cargando Información" + e, Toast.LENGTH_LONG).show();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.setVisibility(View.GONE);
				Toast.makeText(detalle_producto_pedido.this, "Cargando Información", Toast.LENGTH_SHORT).show();
			}
		});

		// The request is only queued here; the listeners above run later on the main thread once
		// Volley delivers the result.
		AppController.getInstance().addToRequestQueue(request);

		return request;

	}

	//OBTENER EL ID DEL USUARIO GUARDADO
	public void datos_Usuario() {
		DataBaseManager db = new DataBaseManager(this);
		db.openDB();
		Cursor cursor_Nombre = db.consultarDatosUsuarios();
		if (cursor_Nombre.moveToFirst()) {
			// The last stored row's id wins; with no rows id stays 0.
			do {
				this.id = cursor_Nombre.getInt(cursor_Nombre.getColumnIndex("id"));
			} while (cursor_Nombre.moveToNext());
		}
		cursor_Nombre.close();
		db.cerrar();
	}

	public void salir_item_menu(View view) {
		//SALIR A LA PANTALLA PRINCIPAL DEL MENÚ
		Intent salir_id_pedido = new Intent(getApplicationContext(), Menu_Inicio.class);
		// Passes the id received in the intent, not the one read by datos_Usuario.
		salir_id_pedido.putExtra("id", IdImguser);
		startActivity(salir_id_pedido);
		Toast.makeText(getApplicationContext(), "Menú Inicio", Toast.LENGTH_SHORT).show();
		onBackPressed();
		finish();

	}
}
