/*
 * Holds the grocery cart response: a status and message, then a Data block with the age-restricted
 * notice and the list of cart lines. Each Items line carries its quantity and prices as Strings,
 * plus two option lists: custom_options_select holds the option groups the product offers, and
 * custom_options_arr holds the options chosen for this line. The setters on Items let a screen
 * rewrite quantity, prices, note and chosen options in place after an edit, without a fresh
 * response. Unlike the address and category responses, none of these classes is Serializable.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * The grocery cart.
 */
public class ResponseGetCart {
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
        private String mark_as_age_restricted_department_message;
        private ArrayList<Items> items;

        public String getMark_as_age_restricted_department_message() {
            return mark_as_age_restricted_department_message;
        }

        public ArrayList<Items> getItems() {
            return items;
        }
    }

    /**
     * One cart line. row_total is qty times final_price; the screen updates both after a change.
     */
    public class Items {
        private String cart_id;
        private String item_id;
        private String product_id;
        private String name;
        private String image;
        /**
         * qty, final_price and row_total are all Strings, so keeping row_total equal to qty times
         * final_price means the caller must parse, multiply and format. For qty 2 and final_price
         * 3.50, row_total is 7.00.
         */
        private String qty;
        private String final_price;
        private String row_total;
        private String product_note;
        private String mark_as_age_restricted_department;
        private String custom_option_id;
        /**
         * custom_option_id and custom_option_value have separate setters, and nothing here keeps
         * the two in step.
         */
        private String custom_option_value;
        private ArrayList<Custom_options_select> custom_options_select;
        /**
         * The list getters hand back the stored list, not a copy, so adding or removing entries
         * through them changes this line directly.
         */
        private ArrayList<Custom_options_arr> custom_options_arr;

        public String getCart_id() {
            return cart_id;
        }

        public String getItem_id() {
            return item_id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getFinal_price() {
            return final_price;
        }

        public void setFinal_price(String final_price) {
            this.final_price = final_price;
        }

        public String getRow_total() {
            return row_total;
        }

        public void setRow_total(String row_total) {
            this.row_total = row_total;
        }

        public String getProduct_note() {
            return product_note;
        }

        public void setProduct_note(String product_note) {
            this.product_note = product_note;
        }

        public String getMark_as_age_restricted_department() {
            return mark_as_age_restricted_department;
        }

        public void setCustom_option_id(String custom_option_id) {
            this.custom_option_id = custom_option_id;
        }

        public String getCustom_option_value() {
            return custom_option_value;
        }

        public void setCustom_option_value(String custom_option_value) {
            this.custom_option_value = custom_option_value;
        }

        public ArrayList<Custom_options_select> getCustom_options_select() {
            return custom_options_select;
        }

        public ArrayList<Custom_options_arr> getCustom_options_arr() {
            return custom_options_arr;
        }

        public void setCustom_options_arr(ArrayList<Custom_options_arr> custom_options_arr) {
            this.custom_options_arr = custom_options_arr;
        }
    }

    /**
     * An option group the item offers, such as the substitution choice.
     */
    public class Custom_options_select {
        private String title;
        private ArrayList<Values> values;

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<Values> getValues() {
            return values;
        }

        /**
         * Groups are equal when their titles match, so indexOf with a probe holding only the title
         * finds the group.
         */
        @Override
        public boolean equals(Object obj) {
            // ArrayList.indexOf calls the probe's equals on each entry. A probe with a null title
            // therefore finds nothing, and an entry whose title is null never matches a probe.
            return obj instanceof Custom_options_select && title != null
                    && title.equals(((Custom_options_select) obj).title);
        }
    }

    /**
     * One choice within an option group: its option_id and the text that is shown for it.
     */
    public class Values {
        private String option_id;
        private String value;

        public String getOption_id() {
            return option_id;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * One option chosen for the item.
     */
    public class Custom_options_arr {
        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
