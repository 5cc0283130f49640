/*
 * Lets the user type a credit card's details, saves them to the local database through
 * DataBaseManager, and lists the saved cards in a RecyclerView. The order id, total, destination
 * id and user id arrive as Intent extras in onCreate, are kept in fields, and are passed on
 * whenever control moves to Tarjetas_Credito, whether by back, by salir or by choosing a card.
 * Tapping a saved card opens a dialog that either deletes it and restarts this activity with the
 * same extras, or marks it recent and opens Tarjetas_Credito with its id. The list is reloaded
 * from the database after every tap on the save button.
 */
package payu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.Tablas_Sqlite.DataBaseManager;
import quaretia.life.com.vetstore.Tarjetas_de_Credito.TarjetaCredito;
import quaretia.life.com.vetstore.Tarjetas_de_Credito.Tarjetas_Credito;
import quaretia.life.com.vetstore.adapter_contoller.TarjetasAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utilities.Eliminar_Cache;
import utilities.RecyclerItemClickListener;
import utilities.Salir_Aplicacion;
import utilities.UtilidadesVarias;

/**
 * Vista para registrar tarjetas de crédito y seleccionar o eliminar las tarjetas guardadas.
 */

public class PayuCreditoActivity extends AppCompatActivity {

    /**
     * Visible while the cards load; mostrarTarjetas hides it once the adapter is set.
     */
    private ProgressBar Barprogress;
    /**
     * User id from the "id" extra, -1 when the extra is absent; forwarded to every activity this
     * one starts.
     */
    private int IdUser;
    /**
     * Destination id from the "id_destino" extra, -1 when absent; forwarded to Tarjetas_Credito.
     */
    private int Id_dato_destino;


    EditText etNumTarjeta, etNombreTitular, etEmail, etTelefono, etDocumento, etFechaVigencia, etMesVigencia;
    Spinner spnTipoDocumento, spnTipoTarjeta;
    /**
     * Read from the "total" extra, so it is null when the caller did not send one.
     */
    String totalValue;
    /**
     * Order id from the "idPedidos" extra, 0 when absent.
     */
    Integer Idpedido;
    /**
     * Filled by cargar_tipos_documento, keyed by document spinner position with the matching code
     * as value.
     */
    HashMap<Integer, String> hashDocumento;

    /**
     * Replaced on every mostrarTarjetas call; the item click handler indexes into it by adapter
     * position, so it must be the same list the adapter was built with.
     */
    private ArrayList<TarjetaCredito> listaItems = new ArrayList<>();

    Button guardar_tarjetas;
    TarjetasAdapter adapter;

    RecyclerView recyclerView;
    DataBaseManager managerTarjetas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payu_credito);

        new Salir_Aplicacion(20000,this);

        //ProgressBar
        Barprogress = (ProgressBar)findViewById(R.id.cargandotarjetas);

        spnTipoTarjeta = (Spinner) findViewById(R.id.spnTipoTarjeta);
        etNumTarjeta = (EditText) findViewById(R.id.etNumTarjeta);
        etNombreTitular = (EditText) findViewById(R.id.etNombreTitular);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etTelefono = (EditText) findViewById(R.id.etTelefono);
        spnTipoDocumento = (Spinner) findViewById(R.id.spnTipoDocumento);
        etDocumento = (EditText) findViewById(R.id.etDocumento);
        etFechaVigencia = (EditText) findViewById(R.id.etFechaVigencia);
        etMesVigencia = (EditText) findViewById(R.id.etMesVigencia);

        // Defaults are 0, null, -1 and -1 when the extras are missing; these values are forwarded
        // as they stand.
        Idpedido =  getIntent().getIntExtra("idPedidos",0);
        totalValue = getIntent().getStringExtra("total");
        Id_dato_destino =getIntent().getIntExtra("id_destino", -1);
        IdUser =getIntent().getIntExtra("id", -1);

        guardar_tarjetas= (Button)findViewById(R.id.guardar_tarjetas);
        guardar_tarjetas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The && short-circuits, so the email check only runs when every field is filled;
                // validardatos has already shown its own toast otherwise.
                if(validardatos() && UtilidadesVarias.validarEmail(getApplicationContext(), etEmail.getText().toString().trim())){

                    String tipo_tarjeta = spnTipoTarjeta.getSelectedItem().toString();
                    String numero_tarjeta= etNumTarjeta.getText().toString().trim();
                    String nombre= etNombreTitular.getText().toString().trim();
                    String email= etEmail.getText().toString().trim();
                    String telefono= etTelefono.getText().toString().trim();
                    // This is the spinner's visible text, so the saved value is the full
                    // description such as "C.C. (Cédula de Ciudadanía)", not its short code.
                    String tipo_documento= spnTipoDocumento.getSelectedItem().toString();
                    String numero_documento= etDocumento.getText().toString().trim();
                    String fecha= etFechaVigencia.getText().toString().trim();
                    String mes= etMesVigencia.getText().toString().trim();

                    // Fields are cleared only after the insert, so a failed validation leaves the
                    // user's input in place.
                    insertar_tarjetas(tipo_tarjeta, numero_tarjeta, nombre, email, telefono, tipo_documento, numero_documento, fecha, mes);
                    etNumTarjeta.setText("");
                    etNombreTitular.setText("");
                    etEmail.setText("");
                    etTelefono.setText("");
                    etDocumento.setText("");
                    etFechaVigencia.setText("");
                    etMesVigencia.setText("");

                    Toast.makeText(PayuCreditoActivity.this, "Guardando información", Toast.LENGTH_SHORT).show();

                }

                // Runs on every click, saved or not, so the list is rebuilt from the database each
                // time.
                mostrarTarjetas();
            }
        });

        mostrarTarjetas();
        cargar_tipos_tarjeta();
        cargar_tipos_documento();

        new Eliminar_Cache();

    }

    @Override
    public void onBackPressed() {

        // Back does not return to the previous screen; it starts Tarjetas_Credito with the same
        // extras and finishes this activity.
        irATarjetasCredito();

    }

    /**
     * Takes a View so it can act as a layout click handler; it behaves the same as back.
     */
    public void salir(View v) {
        irATarjetasCredito();
    }

    private void irATarjetasCredito(){

        // The extra keys match those read in onCreate, so the next screen gets the same order,
        // total, destination and user.
        Intent T_Credito = new Intent(getApplicationContext(), Tarjetas_Credito.class);
        T_Credito.putExtra("idPedidos", Idpedido);
        T_Credito.putExtra("total", totalValue);
        T_Credito.putExtra("id_destino",Id_dato_destino);
        T_Credito.putExtra("id", IdUser);
        startActivity(T_Credito);
        finish();
        // Uses the application context, so the toast still shows after finish() has been called on
        // this activity.
        Toast.makeText(getApplicationContext(), "Cargando Información", Toast.LENGTH_SHORT).show();

    }

    private void cargar_tipos_tarjeta() {

        List<String> spinnerArray =  new ArrayList<>();
        // Position 0 is a placeholder; validardatos accepts only positions above 0.
        spinnerArray.add("Seleccione");
        spinnerArray.add("VISA");
        spinnerArray.add("MASTERCARD");
        spinnerArray.add("AMEX");
        spinnerArray.add("DINERS");
        spinnerArray.add("CRÉDITO FÁCIL CODENSA");


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, spinnerArray);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnTipoTarjeta.setAdapter(adapter);

    }

    /**
     * documentoISO and documentoDescrip are parallel lists: the same index holds a code and its
     * description, and index 0 is the placeholder pair "0"/"Tipo".
     */
    private void cargar_tipos_documento() {

        hashDocumento = new HashMap<>();
        ArrayList<String> documentoISO = new ArrayList<>();
        documentoISO.add("0");
        documentoISO.add("CC");
        documentoISO.add("CE");
        documentoISO.add("NIT");
        documentoISO.add("TI");
        documentoISO.add("PP");
        documentoISO.add("IUC");
        documentoISO.add("CEL");
        documentoISO.add("RC");
        documentoISO.add("DE");

        ArrayList<String> documentoDescrip= new ArrayList<>();
        documentoDescrip.add("Tipo");
        documentoDescrip.add("C.C. (Cédula de Ciudadanía)");
        documentoDescrip.add("C.E. (Cédula de extranjería)");
        documentoDescrip.add("NIT (Número de Identificación Tributaria)");
        documentoDescrip.add("T.I. (Tarjeta de Identidad)");
        documentoDescrip.add("P.P. Pasaporte");
        documentoDescrip.add("IUC Identificador Único de Cliente");
        documentoDescrip.add("CEL (Número Móvil)");
        documentoDescrip.add("R.C. (Registro Civil de Nacimiento)");
        documentoDescrip.add("D.E. (Documento de Identificación Extranjero)");

        // With ten codes, i runs from 0 to 8, mapping 0 to "0", 1 to "CC" and so on up to 8 to
        // "RC".
        for (int i = 0; i < (documentoISO.size()-1); i++) {

            hashDocumento.put(i, documentoISO.get(i));

        }

        // The spinner shows the descriptions, so its selected position lines up with the keys in
        // hashDocumento.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, documentoDescrip);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spnTipoDocumento.setAdapter(adapter);

    }


    private void mostrarTarjetas(){

        // Each call sets a fresh layout manager and a new adapter over a list read again from the
        // database.
        recyclerView = (RecyclerView) findViewById(R.id.tarjetas_credito);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        managerTarjetas = new DataBaseManager(this);

        listaItems = managerTarjetas.getTarjetasList();

        adapter = new TarjetasAdapter(listaItems, this);
        recyclerView.setAdapter(adapter);
        //ocultar el progress Bar
        Barprogress.setVisibility(View.GONE);

        // The listener reads the tapped card from listaItems and keeps its id final so the dialog
        // callbacks can use it after this method returns.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(PayuCreditoActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                final int id_User_Tarjeta = listaItems.get(position).getId_User_Tarjeta();

                new AlertDialog.Builder(PayuCreditoActivity.this)
                        .setTitle("TARJETAS")
                        .setMessage("¿QUIERE SELECIONAR O ELIMINAR ESTE DESTINO?")
                        .setPositiveButton("Eliminar Destino", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // eliminarTarjeta returns true whenever the delete call returns
                                // without throwing, so this branch runs after every completed
                                // delete.
                                if (eliminarTarjeta(id_User_Tarjeta)) {
                                    // putExtras(getIntent()) copies every extra this activity
                                    // received, so order, total and destination survive the
                                    // restart; the user id and card id are then set on top.
                                    Intent ir_paycredito = new Intent(getApplicationContext(), PayuCreditoActivity.class).putExtras(getIntent());
                                    DataBaseManager db =new DataBaseManager(getApplicationContext());
                                    db.actualizarTarjetasReciente(id_User_Tarjeta);
                                    ir_paycredito.putExtra("id_User_Tarjeta", id_User_Tarjeta);
                                    ir_paycredito.putExtra("id",IdUser);//work with the id user
                                    startActivity(ir_paycredito);
                                    finish();
                                    Toast.makeText(getApplicationContext(), "Eliminando Información por favor espere", Toast.LENGTH_SHORT).show();

                                }
                            }
                        })
                        .setNegativeButton("Seleccionar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Intent T_Credito = new Intent(getApplicationContext(), Tarjetas_Credito.class);
                                DataBaseManager db =new DataBaseManager(getApplicationContext());
                                // The chosen card is marked as recent before Tarjetas_Credito
                                // starts, and its id is also sent as the "id_User_Tarjeta" extra.
                                db.actualizarTarjetasReciente(id_User_Tarjeta);
                                T_Credito.putExtra("id_User_Tarjeta", id_User_Tarjeta);
                                //Id del Pedido
                                T_Credito.putExtra("idPedidos", Idpedido);
                                T_Credito.putExtra("total", totalValue);
                                T_Credito.putExtra("id_destino",Id_dato_destino);
                                T_Credito.putExtra("id", IdUser);
                                startActivity(T_Credito);
                                Toast.makeText(getApplicationContext(), "Cargando Información por favor espere", Toast.LENGTH_SHORT).show();
                                Log.e("id_User_Tarjeta:tarjeta", String.valueOf(id_User_Tarjeta));
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();
            }
        }));
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens a new DataBaseManager on each call and passes the nine values in the order given; the
     * click handler supplies them already trimmed.
     */
    public void insertar_tarjetas(String tipo_tarjeta, String numero_tarjeta, String nombre, String email, String telefono, String tipo_documento, String numero_documento, String fecha, String mes){
        DataBaseManager db = new DataBaseManager(this);
        db.openDB();
        db.insertar_tarjetas(tipo_tarjeta,numero_tarjeta,nombre,email,telefono,tipo_documento,numero_documento,fecha,mes);
    }

    /**
     * Returns true once the delete call returns; an exception from the database layer propagates
     * to the caller instead.
     */
    public boolean eliminarTarjeta(int id_User_Tarjeta){

        DataBaseManager db = new DataBaseManager(this);
        db.openDB();
        db.eliminarTarjeta(id_User_Tarjeta);

        return true;
    }

    /**
     * Returns true only when both spinners are past their placeholder and all seven text fields
     * are non-blank after trimming; otherwise it shows one toast and returns false. Email format
     * is checked separately by the caller.
     */
    public boolean validardatos(){

        boolean validar;
        if(spnTipoTarjeta.getSelectedItemPosition() > 0 && spnTipoDocumento.getSelectedItemPosition() > 0 && !etNombreTitular.getText().toString().trim().equals("") && !etEmail.getText().toString().trim().equals("") && !etTelefono.getText().toString().trim().equals("") && !etDocumento.getText().toString().trim().equals("") && !etNumTarjeta.getText().toString().trim().equals("") && !etFechaVigencia.getText().toString().trim().equals("") && !etMesVigencia.getText().toString().trim().equals("")) {
            validar=true;
        }else{
            UtilidadesVarias.mostrarToast(getApplicationContext(), "Debes llenar todos los datos");
            validar=false;
        }

        return  validar;
    }


}
