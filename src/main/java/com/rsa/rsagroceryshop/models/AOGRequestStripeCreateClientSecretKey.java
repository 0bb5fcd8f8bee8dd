/*
 * Request body that creates a card payment intent. It holds the common store, member and app
 * fields plus the payment details, all Strings set one by one and not read back here.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Request for a card payment intent. The amount is in cents as text ("1999" for 19.99).
 */
public class AOGRequestStripeCreateClientSecretKey {
    private String clientStoreId;
    private String member_number;
    private String rsa_client_id;
    private String device_type;
    private String version;
    /**
     * Currency code as text, for example "USD", the code PaymentsUtil also uses.
     */
    private String currency;
    /**
     * Whole cents with no decimal point, so 0.50 is sent as "50".
     */
    private String amount;
    /**
     * Together with payment_method_id, names the card-payment customer and the card to charge.
     */
    private String stripe_customer_id;
    private String order_description;
    private String payment_method_id;
    /**
     * A String rather than a boolean; the caller supplies the exact text.
     */
    private String confirm;

    public void setClientStoreId(String clientStoreId) {
        this.clientStoreId = clientStoreId;
    }

    public void setMember_number(String member_number) {
        this.member_number = member_number;
    }

    public void setRsa_client_id(String rsa_client_id) {
        this.rsa_client_id = rsa_client_id;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setStripe_customer_id(String stripe_customer_id) {
        this.stripe_customer_id = stripe_customer_id;
    }

    public void setOrder_description(String order_description) {
        this.order_description = order_description;
    }

    public void setPayment_method_id(String payment_method_id) {
        this.payment_method_id = payment_method_id;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }
}
