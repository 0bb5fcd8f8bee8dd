/*
 * Carries the values for changing one meal item as twelve fields, eleven Strings and one Gson
 * JsonObject, each reached through a getter and setter pair. Nothing is checked, converted or
 * defaulted, so every field starts null and gives back exactly what was last set, and callers may
 * fill fields in any order.
 */
package com.rsa.rsagroceryshop.models;

import com.google.gson.JsonObject;

public class RequestMealEditItem {
    private String rsa_client_id;
    private String member_number;
    /**
     * Kept as a structured JsonObject, while custom_options_arr holds options as plain text; the
     * two are set separately and nothing here keeps them in step.
     */
    private JsonObject custom_options;
    private String product_id;
    /**
     * Quantity, like option_price, is text, so no number format or range is enforced; "2" and
     * "abc" are both stored as given.
     */
    private String qty;
    private String clientStoreId;
    private String custom_options_arr;
    private String item_note;
    private String option_price;
    private String meal_item_id;
    private String device_type;
    private String version;

    public String getMeal_item_id() {
        return meal_item_id;
    }

    public void setMeal_item_id(String meal_item_id) {
        this.meal_item_id = meal_item_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRsa_client_id() {
        return rsa_client_id;
    }

    public void setRsa_client_id(String rsa_client_id) {
        this.rsa_client_id = rsa_client_id;
    }

    public String getMember_number() {
        return member_number;
    }

    public void setMember_number(String member_number) {
        this.member_number = member_number;
    }

    /**
     * Returns the stored reference, not a copy, so edits to the returned JsonObject change this
     * item too.
     */
    public JsonObject getCustom_options() {
        return custom_options;
    }

    public void setCustom_options(JsonObject custom_options) {
        this.custom_options = custom_options;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getClientStoreId() {
        return clientStoreId;
    }

    public void setClientStoreId(String clientStoreId) {
        this.clientStoreId = clientStoreId;
    }

    public String getCustom_options_arr() {
        return custom_options_arr;
    }

    public void setCustom_options_arr(String custom_options_arr) {
        this.custom_options_arr = custom_options_arr;
    }

    public String getItem_note() {
        return item_note;
    }

    public void setItem_note(String item_note) {
        this.item_note = item_note;
    }

    public String getOption_price() {
        return option_price;
    }

    public void setOption_price(String option_price) {
        this.option_price = option_price;
    }

}
