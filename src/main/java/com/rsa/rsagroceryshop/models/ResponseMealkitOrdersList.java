/*
 * Holds one page of meal kit orders: status, message and a list of Data entries. Each entry is an
 * order with its ids, status and payment names, shipping method, date and time, item count, total,
 * placing time, store name and check-in flag, all held as Strings.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * One page of the user's meal kit orders.
 */
public class ResponseMealkitOrdersList {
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

    public class Data {
        /**
         * order_id and meal_order_id are separate fields, and no code here links them.
         */
        private String order_id;
        private String meal_order_id;
        private String order_number;
        private String status_name;
        private String payment_status_name;
        private String shipping_method;
        private String shipping_method_name;
        private String shipping_date;
        private String shipping_time;
        /**
         * total_items_count and grand_total are Strings, so sorting or summing them needs parsing
         * first. As text, "10" sorts before "9".
         */
        private String total_items_count;
        private String grand_total;
        private String order_placed_on;
        private String ClientStoreName;
        /**
         * customer_checked_in is the only field with a setter, so a screen can mark an order
         * checked in on this object without reloading the list.
         */
        private String customer_checked_in;

        public String getOrder_id() {
            return order_id;
        }

        public String getMeal_order_id() {
            return meal_order_id;
        }

        public String getOrder_number() {
            return order_number;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getPayment_status_name() {
            return payment_status_name;
        }

        public String getShipping_method() {
            return shipping_method;
        }

        public String getShipping_method_name() {
            return shipping_method_name;
        }

        public String getShipping_date() {
            return shipping_date;
        }

        public String getShipping_time() {
            return shipping_time;
        }

        public String getTotal_items_count() {
            return total_items_count;
        }

        public String getGrand_total() {
            return grand_total;
        }

        public String getOrder_placed_on() {
            return order_placed_on;
        }

        public String getClientStoreName() {
            return ClientStoreName;
        }

        public String getCustomer_checked_in() {
            return customer_checked_in;
        }

        public void setCustomer_checked_in(String customer_checked_in) {
            this.customer_checked_in = customer_checked_in;
        }
    }
}
