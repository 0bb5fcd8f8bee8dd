package com.rsa.rsagroceryshop.models;

/**
 * Reply to adding or updating a cart item; cart_id is the cart the item went into.
 */
public class ResponseAddToProductInCart {
    private String status;
    private String message;
    private String cart_id;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCart_id() {
        return cart_id;
    }
}
