/*
 * Robolectric tests for the community screens: pet-match profiles, adoption listings and chat
 * rooms. Each test opens a screen through the PruebaPantallas helpers and drives it with clicks
 * and typed text. It then checks the next activity, toasts, list rows and, through tabla, the rows
 * the server stored. Chat room names get a System.nanoTime suffix, so rooms from earlier runs
 * cannot share a name with the ones a test creates. Because screens load asynchronously, changing
 * values are polled with esperar instead of being asserted at once.
 */
package quaretia.life.com.vetstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.NetworkImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import quaretia.life.com.vetstore.Chats.Chat;
import quaretia.life.com.vetstore.Chats.Sala_Chat;
import quaretia.life.com.vetstore.Terminos_y_Condiciones.TerminosyCondiciones_CHAT;
import quaretia.life.com.vetstore.adopcionypareja.Adopcion;
import quaretia.life.com.vetstore.adopcionypareja.Crear_Adopcion;
import quaretia.life.com.vetstore.adopcionypareja.Crear_Perfil;
import quaretia.life.com.vetstore.adopcionypareja.Info_Item_Adoptar;
import quaretia.life.com.vetstore.adopcionypareja.Info_Item_Pareja;
import quaretia.life.com.vetstore.adopcionypareja.ParejayAdopcion;
import quaretia.life.com.vetstore.adopcionypareja.Tu_Pareja;
import quaretia.life.com.vetstore.adapter_contoller.AppController;

/** Parejas, adopción y chat. */
public class ComunidadTest extends PruebaPantallas {

    @Test
    public void parejasSeListanSeAbrenYSeCreaUnPerfilConFotoDeLaGaleria() throws Exception {
        // Local user 1 "ana" is stored first, so the profile created below belongs to idusuario 1,
        // as checked at the end.
        guardarUsuario(1, "ana");
        desdeMenu(R.id.parejayadopcion, ParejayAdopcion.class).findViewById(R.id.ibpareja).performClick();
        Tu_Pareja parejas = siguiente(Tu_Pareja.class);
        // The list must show the 3 seeded profiles before anything is created; row 1 is the one
        // that opens Max.
        RecyclerView l = filas(parejas, R.id.parejas_lista, 3);
        assertEquals("Luna", enFila(l, 0, R.id.tNombreNascota));
        tocarFila(l, 1);
        Info_Item_Pareja max = siguiente(Info_Item_Pareja.class);
        // The detail screen fills its fields after a load, so the name is polled before the email
        // is asserted.
        esperar(() -> texto(max, R.id.tvNombre).equals("Max"));
        assertEquals("luis@correo.example", texto(max, R.id.tVemail));

        // pulsar clicks the list's control by its visible text, not by id.
        pulsar(parejas, "Crear Perfil");
        Crear_Perfil perfil = siguiente(Crear_Perfil.class);
        escribir(perfil, R.id.etParejas, "Beagle juguetón busca amigos");
        perfil.findViewById(R.id.bEnviar).performClick();
        // Both conditions must hold: the toast confirms the save and isFinishing shows the form
        // closed itself and went back to the list.
        esperar(() -> "Perfil creado".equals(toast()) && perfil.isFinishing());

        pulsar(parejas, "Crear Perfil");
        Crear_Perfil foto = siguiente(Crear_Perfil.class);
        // Uploading before any image is chosen must be refused with a toast.
        foto.findViewById(R.id.ivUpload).performClick();
        assertEquals("Imagen no selecionada", toast());
        // One 16x16 red bitmap serves as both the camera picture and the gallery file.
        Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        foto.findViewById(R.id.img_Camara).performClick();
        // The camera intent carries an EXTRA_OUTPUT Uri. The PNG is written to that path before
        // RESULT_OK is delivered with null data, so the screen has to read the picture from the
        // file.
        Intent camara = shadowOf(foto).getNextStartedActivityForResult().intent;
        try (FileOutputStream o = new FileOutputStream(((Uri) camara.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        shadowOf(foto).receiveResult(camara, Activity.RESULT_OK, null);
        assertNotNull(((ImageView) foto.findViewById(R.id.ivImage)).getDrawable()); // la foto de la cámara se ve
        // The gallery pick is answered with a file Uri to a PNG in a fresh temp directory, which
        // replaces the camera picture.
        foto.findViewById(R.id.ivGallery).performClick();
        File png = new File(Files.createTempDirectory("galeria").toFile(), "beagle.png");
        try (FileOutputStream o = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        Intent galeria = shadowOf(foto).getNextStartedActivityForResult().intent;
        shadowOf(foto).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertNotNull(((ImageView) foto.findViewById(R.id.ivImage)).getDrawable());
        // With an image now set, the same upload button that refused before must report success.
        foto.findViewById(R.id.ivUpload).performClick();
        esperar(() -> "Imagen Subida Satisfactoriamente".equals(toast()));
        // salir leads back to a new Tu_Pareja, which must reload with 4 rows.
        foto.findViewById(R.id.salir).performClick();

        RecyclerView nueva = filas(siguiente(Tu_Pareja.class), R.id.parejas_lista, 4);
        // Index 3 is the fourth row, the profile created by this test.
        JSONObject fila = tabla("parejas").getJSONObject(3);
        assertEquals(1, fila.getInt("idusuario"));
        assertEquals("Beagle juguetón busca amigos", enFila(nueva, 3, R.id.tDescripcion));
        // The stored image path must contain "/pareja4-", and row 3's NetworkImageView must
        // request exactly that stored URL.
        assertTrue(fila.getString("imagenpareja").contains("/pareja4-"));
        assertEquals(fila.getString("imagenpareja"), ((NetworkImageView) nueva.getChildAt(3).findViewById(R.id.imgMascota)).getImageURL());
    }

    @Test
    public void adopcionesSeListanSeAbrenYSePublicaUna() throws Exception {
        List<String> imagenes = new ArrayList<>();
        // getRequestQueue is called by reflection on the AppController singleton. The listener
        // records the URL of every finished ImageRequest.
        RequestQueue cola = ReflectionHelpers.callInstanceMethod(AppController.getInstance(), "getRequestQueue");
        cola.<Bitmap>addRequestFinishedListener(r -> { if (r instanceof ImageRequest) imagenes.add(r.getUrl()); });
        desdeMenu(R.id.parejayadopcion, ParejayAdopcion.class).findViewById(R.id.ibadopcion).performClick();
        Adopcion adopcion = siguiente(Adopcion.class);
        RecyclerView l = filas(adopcion, R.id.adopcion, 3);
        // The test waits for the 3 row images, then idles one more second so a repeated request
        // would have time to finish and be counted.
        esperar(() -> imagenes.size() >= 3);
        long fin = System.currentTimeMillis() + 1000;
        esperar(() -> System.currentTimeMillis() > fin);
        assertEquals(3, imagenes.size()); // cada foto se pide una sola vez
        assertEquals("Toby", enFila(l, 0, R.id.tNombreNascota));
        tocarFila(l, 1);
        Info_Item_Adoptar misi = siguiente(Info_Item_Adoptar.class);
        esperar(() -> texto(misi, R.id.tvNombre).equals("Misi"));
        assertEquals("maria@correo.example", texto(misi, R.id.tVemail));

        // The create button lives on the adoption list screen itself.
        adopcion.findViewById(R.id.crearAdopcion).performClick();
        Crear_Adopcion crear = siguiente(Crear_Adopcion.class);
        escribir(crear, R.id.nombreadop, "Copito");
        escribir(crear, R.id.descripcion, "Conejo blanco de un año");
        escribir(crear, R.id.celular, "3009998877");
        escribir(crear, R.id.correo, "ana@correo.example");
        crear.findViewById(R.id.publicarAdopcion).performClick();
        // Publishing is expected to open a new Adopcion screen with 4 rows; the toast is checked
        // only after that list appears.
        RecyclerView nueva = filas(siguiente(Adopcion.class), R.id.adopcion, 4);
        assertEquals("Adopción publicada", toast());
        assertEquals("Copito", enFila(nueva, 3, R.id.tNombreNascota));
        assertEquals("3009998877", enFila(nueva, 3, R.id.telefono));
        // The fourth adoption row on the server belongs to user 1.
        assertEquals(1, tabla("adopciones").getJSONObject(3).getInt("idusuario"));
    }

    @Test
    public void chatCreaDosSalasYEnUnaSeEnvianDosMensajesConElNombreDelUsuario() {
        Chat chat = desdeMenu(R.id.iBChat, Chat.class);
        // The two names are built with separate nanoTime calls, so they differ from each other and
        // from earlier runs.
        String perros = "perros " + System.nanoTime(), gatos = "gatos " + System.nanoTime();
        for (String sala : new String[]{perros, gatos}) {
            escribir(chat, R.id.nombre_del_chat, sala);
            chat.findViewById(R.id.crear_chat).performClick();
        }
        ListView salas = chat.findViewById(R.id.grupos_chat);
        // The test waits for both new rooms in the ListView. It also waits for Chat's private
        // field nombre, read by reflection, to be set, because messages are later labelled with
        // that user name.
        esperar(() -> shadowOf(salas).findIndexOfItemContainingText(perros) >= 0
                && shadowOf(salas).findIndexOfItemContainingText(gatos) >= 0
                && ReflectionHelpers.getField(chat, "nombre") != null);
        for (String mala : new String[]{"", "Sr. Perro"}) { // Firebase no acepta esas claves
            escribir(chat, R.id.nombre_del_chat, mala);
            chat.findViewById(R.id.crear_chat).performClick();
            assertEquals("Nombre de sala no válido", toast());
        }
        // The gatos room is opened, not perros, so the test also shows that picking a room by text
        // works when more than one exists.
        shadowOf(salas).clickFirstItemContainingText(gatos);
        Sala_Chat sala = siguiente(Sala_Chat.class);
        enviar(sala, "Hola");
        enviar(sala, "¿Quién tiene un gato persa?");
        // Messages appear in send order, each as "user: text" followed by a newline.
        esperar(() -> texto(sala, R.id.mensajes_chat).equals("ana: Hola\nana: ¿Quién tiene un gato persa?\n"));

        // Only the class the terms button targets is checked; the terms screen is not opened.
        chat.findViewById(R.id.terminosyc_CHAT).performClick();
        assertEquals(TerminosyCondiciones_CHAT.class.getName(), siguienteIntent().getComponent().getClassName());
    }

    @Test
    public void cadaSalaMuestraSoloSusMensajesTambienAlVolverAEntrar() {
        // Each room gets its own nanoTime-suffixed name, so history from other runs cannot leak
        // in.
        String a = "sala a " + System.nanoTime(), b = "sala b " + System.nanoTime();
        // Both rooms are opened directly through the sala helper and stay alive side by side.
        Sala_Chat salaA = sala(a), salaB = sala(b);
        enviar(salaA, "solo en A");
        enviar(salaB, "solo en B");
        esperar(() -> texto(salaB, R.id.mensajes_chat).equals("ana: solo en B\n"));
        // Once B shows its message, A must show only its own line, never B's.
        assertEquals("ana: solo en A\n", texto(salaA, R.id.mensajes_chat));
        // Reopening room a as a new activity must reload A's history and nothing from B.
        Sala_Chat otraVez = sala(a);
        esperar(() -> texto(otraVez, R.id.mensajes_chat).equals("ana: solo en A\n"));
    }

    /**
     * Opens Sala_Chat without going through the Chat list, passing the room name, user name "ana"
     * and id 1 as extras.
     */
    private static Sala_Chat sala(String nombre) {
        return abrir(Sala_Chat.class, new Intent(RuntimeEnvironment.getApplication(), Sala_Chat.class)
                .putExtra("nombre_chat", nombre).putExtra("nombre_usuario", "ana").putExtra("id", 1));
    }

    /**
     * Types the message and clicks send without waiting; callers poll the message view afterwards.
     */
    private static void enviar(Sala_Chat sala, String mensaje) {
        escribir(sala, R.id.mensaje_chat, mensaje);
        sala.findViewById(R.id.enviar_chat).performClick();
    }
}
