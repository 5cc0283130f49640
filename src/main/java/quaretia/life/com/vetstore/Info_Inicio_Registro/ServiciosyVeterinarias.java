/*
 * Menu screen with two buttons that open Informacion_Categoria for category 1 (veterinarias) or
 * category 2 (servicios), forwarding the user id. Back or salir returns to Menu_Inicio and
 * finishes this screen.
 */
package quaretia.life.com.vetstore.Info_Inicio_Registro;

import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.categorias.Informacion_Categoria;

import utilities.Eliminar_Cache;
import utilities.Salir_Aplicacion;

public class ServiciosyVeterinarias extends AppCompatActivity {

    /**
     * User id from the Intent, -1 when absent, forwarded to every screen opened from here.
     */
    private int IdImguser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serviciosy_veterinarias);
        MultiDex.install(this);
        new Salir_Aplicacion(20000L, this);
        IdImguser = getIntent().getIntExtra("id", -1);
        new Eliminar_Cache();
    }

    //onClick de los botones veterinarias y servicios
    public void abrir(View v) {
        // Dispatches on the id of the clicked view; any other view does nothing.
        switch (v.getId()) {
            case R.id.veterinarias:
                abrir_categoria(1, "Información Veterinarias");
                break;
            case R.id.servicios:
                abrir_categoria(2, "Información Servicios");
                break;
            default:
                break;
        }
    }

    private void abrir_categoria(int idCategoria, String mensaje) {
        Intent intent = new Intent(this, Informacion_Categoria.class);
        intent.putExtra("idCategoria", idCategoria);
        intent.putExtra("id", IdImguser);
        startActivity(intent);
        // The toast is shown after startActivity, and this screen is not finished when a category
        // opens.
        Toast.makeText(this, mensaje, Toast.LENGTH_SHORT).show();
    }

    public void salir(View view) {
        // Reuses the back logic so both ways of leaving behave the same.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent salir_syv = new Intent(getApplicationContext(), Menu_Inicio.class);
        salir_syv.putExtra("id", IdImguser);
        startActivity(salir_syv);
        Toast.makeText(getApplicationContext(), "Menú Inicio", Toast.LENGTH_SHORT).show();
        finish();
    }
}
