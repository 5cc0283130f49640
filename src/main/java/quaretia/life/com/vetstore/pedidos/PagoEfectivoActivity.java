/*
 * Builds a cash-payment request from the screen's inputs. The buyer email typed in the form and
 * the method picked with the radio buttons (held in metodoPago) are combined in armarDatos with a
 * fixed amount and reference into an EfectivoObject, whose signature is derived from that
 * reference and amount. Tapping the efectivo view assembles the object and echoes its email and
 * method into the texto label.
 */
package quaretia.life.com.vetstore.pedidos;

import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import quaretia.life.com.vetstore.R;

import java.math.BigInteger;

import pojos.EfectivoObject;

import utilities.Salir_Aplicacion;
import utilities.UtilidadesVarias;

public class PagoEfectivoActivity extends AppCompatActivity implements View.OnClickListener {
    public EditText email;
    public TextView texto;
    /**
     * Starts as EFECTY, so a payment built before any radio button is touched still carries a
     * method; onRadioButtonClicked overwrites it.
     */
    String metodoPago = "EFECTY";
    int Idpedido;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pagoefectivo);
        MultiDex.install(this);
        new Salir_Aplicacion(20000, this);
        // Falls back to -1 when the launching intent carries no idPedidos extra.
        Idpedido = getIntent().getIntExtra("idPedidos", -1);
        View efectivo = this.findViewById(R.id.efectivo);
        efectivo.setOnClickListener(this);
        texto = (TextView) this.findViewById(R.id.texto);
        email = (EditText) this.findViewById(R.id.email);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.efectivo:
                EfectivoObject efc = armarDatos();
                texto.setText(efc.getBuyer_emailAddress() + "  " + efc.getTransaction_paymentMethod());
                break;
            default:
                break;
        }
    }

    public EfectivoObject armarDatos() {
        // The signature is computed from Value.toString(), so the amount text fed to it is exactly
        // "9000", with no decimal part.
        BigInteger Value = new BigInteger("9000");
        String Reference = "pet_shop_00000001";
        EfectivoObject efectivo = new EfectivoObject();
        // trim() drops surrounding spaces, so leading or trailing blanks typed in the field never
        // reach the object; an empty field yields an empty string.
        efectivo.setBuyer_emailAddress(email.getText().toString().trim());
        efectivo.setTX_VALUE_value(Value);
        efectivo.setTransaction_paymentMethod(metodoPago);
        efectivo.setOrder_referenceCode(Reference);
        efectivo.setOrder_description("my test");
        efectivo.setOrder_signature(UtilidadesVarias.retornarSignature(Reference, Value.toString()));
        return efectivo;
    }


    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.radio_efecty:
                // The checked test keeps a deselection event from changing the method; only the
                // button that becomes checked sets it.
                if (checked)
                    metodoPago = "EFECTY";
                break;
            case R.id.radio_baloto:
                if (checked)
                    metodoPago = "BALOTO";
                break;
            default:
                break;
        }
    }
}
