/*
 * Keeps the vet store app's local data in SQLite through DbHelper: cart lines in pedidos, shipping
 * destinations in destinos, card records in tarjeta_credito and the signed-in user in usuario.
 * DbHelper runs the public CREATE statements when the database file is first made. Several cart
 * and destination methods first scan usuario, store the id of its last row in the shared field
 * idUser, and then filter rows by it. Some methods use the db field opened in the constructor,
 * while others take a connection from the helper and close it, so openDB exists to reassign a
 * usable connection.
 */
package quaretia.life.com.vetstore.Tablas_Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import quaretia.life.com.vetstore.Destino.Destino;
import quaretia.life.com.vetstore.Tarjetas_de_Credito.TarjetaCredito;
import quaretia.life.com.vetstore.adapter_contoller.Producto;

import java.util.ArrayList;
import java.util.Calendar;

public class DataBaseManager {

    public static final String TABLA_PEDIDO = "pedidos";
    /**
     * Each row is one product in a user's cart. There is no primary key, so the same pysId can
     * appear twice for one user. cantidad is text but is multiplied in calcularTotalPedido.
     * getPedidoList reads columns by position 0 to 7, so this order must match the Producto
     * constructor.
     */
    public static final String CREAR_TABLA_PEDIDO =
            "CREATE TABLE " + TABLA_PEDIDO + " (" +
                    "id_User" + " integer," +
                    "pysId" + " integer," +
                    "cantidad" + " text," +
                    "pysNombre" + " text," +
                    "pysDescripcion" + " text," +
                    "pysPrecio" + " integer," +
                    "tienNombre" + " text," +
                    "pysImagen" + " text)";


    //TRABAJANDO CON LA BASE DE DATOS DESTINOS
    public static final String TABLA_DESTINO = "destinos";
    /**
     * id_destino is assigned by SQLite. fecha holds epoch milliseconds and sorts getDestinoList
     * newest first. getDestinoList reads the twelve columns by position 0 to 11, so their order
     * here matters.
     */
    public static final String CREAR_TABLA_DESTINO

            ="CREATE TABLE " + TABLA_DESTINO +" ("+
            "id_destino" + " integer primary key autoincrement,"+
            "id_Usario_destino" +" integer," +
            "nombre"+" text," +
            "numero_documento"+" text," +
            "direccion"+" text," +
            "direccion1"+" text," +
            "email"+" text,"+
            "telefono"+" text,"+
            "ciudad"+" text,"+
            "departamento"+" text,"+
            "pais"+" text,"+
            "codigo_postal"+" text," +
            "fecha"+" integer)";




    //TRABAJANDO CON LA BASE DE DATOS TARJETA DE CREDITO
    public static final String TABLA_TARJETA_CREDITO = "tarjeta_credito";
    /**
     * id_User_Tarjeta is the autoincrement row key, not a user id. fecha and mes are stored as
     * text. getTarjetasList reads the ten columns by position 0 to 9.
     */
    public static final String CREAR_TABLA_TARJETA_CREDITO

            ="CREATE TABLE " + TABLA_TARJETA_CREDITO + " ("+
            "id_User_Tarjeta" + " integer primary key autoincrement,"+
            "tipo_tarjeta" + " text," +
            "numero_tarjeta" + " text,"+
            "nombre"+" text,"+
            "email"+" text,"+
            "telefono"+" text,"+
            "tipo_documento"+" text," +
            "numero_documento"+" text," +
            "fecha"+" text,"+
            "mes"+" text)";



    public static final String TABLA_METODO_PAGO = "metodos_pagos";
    /**
     * Uses the same column layout as pedidos, with id_User_metodo in place of id_User.
     */
    public static final String CREAR_TABLA_METODOS_PAGO =
            "CREATE TABLE " + TABLA_METODO_PAGO + " (" +
                    "id_User_metodo" + " integer," +
                    "pysId" + " integer," +
                    "cantidad" + " text," +
                    "pysNombre" + " text," +
                    "pysDescripcion" + " text," +
                    "pysPrecio" + " integer," +
                    "tienNombre" + " text," +
                    "pysImagen" + " text)";



    public static final String TABLA_USUARIO = "usuario";
    /**
     * Has no key, so several rows can exist. The lookups treat the id of the last row the cursor
     * returns as the current user.
     */
    public static final String CREAR_TABLA_USUARIO =
            "CREATE TABLE " + TABLA_USUARIO + " (" +
                    "id" + " integer," +
                    "username" + " text)";




    /**
     * Owns the database file. Its getWritableDatabase and getReadableDatabase return the
     * connection that insert and delete methods here use.
     */
    private DbHelper helper;
    /**
     * Connection used by insertar_detalle, delete, eliminardestino, the card and user insert and
     * delete methods, and cerrar.
     */
    private SQLiteDatabase db;

    //Constructor
    public DataBaseManager(Context context) {
        helper = new DbHelper(context);
        //abrir base de datos para poder escribir y leer en ella
        db = helper.getWritableDatabase();
        // The readable call returns the connection already opened by the writable call, so db
        // stays writable.
        db = helper.getReadableDatabase();
    }

    //close() metodo para cerrar la BASE DE DATOS
    public void cerrar() {
        // The guard skips closing when a helper-based method has already closed the shared
        // connection.
        if (db.isOpen()) {
            db.close();
        }
    }

    /**
     * Call this after a method that closes the helper's connection and before using methods that
     * write through db. Otherwise db may refer to a closed database.
     */
    public void openDB(){
        try{
            db = helper.getWritableDatabase();
            db = helper.getReadableDatabase();
        }catch(SQLException ex){
            // Open failures are only printed, and db keeps its previous value.
            ex.printStackTrace();
        }
    }

//INICIO CARRITO PRODUCTOS/PEDIDOS

    private ContentValues generarContentValues(int id_User, int pysId, String cantidad, String pysNombre, String pysDescripcion,
                                               int pysPrecio, String tienNombre,
                                               String pysImagen) {
        //Crear la clase Content Values
        ContentValues cv = new ContentValues();
        //Poner los datos por columna de la tabla
        cv.put("id_User", id_User);
        // Keys must match the column names in CREAR_TABLA_PEDIDO exactly, or insert fails for that
        // row.
        cv.put("pysId", pysId);
        cv.put("cantidad", cantidad);
        cv.put("pysNombre", pysNombre);
        cv.put("pysDescripcion", pysDescripcion);

        cv.put("pysPrecio", pysPrecio);
        cv.put("tienNombre", tienNombre);

        cv.put("pysImagen", pysImagen);

        //return
        return cv;
    }

    //metodo para insertar LA INFOMRACION EN LA TABLA
    public void insertar_detalle(int id_User, int pysId, String cantidad, String pysNombre, String pysDescripcion,
                                 int pysPrecio, String tienNombre,
                                 String pysImagen) {
        //insertar o guardar datos en la base de datos
        db.insert(TABLA_PEDIDO, null, generarContentValues(id_User, pysId, cantidad, pysNombre, pysDescripcion,
                pysPrecio, tienNombre,
                pysImagen));
    }


    //metodo para actualizar el producto
    public boolean actualizarCantidad(int pysId, String nuevaCantidad) {
        // Returns true only when at least one row for both this pysId and the current user was
        // changed.
        boolean correcto = false;
        // This local connection hides the db field, so the update goes through the helper's
        // connection.
        SQLiteDatabase db = helper.getWritableDatabase();
        /*Preguntar por la ultima version del ID de usuario*/
        Cursor res = consultarDatosUsuarios();
        // Walks every usuario row and keeps the last id. For example, rows with ids 5 then 9 leave
        // idUser at 9. With no rows, idUser keeps its earlier value.
        if (res.moveToFirst()) {
            do {
                idUser = res.getInt(res.getColumnIndex("id"));
            } while (res.moveToNext());
        }
        if (db != null) {
            ContentValues cv = new ContentValues();
            cv.put("cantidad", nuevaCantidad);
            //actualizar
            int cant = db.update(TABLA_PEDIDO, cv, "pysId = ? AND id_User = ?",
                    new String[]{String.valueOf(pysId), String.valueOf(idUser)});
            // A result of 0 means this user has no cart line for that product.
            if (cant > 0) {
                correcto = true;
            }
        }
        return correcto;
    }


    //metodo para calcular el total del pedido
    public int calcularTotalPedido() {
        // Obtained from the helper and closed at the end of this method.
        SQLiteDatabase db = helper.getReadableDatabase();
        /*Preguntar por la ultima version del ID de usuario*/
        Cursor res = consultarDatosUsuarios();
        if (res.moveToFirst()) {
            do {
                idUser = res.getInt(res.getColumnIndex("id"));
            } while (res.moveToNext());
        }
         /*Preguntar por la ultima version del ID de usuario*/

        //realizar la consulta
        Cursor cursor = db.rawQuery("SELECT SUM(" + "cantidad" + " * " + "pysPrecio" + ") " +
                "FROM " + TABLA_PEDIDO+ " WHERE "+ "id_User =" + idUser, null);
        // An aggregate query always returns exactly one row, so this positions the cursor on it.
        // With no matching rows, SUM gives NULL.
        cursor.moveToNext();
        // The total sums quantity times price per line. For example, lines ("2", 1500) and ("1",
        // 3000) give 2*1500 + 1*3000 = 6000. SQLite converts the text cantidad to a number for the
        // multiplication.
        int total = cursor.getInt(0);
        // Closes the helper's connection, which the helper may also have handed to db. Call openDB
        // before writing through db again.
        db.close();
        return total;
    }

    /**
     * Current user id shared by the lookup methods. It starts at 0 and keeps the last value found
     * between calls.
     */
    int idUser;

    /**
     * Returns an open cursor over pysId, cantidad and pysPrecio for the current user's cart. The
     * caller must read and close it.
     */
    public Cursor confirmacion(){
        /*Preguntar por la ultima version del ID de usuario*/
        Cursor res = consultarDatosUsuarios();
        if (res.moveToFirst()) {
            do {
                idUser = res.getInt(res.getColumnIndex("id"));
            } while (res.moveToNext());
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT " + "pysId" + ", " + "cantidad" + ", " + "pysPrecio" + " FROM " + TABLA_PEDIDO + " WHERE id_User = ?",
                new String[]{String.valueOf(idUser)});

        return c;
    }


    //Devuelve una lista de objetos de tipo Producto con los pedidos del usuario actual
    public ArrayList<Producto> getPedidoList() {
        /*Preguntar por la ultima version del ID de usuario*/
        Cursor res = consultarDatosUsuarios();
        if (res.moveToFirst()) {
            do {
                idUser = res.getInt(res.getColumnIndex("id"));
            } while (res.moveToNext());
        }
         /*Preguntar por la ultima version del ID de usuario*/
        ArrayList<Producto> pedido= new ArrayList<>();

        // idUser is an int, so concatenating it into the WHERE clause yields a plain number
        // literal.
        String selectQuery = "SELECT * FROM " + TABLA_PEDIDO+" WHERE "+ "id_User =" + idUser;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if (cursor.moveToFirst()) {
            do {
                // Positions follow CREAR_TABLA_PEDIDO: id_User, pysId, cantidad, pysNombre,
                // pysDescripcion, pysPrecio, tienNombre, pysImagen.
                Producto pedidos = new Producto(cursor.getInt(0),cursor.getInt(1),
                                                cursor.getString(2), cursor.getString(3),
                                                cursor.getString(4),
                                                cursor.getInt(5), cursor.getString(6),
                                                cursor.getString(7));
                pedido.add(pedidos);

           } while (cursor.moveToNext());
        }
        // Closing the connection here has the same effect on db as in calcularTotalPedido.
        cursor.close();
        db.close();

        return pedido;

    }

    /**
     * Deletes every cart row with this pysId for the current user. Returns false when none matched
     * or when SQLite raised an error.
     */
    public boolean delete(int pysId) {
        /*Preguntar por la ultima version del ID de usuario*/
        Cursor res = consultarDatosUsuarios();
        if (res.moveToFirst()) {
            do {
                idUser = res.getInt(res.getColumnIndex("id"));
            } while (res.moveToNext());
        }
        // Runs on the db field, so it depends on that connection still being open.
        try {
            //ejecutamos el método para borrar
            int filasBorradas = db.delete(TABLA_PEDIDO, "pysId" + "=? AND id_User = ?",
                    new String[]{String.valueOf(pysId), String.valueOf(idUser)});
            //Si todo va bien borrar al menos una fila
            if (filasBorradas > 0) {
                return true;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    //Borrar todos datos de la tabla pedidos
    public void eliminar() {
        // No WHERE clause is given, so the cart rows of all users are removed.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(TABLA_PEDIDO, null, null);
        db.close();

    }
//FIN CARRITO PRODUCTOS/PEDIDOS


    //METODO PARA GENERAR LA REGISTRO DE DESTINOS
    private ContentValues generarConteValuesDestino(int id_Usario_destino,String nombre, String numero_documento, String direccion,
                                                    String direccion1, String email, String telefono,
                                                    String ciudad, String departamento, String pais,
                                                    String codigo_postal) {
        // Supplies the current time for fecha, so a newly added destination sorts first in
        // getDestinoList.
        Calendar c=Calendar.getInstance();
        //CREAR LA CLASE CONTENT VALUES
        ContentValues cv=new ContentValues();
        //PONER LOS DATOS POR COLUMNA DE LA TABLA
        cv.put("id_Usario_destino",id_Usario_destino);
        cv.put("nombre",nombre);
        cv.put("numero_documento",numero_documento);
        cv.put("direccion",direccion);
        cv.put("direccion1",direccion1);
        cv.put("email",email);
        cv.put("telefono",telefono);
        cv.put("ciudad",ciudad);
        cv.put("departamento",departamento);
        cv.put("pais",pais);
        cv.put("codigo_postal",codigo_postal);
        // Epoch milliseconds are stored in an integer column so ORDER BY fecha sorts by time.
        cv.put("fecha",c.getTimeInMillis());
        //RETURN
        return cv;



    }

//METODO PARA INSERTAR LA REGISTRO DE DESTINOS
    public void insertar_destino(int id_Usario_destino,String nombre, String numero_documento, String direccion,
                          String direccion1, String email, String telefono,
                          String ciudad, String departamento, String pais,
                          String codigo_postal) {
        //insertar o guardar datos en la base de datos
        db.insert(TABLA_DESTINO,null,generarConteValuesDestino(id_Usario_destino, nombre,numero_documento,direccion,direccion1,
                email,telefono,ciudad,departamento,pais,codigo_postal));


    }

    /**
     * Stamps the destination with the current time, which moves it to the top of getDestinoList.
     */
    public void actualizarDestinoReciente(int id_destino){
        Calendar c=Calendar.getInstance();
        SQLiteDatabase db = helper.getReadableDatabase();
        ContentValues values=new ContentValues();
        values.put("fecha",c.getTimeInMillis());
        db.update(TABLA_DESTINO,values,"id_destino ="+id_destino,null);

    }


public ArrayList<Destino> getDestinoList() {
    /*Preguntar por la ultima version del ID de usuario*/
    Cursor res = consultarDatosUsuarios();
    if (res.moveToFirst()) {
        do {
            idUser = res.getInt(res.getColumnIndex("id"));
        } while (res.moveToNext());
    }
    // Logs the resolved user id at error level.
    Log.e("El id del XX usuario",String.valueOf(idUser));
         /*Preguntar por la ultima version del ID de usuario*/
    ArrayList<Destino> destinos= new ArrayList<>();

    // Returns only the current user's destinations, newest fecha first.
    String selectQuery =  "SELECT * FROM " + TABLA_DESTINO+" WHERE "+"id_Usario_destino=" + idUser+" ORDER BY fecha DESC";

    SQLiteDatabase db = helper.getReadableDatabase();
    Cursor cursor = db.rawQuery(selectQuery,null);

    if (cursor.moveToFirst()) {
        do {
            // Positions follow CREAR_TABLA_DESTINO, from id_destino at 0 through codigo_postal at
            // 11. fecha is not passed to Destino.
            Destino destino = new Destino(cursor.getInt(0),cursor.getInt(1),
                                            cursor.getString(2), cursor.getString(3),
                                            cursor.getString(4), cursor.getString(5),
                                            cursor.getString(6), cursor.getString(7),
                                            cursor.getString(8), cursor.getString(9),
                                            cursor.getString(10), cursor.getString(11));
            destinos.add(destino);

        } while (cursor.moveToNext());
    }
    // Closing the connection here has the same effect on db as in calcularTotalPedido.
    cursor.close();
    db.close();

    return destinos;

}


    /**
     * Before the query, the idUser argument is replaced with the last usuario id whenever usuario
     * has rows. Returns an open cursor that the caller must close.
     */
    public Cursor destino(int id_destino, int idUser){
        /*Preguntar por la ultima version del ID de usuario*/
        Cursor res = consultarDatosUsuarios();
        if (res.moveToFirst()) {
            do {
                idUser = res.getInt(res.getColumnIndex("id"));
            } while (res.moveToNext());
        }
         /*Preguntar por la ultima version del ID de usuario*/
        SQLiteDatabase db = helper.getWritableDatabase();
        // Matches at most one row, because id_destino is the primary key.
        Cursor c=db.rawQuery("SELECT * FROM "+TABLA_DESTINO+" WHERE id_destino ="+id_destino+" AND id_Usario_destino ="+idUser,null);
        return c;
    }

    /**
     * Deletes by id_destino alone, without a user filter. Returns true only if a row was removed.
     */
    public boolean eliminardestino(int id_destino) {
        try {
            //ejecutamos el metodo para borrar
            int filasBorradas = db.delete(TABLA_DESTINO, "id_destino" + "=?",
                    new String[]{String.valueOf(id_destino)});
            //Si todo va bien borrar al menos una fila
            if (filasBorradas > 0) {
                return true;
            }
        }catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }




    //METODO PARA REGISTRAR LA TARJETA DE CREDITO
    private ContentValues generarConteValuesTC( String tipo_tarjeta,String numero_tarjeta,String nombre,String email,
                                                String telefono,String tipo_documento,String numero_documento,
                                                String fecha,String mes) {

        // id_User_Tarjeta is left out so SQLite assigns it on insert.
        ContentValues cv=new ContentValues();
        cv.put("tipo_tarjeta",tipo_tarjeta);
        cv.put("numero_tarjeta",numero_tarjeta);
        cv.put("nombre",nombre);
        cv.put("email",email);
        cv.put("telefono",telefono);
        cv.put("tipo_documento",tipo_documento);
        cv.put("numero_documento",numero_documento);
        cv.put("fecha",fecha);
        cv.put("mes",mes);
        //RETURN
        return cv;
    }
    
    /**
     * Each call adds a new row, even when the same card number is already stored.
     */
    public  void insertar_tarjetas(String tipo_tarjeta,String numero_tarjeta,String nombre,String email,
                                   String telefono,String tipo_documento,String numero_documento,
                                   String fecha,String mes) {
        db.insert(TABLA_TARJETA_CREDITO,null,generarConteValuesTC(tipo_tarjeta, numero_tarjeta,nombre,email,telefono,tipo_documento,
                numero_documento,fecha,mes));
        
    }

    public void actualizarTarjetasReciente(int id_User_Tarjeta){
        SQLiteDatabase db = helper.getReadableDatabase();
        ContentValues values=new ContentValues();
        values.put("id_User_Tarjeta", id_User_Tarjeta);
        db.update(TABLA_TARJETA_CREDITO,values,"id_User_Tarjeta="+id_User_Tarjeta,null);
    }


    /**
     * Returns every stored card with no user filter, in SQLite's scan order.
     */
    public ArrayList<TarjetaCredito> getTarjetasList() {
        ArrayList<TarjetaCredito> tarjetaCreditos= new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLA_TARJETA_CREDITO ;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);
        
        if (cursor.moveToFirst()) {
            do {
                // Positions follow CREAR_TABLA_TARJETA_CREDITO, from the key at 0 through mes at
                // 9.
                TarjetaCredito tarjetaCredito = new TarjetaCredito(cursor.getInt(0),cursor.getString(1),
                                                                    cursor.getString(2), cursor.getString(3),
                                                                    cursor.getString(4), cursor.getString(5),
                                                                    cursor.getString(6), cursor.getString(7),
                                                                    cursor.getString(8), cursor.getString(9));
                tarjetaCreditos.add(tarjetaCredito);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return tarjetaCreditos;
        
    }

    /**
     * Returns an open cursor of type and number for all cards. The caller must close it.
     */
    public Cursor confirmarTarjeta(){
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c=db.rawQuery("SELECT "+
                "tipo_tarjeta"+", "+
                "numero_tarjeta"+
                " FROM " + TABLA_TARJETA_CREDITO,null);
        return c;
    }

    /**
     * The card number is passed as a bound argument. If the number was inserted twice, the cursor
     * holds several rows.
     */
    public Cursor consultarDatosTarjeta(String numero_tarjeta){
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c=db.rawQuery("SELECT "+
                "fecha"+", "+
                "mes"+", "+
                "nombre"+", "+
                "numero_documento"+
                " FROM " + TABLA_TARJETA_CREDITO+" WHERE numero_tarjeta= ?",
                new String[]{numero_tarjeta});
        return c;
    }


    /**
     * Removes the row with this key. Returns false when no row matched or SQLite raised an error.
     */
    public boolean eliminarTarjeta(int id_User_Tarjeta) {
        try {
            //ejecutamos el metodo para borrar
            int filasBorradas = db.delete(TABLA_TARJETA_CREDITO, "id_User_Tarjeta=?",
                    new String[]{String.valueOf(id_User_Tarjeta)});
            //Si todo va bien borrar al menos una fila
            if (filasBorradas > 0) {
                return true;
            }
        }catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }




    /**
     * Keys match the two columns of CREAR_TABLA_USUARIO.
     */
    private ContentValues generarConteValuesUsuario(int id, String username) {

        ContentValues cv=new ContentValues();
        cv.put("id",id);
        cv.put("username",username);
        //RETURN
        return cv;
    }

    /**
     * Appends a row. Because lookups take the last usuario row, a newly inserted user usually
     * becomes the one they resolve to.
     */
    public  void insertar_usuarios(int id, String username) {
        db.insert(TABLA_USUARIO,null,generarConteValuesUsuario(id, username));

    }

    /**
     * No ORDER BY is given, so which row comes last follows SQLite's scan order. Callers here
     * iterate this cursor but never close it.
     */
    public Cursor consultarDatosUsuarios(){
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c=db.rawQuery("SELECT * FROM "+TABLA_USUARIO,null);
        return c;
    }

    /**
     * Removes every usuario row with this id. Returns true only if at least one row was removed.
     */
    public boolean eliminarUsuario(int id) {
        try {
            //ejecutamos el metodo para borrar
            int filasBorradas = db.delete(TABLA_USUARIO, "id=?",
                    new String[]{String.valueOf(id)});
            //Si todo va bien borrar al menos una fila
            if (filasBorradas > 0) {
                return true;
            }
        }catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }

}
