/*
 * Robolectric tests of the store side: category lists and their search, the general and
 * per-category maps, a store's page with its call, products and booking buttons, and buying
 * products into the local cart. Screens are reached from Menu_Inicio or opened directly with the
 * extras the app passes, and each navigation is checked by reading the next started Intent through
 * abre or siguiente. Lists and markers are compared with fixed names or with the stub server's
 * tiendas table, after polling, because data arrives on network threads.
 */
package quaretia.life.com.vetstore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import quaretia.life.com.vetstore.Info_Inicio_Registro.Menu_Inicio;
import quaretia.life.com.vetstore.Info_Inicio_Registro.ServiciosyVeterinarias;
import quaretia.life.com.vetstore.MapayNotificacion.MapaGeneral;
import quaretia.life.com.vetstore.Tablas_Sqlite.DataBaseManager;
import quaretia.life.com.vetstore.adapter_contoller.Producto;
import quaretia.life.com.vetstore.agenda.Agendamiento;
import quaretia.life.com.vetstore.categorias.Informacion_Categoria;
import quaretia.life.com.vetstore.categorias.MapaCategorias;
import quaretia.life.com.vetstore.cliente.Detalle_PYS;
import quaretia.life.com.vetstore.cliente.Informacion_Cliente;
import quaretia.life.com.vetstore.cliente.PYS_Clientes;

/** Tiendas de una categoría, mapas, ficha de la tienda, productos y compra. */
public class TiendasTest extends PruebaBase {

    /** Los nombres que muestra la lista, separados por "|". */
    private static String nombres(RecyclerView lista) {
        // Joins the textViewNombre of each laid-out row with "|": two rows give "A|B", and an
        // empty list gives "".
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lista.getChildCount(); i++)
            s.append(i > 0 ? "|" : "").append(((TextView) lista.getChildAt(i).findViewById(R.id.textViewNombre)).getText());
        return s.toString();
    }

    private static void esperarLista(RecyclerView lista, String esperado) {
        // esperar reports a timeout through fail(), which throws AssertionError; repeating the
        // comparison with assertEquals turns the timeout into a message that shows expected and
        // actual names.
        try {
            esperar(() -> nombres(lista).equals(esperado));
        } catch (AssertionError e) {
            assertEquals(esperado, nombres(lista));
        }
    }

    /** La siguiente pantalla pedida es de esa clase y lleva esos extras (nombre, valor, ...). */
    private static void abre(Class<? extends Activity> clase, Object... extras) {
        Intent i = siguienteIntent();
        assertEquals(clase.getName(), i.getComponent().getClassName());
        // extras alternate key and value, so their count must be even. Values are compared with
        // equals, so an int extra must be given as an Integer such as 9, not a long or a String.
        for (int k = 0; k < extras.length; k += 2) assertEquals(extras[k + 1], i.getExtras().get((String) extras[k]));
    }

    @Test
    public void categoriaListadaBuscadaYSuFilaAbreLaTiendaOSusProductos() {
        Menu_Inicio menu = abrir(Menu_Inicio.class, new Intent().putExtra("id", 1));
        menu.findViewById(R.id.iBmarket).performClick();
        Informacion_Categoria cat = siguiente(Informacion_Categoria.class);
        RecyclerView lista = cat.findViewById(R.id.info_categoria);
        esperarLista(lista, "Tienda Mascotas Feliz|PetMarket Chapinero|Agro Mascotas");
        SearchView buscar = cat.findViewById(R.id.Buscar_categoria);
        // The query is typed one prefix at a time, "m", "ma" up to "mascotas", without submitting,
        // so filtering runs on each change; the lowercase text still keeps the two names
        // containing Mascotas and drops PetMarket Chapinero.
        for (int i = 1; i <= 8; i++) buscar.setQuery("mascotas".substring(0, i), false); // letra a letra
        esperarLista(lista, "Tienda Mascotas Feliz|Agro Mascotas");

        // In the filtered list, row 1 is Agro Mascotas, whose contact opens store 9, and row 0 is
        // Tienda Mascotas Feliz, whose products open with pysId 7; each tap shows a dialog read
        // back with getLatestDialog.
        tocarFila(lista, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvcontacto).performClick();
        abre(Informacion_Cliente.class, "tienId", 9, "id", 1);
        tocarFila(lista, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.cBpys).performClick();
        abre(PYS_Clientes.class, "pysId", 7, "id", 1);

        menu.findViewById(R.id.iBservicioyveterinaria).performClick();
        ServiciosyVeterinarias syv = siguiente(ServiciosyVeterinarias.class);
        // The same ServiciosyVeterinarias instance is used for both buttons, and each opens a new
        // Informacion_Categoria with its own three names.
        syv.findViewById(R.id.veterinarias).performClick();
        esperarLista(siguiente(Informacion_Categoria.class).findViewById(R.id.info_categoria),
                "Veterinaria Patitas|Clínica Animal Sano|Hospital Veterinario 24 Horas");
        syv.findViewById(R.id.servicios).performClick();
        esperarLista(siguiente(Informacion_Categoria.class).findViewById(R.id.info_categoria),
                "Peluquería Canina Guau|Guardería Huellitas|Adiestramiento Can");
    }

    /** El mapa que el fragmento de la pantalla entrega, con los marcadores ya puestos. */
    private static GoogleMap mapa(Activity a) {
        GoogleMap[] m = new GoogleMap[1];
        ((SupportMapFragment) a.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(x -> m[0] = x);
        esperar(() -> m[0] != null);
        return m[0];
    }

    private static void marcadoresSonLasTiendas(GoogleMap m, String categoria) throws Exception {
        JSONArray t = tabla("tiendas");
        List<String> esperado = new ArrayList<>(), titulos = new ArrayList<>();
        // A null category keeps every store; otherwise idcategoria is compared as a string, so the
        // argument must be text such as "2".
        for (int i = 0; i < t.length(); i++)
            if (categoria == null || categoria.equals(t.getJSONObject(i).getString("idcategoria")))
                esperado.add(t.getJSONObject(i).getString("tiennombre"));
        // Waiting for at least the expected count and then comparing the whole list in order fails
        // when markers are missing, extra or in a different order from the table.
        esperar(() -> m.getMarcadores().size() >= esperado.size());
        for (Marker k : m.getMarcadores()) titulos.add(k.getTitle());
        assertEquals(esperado, titulos);
    }

    @Test
    public void mapasPonenUnMarcadorPorTiendaYSuVentanaAbreLaTiendaConElUsuario() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Menu_Inicio menu = abrir(Menu_Inicio.class, new Intent().putExtra("id", 1));
        menu.findViewById(R.id.iBmapageneral).performClick();
        GoogleMap general = mapa(siguiente(MapaGeneral.class));
        marcadoresSonLasTiendas(general, null);
        // Marker 4 of the general map opens store 5, and marker 2 of the category 2 map opens
        // store 6, each with user id 1.
        general.pulsarInfoWindow(general.getMarcadores().get(4));
        abre(Informacion_Cliente.class, "tienId", 5, "id", 1);

        Informacion_Categoria cat = abrir(Informacion_Categoria.class, new Intent().putExtra("idCategoria", 2).putExtra("id", 1));
        cat.findViewById(R.id.mapcat).performClick();
        GoogleMap categoria = mapa(siguiente(MapaCategorias.class));
        marcadoresSonLasTiendas(categoria, "2");
        categoria.pulsarInfoWindow(categoria.getMarcadores().get(2));
        abre(Informacion_Cliente.class, "tienId", 6, "id", 1);
    }

    @Test
    public void mapaDeCategoriaSinTiendasYPermisoDadoAntesDelMapa() throws Exception {
        String gps = Manifest.permission.ACCESS_FINE_LOCATION;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(gps, true);
        MapaCategorias vacia = abrir(MapaCategorias.class, new Intent().putExtra("idCategoria", 4).putExtra("id", 1));
        // With the rationale flag set and location not granted, opening the screen must request
        // the permission again.
        assertEquals(gps, shadowOf(vacia).getLastRequestedPermission().requestedPermissions[0]); // negado una vez, se vuelve a pedir

        // This screen is only created, not resumed; the permission is granted and the result
        // delivered by hand with request code 1, after which its map shows the category 2 stores.
        MapaCategorias c = Robolectric.buildActivity(MapaCategorias.class, new Intent().putExtra("idCategoria", 2).putExtra("id", 1)).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(gps);
        c.onRequestPermissionsResult(1, new String[]{gps}, new int[]{PackageManager.PERMISSION_GRANTED});
        marcadoresSonLasTiendas(mapa(c), "2");
        // Category 4 has no stores, so its map ends with zero markers.
        assertEquals(0, mapa(vacia).getMarcadores().size());
    }

    @Test
    public void tiendaMuestraSusDatosLlamaASuNumeroYAbreProductosYAgenda() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        Informacion_Cliente negado = abrir(Informacion_Cliente.class, new Intent().putExtra("tienId", 2));
        // This first instance only checks that the screen requests CALL_PHONE on opening while the
        // permission is not granted.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(negado).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Informacion_Cliente c = abrir(Informacion_Cliente.class,
                new Intent().putExtra("tienId", 2).putExtra("id", 1).putExtra("idCategoria", 1));
        ImageButton foto = c.findViewById(R.id.Img_Cliente);
        // Polls until Glide has replaced the store image, which loads off the main thread.
        esperar(() -> foto.getDrawable() instanceof GlideDrawable);
        assertEquals("Clínica Animal Sano", texto(c, R.id.nombreTienda));
        assertEquals("Clínica con ecografía, laboratorio y odontología veterinaria.", texto(c, R.id.descripcionTienda));

        c.findViewById(R.id.iBtelefono).performClick();
        Intent llamada = siguienteIntent();
        assertEquals(Intent.ACTION_CALL, llamada.getAction());
        // The call button dials the store's number with ACTION_CALL, which is why the permission
        // was granted first.
        assertEquals("tel:6011000002", llamada.getDataString());
        c.findViewById(R.id.iBpyslab).performClick();
        abre(PYS_Clientes.class, "pysId", 2, "id", 1);
        c.findViewById(R.id.iBagendar).performClick();
        // Products and booking both receive store 2, under different keys, pysId and IdTienda,
        // together with user 1.
        abre(Agendamiento.class, "IdTienda", 2, "id", 1);
    }

    /** El detalle que abrió el toque muestra ese producto. */
    private static Detalle_PYS detalle(String nombre, String precio, String tienda) {
        Detalle_PYS d = siguiente(Detalle_PYS.class);
        // The wait is on the name because the detail arrives after the screen opens; price and
        // store are then checked once.
        esperar(() -> texto(d, R.id.nom_producto).equals(nombre));
        assertEquals(precio, texto(d, R.id.idprecio));
        assertEquals(tienda, texto(d, R.id.tVtienda));
        return d;
    }

    /** Pulsa "adquirir" y responde el diálogo con ese botón. */
    private static void adquirir(Detalle_PYS d, int boton) {
        d.findViewById(R.id.adquirir).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(boton).performClick();
        // Running the looper lets work posted by the dialog button finish before the cart is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void productosListadosBuscadosYDosCompradosQuedanEnPedidosDelUsuario() {
        guardarUsuario(1, "ana");
        PYS_Clientes p = abrir(PYS_Clientes.class,
                new Intent().putExtra("pysId", 9).putExtra("id", 1).putExtra("idCategoria", 3));
        RecyclerView lista = p.findViewById(R.id.pys_lista);
        esperarLista(lista, "Concentrado gato 3 kg|Correa retráctil|Comedero doble");
        // Row 1, Correa retráctil, shows its price with a "$ " prefix.
        assertEquals("$ 40000", ((TextView) lista.getChildAt(1).findViewById(R.id.precio)).getText().toString());

        tocarFila(lista, 0);
        Detalle_PYS d = detalle("Concentrado gato 3 kg", "$ 45000", "Agro Mascotas");
        // Declining the dialog adds nothing, so the cart stays empty; accepting adds the product.
        adquirir(d, AlertDialog.BUTTON_NEGATIVE);
        DataBaseManager db = new DataBaseManager(RuntimeEnvironment.getApplication());
        assertEquals(0, db.getPedidoList().size());
        adquirir(d, AlertDialog.BUTTON_POSITIVE);

        SearchView buscar = p.findViewById(R.id.Buscar_pys);
        // Typed letter by letter like the category search; the result puts Concentrado perro 15 kg
        // first and keeps the cat food.
        for (int i = 1; i <= 11; i++) buscar.setQuery("concentrado".substring(0, i), false);
        esperarLista(lista, "Concentrado perro 15 kg|Concentrado gato 3 kg");
        tocarFila(lista, 0);
        adquirir(detalle("Concentrado perro 15 kg", "$ 120000", "Tienda Mascotas Feliz"), AlertDialog.BUTTON_POSITIVE);

        StringBuilder s = new StringBuilder();
        for (Producto x : db.getPedidoList())
            s.append(x.getId_User()).append(' ').append(x.getPysId()).append(" x").append(x.getCantidad()).append(" $").append(x.getPysPrecio()).append(';');
        // Each cart line reads user, product id, quantity and unit price: user 1 bought product 25
        // at 45000 and then product 19 at 120000, one of each, in purchase order.
        assertEquals("1 25 x1 $45000;1 19 x1 $120000;", s.toString());
    }
}
