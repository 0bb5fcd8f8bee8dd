/*
 * Holds one page of meal kit products: a status and message, total_records as a String, and this
 * page's Data entries. Each entry has an id, name, description, image, has_option flag and four
 * price fields, price1 to price4. Only getters are declared, so nothing in these classes changes a
 * product after it is built.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * One page of meal kit products.
 */
public class ResponseGetMealKitProductList {
    private String status;
    private String message;
    /**
     * total_records is a String, so it must be parsed before it can be compared with the size of
     * data, for example to decide whether another page exists.
     */
    private String total_records;
    private ArrayList<Data> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getTotal_records() {
        return total_records;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public class Data {
        private String product_id;
        private String name;
        private String description;
        private String price1;
        private String price2;
        private String price3;
        private String price4;
        private String image;
        private String has_option;

        public String getProduct_id() {
            return product_id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getPrice1() {
            return price1;
        }

        public String getPrice2() {
            return price2;
        }

        public String getPrice3() {
            return price3;
        }

        public String getPrice4() {
            return price4;
        }

        public String getImage() {
            return image;
        }

        public String getHas_option() {
            return has_option;
        }
    }
}
