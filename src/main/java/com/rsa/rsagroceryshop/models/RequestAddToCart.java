/*
 * Carries one add-to-cart request: the product, quantity, store and client ids, member number and
 * client version, plus any chosen options and their price. Options can be held two ways at once,
 * as a Gson JsonObject and as a list of meal-kit entries. The two fields are independent, and
 * nothing here keeps them in step or requires either. All other values are Strings stored as
 * given.
 */
package com.rsa.rsagroceryshop.models;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

public class RequestAddToCart implements Serializable
{
    private String clientStoreId;
    private String product_id;
    /**
     * qty is text, so "2" and "02" are both kept verbatim; no check for zero, negative or
     * non-numeric input happens here.
     */
    private String qty;
    private String rsa_client_id;
    private String member_number;
    /**
     * The setter keeps the JsonObject reference it is passed, so later changes the caller makes to
     * that object show up here too.
     */
    private JsonObject custom_options;
    private String product_note;
    private String device_type;
    private String version;
    /**
     * Java serialization of this object also writes the list and each element, so the element type
     * must itself be serializable. A null list is allowed and stays null.
     */
    private ArrayList<RequestMealKitAddToCart> custom_options_arr;
    private String option_price;
    private String item_id;
    private String display_option_item_price;

    public String getDisplay_option_item_price()
    {
        return display_option_item_price;
    }

    public void setDisplay_option_item_price(String display_option_item_price)
    {
        this.display_option_item_price = display_option_item_price;
    }

    public String getItem_id()
    {
        return item_id;
    }

    public void setItem_id(String item_id)
    {
        this.item_id = item_id;
    }

    public String getDevice_type()
    {
        return device_type;
    }

    public void setDevice_type(String device_type)
    {
        this.device_type = device_type;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String getProduct_note()
    {
        return product_note;
    }

    public void setProduct_note(String product_note)
    {
        this.product_note = product_note;
    }

    public String getRsa_client_id()
    {
        return rsa_client_id;
    }

    public void setRsa_client_id(String rsa_client_id)
    {
        this.rsa_client_id = rsa_client_id;
    }

    public String getMember_number()
    {
        return member_number;
    }

    public void setMember_number(String member_number)
    {
        this.member_number = member_number;
    }

    public JsonObject getCustom_options()
    {
        return custom_options;
    }

    public void setCustom_options(JsonObject custom_options)
    {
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

    public ArrayList<RequestMealKitAddToCart> getCustom_options_arr() {
        return custom_options_arr;
    }

    public void setCustom_options_arr(ArrayList<RequestMealKitAddToCart> custom_options_arr) {
        this.custom_options_arr = custom_options_arr;
    }

    public String getOption_price() {
        return option_price;
    }

    public void setOption_price(String option_price) {
        this.option_price = option_price;
    }
}
