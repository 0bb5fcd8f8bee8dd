/*
 * Describes one chosen meal-kit option in six String fields behind getter and setter pairs, with
 * an equals that lets List contains or indexOf find a matching option.
 */
package com.rsa.rsagroceryshop.models;

import android.text.TextUtils;

public class RequestMealKitAddToCart {
    private String id;
    private String option_id;
    private String label;
    private String value;
    private String is_add_option_price;
    private String price;

    public String getIs_add_option_price() {
        return is_add_option_price;
    }

    public void setIs_add_option_price(String is_add_option_price) {
        this.is_add_option_price = is_add_option_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOption_id() {
        return option_id;
    }

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Equal when any one of id, option_id or is_add_option_price is non-empty here and matches
     * obj's, tried in that order; ids "5" and "6" with both flags "1" still match. obj is cast
     * unchecked, so null or another type throws once a compared field is non-empty; all three
     * empty gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (!TextUtils.isEmpty(getId()) && getId().equals(((RequestMealKitAddToCart) obj).getId())) {
            return true;
        } else if (!TextUtils.isEmpty(getOption_id()) && getOption_id().equals(((RequestMealKitAddToCart) obj).getOption_id())) {
            return true;
        } else if (!TextUtils.isEmpty(getIs_add_option_price()) && getIs_add_option_price().equals(((RequestMealKitAddToCart) obj).getIs_add_option_price())) {
            return true;
        }
        return false;
    }
}
