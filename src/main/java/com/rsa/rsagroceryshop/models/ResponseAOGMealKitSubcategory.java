/*
 * Models a subcategory reply as a status, a message and a list of id and name pairs. Both classes
 * implement Serializable, so the reply can be passed on by Java serialization.
 */
package com.rsa.rsagroceryshop.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Subcategories of a meal kit or grocery category.
 */
public class ResponseAOGMealKitSubcategory implements Serializable {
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
     * Data is an inner class, so serializing it also writes its enclosing response; that is why
     * the outer class must stay Serializable too.
     */
    public class Data implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
