package com.rsa.rsagroceryshop.models;

/**
 * Reply to authorising a card payment: a status, a message and the payment intent's id and client
 * secret.
 */
public class AOGResponseStripeAuthorizePaymentIntent {
    private String status;
    private String message;
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * The payment intent.
     */
    public class Data {
        private String id;
        private String client_secret;

        public String getId() {
            return id;
        }

        public String getClient_secret() {
            return client_secret;
        }
    }
}
