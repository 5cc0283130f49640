/*
 * Chat room screen backed by Firebase Realtime Database. The room name from the Intent is both the
 * title and the child node, under the database root, that holds the messages. Sending pushes a new
 * child with nombre and msg, and the child listener appends every message, existing and new, to a
 * single text view. Back returns to Chat carrying the user id.
 */
package quaretia.life.com.vetstore.Chats;

import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import quaretia.life.com.vetstore.R;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

import utilities.Salir_Aplicacion;

/**
 * Sala de chat: envía los mensajes del usuario a la sala y muestra los de todos.
 */
public class Sala_Chat extends AppCompatActivity {

    private TextView mensajes_chat;
    private EditText mensaje_chat;
    private String nombre_usuario;
    private int IdImguser;
    private DatabaseReference root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sala__chat);

        MultiDex.install(this);

        new Salir_Aplicacion(20000L, this);

        String nombre_chat = getIntent().getStringExtra("nombre_chat");
        nombre_usuario = getIntent().getStringExtra("nombre_usuario");
        IdImguser = getIntent().getIntExtra("id", -1);
        setTitle(nombre_chat);

        mensajes_chat = (TextView) findViewById(R.id.mensajes_chat);
        mensaje_chat = (EditText) findViewById(R.id.mensaje_chat);
        Button enviar_chat = (Button) findViewById(R.id.enviar_chat);

        // All reads and writes go under this node, so two screens opened with the same nombre_chat
        // share their messages.
        root = FirebaseDatabase.getInstance().getReference().child(nombre_chat);

        enviar_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("nombre", nombre_usuario);
                map.put("msg", mensaje_chat.getText().toString());
                // push() creates a new unique child key, so each send is a separate message; the
                // text is sent without trimming, even when empty.
                root.push().updateChildren(map);

                mensaje_chat.setText("");
            }
        });

        // onChildAdded fires once for every stored message and then for each new one, including
        // the user's own sends, so this listener alone fills the view; the other callbacks do
        // nothing.
        root.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                mostrar_mensaje(dataSnapshot);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    //Agrega "usuario: mensaje" por cada mensaje de la sala
    private void mostrar_mensaje(DataSnapshot dataSnapshot) {
        // A message lacking nombre or msg keeps null for that part, and concatenation prints it as
        // "null", e.g. "null: hola".
        String usuario = null, msg = null;
        for (DataSnapshot campo : dataSnapshot.getChildren()) {
            if (campo.getKey().equals("nombre")) {
                usuario = String.valueOf(campo.getValue());
            }
            if (campo.getKey().equals("msg")) {
                msg = String.valueOf(campo.getValue());
            }
        }
        mensajes_chat.append(usuario + ": " + msg + "\n");
    }

    //El botón de retroceso
    @Override
    public void onBackPressed() {
        // Only the id extra is passed back; Chat is started anew and this room is finished.
        Intent volver_chat = new Intent(getApplicationContext(), Chat.class);
        volver_chat.putExtra("id", IdImguser);
        startActivity(volver_chat);
        finish();
    }
}
