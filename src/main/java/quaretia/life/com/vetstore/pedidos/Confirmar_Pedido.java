/*
 * Confirms an order and starts its payment. onCreate reads the order id, destination id, user id
 * and total from the intent, fills the shipping fields from the local SQLite destination row and
 * fills the payment spinner. pagar reads the chosen method and branches: debit and credit open
 * their own screens, passing the ids, the total and every shipping field as extras. Any other
 * choice (Baloto, Efecty) also checks the email format, calls eliminar on the local database and
 * sends the shipping data and a cash payment object through GuardarDatosEnvio. datos_Usuario loads
 * the local user id that the back and menu navigation pass to Menu_Inicio.
 */
package quaretia.life.com.vetstore.pedidos;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import quaretia.life.com.vetstore.Destino.Destino;
import quaretia.life.com.vetstore.Destino.Destinos_Pedidos;
import quaretia.life.com.vetstore.Info_Inicio_Registro.Menu_Inicio;
import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.Tablas_Sqlite.DataBaseManager;
import quaretia.life.com.vetstore.Tarjetas_de_Credito.Tarjetas_Credito;

import rallaNia.GuardarDatosEnvio;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import payu.PayuDebitoActivity;

import pojos.EfectivoObject;

import utilities.Eliminar_Cache;
import utilities.Salir_Aplicacion;
import utilities.UtilidadesVarias;

public class Confirmar_Pedido extends AppCompatActivity {

    /**
     * Hidden in onCreate and passed to GuardarDatosEnvio on the cash payment path.
     */
    private ProgressBar progressBar;
    /**
     * All three come from intent extras and are -1 when missing.
     */
    private int IdUser,Idpedido,Id_dato_destino;
    /**
     * Filled by datos_Usuario from the local user table; only the navigation back to Menu_Inicio
     * uses it.
     */
    int id;

    TextView total, nombre, no_documento_comprador, direccion, direccion1,
                email, telefono, ciudad, departamento, pais, codigo_postal;

    LinearLayout destino;

    /**
     * The "EFECTY" default is overwritten in pagar with the upper-cased spinner text before
     * armarDatos reads it, so choosing "Baloto" sends "BALOTO".
     */
    String metodoPago = "EFECTY", totalValue;

    Spinner spnMedioDePago;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmar__pedido);
        MultiDex.install(this);

        new Salir_Aplicacion(20000L, this);

        Idpedido = getIntent().getIntExtra("idPedidos", -1);

        Id_dato_destino = getIntent().getIntExtra("id_destino", -1);

        IdUser = getIntent().getIntExtra("id", -1);

        // Must be a plain integer string: it is shown as is and later parsed with BigInteger,
        // which throws for text such as "45000.50" or for null.
        totalValue = getIntent().getStringExtra("total");

        total = (TextView)findViewById(R.id.total);

        nombre = (TextView)findViewById(R.id.nombres);
        no_documento_comprador = (TextView)findViewById(R.id.no_documento_comprador);
        direccion = (TextView)findViewById(R.id.direcciones);
        direccion1 = (TextView)findViewById(R.id.direcciones1);
        email = (TextView)findViewById(R.id.emails);
        telefono = (TextView)findViewById(R.id.telefonos);
        ciudad = (TextView)findViewById(R.id.ciudades);
        departamento = (TextView)findViewById(R.id.departamento);
        pais = (TextView)findViewById(R.id.pais);
        codigo_postal = (TextView)findViewById(R.id.codigo_postal);
        spnMedioDePago = (Spinner) findViewById(R.id.spnMedioDePago);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        // A total of "45000" is shown as "$ 45000".
        total.setText("$ "+totalValue);
        Log.e("Que Usuario Esta recibiendo", String.valueOf(IdUser));

        destino = (LinearLayout)findViewById(R.id.destino_cliente);
        // Tapping the destination block opens Destinos_Pedidos with the same order id, total and
        // user id this screen received.
        destino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent destino = new Intent(getApplicationContext(), Destinos_Pedidos.class);
                destino.putExtra("idPedidos", Idpedido);
                destino.putExtra("total", totalValue);
                destino.putExtra("id", IdUser);
                startActivity(destino);
            }
        });

        //  CALLS
        datos_destino();
        // Fills the spinner that pagar reads from, so it must run before any payment button can be
        // used.
        cargar_medios_de_pago();

        // The bar starts hidden; the cash payment path hands it to GuardarDatosEnvio.
        progressBar.setVisibility(View.GONE);

        // Loads id for onBackPressed and salida_menu.
        datos_Usuario();
        new Eliminar_Cache();
    }

    /**
     * Looks up the destination by destination id and user id and copies the first matching row
     * into the ten text views. With no match the views keep their layout text, and validardatos
     * then refuses payment if any of them is blank.
     */
    public void datos_destino(){
        DataBaseManager db = new DataBaseManager(this);
        Cursor c_destino = db.destino(Id_dato_destino, IdUser);

        Log.e("informacion de destino", String.valueOf(c_destino.getCount()));

        if (c_destino.moveToNext()){
            nombre.setText(c_destino.getString(c_destino.getColumnIndex("nombre")));
            no_documento_comprador.setText(c_destino.getString(c_destino.getColumnIndex("numero_documento")));
            direccion.setText(c_destino.getString(c_destino.getColumnIndex("direccion")));
            direccion1.setText(c_destino.getString(c_destino.getColumnIndex("direccion1")));
            email.setText(c_destino.getString(c_destino.getColumnIndex("email")));
            telefono.setText(c_destino.getString(c_destino.getColumnIndex("telefono")));
            ciudad.setText(c_destino.getString(c_destino.getColumnIndex("ciudad")));
            departamento.setText(c_destino.getString(c_destino.getColumnIndex("departamento")));
            pais.setText(c_destino.getString(c_destino.getColumnIndex("pais")));
            codigo_postal.setText(c_destino.getString(c_destino.getColumnIndex("codigo_postal")));
        }
        // The cursor and the database are closed as soon as the single row is copied.
        c_destino.close();
        db.cerrar();
    }

    /**
     * pagar matches the upper-cased form of the first three entries, so renaming them means
     * changing its switch cases; "Baloto" and "Efecty" both reach the default branch.
     */
    private void cargar_medios_de_pago() {
        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add("Seleccione un medio de pago");
        spinnerArray.add("Tarjeta Débito");
        spinnerArray.add("Tarjeta de Crédito");
        spinnerArray.add("Baloto");
        spinnerArray.add("Efecty");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spnMedioDePago.setAdapter(adapter);
    }

    /**
     * Opens the local database, calls eliminar and closes it again. Only pagar_con_baloto_efecty
     * calls it, just before the shipping data is sent.
     */
    public void EliminarPedido(){
        DataBaseManager db = new DataBaseManager(this);
        db.openDB();
        db.eliminar();
        db.cerrar();
    }

    /**
     *  Verifica que no hayan campos vacíos
     * @return boolean
     */
    public boolean validardatos(){
        // Each field is trimmed first, so text made only of spaces counts as empty; a single toast
        // covers all blank fields and the method returns false.
        String nombr, nodocu, direc, direc1, emai, telef, ciudde, departa, paiss, codpostal;

        nombr = nombre.getText().toString().trim();
        nodocu = no_documento_comprador.getText().toString().trim();
        direc = direccion.getText().toString().trim();
        direc1 = direccion1.getText().toString().trim();
        emai = email.getText().toString().trim();
        telef = telefono.getText().toString().trim();
        ciudde = ciudad.getText().toString().trim();
        departa = departamento.getText().toString().trim();
        paiss = pais.getText().toString().trim();
        codpostal = codigo_postal.getText().toString().trim();

        boolean result = true;
        if ( nombr.equals("") || nodocu.equals("") || direc.equals("") || direc1.equals("")
                || emai.equals("") || telef.equals("") || ciudde.equals("") || departa.equals("")
                || paiss.equals("") || codpostal.equals("") ){

            UtilidadesVarias.mostrarToast(getApplicationContext(), "Debes llenar todos los datos");
            result = false;
        }
        return result;
    }

    /**
     * Reads the current view text, not the database, so the values match what the user sees. The
     * order id is sent as a string and direccion1 goes into the observation field.
     */
    public Destino getDatosdeEnvio() {
        Destino datosEnviados = new Destino();
        datosEnviados.setId_Pedido(String.valueOf(Idpedido));
        datosEnviados.setNombre(nombre.getText().toString().trim());
        datosEnviados.setNumero_documento(no_documento_comprador.getText().toString().trim());
        datosEnviados.setDireccion(direccion.getText().toString().trim());
        datosEnviados.setObservacion_direccion(direccion1.getText().toString().trim());
        datosEnviados.setEmail(email.getText().toString().trim());
        datosEnviados.setTelefono(telefono.getText().toString().trim());
        datosEnviados.setCiudad(ciudad.getText().toString().trim());
        datosEnviados.setDepartamento(departamento.getText().toString().trim());
        datosEnviados.setPais(pais.getText().toString().trim());
        datosEnviados.setCodigo_postal(codigo_postal.getText().toString().trim());
        return datosEnviados;
    }

    /**
     * For order 12 and total "45000" this builds reference "pet_shop_12", description "Orden 12",
     * value 45000 and a signature computed from "pet_shop_12" and "45000". The email comes from
     * the view and the method from metodoPago.
     */
    public EfectivoObject armarDatos() {
        BigInteger Value = new BigInteger(totalValue);
        String Reference = "pet_shop_"+Idpedido;

        EfectivoObject efectivo = new EfectivoObject();
        efectivo.setBuyer_emailAddress(email.getText().toString().trim());
        efectivo.setTX_VALUE_value(Value);
        efectivo.setTransaction_paymentMethod(metodoPago);
        efectivo.setOrder_referenceCode(Reference);
        efectivo.setOrder_description("Orden "+Idpedido);
        efectivo.setOrder_signature(UtilidadesVarias.retornarSignature(Reference, Value.toString()));

        return efectivo;
    }

    /**
     * The label is upper-cased before matching, so "Tarjeta Débito" becomes "TARJETA DÉBITO"; the
     * placeholder only shows a toast, and everything not listed takes the cash path.
     */
    public void pagar(View view) {
        metodoPago = spnMedioDePago.getSelectedItem().toString().toUpperCase();
        switch (metodoPago) {
            case "SELECCIONE UN MEDIO DE PAGO":
                Toast.makeText(this, "Debe seleccionar primero el medio de pago", Toast.LENGTH_SHORT).show();
                break;
            case "TARJETA DÉBITO":
                pagar_con_debito();
                break;
            case "TARJETA DE CRÉDITO":
                pagar_con_tarjeta();
                break;
            default:
                pagar_con_baloto_efecty();
                break;
        }
    }

    /**
     * Only the blank-field check runs here; if it passes, the ids, the total and every shipping
     * field go to PayuDebitoActivity as extras.
     */
    private void pagar_con_debito(){
        if (validardatos()){
            Intent intent = new Intent(getApplicationContext(), PayuDebitoActivity.class);
            intent.putExtra("idPedidos", Idpedido);
            intent.putExtra("total", totalValue);
            intent.putExtra("id", IdUser);

            intent.putExtra("id_destino", Id_dato_destino);
            intent.putExtra("nombre", nombre.getText().toString().trim());
            intent.putExtra("numero_documento", no_documento_comprador.getText().toString().trim());
            intent.putExtra("direccion", direccion.getText().toString().trim());
            intent.putExtra("direccion1", direccion1.getText().toString().trim());
            intent.putExtra("ciudad", ciudad.getText().toString().trim());
            intent.putExtra("departamento", departamento.getText().toString().trim());
            intent.putExtra("pais", pais.getText().toString().trim());
            intent.putExtra("codigo_postal", codigo_postal.getText().toString().trim());
            intent.putExtra("telefono", telefono.getText().toString().trim());
            intent.putExtra("email", email.getText().toString().trim());
            startActivity(intent);
        }
    }

    /**
     * Sends exactly the same extras as the debit path, but to Tarjetas_Credito.
     */
    private void pagar_con_tarjeta(){
        if (validardatos()){
            Intent intent = new Intent(getApplicationContext(), Tarjetas_Credito.class);
            intent.putExtra("idPedidos", Idpedido);
            intent.putExtra("total", totalValue);
            intent.putExtra("id", IdUser);

            intent.putExtra("id_destino", Id_dato_destino);
            intent.putExtra("nombre", nombre.getText().toString().trim());
            intent.putExtra("numero_documento", no_documento_comprador.getText().toString().trim());
            intent.putExtra("direccion", direccion.getText().toString().trim());
            intent.putExtra("direccion1", direccion1.getText().toString().trim());
            intent.putExtra("ciudad", ciudad.getText().toString().trim());
            intent.putExtra("departamento", departamento.getText().toString().trim());
            intent.putExtra("pais", pais.getText().toString().trim());
            intent.putExtra("codigo_postal", codigo_postal.getText().toString().trim());
            intent.putExtra("telefono", telefono.getText().toString().trim());
            intent.putExtra("email", email.getText().toString().trim());
            startActivity(intent);
        }
    }

    /**
     * The email format is checked only after every field is filled, because && stops at the first
     * false. getDatosdeEnvio and armarDatos read the views, so the data they return does not
     * depend on the eliminar call made just before.
     */
    private void pagar_con_baloto_efecty(){

        if(validardatos() && UtilidadesVarias.validarEmail(getApplicationContext(), email.getText().toString().trim())){
            EliminarPedido();
            new GuardarDatosEnvio().guardarDatosEnvio(getApplicationContext(), progressBar, getDatosdeEnvio(), armarDatos());
        }

        // The email is wrapped in "a" markers so leading or trailing spaces show in the log; it is
        // logged whether or not validation passed.
        Log.e("", "a"+email.getText().toString()+"a");
    }
    /**
     * Walks every user row, so id ends up as the last row's id; with no rows it stays 0.
     */
    public void datos_Usuario(){
        DataBaseManager db = new DataBaseManager(this);
        db.openDB();
        Cursor cursor_Nombre = db.consultarDatosUsuarios();

        if (cursor_Nombre.moveToFirst()) {

            do {
                id = cursor_Nombre.getInt(cursor_Nombre.getColumnIndex("id"));

            } while (cursor_Nombre.moveToNext());
        }
        cursor_Nombre.close();
        db.cerrar();
    }
    @Override
    public void onBackPressed() {
        Intent salir = new Intent(getApplicationContext(),Menu_Inicio.class);
        salir.putExtra("id", id);
        startActivity(salir);
    }

    /**
     * Same navigation as onBackPressed, plus a loading toast.
     */
    public void salida_menu(View view){
        Intent salir = new Intent(getApplicationContext(),Menu_Inicio.class);
        salir.putExtra("id", id);
        startActivity(salir);
        Toast.makeText(getApplicationContext(), "Cargando Informacion Por Favor Espere..", Toast.LENGTH_SHORT).show();
    }
}
