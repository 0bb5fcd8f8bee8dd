/*
 * Holds the response to placing a meal kit order: status, message, last_mealkit_order_id, and a
 * Data block with the order's ids, customer name and email, money amounts and billing address.
 * Every value is a String with a getter only, so amounts must be parsed before any arithmetic.
 */
package com.rsa.rsagroceryshop.models;

/**
 * The meal kit order just placed, awaiting payment.
 */
public class ResponseMealKitPlaceOrder {
    private String status;
    private String message;
    /**
     * last_mealkit_order_id sits beside data, apart from the meal_order_id inside it, and nothing
     * here ties the two together.
     */
    private String last_mealkit_order_id;
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getLast_mealkit_order_id() {
        return last_mealkit_order_id;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        private String meal_order_id;
        private String order_number;
        private String store_id;
        private String customer_id;
        private String customer_first_name;
        private String customer_last_name;
        private String customer_email;
        private String grand_total;
        private String discount_total;
        /**
         * authorized_amount and the additional authorization percentage arrive as separate
         * Strings, and nothing here derives either one from grand_total.
         */
        private String authorized_amount;
        private String additional_authorization_percentage_on_total_order;
        /**
         * The billing address is flattened into single fields with one address line, unlike the
         * nested Google Pay billing address.
         */
        private String billing_address_1;
        private String billing_city;
        private String billing_state;
        private String billing_zipcode;

        public String getMeal_order_id() {
            return meal_order_id;
        }

        public String getOrder_number() {
            return order_number;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public String getCustomer_first_name() {
            return customer_first_name;
        }

        public String getCustomer_last_name() {
            return customer_last_name;
        }

        public String getCustomer_email() {
            return customer_email;
        }

        public String getGrand_total() {
            return grand_total;
        }

        public String getDiscount_total() {
            return discount_total;
        }

        public String getAuthorized_amount() {
            return authorized_amount;
        }

        public String getAdditional_authorization_percentage_on_total_order() {
            return additional_authorization_percentage_on_total_order;
        }

        public String getBilling_address_1() {
            return billing_address_1;
        }

        public String getBilling_city() {
            return billing_city;
        }

        public String getBilling_state() {
            return billing_state;
        }

        public String getBilling_zipcode() {
            return billing_zipcode;
        }
    }
}
