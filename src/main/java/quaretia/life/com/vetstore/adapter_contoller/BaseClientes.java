/*
 * Serves as a generic, mutable row for list screens: every field is a String that starts as null
 * and is filled through setters while parsing server JSON. Adapters then read the fields through
 * getters. Each screen uses only the subset it needs; Tu_Pareja, for example, sets only id,
 * nombre, descrip, fecha and imagenUrl.
 */
package quaretia.life.com.vetstore.adapter_contoller;

/** Fila genérica de las listas (productos, tiendas, pedidos, adopciones, noticias...). */
public class BaseClientes {

    /**
     * Kept as text. Tu_Pareja converts it with Integer.parseInt, so for that screen it must be
     * digits only.
     */
    private String id;
    /**
     * Tu_Pareja fills this from "imagenpareja".
     */
    private String imagenUrl;
    private String nombre;
    private String descrip;
    private String telefono;
    private String hora;
    private String direccion;
    /**
     * The meaning depends on the screen. Tu_Pareja stores the birth date from "fechanacimiento"
     * here.
     */
    private String fecha;
    /**
     * Stored as text exactly as received; no numeric parsing happens in this class.
     */
    private String total;
    /**
     * Free text copied from the server, with no fixed set of values enforced here.
     */
    private String estado;
    private String cantidad;
    /**
     * Kept as a String like the other fields, so formatting and parsing are left to the screen
     * that shows it.
     */
    private String precio;
    private String cliNombre;
    private String fechaComen;
    private String fechaFin;
    private String comentario;

    // el id guardado es el mismo sea cual sea el campo del que vino (pysId, idPedidos, idadoptar)
    public String getId() {
        return id;
    }

    /**
     * The argument is never read, so getId("x") and getId() return the same value.
     */
    public String getId(String campo) {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImagenUrl() {
        return imagenUrl;
    }

    public void setImagenUrl(String imagenUrl) {
        this.imagenUrl = imagenUrl;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescrip() {
        return descrip;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

    public String getPrecio() {
        return precio;
    }

    public void setPrecio(String precio) {
        this.precio = precio;
    }

    public String getCliNombre() {
        return cliNombre;
    }

    public void setCliNombre(String cliNombre) {
        this.cliNombre = cliNombre;
    }

    public String getFechaComen() {
        return fechaComen;
    }

    public void setFechaComen(String fechaComen) {
        this.fechaComen = fechaComen;
    }

    public String getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(String fechaFin) {
        this.fechaFin = fechaFin;
    }

    public String getComentario() {
        return comentario;
    }
}
