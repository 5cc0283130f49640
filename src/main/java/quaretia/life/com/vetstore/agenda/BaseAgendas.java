/*
 * Plain mutable holder for one agenda appointment. It has seven String fields, each with a getter
 * and a setter that store and return the value unchanged, with no validation, default or
 * conversion, so every field is null until it is set. Date and time are kept as separate text, so
 * any parsing, comparing or sorting by them is left to the code that reads them.
 */
package quaretia.life.com.vetstore.agenda;

/** Cita de la agenda. */
public class BaseAgendas {

    private String imagenUrl;
    private String nombre;
    private String hora;
    private String fecha;
    private String estado;
    private String tienda;
    private String descrip;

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

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getTienda() {
        return tienda;
    }

    public void setTienda(String tienda) {
        this.tienda = tienda;
    }

    public String getDescrip() {
        return descrip;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }
}
