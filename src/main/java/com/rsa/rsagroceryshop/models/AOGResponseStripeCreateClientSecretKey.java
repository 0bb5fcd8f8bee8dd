package com.rsa.rsagroceryshop.models;

/**
 * Reply to creating a card payment intent: a status, a message and the intent's id and client
 * secret.
 */
public class AOGResponseStripeCreateClientSecretKey {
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
