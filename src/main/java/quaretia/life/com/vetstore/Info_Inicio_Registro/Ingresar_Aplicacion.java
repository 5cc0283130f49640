/*
 * Decides the start screen from the locally stored session. onCreate loads the layout and calls
 * datos_Usuario, which copies the last row of the SQLite users table into the id and username
 * fields. iniciar_sesion then reads id: when it is 0 it opens the login screen, and otherwise it
 * opens the main menu with the id as an extra.
 */
package quaretia.life.com.vetstore.Info_Inicio_Registro;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import quaretia.life.com.vetstore.Clases_Generales.Clase_Global;
import quaretia.life.com.vetstore.Clases_Generales.Login_Usuarios;
import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.Tablas_Sqlite.DataBaseManager;

import java.util.ArrayList;

public class Ingresar_Aplicacion extends AppCompatActivity{
    Button inicio_sesion,registro;

    /**
     * Remains 0 when the table has no rows, which iniciar_sesion treats as no saved user.
     */
    int id;
    String username;
    private ArrayList<Login_Usuarios> usuario_login = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingresar__aplicacion);
        MultiDex.install(this);

        inicio_sesion=(Button)findViewById(R.id.inicio_sesion);
        registro=(Button)findViewById(R.id.registro);

        datos_Usuario();
    }
    public void datos_Usuario(){
        DataBaseManager db = new DataBaseManager(this);
        db.openDB();
        Cursor cursor_Nombre = db.consultarDatosUsuarios();
        // On an empty result moveToFirst is false, so username stays null and id stays 0.
        // Otherwise each row overwrites both fields, so only the last row's values survive.
        if (cursor_Nombre.moveToFirst()) {
            do {
                username = cursor_Nombre.getString(cursor_Nombre.getColumnIndex("username"));
                id = cursor_Nombre.getInt(cursor_Nombre.getColumnIndex("id"));
                // Every row's id goes as text to setUsername on a fresh Clase_Global instance.
                new Clase_Global().setUsername(String.valueOf(id));

            }while(cursor_Nombre.moveToNext());
        }
        Log.e("Nombre del Usuario", String.valueOf(username));
        Log.e("Identificador Usuario", String.valueOf(id));
        cursor_Nombre.close();
        db.cerrar();
    }

    public void iniciar_sesion(View v) {
        switch (v.getId()) {
            case R.id.inicio_sesion:
                if (id == 0){
                    startActivity(new Intent(getApplicationContext(), Logueate.class));
                }
                else{
                    Intent menu = new Intent(getApplicationContext(), Menu_Inicio.class);
                    // Menu_Inicio reads this with getIntExtra, falling back to -1.
                    menu.putExtra("id", id);
                    startActivity(menu);
                }break;
            case R.id.registro:
                startActivity(new Intent(getApplicationContext(),Registro.class));
                break;
            default:
                break;
        }
    }
}
