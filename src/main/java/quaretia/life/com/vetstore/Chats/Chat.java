/*
 * Lists chat rooms stored as the top-level keys of the Firebase Realtime Database, lets the user
 * add a room by name, and opens Sala_Chat for a tapped room. A value listener on the root rebuilds
 * the list on every change, so a room created here shows up through that listener rather than by
 * editing the list directly. The user id arrives as the "id" extra. nombreUsuario fetches the
 * matching username from the server in the background, and both values are forwarded to the room
 * screen. Back navigation returns to Menu_Inicio carrying the same id.
 */
package quaretia.life.com.vetstore.Chats;

import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import quaretia.life.com.vetstore.Info_Inicio_Registro.Menu_Inicio;
import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.Terminos_y_Condiciones.TerminosyCondiciones_CHAT;
import quaretia.life.com.vetstore.adapter_contoller.AppController;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.Eliminar_Cache;
import utilities.Salir_Aplicacion;

public class Chat extends AppCompatActivity{

    /**
     * Base URL for the username lookup; nombreUsuario appends ?id=<user id>, for example ?id=7.
     */
    public static final String NOMBRE_USUARIO = "http://www.tienda-veterinaria.example/vet_life/gcm_chat/chat_fcm.php";
    public static final String TAG_USERNAME = "username";

    /**
     * Backing list of the ListView; it is refilled in place, so arrayAdapter, which wraps this
     * same list, only needs notifyDataSetChanged.
     */
    private ArrayList<String> lista_de_chat = new ArrayList<>();
    private ArrayAdapter<String> arrayAdapter;

    Button crear_chat;
    private EditText nombre_chat;
    private ListView lista_chat;
    /**
     * Username from the server; it stays null until nombreUsuario's response is parsed, so a room
     * opened before then receives null.
     */
    private String nombre;
    private int IdImguser;
    TextView terminosyc_chat;

    /**
     * Root reference; rooms are written and read as its direct children.
     */
    private DatabaseReference root = FirebaseDatabase.getInstance().getReference().getRoot();


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        MultiDex.install(this);

        new Salir_Aplicacion(20000L, this);

        // This is -1 when the launching intent has no "id" extra, and that value is still used in
        // the lookup URL and passed on to other screens.
        IdImguser = getIntent().getIntExtra("id",-1);

        crear_chat = (Button) findViewById(R.id.crear_chat);
        nombre_chat = (EditText) findViewById(R.id.nombre_del_chat);
        lista_chat = (ListView) findViewById(R.id.grupos_chat);

        terminosyc_chat = (TextView) findViewById(R.id.terminosyc_CHAT);

        Log.e("Id_Usuario", String.valueOf(IdImguser));

        arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,lista_de_chat);
        lista_chat.setAdapter(arrayAdapter);

        crear_chat.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                // Firebase throws on an empty key or one with . # $ [ ]
                String sala = nombre_chat.getText().toString();
                if (sala.isEmpty() || sala.matches(".*[.#$\\[\\]].*")) {
                    Toast.makeText(Chat.this, "Nombre de sala no válido", Toast.LENGTH_SHORT).show();
                    return;
                }
                // updateChildren merges just this one key into the root, so existing rooms are
                // left untouched; the root listener then adds the new name to the list.
                Map<String, Object> map = new HashMap<>();
                map.put(sala, "");
                root.updateChildren(map);

                nombre_chat.setText("");

                nombre_chat.invalidate();

            }
        });



        // Fires once with the current data and again after every change under the root, including
        // the write made by the create button.
        root.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot){
                //Mostrar progressbar mientras carga la información
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.cargando_chat);
                assert progressBar != null;
                progressBar.setVisibility(View.VISIBLE);
                setProgressBarIndeterminateVisibility(true);

                // Only the keys are kept; because a HashSet is used, the list order follows hash
                // order, not database order.
                Set<String> set = new HashSet<>();
                Iterator i = dataSnapshot.getChildren().iterator();

                while (i.hasNext()){
                    set.add(((DataSnapshot)i.next()).getKey());
                }

                // Cleared before refilling, so rooms removed from the database also disappear from
                // the list.
                lista_de_chat.clear();
                lista_de_chat.addAll(set);



                arrayAdapter.notifyDataSetChanged();

                progressBar.setVisibility(View.GONE);

            }


            // A cancelled listener leaves the current list as it is.
            @Override
            public void onCancelled(DatabaseError databaseError){

            }

        });

        lista_chat.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int s, long l){
                Intent intent = new Intent(getApplicationContext(), Sala_Chat.class);
                // Each row is a simple_list_item_1 TextView, so its text is the room key.
                intent.putExtra("nombre_chat", ((TextView)view).getText().toString());
                intent.putExtra("nombre_usuario", nombre);
                intent.putExtra("id", IdImguser);

                Log.e("Nombre del usuario", String.valueOf(nombre));

                startActivity(intent);
            }
        });

        // Started after the listeners are in place; the result reaches nombre asynchronously.
        nombreUsuario();

        new Eliminar_Cache();
    }

    /**
     * Dispatches clicks by view id; only the terms link opens a screen, passing the user id along,
     * and any other id does nothing.
     */
    public void cargar_chat(View v){
        switch(v.getId()){
            case R.id.terminosyc_CHAT:
                Intent tys = new Intent(getApplicationContext(), TerminosyCondiciones_CHAT.class);

                tys.putExtra("id", IdImguser);

                startActivity(tys);
                break;
        }
    }

    /**
     * Queues a GET for this user's record and returns the request. The reply must be a JSON array
     * whose first object has a username field. An empty array or a missing field throws
     * JSONException, which is shown in a toast and leaves nombre unchanged.
     */
    private JsonArrayRequest nombreUsuario(){
        JsonArrayRequest request = new JsonArrayRequest(NOMBRE_USUARIO+"?id="+IdImguser,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            JSONObject json = response.getJSONObject(0);

                            nombre = json.getString(TAG_USERNAME);
                        } catch (JSONException e) {
                            Toast.makeText(Chat.this, "Cargando Información"+e, Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(Chat.this, "No se pudo cargar la información", Toast.LENGTH_SHORT).show();
                    }
                });

        AppController.getInstance().addToRequestQueue(request);

        return request;
    }


    //El botón de retroceso
    @Override
    public void onBackPressed(){
        // Goes to Menu_Inicio with the user id; finish() removes this screen, so pressing back
        // does not return here.
        Intent salir_chat = new Intent(getApplicationContext(), Menu_Inicio.class);
        salir_chat.putExtra("id",IdImguser);
        startActivity(salir_chat);
        finish();
    }
    }
