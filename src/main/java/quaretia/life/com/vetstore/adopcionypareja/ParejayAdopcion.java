/*
 * Offers a choice between the partner section and the adoption section. Each button forwards the
 * incoming "id" extra. The adoption button also forwards "idadopcion". datos_Usuario reads the
 * local SQLite user id. salir_menu hands that id to Menu_Inicio.
 */
package quaretia.life.com.vetstore.adopcionypareja;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import quaretia.life.com.vetstore.Info_Inicio_Registro.Menu_Inicio;
import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.Tablas_Sqlite.DataBaseManager;

import utilities.Eliminar_Cache;
import utilities.Salir_Aplicacion;

/**
 * Pantalla para elegir entre parejas y adopcion.
 **/

public class ParejayAdopcion extends  AppCompatActivity implements View.OnClickListener{
    ImageButton ibpar,ibado;
    private int id_usuario;
    private int id_adopcion;
    /**
     * The last "id" from the local user table, or 0 when there are no rows. Used only by
     * salir_menu.
     */
    int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parejay_adopcion);

        MultiDex.install(this);
        new Salir_Aplicacion(20000, this);
        // Both extras default to -1 when the launching intent lacks them, and that -1 is forwarded
        // unchanged.
        id_adopcion        = getIntent().getIntExtra("idadopcion",-1);
        id_usuario  = getIntent().getIntExtra("id",-1);

        ibpar     = (ImageButton) findViewById(R.id.ibpareja);
        ibado     = (ImageButton) findViewById(R.id.ibadopcion);
        datos_Usuario();

        new Eliminar_Cache();

    }

    @Override
    public void onClick(View v) {

        // Chooses the destination by the clicked view's resource id. Tu_Pareja receives only the
        // user id, while Adopcion receives both ids.
        switch (v.getId()){
            case R.id.ibpareja:
                Intent tu_pareja= new Intent(  getApplicationContext(), Tu_Pareja.class);
                tu_pareja.putExtra("id", id_usuario);
                startActivity(tu_pareja);
                Toast.makeText(getApplicationContext(), "Cargando Información Parejas", Toast.LENGTH_SHORT).show();
                break;

            case R.id.ibadopcion:
                Intent adopcion= new Intent(  getApplicationContext(), Adopcion.class);
                adopcion.putExtra("idadopcion", id_adopcion);
                adopcion.putExtra("id", id_usuario);

                startActivity(adopcion);
                Toast.makeText(getApplicationContext(), "Cargando Información Adopción", Toast.LENGTH_SHORT).show();
                break;
        }
    }
    //Consulta de datos usuario para dato di
    public void datos_Usuario(){
        // Open Database
        DataBaseManager db = new DataBaseManager(this);
        db.openDB();

        Cursor cursor_Nombre =  db.consultarDatosUsuarios();

        // Iterates every row, so id ends up holding the final row's value.
        if(cursor_Nombre.moveToFirst()){
            do{
                id = cursor_Nombre.getInt(cursor_Nombre.getColumnIndex("id"));
            }while(cursor_Nombre.moveToNext());
        }

        cursor_Nombre.close();
    }
    /**
     * Returns to Menu_Inicio with the SQLite id rather than the extra. It then closes this screen
     * with onBackPressed and finish.
     */
    public void salir_menu(View view) {
        Intent salir_pya= new Intent(getApplicationContext(), Menu_Inicio.class);
        salir_pya.putExtra("id", id);

        startActivity(salir_pya);
        Toast.makeText(getApplicationContext(), "Menú Inicio", Toast.LENGTH_SHORT).show();
        onBackPressed();
        finish();
    }
}
