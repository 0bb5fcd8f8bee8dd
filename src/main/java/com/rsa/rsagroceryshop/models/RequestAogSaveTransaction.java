/*
 * Holds the outcome of a grocery order's card payment as a write-only data object. The caller
 * fills the top-level order and payment fields with setters, builds the two nested blocks from an
 * instance of this class, and attaches them with their own setters. Every value, amounts and flags
 * included, is a String, so nothing here parses, rounds or checks it. No method reads a field
 * back, so only reflection can see the values, under the field names exactly as written,
 * underscores and capitals included. Several names appear both at top level and inside a block,
 * and each copy is a separate field.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Records the outcome of an order's card payment. payment_status and the amounts are text; the
 * authorize request and response blocks describe the card call.
 */
public class RequestAogSaveTransaction {
    /**
     * The fields from clientStoreId to version identify the store, member and app. Most request
     * classes in this package carry the same names, so a caller fills them the same way for each
     * call.
     */
    private String clientStoreId;
    private String member_number;
    private String rsa_client_id;
    private String device_type;
    private String version;
    /**
     * last_new_order_id and order_number are two separate fields. Nothing here links them to each
     * other or to the order_number and last_order_id inside the request block.
     */
    private String last_new_order_id;
    private String order_number;
    private String transaction_id;
    /**
     * This payment_status is independent of the payment_status in the response block. Setting one
     * leaves the other null unless the caller sets both.
     */
    private String payment_status;
    private String payment_type;
    private String payment_message;
    /**
     * authorized_amount and grand_plus_discount_total are text, so a value such as "12.50" is kept
     * character for character and no arithmetic or comparison happens here.
     */
    private String authorized_amount;
    private String grand_plus_discount_total;
    private String is_demo;
    /**
     * is_demo and is_payment_response_null are flags held as text rather than boolean, so any
     * string is accepted, not only true or false.
     */
    private String is_payment_response_null;
    private String trr_type;
    private String stripeToken;
    /**
     * transaction_authorize_full_response keeps the whole answer as one string beside the
     * structured response block. Neither is filled from the other here, so a caller must set both
     * if both are wanted.
     */
    private String transaction_authorize_full_response;
    /**
     * Both nested types are inner, non-static classes. Creating one needs an existing outer
     * object, and each instance keeps a hidden reference to the object it was created from.
     */
    private Transaction_authorize_request transaction_authorize_request;
    private Transaction_authorize_response transaction_authorize_response;

    /**
     * Every setter in this class stores its argument as given, with no check, so null and empty
     * strings pass through unchanged.
     */
    public void setClientStoreId(String clientStoreId) {
        this.clientStoreId = clientStoreId;
    }

    public void setMember_number(String member_number) {
        this.member_number = member_number;
    }

    public void setRsa_client_id(String rsa_client_id) {
        this.rsa_client_id = rsa_client_id;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setLast_new_order_id(String last_new_order_id) {
        this.last_new_order_id = last_new_order_id;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public void setPayment_message(String payment_message) {
        this.payment_message = payment_message;
    }

    public void setAuthorized_amount(String authorized_amount) {
        this.authorized_amount = authorized_amount;
    }

    public void setGrand_plus_discount_total(String grand_plus_discount_total) {
        this.grand_plus_discount_total = grand_plus_discount_total;
    }

    public void setIs_demo(String is_demo) {
        this.is_demo = is_demo;
    }

    public void setIs_payment_response_null(String is_payment_response_null) {
        this.is_payment_response_null = is_payment_response_null;
    }

    public void setTrr_type(String trr_type) {
        this.trr_type = trr_type;
    }

    public void setStripeToken(String stripeToken) {
        this.stripeToken = stripeToken;
    }

    public void setTransaction_authorize_full_response(String transaction_authorize_full_response) {
        this.transaction_authorize_full_response = transaction_authorize_full_response;
    }

    /**
     * The block is stored by reference, so changes made to it after this call still show in this
     * request. It stays null if this setter is never called.
     */
    public void setTransaction_authorize_request(Transaction_authorize_request transaction_authorize_request) {
        this.transaction_authorize_request = transaction_authorize_request;
    }

    public void setTransaction_authorize_response(Transaction_authorize_response transaction_authorize_response) {
        this.transaction_authorize_response = transaction_authorize_response;
    }

    /**
     * What was sent for the card authorisation.
     */
    public class Transaction_authorize_request {
        /**
         * Fields of the card call: order, customer, billing address, card number and amounts.
         * trr_type, member_number, order_number, authorized_amount and device_type here are
         * separate from the outer fields of the same names.
         */
        private String trr_type;
        private String set_id;
        private String store_id;
        private String last_order_id;
        private String order_number;
        private String order_description;
        private String customer_id;
        private String customer_name;
        private String set_email;
        private String member_number;
        private String set_user_field_name;
        private String set_user_field_name_value;
        private String bill_firstname;
        private String bill_lastname;
        private String bill_company;
        private String bill_address_1;
        private String bill_city;
        private String bill_state;
        private String bill_zipcode;
        private String bill_country;
        private String credit_number;
        /**
         * grand_total, authorized_amount and the additional percentage are three independent text
         * fields. Any relation between them, such as an amount raised by that percentage, is not
         * computed here.
         */
        private String grand_total;
        private String authorized_amount;
        private String additional_authorization_percentage_on_total_order;
        private String device_type;

        public void setTrr_type(String trr_type) {
            this.trr_type = trr_type;
        }

        public void setSet_id(String set_id) {
            this.set_id = set_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public void setLast_order_id(String last_order_id) {
            this.last_order_id = last_order_id;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public void setOrder_description(String order_description) {
            this.order_description = order_description;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public void setSet_email(String set_email) {
            this.set_email = set_email;
        }

        public void setMember_number(String member_number) {
            this.member_number = member_number;
        }

        public void setSet_user_field_name(String set_user_field_name) {
            this.set_user_field_name = set_user_field_name;
        }

        public void setSet_user_field_name_value(String set_user_field_name_value) {
            this.set_user_field_name_value = set_user_field_name_value;
        }

        public void setBill_firstname(String bill_firstname) {
            this.bill_firstname = bill_firstname;
        }

        public void setBill_lastname(String bill_lastname) {
            this.bill_lastname = bill_lastname;
        }

        public void setBill_company(String bill_company) {
            this.bill_company = bill_company;
        }

        public void setBill_address_1(String bill_address_1) {
            this.bill_address_1 = bill_address_1;
        }

        public void setBill_city(String bill_city) {
            this.bill_city = bill_city;
        }

        public void setBill_state(String bill_state) {
            this.bill_state = bill_state;
        }

        public void setBill_zipcode(String bill_zipcode) {
            this.bill_zipcode = bill_zipcode;
        }

        public void setBill_country(String bill_country) {
            this.bill_country = bill_country;
        }

        public void setCredit_number(String credit_number) {
            this.credit_number = credit_number;
        }

        public void setGrand_total(String grand_total) {
            this.grand_total = grand_total;
        }

        public void setAuthorized_amount(String authorized_amount) {
            this.authorized_amount = authorized_amount;
        }

        /**
         * The percentage is stored as text, so a value such as "10" is neither parsed nor applied
         * to grand_total by this setter.
         */
        public void setAdditional_authorization_percentage_on_total_order(String additional_authorization_percentage_on_total_order) {
            this.additional_authorization_percentage_on_total_order = additional_authorization_percentage_on_total_order;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }
    }

    /**
     * What the card authorisation answered.
     */
    public class Transaction_authorize_response {
        /**
         * Fields of the card answer. Its transaction_id, payment_status, is_demo and device_type
         * are distinct from the outer fields of the same names, so filling this block does not
         * fill those.
         */
        private String transaction_id;
        private String auth_code;
        private String transaction_response_code;
        private String transaction_response_message;
        private String message_code;
        private String description;
        private String error_message;
        private String payment_status;
        /**
         * level is free text with no range or allowed set checked here.
         */
        private String level;
        private String is_demo;
        private String device_type;

        public void setTransaction_id(String transaction_id) {
            this.transaction_id = transaction_id;
        }

        public void setAuth_code(String auth_code) {
            this.auth_code = auth_code;
        }

        public void setTransaction_response_code(String transaction_response_code) {
            this.transaction_response_code = transaction_response_code;
        }

        public void setTransaction_response_message(String transaction_response_message) {
            this.transaction_response_message = transaction_response_message;
        }

        public void setMessage_code(String message_code) {
            this.message_code = message_code;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setError_message(String error_message) {
            this.error_message = error_message;
        }

        public void setPayment_status(String payment_status) {
            this.payment_status = payment_status;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setIs_demo(String is_demo) {
            this.is_demo = is_demo;
        }

        /**
         * Like every setter here, it returns void, so calls cannot be chained, and a null
         * device_type is stored as null.
         */
        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }
    }
}
