/*
 * Opens the vetStore.sqlite file at schema version 1 and builds its five tables from the CREATE
 * strings held in DataBaseManager. SQLiteOpenHelper calls onCreate when the file does not exist
 * yet. It calls onUpgrade when VERSION is raised above the stored version.
 */
package quaretia.life.com.vetstore.Tablas_Sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbHelper extends SQLiteOpenHelper {

    //versión base de datos
    private static final int VERSION = 1;
    //Nombre de la base de datos
    private static final String DB_NOMBRE = "vetStore.sqlite";




    public DbHelper(Context context) {
        super(context, DB_NOMBRE, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DataBaseManager.CREAR_TABLA_PEDIDO);
        db.execSQL(DataBaseManager.CREAR_TABLA_DESTINO);
        db.execSQL(DataBaseManager.CREAR_TABLA_METODOS_PAGO);
        db.execSQL(DataBaseManager.CREAR_TABLA_TARJETA_CREDITO);
        db.execSQL(DataBaseManager.CREAR_TABLA_USUARIO);
        Log.e("informacion tabla USUARIO",DataBaseManager.CREAR_TABLA_USUARIO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops all five tables, losing their rows, and then rebuilds them empty
        // through onCreate.
        db.execSQL("DROP TABLE IF EXISTS " + DataBaseManager.TABLA_PEDIDO);
        db.execSQL("DROP TABLE IF EXISTS " + DataBaseManager.TABLA_DESTINO);
        db.execSQL("DROP TABLE IF EXISTS " + DataBaseManager.TABLA_METODO_PAGO);
        db.execSQL("DROP TABLE IF EXISTS " + DataBaseManager.TABLA_TARJETA_CREDITO);
        db.execSQL("DROP TABLE IF EXISTS " + DataBaseManager.TABLA_USUARIO);

        //onCreate
        onCreate(db);
        Log.e("Crear tabla Usuario",DataBaseManager.TABLA_USUARIO);
    }
}
