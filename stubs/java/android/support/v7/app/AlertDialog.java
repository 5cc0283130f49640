// Stand-in for Android Support v7 AlertDialog: a thin wrapper over the framework android.app.AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Unlike the support library AlertDialog, which is itself a Dialog, this one is only a wrapper:
 * each builder call passes straight to a framework AlertDialog.Builder, and the built dialog
 * offers nothing but show.
 */
public class AlertDialog {

    private final android.app.AlertDialog dialogo;

    AlertDialog(android.app.AlertDialog dialogo) {
        this.dialogo = dialogo;
    }

    public void show() {
        dialogo.show();
    }

    public static class Builder {

        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(CharSequence titulo) {
            builder.setTitle(titulo);
            return this;
        }

        public Builder setMessage(CharSequence mensaje) {
            builder.setMessage(mensaje);
            return this;
        }

        public Builder setPositiveButton(CharSequence texto, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(texto, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence texto, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(texto, listener);
            return this;
        }

        public Builder setIcon(int icono) {
            builder.setIcon(icono);
            return this;
        }

        public Builder setView(View vista) {
            builder.setView(vista);
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            builder.setItems(items, listener);
            return this;
        }

        public AlertDialog create() {
            return new AlertDialog(builder.create());
        }

        public AlertDialog show() {
            AlertDialog dialogo = create();
            dialogo.show();
            return dialogo;
        }
    }
}
