/*
 * Models the reply that gives the AOG endpoint for a store: a status, a message and a Data holding
 * the URL.
 */
package com.rsa.rsagroceryshop.models;

/**
 * The AOG endpoint to use for the chosen store.
 */
public class ResponseAogGetApiUrl {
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
        /**
         * The only value in Data; if the reply has no data, getData returns null before this field
         * can be reached.
         */
        private String ApiEndPointAOG;

        public String getApiEndPointAOG() {
            return ApiEndPointAOG;
        }
    }
}
