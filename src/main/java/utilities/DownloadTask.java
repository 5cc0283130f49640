/*
 * Adapts a webservices job to AsyncTask: its doInBackground runs on a worker thread, and once that
 * returns, its onPostExecute runs on the main thread.
 */
package utilities;

import android.os.AsyncTask;

/** Ejecuta un webservices en segundo plano. */
public class DownloadTask extends AsyncTask<Void, Void, Void> {

    private final webservices servicio;

    public DownloadTask(webservices servicio) {
        this.servicio = servicio;
    }

    @Override
    protected Void doInBackground(Void... params) {
        servicio.doInBackground();
        return null;
    }

    @Override
    protected void onPostExecute(Void resultado) {
        servicio.onPostExecute();
    }
}
