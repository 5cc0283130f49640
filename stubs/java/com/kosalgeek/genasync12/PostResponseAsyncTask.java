// Stand-in for kosalgeek GenAsyncTask PostResponseAsyncTask: form-POSTs a map to a URL, body to AsyncResponse, failures to the handler.
package com.kosalgeek.genasync12;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PostResponseAsyncTask extends AsyncTask<String, Void, String> {

    private final HashMap<String, String> postData;
    private final AsyncResponse respuesta;
    private EachExceptionsHandler manejador;
    private IOException error;

    /**
     * The context is ignored in this stub, so no loading dialog is shown while the request runs,
     * unlike the library, which uses the context to show a progress dialog.
     */
    public PostResponseAsyncTask(Context context, HashMap<String, String> postData, AsyncResponse respuesta) {
        this.postData = postData;
        this.respuesta = respuesta;
    }

    public void setEachExceptionsHandler(EachExceptionsHandler manejador) {
        this.manejador = manejador;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            StringBuilder cuerpo = new StringBuilder();
            for (Map.Entry<String, String> e : postData.entrySet()) {
                if (cuerpo.length() > 0) cuerpo.append('&');
                cuerpo.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            HttpURLConnection conexion = (HttpURLConnection) new URL(urls[0]).openConnection();
            conexion.setRequestMethod("POST");
            conexion.setDoOutput(true);
            conexion.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream salida = conexion.getOutputStream()) {
                salida.write(cuerpo.toString().getBytes("UTF-8"));
            }
            return new String(conexion.getInputStream().readAllBytes(), "UTF-8");
        } catch (IOException e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String resultado) {
        if (error == null) respuesta.processFinish(resultado);
        else if (manejador == null) return;
        else if (error instanceof MalformedURLException) manejador.handleMalformedURLException((MalformedURLException) error);
        else if (error instanceof ProtocolException) manejador.handleProtocolException((ProtocolException) error);
        else if (error instanceof UnsupportedEncodingException) manejador.handleUnsupportedEncodingException((UnsupportedEncodingException) error);
        else manejador.handleIOException(error);
    }
}
