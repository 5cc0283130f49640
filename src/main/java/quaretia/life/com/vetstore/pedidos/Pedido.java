/*
 * Holds one order's identifier, payment-method id, destination id and date as plain strings,
 * readable directly or through the getters and setters.
 */
package quaretia.life.com.vetstore.pedidos;

public class Pedido {
    public String idPedido, idFormaPago, idDestino, fecha;

    /**
     * Arguments arrive in the order id, payment method, destination, date; since all are strings,
     * swapping two of them silently stores values in the wrong fields.
     */
    public Pedido(String idPedido, String idFormaPago, String idDestino, String fecha) {
        this.idPedido = idPedido;
        this.fecha = fecha;
        this.idDestino = idDestino;
        this.idFormaPago = idFormaPago;

    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getIdDestino() {
        return idDestino;
    }

    public void setIdDestino(String idDestino) {
        this.idDestino = idDestino;
    }

    public String getIdFormaPago() {
        return idFormaPago;
    }

    public void setIdFormaPago(String idFormaPago) {
        this.idFormaPago = idFormaPago;
    }

    public String getIdPedido() {
        return idPedido;
    }

    public void setIdPedido(String idPedido) {
        this.idPedido = idPedido;
    }
}
