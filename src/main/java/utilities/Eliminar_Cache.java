/*
 * Constructing the object empties the application cache folder at once.
 */
package utilities;

import java.io.File;

import quaretia.life.com.vetstore.adapter_contoller.AppController;

/** Vacía la carpeta cache de la aplicación. */
public class Eliminar_Cache {

    public Eliminar_Cache() {
        vaciar(AppController.getInstance().getCacheDir());
    }

    private static void vaciar(File carpeta) {
        File[] archivos = carpeta.listFiles();
        // listFiles gives null for a non-folder or on an I/O error, and then nothing is done.
        if (archivos == null) {
            return;
        }
        for (File archivo : archivos) {
            // The walk is depth-first: a folder's contents go first because File.delete does not
            // remove a non-empty folder. Files that fail to delete are left in place and the loop
            // goes on.
            if (archivo.isDirectory()) {
                vaciar(archivo);
            }
            archivo.delete();
        }
    }
}
