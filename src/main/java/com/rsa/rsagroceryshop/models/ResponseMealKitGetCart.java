/*
 * Holds the meal kit cart response: status, message and a Data block with the cart lines. Each
 * Items line carries ids, name, image, quantity and prices as Strings, the option groups in
 * custom_options_select, and the chosen options in custom_options_arr. selectedUserCustomOption
 * holds a regrouped view of the chosen options: one SelectedUserCustomOption per option_id, each
 * listing its SelectedOptionsArrByGroup entries. Those two classes expose setters so they can be
 * built field by field.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * The meal kit cart.
 */
public class ResponseMealKitGetCart {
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
        private ArrayList<Items> items;

        public ArrayList<Items> getItems() {
            return items;
        }
    }

    /**
     * One cart line. selectedUserCustomOption is filled by the screen from custom_options_arr.
     */
    public class Items {
        private String meal_cart_id;
        private String meal_item_id;
        private String product_id;
        private String name;
        private String image;
        private String qty;
        /**
         * final_price and row_total have setters while qty has none, so a screen can reprice a
         * line here but cannot change its quantity.
         */
        private String final_price;
        private String row_total;
        private String item_note;
        private ArrayList<Custom_options_select> custom_options_select;
        private ArrayList<Custom_options_arr> custom_options_arr;
        /**
         * The getter returns the stored list, not a copy, so groups added through it belong to
         * this line.
         */
        private ArrayList<SelectedUserCustomOption> selectedUserCustomOption;

        public String getMeal_cart_id() {
            return meal_cart_id;
        }

        public String getMeal_item_id() {
            return meal_item_id;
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

        public String getItem_note() {
            return item_note;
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

        public ArrayList<SelectedUserCustomOption> getSelectedUserCustomOption() {
            return selectedUserCustomOption;
        }

        public void setSelectedUserCustomOption(ArrayList<SelectedUserCustomOption> selectedUserCustomOption) {
            this.selectedUserCustomOption = selectedUserCustomOption;
        }
    }

    /**
     * An option group the item offers.
     */
    public class Custom_options_select {
        /**
         * Only values are exposed here, with no title and no equals override, so indexOf on a list
         * of these groups matches by object identity.
         */
        private ArrayList<Values> values;

        public ArrayList<Values> getValues() {
            return values;
        }
    }

    public class Values {
        private String value;

        public String getValue() {
            return value;
        }
    }

    /**
     * One option chosen for the item.
     */
    public class Custom_options_arr {
        /**
         * Carries id, option_id, label, value and price, the same fields SelectedOptionsArrByGroup
         * takes through its setters, so each chosen option can be copied field for field.
         */
        private String id;
        private String option_id;
        private String label;
        private String value;
        private String price;

        public String getId() {
            return id;
        }

        public String getOption_id() {
            return option_id;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public String getPrice() {
            return price;
        }
    }

    /**
     * The chosen options of one item that share an option_id, built by the screen for display.
     */
    public class SelectedUserCustomOption {
        private String option_id;
        private String label;
        private ArrayList<SelectedOptionsArrByGroup> selectedOptionsArrByGroupArrayList;

        public void setOption_id(String option_id) {
            this.option_id = option_id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public ArrayList<SelectedOptionsArrByGroup> getSelectedOptionsArrByGroupArrayList() {
            return selectedOptionsArrByGroupArrayList;
        }

        public void setSelectedOptionsArrByGroupArrayList(ArrayList<SelectedOptionsArrByGroup> selectedOptionsArrByGroupArrayList) {
            this.selectedOptionsArrByGroupArrayList = selectedOptionsArrByGroupArrayList;
        }

        /**
         * Groups are equal when their option ids match, so indexOf with a probe holding only the
         * option id finds the group.
         */
        @Override
        public boolean equals(Object obj) {
            // ArrayList.indexOf calls the probe's equals on each entry, so the probe needs a
            // non-null option_id; label and the entry list are ignored. Grouping chosen options
            // with option_ids 5, 5 and 7 through such lookups gives two groups, holding two
            // entries and one.
            return obj instanceof SelectedUserCustomOption && option_id != null
                    && option_id.equals(((SelectedUserCustomOption) obj).option_id);
        }
    }

    /**
     * A chosen option copied into its group. Every field except value has only a setter, so value
     * is the only field read back through this class.
     */
    public class SelectedOptionsArrByGroup {
        private String id;
        private String option_id;
        private String label;
        private String value;
        private String price;

        public void setId(String id) {
            this.id = id;
        }

        public void setOption_id(String option_id) {
            this.option_id = option_id;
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

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
