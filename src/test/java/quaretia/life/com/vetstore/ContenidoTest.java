/*
 * Robolectric tests for the content screens: pet-friendly places with search, news, blog, gallery,
 * appointment booking, service and vet categories, and the contact form. Each test opens a screen
 * from the menu or directly with an Intent that carries a user id. It then reads rows with filas
 * and enFila and follows taps to the next activity. Appointment booking is also checked against
 * the server's citas table. The contact test inspects the chooser Intent instead of opening a mail
 * app.
 */
package quaretia.life.com.vetstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import quaretia.life.com.vetstore.Info_Inicio_Registro.ServiciosyVeterinarias;
import quaretia.life.com.vetstore.agenda.Agendamiento;
import quaretia.life.com.vetstore.blog.Blog;
import quaretia.life.com.vetstore.categorias.Informacion_Categoria;
import quaretia.life.com.vetstore.cliente.Informacion_Cliente;
import quaretia.life.com.vetstore.contactarnos.FormularioparaContactarnos;
import quaretia.life.com.vetstore.galeria.Galeria;
import quaretia.life.com.vetstore.noticias.Noticias;
import quaretia.life.com.vetstore.noticias.info_item_notivet;
import quaretia.life.com.vetstore.petfriend.Info_Item_Petfriends;
import quaretia.life.com.vetstore.petfriend.PetFriends;

/** Lugares pet-friendly, noticias, blog, galería, citas, servicios y contacto. */
public class ContenidoTest extends PruebaPantallas {

    @Test
    public void lugaresPetFriendlySeListanSeBuscanYSeAbren() {
        PetFriends pf = desdeMenu(R.id.PetFriends, PetFriends.class);
        // The unfiltered list holds 3 places, with Café Perruno first.
        assertEquals("Café Perruno", enFila(filas(pf, R.id.petfriend, 3), 0, R.id.tNombre));
        ((SearchView) pf.findViewById(R.id.Buscar_pets)).setQuery("HOTEL", false);
        // The upper-case query "HOTEL" still narrows the list to the one hotel, so matching
        // ignores case.
        RecyclerView l = filas(pf, R.id.petfriend, 1);
        assertEquals("Hotel Huella", enFila(l, 0, R.id.tNombre));
        tocarFila(l, 0);
        Info_Item_Petfriends hotel = siguiente(Info_Item_Petfriends.class);
        esperar(() -> texto(hotel, R.id.NomPetFriends).equals("Hotel Huella"));
        assertEquals("24 horas", texto(hotel, R.id.horario));
        assertEquals("Calle 93 # 12-40", texto(hotel, R.id.direccion));
    }

    @Test
    public void buscarVaciaLaListaYLaLlenaConLoEncontradoYLaFilaTocadaAbreSuLugar() {
        // Opened directly with user id 1 rather than from the menu, so search starts on a fresh
        // list.
        PetFriends pf = abrir(PetFriends.class, new Intent(RuntimeEnvironment.getApplication(), PetFriends.class).putExtra("id", 1));
        filas(pf, R.id.petfriend, 3);
        SearchView buscar = pf.findViewById(R.id.Buscar_pets);
        buscar.setQuery("parque", false);
        RecyclerView hallado = filas(pf, R.id.petfriend, 1);
        // The current row view is kept so the wait below can tell when the list has been rebuilt.
        View antes = hallado.getChildAt(0);
        buscar.setQuery("parque", true); // pulsar buscar tras escribir no repite las filas
        // A different child view means the submit ran the search again; the count check then shows
        // the rebuilt list was not appended to the old one.
        esperar(() -> hallado.getChildCount() > 0 && hallado.getChildAt(0) != antes);
        assertEquals(1, hallado.getChildCount());
        assertEquals("Parque El Virrey", enFila(hallado, 0, R.id.tNombre));
        buscar.setQuery("galletas", false);
        buscar.setQuery("hotel", true); // escribir rápido y pulsar buscar: solo queda la última búsqueda
        // Only the hotel row may remain, although the "galletas" query was typed just before.
        esperar(() -> hallado.getChildCount() == 1 && enFila(hallado, 0, R.id.tNombre).equals("Hotel Huella"));
        // Clearing the query brings back all 3 places.
        buscar.setQuery("", false);
        RecyclerView l = filas(pf, R.id.petfriend, 3);
        assertEquals("Café Perruno", enFila(l, 0, R.id.tNombre));
        assertEquals("Hotel Huella", enFila(l, 2, R.id.tNombre));
        tocarFila(l, 2);
        // Tapping row 2, the third place, launches with idPetFriends 3.
        assertEquals(3, siguienteIntent().getIntExtra("idPetFriends", -1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // un toque abre una sola vez
    }

    @Test
    public void noticiasSeListanYSeAbren() {
        Noticias noticias = desdeMenu(R.id.noticias, Noticias.class);
        // The list holds 3 news items; row 2, the third, opens "Cuidado en verano".
        RecyclerView l = filas(noticias, R.id.noticias_lista, 3);
        assertEquals("Jornada de vacunación", enFila(l, 0, R.id.tNotiVet));
        tocarFila(l, 2);
        info_item_notivet noticia = siguiente(info_item_notivet.class);
        esperar(() -> texto(noticia, R.id.NotiVet).equals("Cuidado en verano"));
        assertEquals("Consejos para hidratar a su mascota.", texto(noticia, R.id.tvDescripcion));
    }

    @Test
    public void blogListaSusEntradasConFechas() {
        RecyclerView l = filas(desdeMenu(R.id.blog, Blog.class), R.id.blog_lista, 3);
        assertEquals("Alimentación sana", enFila(l, 0, R.id.tNombreNascota));
        // Row 0 shows its start date, and row 2 shows its end date in a separate view.
        assertEquals("2024-01-10", enFila(l, 0, R.id.fechaInicial));
        assertEquals("Gatos felices", enFila(l, 2, R.id.tNombreNascota));
        assertEquals("2024-04-20", enFila(l, 2, R.id.fechaFinal));
    }

    @Test
    public void galeriaMuestraSusImagenes() {
        RecyclerView l = filas(desdeMenu(R.id.camara, Galeria.class), R.id.galeria_lista, 3);
        // Images load asynchronously, so the test polls until the first and last of the 3 rows
        // have a drawable.
        esperar(() -> ((ImageView) l.getChildAt(0).findViewById(R.id.imgCliente)).getDrawable() != null
                && ((ImageView) l.getChildAt(2).findViewById(R.id.imgCliente)).getDrawable() != null);
    }

    @Test
    public void citasSeListanYSeAgendanDosEnLaTiendaSinCampoVacio() throws Exception {
        // The store screen is opened for store 2, user 1 and category 1, and its agenda button
        // leads to Agendamiento.
        Informacion_Cliente tienda = abrir(Informacion_Cliente.class, new Intent(RuntimeEnvironment.getApplication(), Informacion_Cliente.class)
                .putExtra("tienId", 2).putExtra("id", 1).putExtra("idCategoria", 1));
        tienda.findViewById(R.id.iBagendar).performClick();
        Agendamiento agenda = siguiente(Agendamiento.class);
        assertEquals("Vacuna de Luna", enFila(filas(agenda, R.id.agenda_lista, 3), 0, R.id.textViewNombre));
        escribir(agenda, R.id.etNombre, "Control de Max");
        escribir(agenda, R.id.etFecha, "2024-07-01");
        escribir(agenda, R.id.etDescripcion, "Revisión general");
        // Without an hour the booking is refused with the empty-field toast.
        pulsar(agenda, "Agendar");
        assertEquals("Debes llenar todos los datos", toast());
        escribir(agenda, R.id.etHora, "08:30");
        pulsar(agenda, "Agendar");
        // After a valid booking the list grows from 3 to 4 rows.
        filas(agenda, R.id.agenda_lista, 4);
        assertEquals("Cita agendada", toast());
        // Only name and date are retyped; the booking still succeeds, so description and hour kept
        // their values after the first save.
        escribir(agenda, R.id.etNombre, "Vacuna de Max");
        escribir(agenda, R.id.etFecha, "2024-07-02");
        pulsar(agenda, "Agendar");
        RecyclerView l = filas(agenda, R.id.agenda_lista, 5);
        assertEquals("Control de Max", enFila(l, 3, R.id.textViewNombre));
        // The new appointment's row shows the name of store 2.
        assertEquals("Clínica Animal Sano", enFila(l, 4, R.id.textViewTienda));
        // The server table holds the 3 seeded appointments plus the 2 booked here.
        JSONArray citas = tabla("citas");
        assertEquals(5, citas.length());
        JSONObject ultima = citas.getJSONObject(4);
        assertEquals("Vacuna de Max", ultima.getString("nombre"));
        assertEquals(2, ultima.getInt("idtienda"));
        assertEquals(1, ultima.getInt("idusuario"));
    }

    @Test
    public void serviciosYVeterinariasAbrenSusDosCategorias() {
        ServiciosyVeterinarias syv = desdeMenu(R.id.iBservicioyveterinaria, ServiciosyVeterinarias.class);
        syv.findViewById(R.id.veterinarias).performClick();
        // The veterinarias button opens an Informacion_Categoria that lists 3 vets.
        RecyclerView vets = filas(siguiente(Informacion_Categoria.class), R.id.info_categoria, 3);
        assertEquals("Veterinaria Patitas", enFila(vets, 0, R.id.textViewNombre));
        // The services button on the same syv screen opens a second Informacion_Categoria with its
        // own 3 rows.
        syv.findViewById(R.id.servicios).performClick();
        RecyclerView servicios = filas(siguiente(Informacion_Categoria.class), R.id.info_categoria, 3);
        assertEquals("Peluquería Canina Guau", enFila(servicios, 0, R.id.textViewNombre));
        assertEquals("Adiestramiento Can", enFila(servicios, 2, R.id.textViewNombre));
    }

    @Test
    public void formularioDeContactoEnviaElCorreo() {
        FormularioparaContactarnos f = abrir(FormularioparaContactarnos.class,
                new Intent(RuntimeEnvironment.getApplication(), FormularioparaContactarnos.class).putExtra("id", 1));
        escribir(f, R.id.et_EmailAsunto, "Horario");
        escribir(f, R.id.et_EmailMensaje, "¿Abren el domingo?");
        // Sending opens a chooser instead of a mail app, so the mail Intent is read from the
        // chooser's EXTRA_INTENT.
        f.findViewById(R.id.btnEnviarMail).performClick();
        Intent elegir = siguienteIntent();
        assertEquals(Intent.ACTION_CHOOSER, elegir.getAction());
        Intent correo = elegir.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(correo);
        assertEquals(Intent.ACTION_SEND, correo.getAction());
        // The recipient is fixed and does not come from the form.
        assertArrayEquals(new String[]{"contacto@tienda-mascotas.example"}, correo.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Horario", correo.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the typed message preceded by " mensaje ".
        assertEquals(" mensaje ¿Abren el domingo?", correo.getStringExtra(Intent.EXTRA_TEXT));
    }
}
