package com.rsa.rsagroceryshop.models;

import com.google.gson.JsonObject;

/**
 * Reply to applying coupons. coupons_applied maps each coupon id to its own result, read as raw
 * JSON.
 */
public class ResponseAppliedCoupons {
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
        private JsonObject coupons_applied;

        public JsonObject getCoupons_applied() {
            return coupons_applied;
        }
    }
}
