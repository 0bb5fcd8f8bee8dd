package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * Stripe ephemeral key for the customer; the app takes the customer id from its associated
 * objects.
 */
public class ResponseAogStripeCreateCustom {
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

    public class Data {
        private ArrayList<Associated_objects> associated_objects;

        public ArrayList<Associated_objects> getAssociated_objects() {
            return associated_objects;
        }
    }

    public class Associated_objects {
        private String id;

        public String getId() {
            return id;
        }
    }
}
