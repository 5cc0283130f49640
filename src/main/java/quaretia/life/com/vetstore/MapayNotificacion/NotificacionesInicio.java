/*
 * Activity that shows a promotion image downloaded from a fixed server URL and whose button opens
 * the Logueate screen. onCreate starts DescargarImagen with the ImageView; the task shows a
 * progress dialog, decodes the image stream in the background, then dismisses the dialog and sets
 * the bitmap on that view. When the download fails the bitmap stays null and the view is given
 * null.
 */
package quaretia.life.com.vetstore.MapayNotificacion;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import quaretia.life.com.vetstore.Info_Inicio_Registro.Logueate;
import quaretia.life.com.vetstore.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import utilities.Salir_Aplicacion;

public class NotificacionesInicio extends AppCompatActivity implements View.OnClickListener{

    ImageView imagen;
    Button Bcerrar;
    /**
     * Created in onPreExecute and dismissed in onPostExecute of the same task.
     */
    private ProgressDialog pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_notificaciones_inicio);
        MultiDex.install(this);  // se llama la funcion
        new Salir_Aplicacion(20000,NotificacionesInicio.this); // se llama el temporizador
        imagen = (ImageView)findViewById(R.id.notificar);
        // The view is passed as the task parameter and kept in the task's own imagen field.
        new DescargarImagen().execute(imagen);

        Bcerrar= (Button)findViewById(R.id.Bcerrar);
        Bcerrar.setOnClickListener(this);

    }

    public  void  onClick(View view){

        // This activity is not finished, so the back key returns to the promotion.
        Intent ira= new Intent(this, Logueate.class);  // acciones de manejo de intencion
        startActivity(ira);

    }


    class DescargarImagen extends AsyncTask<ImageView, Void, Bitmap> {

        ImageView imagen;
        /**
         * Null unless a download was decoded; returned from doInBackground.
         */
        Bitmap bitmap;

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(NotificacionesInicio.this);
            pDialog.setMessage("CARGANDO TODOS LOS BENEFICIOS QUE TENEMOS PARA TI..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        protected Bitmap doInBackground(ImageView... params) {

            imagen= params[0];

            try {
                URL imagenUrl = new URL("http://www.vet-backend.example/vet_life/notificacion/promocion1.jpg");
                HttpURLConnection conec = (HttpURLConnection) imagenUrl.openConnection();
                conec.connect();
                // decodeStream gives null for data it cannot decode, the same outcome as an
                // IOException.
                bitmap= BitmapFactory.decodeStream(conec.getInputStream());
                conec.disconnect();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap resultado){
            pDialog.dismiss();
            // A null result clears the view's image instead of showing one.
            imagen.setImageBitmap(resultado);   //LO QUE HACE ES expecificar al imageView esta imagen
            super.onPostExecute(resultado);
        }
    }
}
