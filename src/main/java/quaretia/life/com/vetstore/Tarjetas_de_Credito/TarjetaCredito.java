/*
 * Holds one saved credit card as ten values that are set once in the constructor and read back
 * through getters. The class has no setters, so a card object keeps the values it was built with.
 */
package quaretia.life.com.vetstore.Tarjetas_de_Credito;

/** Tarjeta de crédito guardada (fila de la tabla tarjeta_credito). */
public class TarjetaCredito {

    /**
     * Tarjetas_Credito compares this value with the "id_User_Tarjeta" Intent extra to decide which
     * spinner row to preselect.
     */
    private int id_User_Tarjeta;
    private String tipo_tarjeta;
    private String numero_tarjeta;
    private String nombre;
    private String email;
    private String telefono;
    private String tipo_documento;
    private String numero_documento;
    private String fecha;
    private String mes;

    /**
     * The arguments are stored in the order they are given and are not checked, so null or empty
     * strings are kept as they are.
     */
    public TarjetaCredito(int id_User_Tarjeta, String tipo_tarjeta, String numero_tarjeta,
                          String nombre, String email, String telefono, String tipo_documento,
                          String numero_documento, String fecha, String mes) {
        this.id_User_Tarjeta = id_User_Tarjeta;
        this.tipo_tarjeta = tipo_tarjeta;
        this.numero_tarjeta = numero_tarjeta;
        this.nombre = nombre;
        this.email = email;
        this.telefono = telefono;
        this.tipo_documento = tipo_documento;
        this.numero_documento = numero_documento;
        this.fecha = fecha;
        this.mes = mes;
    }

    public int getId_User_Tarjeta() {
        return id_User_Tarjeta;
    }

    public String getTipo_tarjeta() {
        return tipo_tarjeta;
    }

    public String getNumero_tarjeta() {
        return numero_tarjeta;
    }

    public String getNombre() {
        return nombre;
    }

    public String getEmail() {
        return email;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getTipo_documento() {
        return tipo_documento;
    }

    public String getNumero_documento() {
        return numero_documento;
    }

    public String getFecha() {
        return fecha;
    }

    public String getMes() {
        return mes;
    }
}
