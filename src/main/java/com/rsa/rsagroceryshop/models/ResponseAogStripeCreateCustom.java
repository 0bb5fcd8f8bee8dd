package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * Stripe ephemeral key for the customer. data is passed on to the Stripe library as JSON, so it
 * holds the key's full set of values.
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
        private String id;
        private String object;
        private ArrayList<Associated_objects> associated_objects;
        private long created;
        private long expires;
        private boolean livemode;
        private String secret;

        public ArrayList<Associated_objects> getAssociated_objects() {
            return associated_objects;
        }
    }

    public class Associated_objects {
        private String id;
        private String type;

        public String getId() {
            return id;
        }
    }
}
