/*
 * Identifies one item to remove by meal_item_id, and the cart it sits in by meal_cart_id, with the
 * shared store, member and app fields.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Request to remove one item from the meal kit cart.
 */
public class RequestMealKitRemoveItem {
    private String clientStoreId;
    private String rsa_client_id;
    private String member_number;
    /**
     * The item and cart ids are separate fields. Nothing here checks that the item belongs to that
     * cart, and either can be left null.
     */
    private String meal_item_id;
    private String meal_cart_id;
    private String device_type;
    private String version;

    public void setClientStoreId(String clientStoreId) {
        this.clientStoreId = clientStoreId;
    }

    public void setRsa_client_id(String rsa_client_id) {
        this.rsa_client_id = rsa_client_id;
    }

    public void setMember_number(String member_number) {
        this.member_number = member_number;
    }

    public void setMeal_item_id(String meal_item_id) {
        this.meal_item_id = meal_item_id;
    }

    public void setMeal_cart_id(String meal_cart_id) {
        this.meal_cart_id = meal_cart_id;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
