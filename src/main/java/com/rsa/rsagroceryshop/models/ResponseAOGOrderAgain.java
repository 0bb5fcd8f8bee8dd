package com.rsa.rsagroceryshop.models;

/**
 * Reply to putting a past order's items back in the cart.
 */
public class ResponseAOGOrderAgain {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
