/*
 * Lets the user take or pick a pet photo, preview it, upload it, and post a text description to a
 * server script. The photo comes from either the camera (via cameraPhoto) or a gallery chooser
 * (via galleryPhoto). onActivityResult stores the chosen file path in selectedPhoto. The ivUpload
 * handler later reads that path, base64-encodes the image and posts it. The description goes
 * through the CrearPerfil task. Both uploads send IdImguser, taken from the launching intent's
 * "id" extra, as idPare_idUsuario. Separately, datos_Usuario reads the local SQLite user id into
 * id, which salir forwards to Tu_Pareja.
 */
package quaretia.life.com.vetstore.adopcionypareja;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.Tablas_Sqlite.DataBaseManager;

import com.kosalgeek.android.photoutil.CameraPhoto;
import com.kosalgeek.android.photoutil.GalleryPhoto;
import com.kosalgeek.android.photoutil.ImageBase64;
import com.kosalgeek.android.photoutil.ImageLoader;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.EachExceptionsHandler;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.JSONParser;
import utilities.Salir_Aplicacion;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

public class Crear_Perfil extends AppCompatActivity implements View.OnClickListener {


    /**
     * Request code for the camera capture, matched in onActivityResult to choose the camera
     * branch.
     */
    final int ABRIR_CAMARA_ = 1032;
    private final String TAG = getClass().getName();
    EditText des;
    Button bEnviar;
    JSONParser jsonParser = new JSONParser();
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_SUCCESS = "success";
    private ProgressDialog pDialog;
    /**
     * Script that receives the description and idPare_idUsuario as POST parameters from
     * CrearPerfil.
     */
    private static final String CREAR_PERFIL = "http://www.vetstore.example/vet_life/parejas.php";
    /**
     * Shares the value 1708 with SELECCIONAR_FOTO. Permission results and activity results arrive
     * through different callbacks, so the two codes are never compared with each other.
     */
    private static final int STORAGE_PERMISSION_CODE = 1708;
    ImageView ivUpload ;
    ImageView ivImage;
    ImageView imgCamara;
    ImageView imgGaleria;
    /**
     * Request code for the gallery chooser, matched in onActivityResult to choose the gallery
     * branch.
     */
    final int SELECCIONAR_FOTO =1708;
    CameraPhoto cameraPhoto;
    GalleryPhoto galleryPhoto;
    /**
     * File path of the last photo taken or picked. It stays null until onActivityResult sets it,
     * and the upload handler refuses null or empty values.
     */
    String selectedPhoto;
    /**
     * Value of the intent's "id" extra, or -1 when the extra is absent. It is sent as
     * idPare_idUsuario by both the description post and the image upload.
     */
    private int IdImguser;
    /**
     * Set by datos_Usuario to the "id" column of the last row read from the local user table. It
     * keeps the default 0 if the table has no rows.
     */
    int id;
    //----------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crear__perfil);

        MultiDex.install(this);

        new Salir_Aplicacion(20000, this);

        // Requests camera permission when the screen opens, before any button is pressed.
        validar_camara();

        //Extract the data poscicion de la imagen...
        IdImguser = getIntent().getIntExtra("id",-1);

        //soporte para la main activity imagen
        cameraPhoto = new CameraPhoto(getApplicationContext());
        galleryPhoto = new GalleryPhoto(getApplicationContext());

        des = findViewById(R.id.etParejas);
        bEnviar =  findViewById(R.id.bEnviar);
        ivImage =  findViewById(R.id.ivImage);
        imgCamara =  findViewById(R.id.img_Camara);
        imgGaleria =  findViewById(R.id.ivGallery);


        //llamadoa la  carga de datos usuario
        datos_Usuario();


        // Must run after setContentView, because it looks up ivUpload and attaches the upload
        // click handler to it.
        cargar_imagen();
    }
    /**
     * Asks only when CAMERA is not yet granted, using request code 225. The answer arrives later
     * in onRequestPermissionsResult, not here.
     */
    private void validar_camara(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Sin permiso de camara: se solicita
            Log.i("Mensaje", "No se tiene permiso para la camara!.");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    225);
        } else {
            Log.i("Mensaje", "Tienes permiso para usar la camara.");
        }
    }
    //--------------VALIDAR GALERIA-----------------------------------------------------------------
    private void validar_Galeria(){
        if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The explanatory toast appears only when the system reports that a rationale should
            // be shown. The permission request below is made either way.
            if (ActivityCompat.shouldShowRequestPermissionRationale( this, READ_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "Es Funtamental El Ingreso a La Galeria", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions( this, new String[]{READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        }
    }
    //--------------RESULTADO DE PERMISOS-----------------------------------------------------------
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case R.id.crear_perfil:
                Intent camara = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                startActivityForResult(camara,ABRIR_CAMARA_);
            case R.id.ingreso_galeria:
                validar_Galeria();

                break;
        }
    }
    //-----------------------------------------------------------------------------------------------
    private void camaraAbrir(){
        // takePhotoIntent can throw IOException while preparing the output file. In that case no
        // camera is launched and only a toast is shown.
        try {
            // takePhotoIntent gives the camera the file to write, which getPhotoPath returns later.
            Intent intent = cameraPhoto.takePhotoIntent();
            startActivityForResult(intent, ABRIR_CAMARA_);
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), "Error La Carga de las Fotos", Toast.LENGTH_SHORT).show();
        }

    }
    //-----------------------------------------------------------------------------------------------
    private void mostrarArchivoSeleccionado() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Seleccionar Foto"), SELECCIONAR_FOTO);

    }




    @Override
    public void onClick(View v) {
        // Handles clicks by comparing view identity with the stored fields. Each click runs the
        // branch for whichever view was pressed.
        if (v==imgCamara){
            camaraAbrir();
        }

        if (v==imgGaleria){

            validar_Galeria();
            // requestPermissions does not wait for the user's answer, so the chooser opens right
            // away, whether or not the storage permission has been granted yet.
            mostrarArchivoSeleccionado();


        }
        if (v == bEnviar) {
            // Sends the trimmed description and IdImguser as strings. doInBackground reads them as
            // arg[0] and arg[1]; for example, an IdImguser of 12 is sent as "12".
            new CrearPerfil().execute(des.getText().toString().trim(), String.valueOf(IdImguser));
        }
    }

    /**
     * Runs in three steps. onPreExecute shows a dialog on the UI thread, doInBackground posts to
     * CREAR_PERFIL off it, and onPostExecute dismisses the dialog and shows the returned message.
     */
    private class CrearPerfil extends AsyncTask<String, String, String> {
        /**
         * Before starting background thread
         * Show Progress Dialog *
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the outer field so that onPostExecute can dismiss it. setCancelable(true)
            // lets the back key hide the dialog, but nothing cancels the task when that happens.
            pDialog = new ProgressDialog(Crear_Perfil.this);
            pDialog.setMessage("Creando Perfil, Por favor espere");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg) {
            //Recuperacion de datos
            String descripcion = arg[0];
            String idPare_idUsuario = arg[1];

            int success;
            String message= null;
            // Expects a JSON reply such as {"success":1,"message":"..."}. With success 1 the
            // activity finishes and the message is kept; with any other value only the message is
            // kept. A JSONException swaps in a fixed failure text.
            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("descripcion", descripcion));
                params.add(new BasicNameValuePair("idPare_idUsuario", idPare_idUsuario));
                Log.d("request!", "starting");
                //Posting user data to script
                JSONObject json = jsonParser.makeHttpRequest(
                        CREAR_PERFIL, "POST", params);

                // full json response
                Log.d("Registering attempt", json.toString());


                // json success element
                success = json.getInt(TAG_SUCCESS);
                if (success == 1) {
                    Crear_Perfil.this.finish();
                    message = json.getString(TAG_MESSAGE);

                }else{
                    message = json.getString(TAG_MESSAGE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                message = "No se pudo crear el perfil";
            }
            // The returned text reaches onPostExecute as its file_url parameter.
            return message;
        }
        @Override
        protected void onPostExecute(String file_url) {
          pDialog.dismiss();
          if(file_url != null){
              Toast.makeText(Crear_Perfil.this, file_url, Toast.LENGTH_LONG).show();
          }
        }
    }
    //-----------------------------------------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera returns no URI, so the path comes from cameraPhoto. The preview is scaled to
        // a 512x512 request and rotated 90 degrees. selectedPhoto keeps the unrotated file path,
        // so the upload reloads the file without that rotation.
        if ( resultCode == RESULT_OK && requestCode == ABRIR_CAMARA_){

            String photoPath = cameraPhoto.getPhotoPath();
            selectedPhoto = photoPath;
            try {
                Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512, 512).getBitmap();
                ivImage.setImageBitmap(getRotatedBitmap(bitmap, 90f));//ajuste  para rotar la imagen 90 grados //
            } catch (FileNotFoundException e) {
                Toast.makeText(getApplicationContext(), "Error La Carga de las Fotos", Toast.LENGTH_SHORT).show();
            }

        }else if (resultCode == RESULT_OK && requestCode == SELECCIONAR_FOTO) {
            // Converts the gallery URI into a file path through galleryPhoto. This preview is
            // shown without rotation.
            Uri photoUri = data.getData();
            //Obtener archivo de la imagen en la galeria
            galleryPhoto.setPhotoUri(photoUri);
            String photoPath = galleryPhoto.getPath();
            selectedPhoto = photoPath;
            try {
                Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512, 512).getBitmap();
                ivImage.setImageBitmap(bitmap);
            } catch (FileNotFoundException e) {
                Toast.makeText(getApplicationContext(), "Error Mientras Se Selecciona La Foto de La Galeria ", Toast.LENGTH_SHORT).show();
            }

        }
    }
    /**
     * Builds a new bitmap rotated by angle, with filtering enabled. For 90 degrees, a 400x300
     * source comes out 300x400.
     */
    private Bitmap getRotatedBitmap(Bitmap source, float angle){
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
    //-----------------------------------
    private void  cargar_imagen() {


        // On click, loads selectedPhoto at a 1024x1024 request size, base64-encodes it, and posts
        // it together with idPare_idUsuario to the image script.
        ivUpload =  findViewById(R.id.ivUpload);
        ivUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPhoto != null && !selectedPhoto.equals("")) {
                    try {
                        Bitmap bitmap = ImageLoader.init().from(selectedPhoto).requestSize(1024, 1024).getBitmap();
                        String encodedImage = ImageBase64.encode(bitmap);
                        HashMap<String, String> postData = new HashMap<String, String>();
                        postData.put("image", encodedImage);
                        postData.put("idPare_idUsuario", String.valueOf(IdImguser));


                        PostResponseAsyncTask task = new PostResponseAsyncTask(Crear_Perfil.this, postData, new AsyncResponse() {

                            @Override
                            public void processFinish(String s) {
                                Log.d(TAG, s);
                                // Success is decided only by whether the raw response body
                                // contains "Carga Satisfactoria". Any other body counts as an
                                // error.
                                if (s.contains("Carga Satisfactoria")) {

                                    Toast.makeText(getApplicationContext(), "Imagen Subida Satisfactoriamente", Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(getApplicationContext(), "Error Mientras Cargaba", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        task.execute("http://www.vetstore.example/vet_life/cargarimg_pareja.php");
                        // Maps each network exception type reported by the task to its own toast
                        // message.
                        task.setEachExceptionsHandler(new EachExceptionsHandler() {
                            @Override
                            public void handleIOException(IOException e) {
                                Toast.makeText(getApplicationContext(), "No es posible conectar con el servidor", Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void handleMalformedURLException(MalformedURLException e) {
                                Toast.makeText(getApplicationContext(), "URL Error.", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void handleProtocolException(ProtocolException e) {
                                Toast.makeText(getApplicationContext(), "Protocol Error.", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void handleUnsupportedEncodingException(UnsupportedEncodingException e) {
                                Toast.makeText(getApplicationContext(), "Encoding Error.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (FileNotFoundException e) {
                        Toast.makeText(getApplicationContext(), " Cargar Incorrecta Durante Fotos", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Imagen no selecionada", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    //Consulta de datos usuario para dato di
    public void datos_Usuario(){
        // Open Database
        DataBaseManager db = new DataBaseManager(this);
        // Reads every user row and leaves id holding the last row's value. It closes the cursor
        // before closing the database.
        db.openDB();

        Cursor cursor_Nombre =  db.consultarDatosUsuarios();

        if(cursor_Nombre.moveToFirst()){
            do{
                id = cursor_Nombre.getInt(cursor_Nombre.getColumnIndex("id"));
            }while(cursor_Nombre.moveToNext());
        }

        cursor_Nombre.close();
        db.cerrar();
    }
    /**
     * Opens Tu_Pareja with the local user id, then closes this screen with onBackPressed and
     * finish.
     */
    public void salir(View view) {
        ///++++++DATO TABLA USUARIO+++++++///
        Intent salir_perfil= new Intent(getApplicationContext(), Tu_Pareja.class);
        salir_perfil.putExtra("id", id);

        startActivity(salir_perfil);
        Toast.makeText(getApplicationContext(), "Perfil de Tu Mascota, Por Favor Espere", Toast.LENGTH_SHORT).show();
        onBackPressed();
        finish();
    }

}
