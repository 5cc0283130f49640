/*
 * Plain data holder for one order line: user id, product id, quantity as text, name, description,
 * whole-number price, store name, image URL and a delete field. Instances are filled by the
 * eight-argument constructor, or by the empty one plus setters, and the adapter reads them through
 * the getters when binding rows.
 */
package quaretia.life.com.vetstore.adapter_contoller;

public class Producto{



    private int id_User;
    private int pysId;
    /**
     * Quantity is kept as text; the adapter shows it after "Cant: ", so "3" appears as "Cant: 3".
     */
    private String cantidad;
    private String pysNombre;
    private String pysDescripcion;
    /**
     * Price is a whole number; the adapter shows it as "$ " plus the value, so 2500 appears as "$
     * 2500".
     */
    private int pysPrecio;
    private String tienNombre;
    private String pysImagen;
    /**
     * No constructor sets this field, so it stays null until setBorrar is called.
     */
    private String borrar;


    /**
     * The last parameter, pysImagenUrl, is stored in pysImagen; borrar is left unset.
     */
    public Producto(int id_User,int pysId,String cantidad,String pysNombre,String pysDescripcion,int pysPrecio,
                    String tienNombre,String pysImagenUrl) {
        this.id_User=id_User;
        this.pysId=pysId;
        this.cantidad=cantidad;
        this.pysNombre=pysNombre;
        this.pysDescripcion=pysDescripcion;
        this.pysPrecio=pysPrecio;
        this.tienNombre=tienNombre;
        this.pysImagen=pysImagenUrl;

    }

    /**
     * Leaves the int fields at 0 and the String fields at null until the setters run.
     */
    public Producto(){}


    public int getId_User() {
        return id_User;
    }

    public void setId_User(int id_User) {
        this.id_User = id_User;
    }

    public String getCantidad() {return cantidad;}

    public void setCantidad(String cantidad) {this.cantidad = cantidad;}

    public String getBorrar() {return borrar; }

    public void setBorrar(String borrar) {this.borrar = borrar;}

    public String getTienNombre() {
        return tienNombre;
    }

    public void setTienNombre(String tienNombre) {
        this.tienNombre = tienNombre;
    }

    public String getPysDescripcion() {
        return pysDescripcion;
    }

    public void setPysDescripcion(String pysDescripcion) {
        this.pysDescripcion = pysDescripcion;
    }

    public int getPysId() {
        return pysId;
    }

    public void setPysId(int pysId) {
        this.pysId = pysId;
    }

    public String getPysImagen() {
        return pysImagen;
    }

    public void setPysImagen(String pysImagenUrl) {
        this.pysImagen = pysImagenUrl;
    }

    public String getPysNombre() {
        return pysNombre;
    }

    public void setPysNombre(String pysNombre) {
        this.pysNombre = pysNombre;
    }

    public int getPysPrecio() {
        return pysPrecio;
    }

    public void setPysPrecio(int pysPrecio) {this.pysPrecio = pysPrecio;}


}
