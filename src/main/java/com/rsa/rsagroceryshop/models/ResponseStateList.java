/*
 * Decoded state-list reply: status and message, a zip-code flag, and a list of Data entries that
 * each hold only a state name.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * States for addresses, and whether addresses take a zip code.
 */
public class ResponseStateList {
    private String status;
    private String message;
    /**
     * Kept as text; nothing here turns it into a boolean, so callers compare the string.
     */
    private String allow_zip_code_in_address;
    private ArrayList<Data> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getAllow_zip_code_in_address() {
        return allow_zip_code_in_address;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public class Data {
        private String state_name;

        public String getState_name() {
            return state_name;
        }
    }
}
