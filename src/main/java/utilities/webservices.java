package utilities;

/** Trabajo para DownloadTask: doInBackground en segundo plano, onPostExecute en la UI. */
public interface webservices {
    /**
     * Called from DownloadTask on a worker thread. It must not touch views.
     */
    void doInBackground();

    /**
     * Called on the main thread after doInBackground returns, unless the task was cancelled.
     */
    void onPostExecute();
}
