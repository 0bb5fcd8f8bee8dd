package com.rsa.rsagroceryshop.models;

/**
 * Online-shop reply that carries only a status ("success" or not) and a message.
 */
public class AOGCommonResponse {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
