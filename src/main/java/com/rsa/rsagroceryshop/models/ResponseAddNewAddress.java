package com.rsa.rsagroceryshop.models;

/**
 * Reply to adding, editing or deleting an address.
 */
public class ResponseAddNewAddress {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
