/*
 * Holds the store, member, client and device ids plus an order id for an order-details request.
 * Each field is a String with a setter only.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Request for one order's details: order_id for a grocery order, meal_order_id for a meal kit
 * order.
 */
public class RequestViewMealKit {
    private String clientStoreId;
    private String member_number;
    private String rsa_client_id;
    /**
     * order_id and meal_order_id are separate fields. The caller sets the one that matches the
     * kind of order, and the other stays null.
     */
    private String order_id;
    private String meal_order_id;
    private String device_type;
    private String version;

    public void setClientStoreId(String clientStoreId) {
        this.clientStoreId = clientStoreId;
    }

    public void setMember_number(String member_number) {
        this.member_number = member_number;
    }

    public void setRsa_client_id(String rsa_client_id) {
        this.rsa_client_id = rsa_client_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setMeal_order_id(String meal_order_id) {
        this.meal_order_id = meal_order_id;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
