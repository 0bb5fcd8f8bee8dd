/*
 * Describes one meal kit item for the cart: product, quantity, note and the chosen options, with
 * meal_item_id naming an existing item when updating. The options come in two forms,
 * custom_options as a Gson JsonObject and custom_options_arr as a string. The setters keep the two
 * forms independent, so a caller that changes one must change the other itself.
 */
package com.rsa.rsagroceryshop.models;

import com.google.gson.JsonObject;

/**
 * Request to add a meal kit item to the meal kit cart, or to update one (meal_item_id set).
 * custom_options_arr carries the chosen options as one JSON string.
 */
public class RequestMealItemAddToCart {
    private String clientStoreId;
    private String device_type;
    private String member_number;
    private String product_id;
    /**
     * qty is text, so a value such as "2" is neither parsed nor range-checked here. Zero or
     * negative strings are stored like any other.
     */
    private String qty;
    private String rsa_client_id;
    /**
     * The JsonObject is stored by reference, so edits to it after setCustom_options still show in
     * this request.
     */
    private JsonObject custom_options;
    /**
     * display_option_item_price and option_price are both text. Neither is computed from the
     * options or the quantity here.
     */
    private String display_option_item_price;
    private String custom_options_arr;
    private String option_price;
    private String item_note;
    private String version;
    /**
     * If setMeal_item_id is never called, this field stays null.
     */
    private String meal_item_id;

    public void setClientStoreId(String clientStoreId) {
        this.clientStoreId = clientStoreId;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setMember_number(String member_number) {
        this.member_number = member_number;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setRsa_client_id(String rsa_client_id) {
        this.rsa_client_id = rsa_client_id;
    }

    public void setCustom_options(JsonObject custom_options) {
        this.custom_options = custom_options;
    }

    public void setDisplay_option_item_price(String display_option_item_price) {
        this.display_option_item_price = display_option_item_price;
    }

    public void setCustom_options_arr(String custom_options_arr) {
        this.custom_options_arr = custom_options_arr;
    }

    public void setOption_price(String option_price) {
        this.option_price = option_price;
    }

    public void setItem_note(String item_note) {
        this.item_note = item_note;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setMeal_item_id(String meal_item_id) {
        this.meal_item_id = meal_item_id;
    }
}
