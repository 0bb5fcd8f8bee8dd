/*
 * Holds the result of placing an order as plain text values: a top-level message, status, new
 * order id and redirect address, plus a nested Data object carrying the order's customer, address,
 * payment, fee, tax and point-of-sale details. Every value, including amounts, percentages, flags
 * and dates, is stored as a String and handed back unchanged, so any parsing or validation is left
 * to the code that reads it. There is no constructor or logic: fields stay null until a setter
 * runs, and nothing keeps the top-level values consistent with the nested ones.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Mutable holder relying on the implicit no-argument constructor, so all five fields start null. A
 * caller must check getData() for null before reading any order detail. No equals, hashCode or
 * toString is declared, so two responses holding equal values are still unequal under equals and
 * print in the default Object form.
 */
public class ResponseAOGPlaceOrder {

    /**
     * The nested order record is a separate object and can be absent. In that case every order
     * detail is unavailable, even when message and status are set.
     */
    private Data data;
    /**
     * Stored exactly as given; an empty string and null are kept apart and neither is rejected.
     */
    private String message;
    /**
     * Kept apart from Data.order_id and Data.order_number. The class copies nothing between them,
     * so the three can differ, or any of them can be null while the others are filled.
     */
    private String last_new_order_id;
    /**
     * Independent of the status field inside Data; setting one never changes the other, so code
     * that checks only one may see a different value from code that checks the other.
     */
    private String status;
    /**
     * Redirect address as plain text; it is not parsed or checked as a URL, so a malformed or
     * empty value is stored and returned unchanged.
     */
    private String redirectURL;

    /**
     * Returns the same instance the setter received, not a copy. Changes made through the returned
     * Data are therefore visible to every holder of this response.
     */
    public Data getData() {
        return data;
    }

    /**
     * Accepts null, which drops all order details. The field type is ResponseAOGPlaceOrder.Data,
     * so a Data created by a different enclosing response can be stored here; the stored object
     * keeps its own hidden reference to that other outer instance.
     */
    public void setData(Data data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Accessor names keep the field's underscore spelling. java.beans introspection derives the
     * property name last_new_order_id from getLast_new_order_id, so bean-based code sees the same
     * name as the field.
     */
    public String getLast_new_order_id() {
        return last_new_order_id;
    }

    public void setLast_new_order_id(String last_new_order_id) {
        this.last_new_order_id = last_new_order_id;
    }

    /**
     * Returned as stored. The class defines no set of allowed values, so a caller comparing it
     * must handle null and unexpected text itself.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Single-line accessors behave like the others: no trimming, no copying and no check on the
     * value.
     */
    public String getRedirectURL() { return  redirectURL; }

    public void setRedirectURL(String redirectURL) { this.redirectURL = redirectURL; }

    /**
     * Non-static inner class, so each Data holds a hidden reference to the ResponseAOGPlaceOrder
     * that created it. Code outside the outer class must build one as outer.new Data(). It
     * declares no constructor, so every field starts null, and like the outer class it has no
     * equals, hashCode or toString.
     */
    public class Data {
        /**
         * Timestamps such as this one, order_placed_on, payment_date, shipping_date, shipping_time
         * and the POS date and time are plain text with no format enforced. A reader has to parse
         * them with whatever format the sender uses.
         */
        private String updated_on;
        /**
         * Spelled deliver_ here, while the matching percentage field further down is spelled
         * delivery_. Each accessor follows its own field's spelling exactly, so code that looks
         * fields up by name must use both forms as written.
         */
        private String deliver_order_processing_fees_amount;
        private String api_order_fee_amount;
        private String billing_zipcode;
        private String bank_ref_no;
        private String api_credit_card_fee_amount;
        private String shipping_city;
        /**
         * One of several independent totals, alongside total_amount, order_total, grand_total,
         * transaction_grand_total and amount. Each is set on its own and none is computed from
         * another here, so changing one leaves the rest as they were.
         */
        private String transaction_total_amount;
        private String shipping_address_1;
        private String pickup_person;
        /**
         * Flag held as text rather than boolean, so code must compare the string itself. Null
         * means the value was never set and is not the same as false.
         */
        private String is_demo;
        private String shipping_address_2;
        private String transaction_tax_amount;
        private String payment_message;
        /**
         * Separate from api_credit_card_fee_amount and credit_card_processing_fees_amount. The
         * three credit-card fee values are stored independently, with no code linking them.
         */
        private String credit_card_fee_amount;
        private String shipping_method;
        private String billing_address_1;
        private String shipping_day;
        private String billing_address_2;
        /**
         * Kept as one string even if it carries structured content; nothing here splits or parses
         * it.
         */
        private String payment_method_data;
        private String authorized_amount;
        private String payment_method;
        private String payment_date;
        /**
         * The state id and the state text are two separate fields, set independently. Updating one
         * does not update the other, and the same holds for shipping_state_id and shipping_state.
         */
        private String billing_state_id;
        private String transaction_id;
        /**
         * The capture, authorize and cancel responses are each held as a single raw string, with
         * no parsing or length limit beyond what String allows.
         */
        private String transaction_capture_response;
        private String shipping_zipcode;
        private String customer_first_name;
        private String is_curbside_pickup;
        /**
         * Percentage and amount are separate strings. The class does not derive one from the
         * other, so updating tax_per alone leaves tax unchanged.
         */
        private String tax_per;
        private String tax;
        /**
         * Leading capitals are kept in these accessors. java.beans introspection leaves a name
         * whose first two letters are capitals as it is, so getPOSTransactionNumber maps to
         * property POSTransactionNumber, the same as the field. The same holds for POSStoreNumber,
         * POSTransactionTime, POSBasketID and POSTransactionDate.
         */
        private String POSTransactionNumber;
        /**
         * One of three store identifiers, alongside store_id and POSStoreNumber. They are stored
         * independently, and the camelCase name here maps to bean property clientStoreId.
         */
        private String clientStoreId;
        private String billing_city;
        private String contact_shipping;
        /**
         * Amounts are text, so comparing them as strings goes by characters, not by value: "9.50"
         * compares greater than "10.00" because '9' follows '1'. Parse them to a numeric type
         * before comparing or adding.
         */
        private String total_amount;
        private String customer_email;
        private String api_cost_plus_fees_amount;
        private String credit_card_processing_fees_percentage;
        private String order_message;
        private String order_total;
        private String transaction_authorize_response;
        private String order_id;
        private String shipping_method_data;
        private String shipping_country;
        private String customer_comment;
        /**
         * Separate from the outer response's status field; the two are never synchronised.
         */
        private String status;
        private String rsa_client_id;
        /**
         * Stored separately from total_discount_amount. Neither is derived from the other, so they
         * can disagree.
         */
        private String discount_total;
        private String shipping_date;
        private String order_fee_amount;
        private String shipping_state;
        private String cost_plus_fees_amount;
        private String order_number;
        private String pickup_order_processing_fees_amount;
        private String store_notes;
        private String total_discount_amount;
        private String additional_authorization_percentage_on_total_order;
        private String credit_card_processing_fees_amount;
        private String transaction_grand_total;
        private String POSStoreNumber;
        private String pos_transaction_id;
        private String order_note;
        private String POSTransactionTime;
        private String customer_last_name;
        private String billing_state;
        private String receipt_image_url;
        private String POSBasketID;
        private String grand_total;
        /**
         * The getter and setter keep this exact spelling. Renaming the field or either accessor
         * changes the name that bean introspection and reflection see.
         */
        private String order_update_api_requet;
        private String shipping_time;
        private String store_id;
        private String amount;
        private String member_number;
        private String order_update_api_response;
        private String payment_status;
        private String transaction_cancel_response;
        private String billing_country;
        private String session_id;
        /**
         * Held as a single string of unbounded length. Nothing here decodes it or checks its
         * contents.
         */
        private String signature_image;
        private String pickup_order_processing_fees_percentage;
        /**
         * camelCase, unlike most neighbours. The accessor pair yields bean property posLaneNumber,
         * matching the field.
         */
        private String posLaneNumber;
        private String question_reply_contact_method;
        private String customer_contact;
        private String order_placed_on;
        /**
         * Stored separately from sub_total, with no code relating the two values.
         */
        private String subtotal_amount;
        private String delivery_order_processing_fees_percentage;
        /**
         * The accessors keep this spelling, so name-based lookups must use it exactly as written.
         */
        private String order_perferred_mobile_number;
        private String shipping_state_id;
        private String sub_total;
        private String POSTransactionDate;
        /**
         * A percentage stored next to cost_plus_fees_amount and api_cost_plus_fees_amount. None of
         * the three is computed from another here.
         */
        private String cost_plus_fees_per;
        private String tip_amount;
        private String customer_id;

        /**
         * Each accessor pair in Data returns or replaces its field directly, with no trimming,
         * copying or check, so null and empty strings pass straight through.
         */
        public String getUpdated_on() {
            return updated_on;
        }

        public void setUpdated_on(String updated_on) {
            this.updated_on = updated_on;
        }

        public String getDeliver_order_processing_fees_amount() {
            return deliver_order_processing_fees_amount;
        }

        public void setDeliver_order_processing_fees_amount(String deliver_order_processing_fees_amount) {
            this.deliver_order_processing_fees_amount = deliver_order_processing_fees_amount;
        }

        public String getApi_order_fee_amount() {
            return api_order_fee_amount;
        }

        public void setApi_order_fee_amount(String api_order_fee_amount) {
            this.api_order_fee_amount = api_order_fee_amount;
        }

        public String getBilling_zipcode() {
            return billing_zipcode;
        }

        public void setBilling_zipcode(String billing_zipcode) {
            this.billing_zipcode = billing_zipcode;
        }

        public String getBank_ref_no() {
            return bank_ref_no;
        }

        public void setBank_ref_no(String bank_ref_no) {
            this.bank_ref_no = bank_ref_no;
        }

        public String getApi_credit_card_fee_amount() {
            return api_credit_card_fee_amount;
        }

        public void setApi_credit_card_fee_amount(String api_credit_card_fee_amount) {
            this.api_credit_card_fee_amount = api_credit_card_fee_amount;
        }

        public String getShipping_city() {
            return shipping_city;
        }

        public void setShipping_city(String shipping_city) {
            this.shipping_city = shipping_city;
        }

        public String getTransaction_total_amount() {
            return transaction_total_amount;
        }

        public void setTransaction_total_amount(String transaction_total_amount) {
            this.transaction_total_amount = transaction_total_amount;
        }

        public String getShipping_address_1() {
            return shipping_address_1;
        }

        public void setShipping_address_1(String shipping_address_1) {
            this.shipping_address_1 = shipping_address_1;
        }

        public String getPickup_person() {
            return pickup_person;
        }

        public void setPickup_person(String pickup_person) {
            this.pickup_person = pickup_person;
        }

        public String getIs_demo() {
            return is_demo;
        }

        public void setIs_demo(String is_demo) {
            this.is_demo = is_demo;
        }

        public String getShipping_address_2() {
            return shipping_address_2;
        }

        public void setShipping_address_2(String shipping_address_2) {
            this.shipping_address_2 = shipping_address_2;
        }

        public String getTransaction_tax_amount() {
            return transaction_tax_amount;
        }

        public void setTransaction_tax_amount(String transaction_tax_amount) {
            this.transaction_tax_amount = transaction_tax_amount;
        }

        public String getPayment_message() {
            return payment_message;
        }

        public void setPayment_message(String payment_message) {
            this.payment_message = payment_message;
        }

        public String getCredit_card_fee_amount() {
            return credit_card_fee_amount;
        }

        public void setCredit_card_fee_amount(String credit_card_fee_amount) {
            this.credit_card_fee_amount = credit_card_fee_amount;
        }

        public String getShipping_method() {
            return shipping_method;
        }

        public void setShipping_method(String shipping_method) {
            this.shipping_method = shipping_method;
        }

        public String getBilling_address_1() {
            return billing_address_1;
        }

        public void setBilling_address_1(String billing_address_1) {
            this.billing_address_1 = billing_address_1;
        }

        public String getShipping_day() {
            return shipping_day;
        }

        public void setShipping_day(String shipping_day) {
            this.shipping_day = shipping_day;
        }

        public String getBilling_address_2() {
            return billing_address_2;
        }

        public void setBilling_address_2(String billing_address_2) {
            this.billing_address_2 = billing_address_2;
        }

        public String getPayment_method_data() {
            return payment_method_data;
        }

        public void setPayment_method_data(String payment_method_data) {
            this.payment_method_data = payment_method_data;
        }

        public String getAuthorized_amount() {
            return authorized_amount;
        }

        public void setAuthorized_amount(String authorized_amount) {
            this.authorized_amount = authorized_amount;
        }

        public String getPayment_method() {
            return payment_method;
        }

        public void setPayment_method(String payment_method) {
            this.payment_method = payment_method;
        }

        public String getPayment_date() {
            return payment_date;
        }

        public void setPayment_date(String payment_date) {
            this.payment_date = payment_date;
        }

        public String getBilling_state_id() {
            return billing_state_id;
        }

        public void setBilling_state_id(String billing_state_id) {
            this.billing_state_id = billing_state_id;
        }

        public String getTransaction_id() {
            return transaction_id;
        }

        public void setTransaction_id(String transaction_id) {
            this.transaction_id = transaction_id;
        }

        public String getTransaction_capture_response() {
            return transaction_capture_response;
        }

        public void setTransaction_capture_response(String transaction_capture_response) {
            this.transaction_capture_response = transaction_capture_response;
        }

        public String getShipping_zipcode() {
            return shipping_zipcode;
        }

        public void setShipping_zipcode(String shipping_zipcode) {
            this.shipping_zipcode = shipping_zipcode;
        }

        public String getCustomer_first_name() {
            return customer_first_name;
        }

        public void setCustomer_first_name(String customer_first_name) {
            this.customer_first_name = customer_first_name;
        }

        public String getIs_curbside_pickup() {
            return is_curbside_pickup;
        }

        public void setIs_curbside_pickup(String is_curbside_pickup) {
            this.is_curbside_pickup = is_curbside_pickup;
        }

        public String getTax_per() {
            return tax_per;
        }

        public void setTax_per(String tax_per) {
            this.tax_per = tax_per;
        }

        public String getTax() {
            return tax;
        }

        public void setTax(String tax) {
            this.tax = tax;
        }

        /**
         * The getter spells POS in capitals, matching the field, so its bean property name equals
         * the field name.
         */
        public String getPOSTransactionNumber() {
            return POSTransactionNumber;
        }

        public void setPOSTransactionNumber(String POSTransactionNumber) {
            this.POSTransactionNumber = POSTransactionNumber;
        }

        public String getClientStoreId() {
            return clientStoreId;
        }

        public void setClientStoreId(String clientStoreId) {
            this.clientStoreId = clientStoreId;
        }

        public String getBilling_city() {
            return billing_city;
        }

        public void setBilling_city(String billing_city) {
            this.billing_city = billing_city;
        }

        public String getContact_shipping() {
            return contact_shipping;
        }

        public void setContact_shipping(String contact_shipping) {
            this.contact_shipping = contact_shipping;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getCustomer_email() {
            return customer_email;
        }

        public void setCustomer_email(String customer_email) {
            this.customer_email = customer_email;
        }

        public String getApi_cost_plus_fees_amount() {
            return api_cost_plus_fees_amount;
        }

        public void setApi_cost_plus_fees_amount(String api_cost_plus_fees_amount) {
            this.api_cost_plus_fees_amount = api_cost_plus_fees_amount;
        }

        public String getCredit_card_processing_fees_percentage() {
            return credit_card_processing_fees_percentage;
        }

        public void setCredit_card_processing_fees_percentage(String credit_card_processing_fees_percentage) {
            this.credit_card_processing_fees_percentage = credit_card_processing_fees_percentage;
        }

        public String getOrder_message() {
            return order_message;
        }

        public void setOrder_message(String order_message) {
            this.order_message = order_message;
        }

        public String getOrder_total() {
            return order_total;
        }

        public void setOrder_total(String order_total) {
            this.order_total = order_total;
        }

        public String getTransaction_authorize_response() {
            return transaction_authorize_response;
        }

        public void setTransaction_authorize_response(String transaction_authorize_response) {
            this.transaction_authorize_response = transaction_authorize_response;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getShipping_method_data() {
            return shipping_method_data;
        }

        public void setShipping_method_data(String shipping_method_data) {
            this.shipping_method_data = shipping_method_data;
        }

        public String getShipping_country() {
            return shipping_country;
        }

        public void setShipping_country(String shipping_country) {
            this.shipping_country = shipping_country;
        }

        public String getCustomer_comment() {
            return customer_comment;
        }

        public void setCustomer_comment(String customer_comment) {
            this.customer_comment = customer_comment;
        }

        /**
         * Reads only Data's own status. The outer getStatus returns a different field.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRsa_client_id() {
            return rsa_client_id;
        }

        public void setRsa_client_id(String rsa_client_id) {
            this.rsa_client_id = rsa_client_id;
        }

        public String getDiscount_total() {
            return discount_total;
        }

        public void setDiscount_total(String discount_total) {
            this.discount_total = discount_total;
        }

        public String getShipping_date() {
            return shipping_date;
        }

        public void setShipping_date(String shipping_date) {
            this.shipping_date = shipping_date;
        }

        public String getOrder_fee_amount() {
            return order_fee_amount;
        }

        public void setOrder_fee_amount(String order_fee_amount) {
            this.order_fee_amount = order_fee_amount;
        }

        public String getShipping_state() {
            return shipping_state;
        }

        public void setShipping_state(String shipping_state) {
            this.shipping_state = shipping_state;
        }

        public String getCost_plus_fees_amount() {
            return cost_plus_fees_amount;
        }

        public void setCost_plus_fees_amount(String cost_plus_fees_amount) {
            this.cost_plus_fees_amount = cost_plus_fees_amount;
        }

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public String getPickup_order_processing_fees_amount() {
            return pickup_order_processing_fees_amount;
        }

        public void setPickup_order_processing_fees_amount(String pickup_order_processing_fees_amount) {
            this.pickup_order_processing_fees_amount = pickup_order_processing_fees_amount;
        }

        public String getStore_notes() {
            return store_notes;
        }

        public void setStore_notes(String store_notes) {
            this.store_notes = store_notes;
        }

        public String getTotal_discount_amount() {
            return total_discount_amount;
        }

        public void setTotal_discount_amount(String total_discount_amount) {
            this.total_discount_amount = total_discount_amount;
        }

        public String getAdditional_authorization_percentage_on_total_order() {
            return additional_authorization_percentage_on_total_order;
        }

        /**
         * The setter stores the percentage text only. Nothing recalculates authorized_amount or
         * any total when it changes.
         */
        public void setAdditional_authorization_percentage_on_total_order(String additional_authorization_percentage_on_total_order) {
            this.additional_authorization_percentage_on_total_order = additional_authorization_percentage_on_total_order;
        }

        public String getCredit_card_processing_fees_amount() {
            return credit_card_processing_fees_amount;
        }

        public void setCredit_card_processing_fees_amount(String credit_card_processing_fees_amount) {
            this.credit_card_processing_fees_amount = credit_card_processing_fees_amount;
        }

        public String getTransaction_grand_total() {
            return transaction_grand_total;
        }

        public void setTransaction_grand_total(String transaction_grand_total) {
            this.transaction_grand_total = transaction_grand_total;
        }

        public String getPOSStoreNumber() {
            return POSStoreNumber;
        }

        public void setPOSStoreNumber(String POSStoreNumber) {
            this.POSStoreNumber = POSStoreNumber;
        }

        public String getPos_transaction_id() {
            return pos_transaction_id;
        }

        public void setPos_transaction_id(String pos_transaction_id) {
            this.pos_transaction_id = pos_transaction_id;
        }

        public String getOrder_note() {
            return order_note;
        }

        public void setOrder_note(String order_note) {
            this.order_note = order_note;
        }

        public String getPOSTransactionTime() {
            return POSTransactionTime;
        }

        public void setPOSTransactionTime(String POSTransactionTime) {
            this.POSTransactionTime = POSTransactionTime;
        }

        public String getCustomer_last_name() {
            return customer_last_name;
        }

        public void setCustomer_last_name(String customer_last_name) {
            this.customer_last_name = customer_last_name;
        }

        public String getBilling_state() {
            return billing_state;
        }

        public void setBilling_state(String billing_state) {
            this.billing_state = billing_state;
        }

        public String getReceipt_image_url() {
            return receipt_image_url;
        }

        public void setReceipt_image_url(String receipt_image_url) {
            this.receipt_image_url = receipt_image_url;
        }

        public String getPOSBasketID() {
            return POSBasketID;
        }

        public void setPOSBasketID(String POSBasketID) {
            this.POSBasketID = POSBasketID;
        }

        public String getGrand_total() {
            return grand_total;
        }

        public void setGrand_total(String grand_total) {
            this.grand_total = grand_total;
        }

        /**
         * Pairs with getOrder_update_api_response. Request and response are stored independently,
         * so either can be set without the other.
         */
        public String getOrder_update_api_requet() {
            return order_update_api_requet;
        }

        public void setOrder_update_api_requet(String order_update_api_requet) {
            this.order_update_api_requet = order_update_api_requet;
        }

        public String getShipping_time() {
            return shipping_time;
        }

        public void setShipping_time(String shipping_time) {
            this.shipping_time = shipping_time;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getMember_number() {
            return member_number;
        }

        public void setMember_number(String member_number) {
            this.member_number = member_number;
        }

        public String getOrder_update_api_response() {
            return order_update_api_response;
        }

        public void setOrder_update_api_response(String order_update_api_response) {
            this.order_update_api_response = order_update_api_response;
        }

        public String getPayment_status() {
            return payment_status;
        }

        public void setPayment_status(String payment_status) {
            this.payment_status = payment_status;
        }

        public String getTransaction_cancel_response() {
            return transaction_cancel_response;
        }

        public void setTransaction_cancel_response(String transaction_cancel_response) {
            this.transaction_cancel_response = transaction_cancel_response;
        }

        public String getBilling_country() {
            return billing_country;
        }

        public void setBilling_country(String billing_country) {
            this.billing_country = billing_country;
        }

        public String getSession_id() {
            return session_id;
        }

        public void setSession_id(String session_id) {
            this.session_id = session_id;
        }

        public String getSignature_image() {
            return signature_image;
        }

        public void setSignature_image(String signature_image) {
            this.signature_image = signature_image;
        }

        public String getPickup_order_processing_fees_percentage() {
            return pickup_order_processing_fees_percentage;
        }

        public void setPickup_order_processing_fees_percentage(String pickup_order_processing_fees_percentage) {
            this.pickup_order_processing_fees_percentage = pickup_order_processing_fees_percentage;
        }

        public String getPosLaneNumber() {
            return posLaneNumber;
        }

        public void setPosLaneNumber(String posLaneNumber) {
            this.posLaneNumber = posLaneNumber;
        }

        public String getQuestion_reply_contact_method() {
            return question_reply_contact_method;
        }

        public void setQuestion_reply_contact_method(String question_reply_contact_method) {
            this.question_reply_contact_method = question_reply_contact_method;
        }

        public String getCustomer_contact() {
            return customer_contact;
        }

        public void setCustomer_contact(String customer_contact) {
            this.customer_contact = customer_contact;
        }

        public String getOrder_placed_on() {
            return order_placed_on;
        }

        public void setOrder_placed_on(String order_placed_on) {
            this.order_placed_on = order_placed_on;
        }

        public String getSubtotal_amount() {
            return subtotal_amount;
        }

        public void setSubtotal_amount(String subtotal_amount) {
            this.subtotal_amount = subtotal_amount;
        }

        public String getDelivery_order_processing_fees_percentage() {
            return delivery_order_processing_fees_percentage;
        }

        public void setDelivery_order_processing_fees_percentage(String delivery_order_processing_fees_percentage) {
            this.delivery_order_processing_fees_percentage = delivery_order_processing_fees_percentage;
        }

        public String getOrder_perferred_mobile_number() {
            return order_perferred_mobile_number;
        }

        public void setOrder_perferred_mobile_number(String order_perferred_mobile_number) {
            this.order_perferred_mobile_number = order_perferred_mobile_number;
        }

        public String getShipping_state_id() {
            return shipping_state_id;
        }

        public void setShipping_state_id(String shipping_state_id) {
            this.shipping_state_id = shipping_state_id;
        }

        public String getSub_total() {
            return sub_total;
        }

        public void setSub_total(String sub_total) {
            this.sub_total = sub_total;
        }

        public String getPOSTransactionDate() {
            return POSTransactionDate;
        }

        public void setPOSTransactionDate(String POSTransactionDate) {
            this.POSTransactionDate = POSTransactionDate;
        }

        public String getCost_plus_fees_per() {
            return cost_plus_fees_per;
        }

        public void setCost_plus_fees_per(String cost_plus_fees_per) {
            this.cost_plus_fees_per = cost_plus_fees_per;
        }

        public String getTip_amount() {
            return tip_amount;
        }

        public void setTip_amount(String tip_amount) {
            this.tip_amount = tip_amount;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        /**
         * The last setter in Data. Like every other one, it overwrites the previous value with no
         * history kept, so the most recent call wins.
         */
        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }
    }

}
