/*
 * Contact form screen. A button press builds an ACTION_SEND intent addressed to a fixed contact
 * address, uses the subject field as the subject and the message field as the body, and lets the
 * user pick a mail app from a chooser. The field contents are read at the moment of the press, and
 * the screen closes the app after 20 s of inactivity.
 */
package quaretia.life.com.vetstore.contactarnos;

import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import quaretia.life.com.vetstore.R;

import utilities.Salir_Aplicacion;

public class FormularioparaContactarnos extends AppCompatActivity {

    EditText etAsunto, etMensaje;
    Button btnEnviarMail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formulariopara_contactarnos);
        MultiDex.install(this);
        new Salir_Aplicacion(20000L, this);
        etAsunto = (EditText) findViewById(R.id.et_EmailAsunto);
        etMensaje = (EditText) findViewById(R.id.et_EmailMensaje);
        btnEnviarMail = (Button) findViewById(R.id.btnEnviarMail);
        //el mismo correo que el diálogo de contacto de Menu_Inicio
        btnEnviarMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"contacto@tienda-mascotas.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, etAsunto.getText().toString());
                // The body is the typed text prefixed with " mensaje ", so an empty field still
                // sends that prefix.
                email.putExtra(Intent.EXTRA_TEXT, " mensaje " + etMensaje.getText().toString());
                // The message/rfc822 type steers the chooser toward apps that handle e-mail.
                email.setType("message/rfc822");
                startActivity(Intent.createChooser(email, "Seleciona un cliente de correo"));
            }
        });
    }
}
