/*
 * Carries the meal kit cart id, the member and store ids, the billing address, the totals, the
 * contact and shipping choices and the device details for a place-order call. Every field is a
 * String with a setter only, so all amounts and dates must already be formatted as text by the
 * caller. No field depends on another here, so any field left unset stays null.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Places the meal kit cart as an order. Amounts are sent as formatted text.
 */
public class RequestMealkitPlaceOrder {
    /**
     * Identifies the meal kit cart being turned into an order.
     */
    private String meal_cart_id;
    private String clientStoreId;
    private String member_number;
    private String rsa_client_id;
    /**
     * The address id is sent alongside the spelled-out billing lines; this class does not tie the
     * two together, so the caller must keep them consistent.
     */
    private String billing_address_id;
    private String billing_address_1;
    private String billing_address_2;
    private String billing_city;
    private String billing_state;
    private String billing_zipcode;
    private String customer_contact;
    /**
     * Four total fields exist: grand_total, sub_total, order_total and total_amount. Nothing here
     * derives one from another, so the caller must fill each in turn.
     */
    private String grand_total;
    private String sub_total;
    private String order_total;
    private String total_amount;
    /**
     * is_demo is text, not a boolean, so the caller picks its literal value.
     */
    private String is_demo;
    private String order_note;
    /**
     * The field name is kept exactly as written, because it is used as the field's key.
     */
    private String order_perferred_mobile_number;
    private String payment_method;
    private String question_reply_contact_method;
    /**
     * Date, day and time are three separate strings; nothing here checks that they describe the
     * same slot.
     */
    private String shipping_date;
    private String shipping_day;
    private String shipping_time;
    /**
     * shipping_method and shipping_timing_method are separate free-text choices with no check in
     * this class.
     */
    private String shipping_method;
    private String shipping_timing_method;
    /**
     * device_type and version close out this request, as they do the other request models here.
     */
    private String device_type;
    private String version;

    public void setMeal_cart_id(String meal_cart_id) {
        this.meal_cart_id = meal_cart_id;
    }

    public void setClientStoreId(String clientStoreId) {
        this.clientStoreId = clientStoreId;
    }

    public void setMember_number(String member_number) {
        this.member_number = member_number;
    }

    public void setRsa_client_id(String rsa_client_id) {
        this.rsa_client_id = rsa_client_id;
    }

    public void setBilling_address_id(String billing_address_id) {
        this.billing_address_id = billing_address_id;
    }

    public void setBilling_address_1(String billing_address_1) {
        this.billing_address_1 = billing_address_1;
    }

    public void setBilling_address_2(String billing_address_2) {
        this.billing_address_2 = billing_address_2;
    }

    public void setBilling_city(String billing_city) {
        this.billing_city = billing_city;
    }

    public void setBilling_state(String billing_state) {
        this.billing_state = billing_state;
    }

    public void setBilling_zipcode(String billing_zipcode) {
        this.billing_zipcode = billing_zipcode;
    }

    public void setCustomer_contact(String customer_contact) {
        this.customer_contact = customer_contact;
    }

    public void setGrand_total(String grand_total) {
        this.grand_total = grand_total;
    }

    public void setSub_total(String sub_total) {
        this.sub_total = sub_total;
    }

    public void setOrder_total(String order_total) {
        this.order_total = order_total;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setIs_demo(String is_demo) {
        this.is_demo = is_demo;
    }

    public void setOrder_note(String order_note) {
        this.order_note = order_note;
    }

    public void setOrder_perferred_mobile_number(String order_perferred_mobile_number) {
        this.order_perferred_mobile_number = order_perferred_mobile_number;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public void setQuestion_reply_contact_method(String question_reply_contact_method) {
        this.question_reply_contact_method = question_reply_contact_method;
    }

    public void setShipping_date(String shipping_date) {
        this.shipping_date = shipping_date;
    }

    public void setShipping_day(String shipping_day) {
        this.shipping_day = shipping_day;
    }

    public void setShipping_time(String shipping_time) {
        this.shipping_time = shipping_time;
    }

    public void setShipping_method(String shipping_method) {
        this.shipping_method = shipping_method;
    }

    public void setShipping_timing_method(String shipping_timing_method) {
        this.shipping_timing_method = shipping_timing_method;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
