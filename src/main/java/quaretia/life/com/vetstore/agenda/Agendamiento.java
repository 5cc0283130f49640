/*
 * Shows the user's appointments and offers a form to book a new one at a store. onCreate reads the
 * user and store ids, attaches the RecyclerView to agendas, and loads it via CargarLista from
 * INFO_AGENDA plus the user id. agendar validates the four fields and runs AgendarCita, which
 * posts six parameters including idUsuario and idTienda. Its onPostExecute shows the server
 * message and calls infojson again to request the list afresh. Back and salir both go to
 * Menu_Inicio with the user id.
 */
package quaretia.life.com.vetstore.agenda;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import quaretia.life.com.vetstore.Info_Inicio_Registro.Menu_Inicio;
import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.adapter_contoller.CardAdapterAgenda;


import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.CargarLista;
import utilities.Eliminar_Cache;
import utilities.JSONParser;
import utilities.Salir_Aplicacion;
import utilities.UtilidadesVarias;

//CITAS DEL USUARIO Y FORMULARIO PARA AGENDAR UNA EN LA TIENDA
public class Agendamiento extends AppCompatActivity {

    /**
     * The user id is appended directly, so user 15 gives "...info_agenda.php?id=15", and a missing
     * id gives "?id=-1".
     */
    private static final String INFO_AGENDA = "http://www.tienda-mascotas.example/vet_life/info_agenda.php?id=";
    private static final String AGENDAR_CITA = "http://www.tienda-mascotas.example/vet_life/agendar_cita.php";
    RecyclerView recyclerView;
    EditText etNombre, etFecha, etHora, etDescripcion;
    private CardAdapterAgenda adaptador;
    private ArrayList<BaseAgendas> agendas = new ArrayList<>();
    JSONParser jsonParser = new JSONParser();
    /**
     * Both default to -1, so a missing "IdTienda" extra is posted as idTienda "-1".
     */
    private int IdImguser, IdTienda;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agendamiento);
        MultiDex.install(this);
        new Salir_Aplicacion(20000L, this);
        IdImguser = getIntent().getIntExtra("id", -1);
        IdTienda = getIntent().getIntExtra("IdTienda", -1);
        etNombre = (EditText) findViewById(R.id.etNombre);
        etFecha = (EditText) findViewById(R.id.etFecha);
        etHora = (EditText) findViewById(R.id.etHora);
        etDescripcion = (EditText) findViewById(R.id.etDescripcion);
        recyclerView = (RecyclerView) findViewById(R.id.agenda_lista);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // The same agendas list is given to CargarLista in infojson, so the adapter and the loader
        // work on one instance.
        adaptador = new CardAdapterAgenda(agendas, getApplicationContext());
        recyclerView.setAdapter(adaptador);
        infojson();
        new Eliminar_Cache();
    }

    private void infojson() {
        new CargarLista<BaseAgendas>(this, R.id.cargando_agenda, agendas, adaptador) {
            @Override
            protected BaseAgendas fila(JSONObject object) throws JSONException {
                // Seven keys are mapped. The store name arrives as "tienNombre" and is stored
                // through setTienda.
                BaseAgendas agenda = new BaseAgendas();
                agenda.setImagenUrl(object.getString("imagen"));
                agenda.setNombre(object.getString("nombre"));
                agenda.setHora(object.getString("hora"));
                agenda.setFecha(object.getString("fecha"));
                agenda.setEstado(object.getString("estado"));
                agenda.setTienda(object.getString("tienNombre"));
                agenda.setDescrip(object.getString("descripcion"));
                return agenda;
            }
        }.cargar(INFO_AGENDA + IdImguser);
    }

    //BOTÓN AGENDAR
    public void agendar(View v) {
        String nombre = etNombre.getText().toString().trim();
        String fecha = etFecha.getText().toString().trim();
        String hora = etHora.getText().toString().trim();
        String descripcion = etDescripcion.getText().toString().trim();
        // The fields are trimmed first, so a field holding only spaces blocks the booking.
        if (nombre.isEmpty() || fecha.isEmpty() || hora.isEmpty() || descripcion.isEmpty()) {
            UtilidadesVarias.mostrarToast(getApplicationContext(), "Debes llenar todos los datos");
            return;
        }
        // The argument order (nombre, fecha, hora, descripcion) must match arg[0] to arg[3] in
        // doInBackground.
        new AgendarCita().execute(nombre, fecha, hora, descripcion);
    }

    /**
     * No progress dialog is shown and the form stays usable, so repeated taps start separate
     * requests.
     */
    private class AgendarCita extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... arg) {
            String message = null;
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The two ids come from the activity fields rather than from the task arguments.
                params.add(new BasicNameValuePair("idUsuario", String.valueOf(IdImguser)));
                params.add(new BasicNameValuePair("idTienda", String.valueOf(IdTienda)));
                params.add(new BasicNameValuePair("nombre", arg[0]));
                params.add(new BasicNameValuePair("fecha", arg[1]));
                params.add(new BasicNameValuePair("hora", arg[2]));
                params.add(new BasicNameValuePair("descripcion", arg[3]));
                JSONObject json = jsonParser.makeHttpRequest(AGENDAR_CITA, "POST", params);
                // Only "message" is read, and no success flag is checked.
                message = json.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returns null when parsing fails, which suppresses the toast.
            return message;
        }

        @Override
        protected void onPostExecute(String message) {
            if (message != null) {
                Toast.makeText(Agendamiento.this, message, Toast.LENGTH_LONG).show();
            }
            // The list is requested again after every attempt, including when message is null or
            // the booking failed.
            infojson();
        }
    }

    public void salir(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back explicitly starts Menu_Inicio with the user id and finishes this screen.
        Intent salir_agenda = new Intent(getApplicationContext(), Menu_Inicio.class);
        salir_agenda.putExtra("id", IdImguser);
        startActivity(salir_agenda);
        Toast.makeText(getApplicationContext(), "Menú Inicio", Toast.LENGTH_SHORT).show();
        finish();
    }
}
