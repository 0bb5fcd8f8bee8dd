/*
 * Holds the response that lists a customer's saved addresses: a status and message pair, plus a
 * list of Data entries, one per address. The outer class and Data are both Serializable. Data is a
 * non-static inner class, so each entry keeps a hidden reference to its enclosing response.
 * Serializing a Data entry therefore also writes that response, which works only because the outer
 * class is Serializable too.
 */
package com.rsa.rsagroceryshop.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The customer's saved addresses.
 */
public class ResponseGetAddressList implements Serializable {
    private String status;
    private String message;
    private ArrayList<Data> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * One address. status is its kind: "Billing" or a shipping kind. selected is the screen's own
     * tick.
     */
    public class Data implements Serializable {
        private String address_id;
        private String status;
        private String address_1;
        private String address_2;
        private String city;
        private String state;
        private String zip_code;
        private String country;
        private String contact;
        /**
         * is_primary is held as a String, so a caller tests it by comparing text, not by reading a
         * boolean.
         */
        private String is_primary;
        /**
         * selected is the only field with a setter. setSelected changes this object in place, so
         * every list holding the entry sees the new tick.
         */
        private boolean selected;

        public String getAddress_id() {
            return address_id;
        }

        public String getStatus() {
            return status;
        }

        public String getAddress_1() {
            return address_1;
        }

        public String getAddress_2() {
            return address_2;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getZip_code() {
            return zip_code;
        }

        public String getCountry() {
            return country;
        }

        public String getContact() {
            return contact;
        }

        public String getIs_primary() {
            return is_primary;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
