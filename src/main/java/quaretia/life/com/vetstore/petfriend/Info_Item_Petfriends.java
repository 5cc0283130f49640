/*
 * Shows the details of one pet-friendly place. onCreate reads the place id and the user id from
 * the launching intent, then sends one Volley request. Its response fills the name, description,
 * phone, hours and address fields and loads the image with Glide. The user id is only carried
 * along so salir can hand it back to PetFriends. The progress bar shows when the request starts
 * and hides on an error or after a response whose fields all parsed.
 */
package quaretia.life.com.vetstore.petfriend;

import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import quaretia.life.com.vetstore.R;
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

public class Info_Item_Petfriends extends AppCompatActivity{

    /**
     * The string ends with the query key, so the place id is appended directly: id 7 gives
     * idPetFriends=7, and a missing extra gives idPetFriends=-1.
     */
    public static final String ITEM_PETFRIEND = "http://www.petclinic.example/vet_life/info_item_petfriend.php?idPetFriends=";
    private int id_PetFriend;
    /**
     * User id from extra "id", -1 when absent; it is only passed back to PetFriends in salir.
     */
    private int IdImguser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info__item__petfriends);
        MultiDex.install(this);
        new Salir_Aplicacion(20000,Info_Item_Petfriends.this);

        /*-------------Datos Usuario------------------------*/
        IdImguser=getIntent().getIntExtra("id", -1);
        id_PetFriend=getIntent().getIntExtra("idPetFriends", -1);
        // Must run after setContentView, because the request looks up the progress bar now and the
        // text views of this layout when the response arrives.
        infojson();

        new Eliminar_Cache();
    }

    /**
     * Button handler that opens PetFriends with the same user id, then calls onBackPressed and
     * finish so this screen does not stay on the back stack.
     */
    public void salir(View v){
        Intent salir_friend = new Intent(getApplicationContext(),PetFriends.class);
        salir_friend.putExtra("id",IdImguser);
        startActivity(salir_friend);
        Toast.makeText(getApplicationContext(),"PetFriends",Toast.LENGTH_SHORT).show();
        onBackPressed();
        finish();
    }

    /**
     * Builds, queues and returns the detail request; only the first element of the returned array
     * is read.
     */
    private JsonArrayRequest infojson() {
        final ProgressBar progressDialog = (ProgressBar) findViewById(R.id.progressagendar);
        assert progressDialog != null;
        progressDialog.setVisibility(View.VISIBLE);
        setProgressBarIndeterminateVisibility(true);
        JsonArrayRequest req = new JsonArrayRequest(ITEM_PETFRIEND+id_PetFriend,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            // An empty array makes getJSONObject(0) throw, which lands in the
                            // catch below: a toast appears and the progress bar stays visible, as
                            // it is only hidden after every field is set. A missing key throws the
                            // same way, and fields set before it keep their new text.
                            JSONObject object=response.getJSONObject(0);

                            /*==============Nombre==========================ROW==============*/
                            TextView petfriends = (TextView) findViewById(R.id.NomPetFriends);
                            assert petfriends != null;
                            petfriends.setText(object.getString("NomPetFriends"));

                            /*==============Descripción==========ROW==========*/
                            TextView descripPetFriends = (TextView) findViewById(R.id.descripPetFriend);
                            assert descripPetFriends != null;
                            descripPetFriends.setText(object.getString("descripPetFriend"));

                            /*==============Telefono============ROW===========*/
                            TextView telefonoPetf = (TextView) findViewById(R.id.telefono);
                            assert telefonoPetf != null;
                            telefonoPetf.setText(object.getString("telefono"));

                            /*===============horario============ROW===========*/
                            TextView horarioPetf = (TextView) findViewById(R.id.horario);
                            assert horarioPetf != null;
                            horarioPetf.setText(object.getString("horario"));

                            /*===============direccion============ROW===========*/
                            TextView direccionPetF = (TextView)findViewById(R.id.direccion);
                            assert direccionPetF != null;
                            direccionPetF.setText(object.getString("direccion"));

                            /*===============Imagen============ROW===========*/
                            ImageButton ImgPetFriend = (ImageButton) findViewById(R.id.imgPetFriends);
                            assert ImgPetFriend != null;
                            // Glide loads the image URL string from the response into the button;
                            // DiskCacheStrategy.ALL keeps both the original and the resized image
                            // on disk for later loads.
                            Glide.with(getApplicationContext())
                                    .load(object.getString("imgPetFriends"))
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ImgPetFriend);
                            progressDialog.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            Toast.makeText(Info_Item_Petfriends.this, "Cargando Información"+e,Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure hides the progress bar and shows a short toast, and no
                // field is filled.
                progressDialog.setVisibility(View.GONE);
                Toast.makeText(Info_Item_Petfriends.this, "Cargando Información",Toast.LENGTH_SHORT).show();

            }
        });

        // Adding JsonArrayRequest to request queue
        AppController.getInstance().addToRequestQueue(req);
        return req;
    }
}
