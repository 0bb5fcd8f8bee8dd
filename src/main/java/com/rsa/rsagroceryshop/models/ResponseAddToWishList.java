package com.rsa.rsagroceryshop.models;

/**
 * Plain status reply, shared by the wish list, cart clearing, removal and transaction calls.
 */
public class ResponseAddToWishList {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
