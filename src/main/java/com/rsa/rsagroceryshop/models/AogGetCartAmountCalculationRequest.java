/*
 * Request body asking the server to price a cart. It holds the common store, member and app fields
 * plus the cart, shipping method and payment method, all Strings set one by one and not read back
 * here.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Request for the priced lines (totals, fees, tip) of a cart for the given shipping and payment
 * method.
 */
public class AogGetCartAmountCalculationRequest {
    private String clientStoreId;
    private String member_number;
    private String rsa_client_id;
    private String device_type;
    private String version;
    /**
     * Chooses which of the member's carts is priced.
     */
    private String cart_id;
    /**
     * Shipping and payment method are part of the request, so changing either one needs a new
     * calculation request.
     */
    private String shipping_method;
    private String payment_method;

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

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public void setShipping_method(String shipping_method) {
        this.shipping_method = shipping_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }
}
