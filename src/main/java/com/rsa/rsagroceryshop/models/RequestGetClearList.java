/*
 * Names the grocery cart to empty by cart_id, alongside the shared store, member and app fields.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Request to empty the grocery cart.
 */
public class RequestGetClearList {
    /**
     * The key here is cart_id, while RequestGetMealKitClearList uses meal_cart_id, so each kind of
     * cart is cleared through its own request type and key.
     */
    private String cart_id;
    private String clientStoreId;
    private String rsa_client_id;
    private String member_number;
    private String device_type;
    private String version;

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public void setClientStoreId(String clientStoreId) {
        this.clientStoreId = clientStoreId;
    }

    public void setRsa_client_id(String rsa_client_id) {
        this.rsa_client_id = rsa_client_id;
    }

    public void setMember_number(String member_number) {
        this.member_number = member_number;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
