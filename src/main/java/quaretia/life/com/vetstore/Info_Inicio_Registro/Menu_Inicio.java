/*
 * Serves as the main menu after login, driven by the user id passed in the "id" extra. onCreate
 * stores that id, starts a Volley request for the user's logo image, wires the contact-form dialog
 * and loads a bottom banner ad. The lifecycle callbacks pause, resume and destroy that banner.
 * enviar maps each menu button to its screen and forwards the id. The logout branch deletes the
 * local user row so the start screen can fall back to login.
 */
package quaretia.life.com.vetstore.Info_Inicio_Registro;

import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import quaretia.life.com.vetstore.Chats.Chat;
import quaretia.life.com.vetstore.Clases_Generales.Imagenes_Circulares;
import quaretia.life.com.vetstore.MapayNotificacion.MapaGeneral;
import quaretia.life.com.vetstore.MapayNotificacion.NotificacionesInicio;
import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.Tablas_Sqlite.DataBaseManager;
import quaretia.life.com.vetstore.adapter_contoller.AppController;
import quaretia.life.com.vetstore.adopcionypareja.ParejayAdopcion;
import quaretia.life.com.vetstore.blog.Blog;
import quaretia.life.com.vetstore.categorias.Informacion_Categoria;
import quaretia.life.com.vetstore.contactarnos.FormularioparaContactarnos;
import quaretia.life.com.vetstore.galeria.Galeria;
import quaretia.life.com.vetstore.noticias.Noticias;
import quaretia.life.com.vetstore.pedidos.Pedidos;
import quaretia.life.com.vetstore.pedidos.info_pedidos;
import quaretia.life.com.vetstore.petfriend.PetFriends;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.Eliminar_Cache;
import utilities.Salir_Aplicacion;

public class Menu_Inicio extends AppCompatActivity {

    ImageButton iBservicioyveterinaria, iBpedidos, noti, blog,pya, petfri, camara, iBmapageneral, iBmarket,iBChat, iBDetallePedido, iBcontactoweb,cerrar_sesion;
    private AdView boton_banner;
    /**
     * User id from the launching intent, or -1 when absent. It is sent to the image endpoint and
     * forwarded as the id extra to most screens opened from enviar.
     */
    private int IdImguser;

    int idnotivet, idBlog, idPetFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_menu__inicio);
        MultiDex.install(this);

        new Salir_Aplicacion(20000L, this);
        //Recibo los parametros por medio del Intent
        IdImguser = getIntent().getIntExtra("id", -1);
        // Must run after setContentView, since it looks up views in this layout. It must also run
        // after IdImguser is read, since the URL is built from it: an id of 7 requests
        // ?idUsuario=7, and a missing extra requests idUsuario=-1.
        imagenVetStore();
        iBservicioyveterinaria = (ImageButton) findViewById(R.id.iBservicioyveterinaria);
        iBpedidos = (ImageButton) findViewById(R.id.iBpedidos);
        noti = (ImageButton) findViewById(R.id.noticias);
        blog = (ImageButton) findViewById(R.id.blog);
        pya=(ImageButton)findViewById(R.id.parejayadopcion);
        petfri = (ImageButton) findViewById(R.id.PetFriends);
        camara = (ImageButton) findViewById(R.id.camara);
        iBmapageneral = (ImageButton) findViewById(R.id.iBmapageneral);
        iBmarket = (ImageButton) findViewById(R.id.iBmarket);
        iBChat = (ImageButton) findViewById(R.id.iBChat);
        iBDetallePedido = (ImageButton) findViewById(R.id.iBDetallePedido);
        iBcontactoweb = (ImageButton) findViewById(R.id.iBcontactoweb);
        cerrar_sesion=(ImageButton)findViewById(R.id.cerrar_sesion);
        // This listener shows the contact form as a dialog inside this screen. The layout is
        // inflated with a null root until the AlertDialog hosts it.
        iBcontactoweb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // formulario de contacto en un dialogo
                LayoutInflater layoutInflater = getLayoutInflater();
                View dialoglayout = layoutInflater.inflate(R.layout.activity_formulariopara_contactarnos, null);

                final EditText etAsunto = (EditText) dialoglayout.findViewById(R.id.et_EmailAsunto);
                final EditText etMensaje = (EditText) dialoglayout.findViewById(R.id.et_EmailMensaje);
                Button btnEnviarMail = (Button) dialoglayout.findViewById(R.id.btnEnviarMail);
                btnEnviarMail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String asunto = etAsunto.getText().toString();
                        String mensaje = etMensaje.getText().toString();
                        // ACTION_SEND with the message/rfc822 type lets the chooser offer mail
                        // apps. The fixed recipient goes in EXTRA_EMAIL as an array, the subject
                        // is sent as typed, and the body is prefixed with " mensaje ".
                        Intent email = new Intent(Intent.ACTION_SEND);
                        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"contacto@tienda-mascotas.example"});

                        email.putExtra(Intent.EXTRA_SUBJECT, asunto);
                        email.putExtra(Intent.EXTRA_TEXT, " mensaje " + mensaje);

                        //need this to prompts email client only
                        email.setType("message/rfc822");

                        // createChooser asks for an app each time instead of using a default one.
                        startActivity(Intent.createChooser(email, "Seleciona un cliente de correo"));
                    }
                });
                AlertDialog.Builder alert = new AlertDialog.Builder(Menu_Inicio.this);

                alert.setView(dialoglayout);

                // show alert dialog
                alert.show();
            }
        });

        //Boton Banner Inferior
        boton_banner=(AdView)findViewById(R.id.av_bottom_banner);
        //Metodo que ejecuta el Boton Banner Inferior
        bannerinferior();
        //--------------------------eliminar_Cache------------------------------------------------------------------
        //Clase de Eliminación de CACHE
        new Eliminar_Cache();
    }
    //---------------------Banner Inferior--------------------------------------------------------------------------
    private void bannerinferior() {
        // Called once from onCreate, after boton_banner has been looked up. addTestDevice marks
        // emulator requests as test ads, while real devices send ordinary requests.
        AdRequest solicitudanuncio = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        boton_banner.loadAd(solicitudanuncio);
    }
    //----------------------------Volley imagen VetStore ------------------------------------------------------------------
    private JsonArrayRequest imagenVetStore() {
        // The bar is made visible here, and each of the three outcomes below hides it again: image
        // loaded, JSON error or network error.
        final ProgressBar progressDialog = (ProgressBar) findViewById(R.id.progressagendar);
        assert progressDialog != null;
        progressDialog.setVisibility(View.VISIBLE);
        setProgressBarIndeterminateVisibility(true);
        // This is a GET that expects a JSON array. It runs asynchronously, so onCreate continues
        // while it is pending, and Volley delivers the callbacks on the main thread.
        JsonArrayRequest requestvetstore = new JsonArrayRequest("http://tienda-mascotas.example/api/img_menu_principal.php?idUsuario=" + IdImguser,
            new Response.Listener<JSONArray>() {

                @Override
                public void onResponse(JSONArray response) {
                    // Only the first element is used. An empty array makes getJSONObject(0) throw
                    // JSONException, as does a missing imagen key, and both end in the catch
                    // below.
                    try {
                        // Parsing json array response
                        JSONObject hero = response.getJSONObject(0);
                        ImageButton ImgVetStore = (ImageButton) findViewById(R.id.iBlogo);
                        assert ImgVetStore != null;
                        // Glide fetches the URL found in imagen and caches both the source and
                        // transformed results on disk. It crossfades the image in and applies the
                        // Imagenes_Circulares transformation before setting it on the logo button.
                        Glide.with(getApplicationContext()).load(hero.getString("imagen")).crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transform(new Imagenes_Circulares(getApplicationContext()))
                                .into(ImgVetStore);
                        progressDialog.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        progressDialog.setVisibility(View.GONE);
                        // The toast text includes the exception's toString, so the parse error is
                        // shown to the user.
                        Toast.makeText(Menu_Inicio.this, "Cargando Información" + e, Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.setVisibility(View.GONE);
                    // The network failure path shows only the generic text, without the error
                    // detail.
                    Toast.makeText(Menu_Inicio.this, "Cargando Información", Toast.LENGTH_SHORT).show();
                }
            });
        // Enqueuing on the shared AppController queue is what actually sends the request; building
        // it alone does nothing.
        AppController.getInstance().addToRequestQueue(requestvetstore);
        return requestvetstore;
    }
    //------------------------onClick de los botones del menu--------------------------------------------------------------
    public void enviar(View v)
    {
        // Dispatches on the clicked view's id, and each branch starts one screen. Most branches
        // attach IdImguser as id, some add a screen-specific extra, and some show a toast.
        switch (v.getId())
        {
            case R.id.blog:
                Intent blog = new Intent(getApplicationContext(),Blog.class);
                blog.putExtra("idBlog",idBlog);
                blog.putExtra("id",IdImguser);
                startActivity(blog);
                Toast.makeText(getApplicationContext(), "Cargando Blog",
                        Toast.LENGTH_SHORT).show();
                break;
            case R.id.iBmapageneral:
                Intent mapa_general = new Intent(getApplicationContext(), MapaGeneral.class);
                mapa_general.putExtra("id", IdImguser);
                startActivity(mapa_general);
                break;
            case R.id.iBmarket:
                // Market opens Informacion_Categoria, which is told which category to show by the
                // id 3.
                abrir_categoria(3,"Información Market");
                break;
            case R.id.iBcontactoweb:
                Intent contacto_web = new Intent(getApplicationContext(), FormularioparaContactarnos.class);
                contacto_web.putExtra("id", IdImguser);
                startActivity(contacto_web);
                break;
            case R.id.noticias:
                Intent noti = new Intent(getApplicationContext(),Noticias.class);
                noti.putExtra("idNoticias",idnotivet);
                noti.putExtra("id",IdImguser);
                startActivity(noti);
                Toast.makeText(getApplicationContext(), "Cargando Noticias",
                        Toast.LENGTH_SHORT).show();
                break;
            case R.id.iBpedidos:
                Intent pedidos = new Intent(getApplicationContext(), Pedidos.class);
                pedidos.putExtra("id", IdImguser);
                startActivity(pedidos);
                break;
            case R.id.PetFriends:
                Intent friend = new Intent(getApplicationContext(),PetFriends.class);
                friend.putExtra("idPetFriends",idPetFriend);
                friend.putExtra("id",IdImguser);
                startActivity(friend);
                Toast.makeText(getApplicationContext(), "Cargando PetFriends",
                        Toast.LENGTH_SHORT).show();
                break;
            case R.id.parejayadopcion:
                Intent adoptar = new Intent(getApplicationContext(),ParejayAdopcion.class);
                adoptar.putExtra("id",IdImguser);
                startActivity(adoptar);
                break;
            case R.id.iBservicioyveterinaria:
                // Unlike the other branches, this intent uses the activity as its context rather
                // than the application context.
                Intent syv= new Intent(Menu_Inicio.this, ServiciosyVeterinarias.class);
                syv.putExtra("id",IdImguser);
                startActivity(syv);
                Toast.makeText(this,"Servicios y Veterinarias",Toast.LENGTH_SHORT).show();
                break;
            case R.id.iBChat:
                Intent chat = new Intent(getApplicationContext(), Chat.class);
                chat.putExtra("id", IdImguser);
                startActivity(chat);
                Toast.makeText(getApplicationContext(), "Cargando Sala de Chat", Toast.LENGTH_SHORT).show();
                break;
            case R.id.iBDetallePedido:
                Intent intent = new Intent(getApplicationContext(),info_pedidos.class);
                intent.putExtra("id",IdImguser);
                startActivity(intent);
                Toast.makeText(getApplicationContext(),"Información de Tus Pedidos",Toast.LENGTH_SHORT).show();
                break;
            case R.id.camara:
                Intent enviar_camara = new Intent(getApplicationContext(), Galeria.class);
                enviar_camara.putExtra("id", IdImguser);
                startActivity(enviar_camara);
                break;
            case R.id.cerrar_sesion:
                // Deleting the stored row is what logs the user out. If no other row remains,
                // Ingresar_Aplicacion later finds no user, leaves id at 0 and opens the login
                // screen.
                eliminarUsuario(IdImguser);
                startActivity(new Intent(getApplicationContext(),NotificacionesInicio.class));
                Toast.makeText(getApplicationContext(),"Cerrando Sesión",Toast.LENGTH_SHORT).show();
                // finish removes the menu from the back stack, so pressing back from
                // NotificacionesInicio does not return to a logged-out menu.
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Opens its own DataBaseManager, deletes the row for id and closes the database. It returns
     * true whatever the delete did, and enviar does not read the result.
     */
    public boolean eliminarUsuario(int id) {
        DataBaseManager db = new DataBaseManager(Menu_Inicio.this);
        db.openDB();
        db.eliminarUsuario(id);
        db.cerrar();
        return true;
    }
    //-------------------Metodo que envia alas diferentes categoria--------------------------------------------
    private void abrir_categoria(int idCategoria, String mensaje) {
        // Shared launcher for category screens. It passes the category id and the user id, then
        // shows the given text as a short toast.
        Intent intent = new Intent(this, Informacion_Categoria.class);
        intent.putExtra("idCategoria", idCategoria);
        intent.putExtra("id", IdImguser);
        startActivity(intent);
        Toast.makeText(this, mensaje, Toast.LENGTH_SHORT).show();
    }
    //-----------------------Metodos de la clase AdView para destruir--------------------------------------------
    @Override
    protected void onResume() {
        // The AdView follows the activity lifecycle, so resuming here restarts the ad refresh that
        // onPause stopped.
        super.onResume();
        //Reanudar el Ads
        if (boton_banner != null){
            boton_banner.resume();
        }
    }

    @Override
    protected void onPause() {
        // Pausing stops ad refresh and related work while the menu is not in the foreground.
        super.onPause();
        //Pausar el Ads
        if (boton_banner != null){
            boton_banner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // destroy releases the AdView's resources. The null check matches the other two callbacks.
        super.onDestroy();
        //Eliminar al Ads-Destruir-
        if (boton_banner != null){
            boton_banner.destroy();
        }
    }
}
