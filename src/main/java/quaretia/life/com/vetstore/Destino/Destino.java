/*
 * Holds one shipping destination: buyer name, document, address with its extra line, contact data,
 * city, department, country and postal code, plus the order it belongs to. The full constructor
 * fills everything except the order id. The empty constructor is filled through setters, which is
 * how PayuDebitoActivity builds one from Intent extras.
 */
package quaretia.life.com.vetstore.Destino;

/** Destino de envío (fila de la tabla destinos). */
public class Destino {

    /**
     * Destination and user ids are set only by the full constructor and have no setters.
     */
    private int id_destino;
    private int id_Usario_destino;
    /**
     * Order id as a string; neither constructor sets it, so it must be set with setId_Pedido.
     */
    private String Id_Pedido;
    private String nombre;
    private String numero_documento;
    private String direccion;
    /**
     * Second address line, read and written through getObservacion_direccion and
     * setObservacion_direccion.
     */
    private String direccion1;
    private String email;
    private String telefono;
    private String ciudad;
    private String departamento;
    /**
     * Written through setPais; the PayU payloads built in PayuDebitoActivity send the fixed value
     * CO rather than this field.
     */
    private String pais;
    private String codigo_postal;

    public Destino() {
    }

    public Destino(int id_destino, int id_Usario_destino, String nombre, String numero_documento,
                   String direccion, String direccion1, String email, String telefono, String ciudad,
                   String departamento, String pais, String codigo_postal) {
        this.id_destino = id_destino;
        this.id_Usario_destino = id_Usario_destino;
        this.nombre = nombre;
        this.numero_documento = numero_documento;
        this.direccion = direccion;
        this.direccion1 = direccion1;
        this.email = email;
        this.telefono = telefono;
        this.ciudad = ciudad;
        this.departamento = departamento;
        this.pais = pais;
        this.codigo_postal = codigo_postal;
    }

    public int getId_destino() {
        return id_destino;
    }

    public int getId_Usario_destino() {
        return id_Usario_destino;
    }

    public String getId_Pedido() {
        return Id_Pedido;
    }

    public void setId_Pedido(String id_Pedido) {
        Id_Pedido = id_Pedido;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getNumero_documento() {
        return numero_documento;
    }

    public void setNumero_documento(String numero_documento) {
        this.numero_documento = numero_documento;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getObservacion_direccion() {
        return direccion1;
    }

    public void setObservacion_direccion(String direccion1) {
        this.direccion1 = direccion1;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public String getDepartamento() {
        return departamento;
    }

    public void setDepartamento(String departamento) {
        this.departamento = departamento;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public String getCodigo_postal() {
        return codigo_postal;
    }

    public void setCodigo_postal(String codigo_postal) {
        this.codigo_postal = codigo_postal;
    }
}
