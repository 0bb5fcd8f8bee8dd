/*
 * Holds one meal kit product for the edit screen: its name, image, four prices, sku, like code,
 * description and age notice, plus its option groups in custom_options. For a product already in
 * the cart, it also carries item_note and custom_options_arr, the saved choices. Each option group
 * lists its Values. The screen marks a choice by setting selected on a Values entry, and can
 * rewrite id, value and is_default in place.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * A meal kit product with its option groups; for a cart item also the saved note and choices.
 */
public class ResponseMealKitEditProductDetails {
    private String status;
    private String message;
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        private String name;
        private String image_medium;
        private String price1;
        private String price2;
        private String price3;
        private String price4;
        private String sku;
        private String like_code;
        private String description;
        private String mark_as_age_restricted_department_message;
        private String item_note;
        /**
         * custom_options_arr uses the RequestMealKitAddToCart class as its element type rather
         * than a class of its own, so each saved choice has that class's fields.
         */
        private ArrayList<RequestMealKitAddToCart> custom_options_arr;
        private ArrayList<Custom_options> custom_options;

        public String getName() {
            return name;
        }

        public String getImage_medium() {
            return image_medium;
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

        public String getSku() {
            return sku;
        }

        public String getLike_code() {
            return like_code;
        }

        public String getDescription() {
            return description;
        }

        public String getMark_as_age_restricted_department_message() {
            return mark_as_age_restricted_department_message;
        }

        public String getItem_note() {
            return item_note;
        }

        public ArrayList<RequestMealKitAddToCart> getCustom_options_arr() {
            return custom_options_arr;
        }

        public ArrayList<Custom_options> getCustom_options() {
            return custom_options;
        }
    }

    /**
     * One option group; type is "dropdown", "checkbox" or "radio"; is_required "1" means a choice
     * must be made.
     */
    public class Custom_options {
        private String id;
        private String title;
        private String type;
        /**
         * is_required and is_add_option_price are flags held as Strings, so a check compares text
         * such as "1" rather than testing a boolean.
         */
        private String is_required;
        /**
         * position is an Integer, not an int, so it can be null, and unboxing a null position, for
         * example while sorting by it, throws NullPointerException.
         */
        private Integer position;
        private String is_add_option_price;
        private ArrayList<Values> values;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getIs_required() {
            return is_required;
        }

        public Integer getPosition() {
            return position;
        }

        public String getIs_add_option_price() {
            return is_add_option_price;
        }

        public ArrayList<Values> getValues() {
            return values;
        }
    }

    /**
     * One choice of an option group. selected is the screen's own tick.
     */
    public class Values {
        private String id;
        private String option_id;
        private String value;
        private String price;
        private String is_default;
        private Integer position;
        /**
         * selected takes no part in equals, so two values that differ only in their tick still
         * compare by is_default alone.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOption_id() {
            return option_id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getPrice() {
            return price;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public Integer getPosition() {
            return position;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Values are equal when their is_default flags match, so indexOf with a probe holding only
         * is_default "1" finds the default value.
         */
        @Override
        public boolean equals(Object obj) {
            // ArrayList.indexOf calls the probe's equals on each entry, so the probe's is_default
            // must be set. An entry whose is_default is null never matches. If several entries
            // carry "1", indexOf returns the first; if none does, it returns -1.
            return obj instanceof Values && is_default != null
                    && is_default.equals(((Values) obj).is_default);
        }
    }
}
