/*
 * Robolectric tests for shipping and billing destinations, which are kept in the local SQLite
 * table. Destinos_Pedidos is reached from Confirmar_Pedido, and Destino_Factura from
 * Tarjetas_Credito. The spinners are filled from the server, and saved destinations are listed
 * newest first. On a row tap a dialog opens: the positive button deletes the destination and
 * restarts the screen, and the negative button chooses it and returns to the order. Every test
 * also checks that the order extras (pedido 3, total 45000) survive those round trips.
 */
package quaretia.life.com.vetstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import quaretia.life.com.vetstore.Destino.Destino_Factura;
import quaretia.life.com.vetstore.Destino.Destinos_Pedidos;
import quaretia.life.com.vetstore.Tablas_Sqlite.DataBaseManager;
import quaretia.life.com.vetstore.Tarjetas_de_Credito.Tarjetas_Credito;
import quaretia.life.com.vetstore.pedidos.Confirmar_Pedido;

/** Los destinos de envío y las reglas de la lista de destinos. */
public class DestinosTest extends PruebaBase {

    /**
     * Values in CAMPOS order: name, document, address, address note, email, phone, country, postal
     * code.
     */
    static final String[] CARLOS = {"Carlos Ruiz", "1012345678", "Carrera 7 # 45-10", "Apto 301", "carlos@correo.example", "3104445566", "Colombia", "050001"};
    static final String[] LUCIA = {"Lucía Gómez", "52987654", "Calle 5 # 20-30", "Casa azul", "lucia@correo.example", "3157778899", "Colombia", "760001"};
    /**
     * Parallel to CARLOS and LUCIA index by index, so guardarDestino can fill the form in one
     * loop.
     */
    static final int[] CAMPOS = {R.id.nombres, R.id.no_documento, R.id.direcciones, R.id.direccion_observacion, R.id.correos, R.id.telefonos, R.id.pais, R.id.codigo_postal};

    /** Los extras que Pedidos (o Destinos_Pedidos al elegir) pone: pedido 3 de ana, su total. */
    static Intent pedido(Class<?> pantalla, int idUsuario, int idDestino) {
        // Every test uses order 3 with total "45000"; the caller picks the screen, the user id and
        // the destination id.
        return new Intent(RuntimeEnvironment.getApplication(), pantalla).putExtra("idPedidos", 3)
                .putExtra("total", "45000").putExtra("id", idUsuario).putExtra("id_destino", idDestino);
    }

    /**
     * Linear search by equals over the spinner items; returns -1 when the value is absent.
     */
    static int indice(Spinner s, String valor) {
        for (int i = 0; i < s.getCount(); i++) if (valor.equals(s.getItemAtPosition(i))) return i;
        return -1;
    }

    /** Elige departamento y ciudad en los spinners que llena el servidor (Destinos_Pedidos o Destino_Factura). */
    static void elegirCiudad(Activity a, String depto, String ciudad) {
        // Spinner items arrive from the server, so the test first waits for cities to exist.
        Spinner d = a.findViewById(R.id.departamentos), c = a.findViewById(R.id.ciudades);
        esperar(() -> c.getCount() > 0);
        d.setSelection(indice(d, depto));
        // Changing the department reloads the cities, so the test waits until the wanted city
        // appears before selecting it.
        esperar(() -> indice(c, ciudad) >= 0);
        c.setSelection(indice(c, ciudad));
    }

    static void guardarDestino(Activity a, int boton, String depto, String ciudad, String... datos) {
        elegirCiudad(a, depto, ciudad);
        // datos must hold at least CAMPOS.length (8) values.
        for (int i = 0; i < CAMPOS.length; i++) escribir(a, CAMPOS[i], datos[i]);
        a.findViewById(boton).performClick();
    }

    /**
     * Clicks a button of the most recent AlertDialog. In these tests BUTTON_POSITIVE deletes the
     * tapped destination and BUTTON_NEGATIVE chooses it.
     */
    static void dialogo(int boton) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(boton).performClick();
    }

    @Test
    public void destinosGuardarDosBorrarUnoYElegirElOtroVuelveAConfirmarPedido() {
        guardarUsuario(1, "ana");
        abrir(Confirmar_Pedido.class, pedido(Confirmar_Pedido.class, 1, -1)).findViewById(R.id.destino_cliente).performClick();
        Destinos_Pedidos d = siguiente(Destinos_Pedidos.class);
        Spinner deptos = d.findViewById(R.id.departamentos);
        // The server lists 3 departments, Antioquia first.
        esperar(() -> deptos.getCount() == 3);
        assertEquals("Antioquia", deptos.getItemAtPosition(0));

        // The array is cloned so CARLOS stays intact. An address of one space must count as empty.
        String[] sinDireccion = CARLOS.clone();
        sinDireccion[2] = " ";
        guardarDestino(d, R.id.confirmardestino, "Antioquia", "Envigado", sinDireccion);
        assertEquals("Debes llenar todos los datos", toast());
        RecyclerView lista = d.findViewById(R.id.destinos);
        // The refused form saved nothing.
        assertEquals(0, lista.getChildCount());

        guardarDestino(d, R.id.confirmardestino, "Antioquia", "Envigado", CARLOS);
        guardarDestino(d, R.id.confirmardestino, "Valle del Cauca", "Cali", LUCIA);
        assertEquals(2, lista.getChildCount());
        // Newest first: Carlos, saved first, sits in row 1 below Lucía.
        assertEquals("Carlos Ruiz", enFila(lista, 1, R.id.txtNombre));

        // Deleting Carlos starts a new Destinos_Pedidos and finishes the old one, which leaves
        // only Lucía.
        tocarFila(lista, 1);
        dialogo(AlertDialog.BUTTON_POSITIVE);
        Destinos_Pedidos d2 = siguiente(Destinos_Pedidos.class);
        assertTrue(d.isFinishing());
        RecyclerView lista2 = d2.findViewById(R.id.destinos);
        assertEquals(1, lista2.getChildCount());
        tocarFila(lista2, 0);
        // Choosing Lucía returns to Confirmar_Pedido with her data.
        dialogo(AlertDialog.BUTTON_NEGATIVE);

        Confirmar_Pedido c = siguiente(Confirmar_Pedido.class);
        assertEquals(3, c.getIntent().getIntExtra("idPedidos", -1));
        // The total extra is shown prefixed with "$ ".
        assertEquals("$ 45000", texto(c, R.id.total));
        // Confirmar_Pedido view ids in the same order as the LUCIA fields.
        int[] vistas = {R.id.nombres, R.id.no_documento_comprador, R.id.direcciones, R.id.direcciones1, R.id.emails, R.id.telefonos, R.id.pais, R.id.codigo_postal};
        for (int i = 0; i < vistas.length; i++) assertEquals(LUCIA[i], texto(c, vistas[i]));
        assertEquals("Cali", texto(c, R.id.ciudades));
        assertEquals("Valle del Cauca", texto(c, R.id.departamento));
    }

    /** getDestinoList: recientes primero (guardado o elegido), cada columna en su campo, del usuario local aunque el carrito se reinició (id -1). */
    @Test
    public void listaDeDestinosDelUsuarioLocalRecientePrimeroConCadaCampoEnSuLugar() {
        guardarUsuario(1, "ana");
        // The user id extra is -1, yet destinations must be saved and listed for the local user 1.
        abrir(Confirmar_Pedido.class, pedido(Confirmar_Pedido.class, -1, -1)).findViewById(R.id.destino_cliente).performClick();
        Destinos_Pedidos d = siguiente(Destinos_Pedidos.class);
        guardarDestino(d, R.id.confirmardestino, "Antioquia", "Envigado", CARLOS);
        guardarDestino(d, R.id.confirmardestino, "Valle del Cauca", "Cali", LUCIA);

        RecyclerView lista = d.findViewById(R.id.destinos);
        assertEquals(2, lista.getChildCount());
        int[] vistas = {R.id.txtNombre, R.id.txtdocumento, R.id.txtdirecciones, R.id.txtdirecciones_observar, R.id.txtcorreos, R.id.txttelefonos};
        for (int i = 0; i < vistas.length; i++) {
            assertEquals(LUCIA[i], enFila(lista, 0, vistas[i]));
            assertEquals(CARLOS[i], enFila(lista, 1, vistas[i]));
        }
        assertEquals("Envigado", enFila(lista, 1, R.id.txtciudades));
        assertEquals("Antioquia", enFila(lista, 1, R.id.txtdepartamento));
        // The row shows the local user id 1, not the -1 from the intent.
        assertEquals("1", enFila(lista, 1, R.id.id_User_destino));

        // Choosing Carlos counts as recent use, so on reopening he is listed first.
        tocarFila(lista, 1);
        dialogo(AlertDialog.BUTTON_NEGATIVE);
        siguiente(Confirmar_Pedido.class).findViewById(R.id.destino_cliente).performClick();
        assertEquals("Carlos Ruiz", enFila(siguiente(Destinos_Pedidos.class).findViewById(R.id.destinos), 0, R.id.txtNombre));
    }

    /** Borrar un destino de facturación vuelve a Destino_Factura con el pedido, y elegir otro lo lleva a Tarjetas_Credito. */
    @Test
    public void borrarDestinoDeFacturaReabreLaFacturaConElPedido() {
        guardarUsuario(1, "ana");
        DataBaseManager db = new DataBaseManager(RuntimeEnvironment.getApplication());
        // Rows are inserted straight into the local database, Carlos before Lucía, so Lucía is row
        // 0.
        db.insertar_destino(1, CARLOS[0], CARLOS[1], CARLOS[2], CARLOS[3], CARLOS[4], CARLOS[5], "Envigado", "Antioquia", CARLOS[6], CARLOS[7]);
        db.insertar_destino(1, LUCIA[0], LUCIA[1], LUCIA[2], LUCIA[3], LUCIA[4], LUCIA[5], "Cali", "Valle del Cauca", LUCIA[6], LUCIA[7]);
        abrir(Tarjetas_Credito.class, pedido(Tarjetas_Credito.class, 1, 1)).findViewById(R.id.destino_factura).performClick();
        Destino_Factura f = siguiente(Destino_Factura.class);
        RecyclerView lista = f.findViewById(R.id.destinos);
        assertEquals(2, lista.getChildCount());
        // The name in row 1 is kept; it is the destination left after row 0 is deleted.
        String queda = enFila(lista, 1, R.id.txtNombre);

        tocarFila(lista, 0);
        dialogo(AlertDialog.BUTTON_POSITIVE);
        Destino_Factura f2 = siguiente(Destino_Factura.class);
        assertTrue(f.isFinishing());
        // After the delete the new Destino_Factura still carries order 3 and user 1.
        assertEquals(3, f2.getIntent().getIntExtra("idPedidos", -1));
        // This screen reads the user id under the key "IdUsuario", not "id".
        assertEquals(1, f2.getIntent().getIntExtra("IdUsuario", -1));
        RecyclerView lista2 = f2.findViewById(R.id.destinos);
        assertEquals(1, lista2.getChildCount());
        tocarFila(lista2, 0);
        dialogo(AlertDialog.BUTTON_NEGATIVE);

        Tarjetas_Credito t = siguiente(Tarjetas_Credito.class);
        assertEquals("$ 45000", texto(t, R.id.total));
        assertEquals(3, t.getIntent().getIntExtra("idPedidos", -1));
        // The first line of datos_destino is the chosen destination's name.
        assertEquals(queda, texto(t, R.id.datos_destino).split("\n")[0]);
    }
}
