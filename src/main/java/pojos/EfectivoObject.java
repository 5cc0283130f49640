/*
 * Plain holder for the six values PayuEfectivo copies into a PayU cash transaction; every field
 * starts null and is filled through its setter.
 */
package pojos;

import java.math.BigInteger;

/** Datos de una transacción PayU en efectivo (EFECTY / BALOTO). */
public class EfectivoObject {

    private String buyer_emailAddress;
    private String transaction_paymentMethod;
    private String order_referenceCode;
    private String order_description;
    /**
     * The signature is supplied by the caller as-is; nothing here derives it from the reference or
     * the value.
     */
    private String order_signature;
    /**
     * Order value as a whole number, passed straight to ordenPayu.
     */
    private BigInteger TX_VALUE_value;

    public String getBuyer_emailAddress() {
        return buyer_emailAddress;
    }

    public void setBuyer_emailAddress(String buyer_emailAddress) {
        this.buyer_emailAddress = buyer_emailAddress;
    }

    public BigInteger getTX_VALUE_value() {
        return TX_VALUE_value;
    }

    public void setTX_VALUE_value(BigInteger TX_VALUE_value) {
        this.TX_VALUE_value = TX_VALUE_value;
    }

    public String getTransaction_paymentMethod() {
        return transaction_paymentMethod;
    }

    public void setTransaction_paymentMethod(String transaction_paymentMethod) {
        this.transaction_paymentMethod = transaction_paymentMethod;
    }

    public String getOrder_referenceCode() {
        return order_referenceCode;
    }

    public void setOrder_referenceCode(String order_referenceCode) {
        this.order_referenceCode = order_referenceCode;
    }

    public String getOrder_description() {
        return order_description;
    }

    public void setOrder_description(String order_description) {
        this.order_description = order_description;
    }

    public String getOrder_signature() {
        return order_signature;
    }

    public void setOrder_signature(String order_signature) {
        this.order_signature = order_signature;
    }
}
