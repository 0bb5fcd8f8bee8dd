/*
 * Decoded meal kit order reply: a status and message around a Data object with the order number, a
 * status id, the store's address parts and the item list. Its Order_item_list,
 * SelectedUserCustomOption and SelectedOptionsArrByGroup types have the same members as the
 * grocery-order model's types, except that items lack the transaction_ quantity and total. They
 * are still separate nested classes, so an object of one model never equals or substitutes for an
 * object of the other.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * One meal kit order with its items and its store's address.
 */
public class ResponseViewOrderList {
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
        private String order_number;
        /**
         * The status id is text; any mapping to a label or a comparison happens in the caller.
         */
        private String order_status_id;
        /**
         * Address parts are kept as separate strings; joining them for display is left to the
         * caller.
         */
        private String AddressLine1;
        private String AddressLine2;
        private String City;
        private String ZipCode;
        private ArrayList<Order_item_list> order_item_list;

        public String getOrder_number() {
            return order_number;
        }

        public String getOrder_status_id() {
            return order_status_id;
        }

        public String getAddressLine1() {
            return AddressLine1;
        }

        public String getAddressLine2() {
            return AddressLine2;
        }

        public String getCity() {
            return City;
        }

        public String getZipCode() {
            return ZipCode;
        }

        public ArrayList<Order_item_list> getOrder_item_list() {
            return order_item_list;
        }
    }

    /**
     * One ordered item. selectedUserCustomOption is filled by the screen from custom_options_arr.
     */
    public class Order_item_list {
        private String name;
        private String image;
        private String qty;
        private String final_price;
        private String row_total;
        /**
         * Stored choices from the reply; the screen turns them into selectedUserCustomOption.
         */
        private ArrayList<RequestMealKitAddToCart> custom_options_arr;
        /**
         * Null until the setter runs, so readers must check it before iterating.
         */
        private ArrayList<SelectedUserCustomOption> selectedUserCustomOption;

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

        public String getRow_total() {
            return row_total;
        }

        public ArrayList<RequestMealKitAddToCart> getCustom_options_arr() {
            return custom_options_arr;
        }

        public ArrayList<SelectedUserCustomOption> getSelectedUserCustomOption() {
            return selectedUserCustomOption;
        }

        public void setSelectedUserCustomOption(ArrayList<SelectedUserCustomOption> selectedUserCustomOption) {
            this.selectedUserCustomOption = selectedUserCustomOption;
        }
    }

    /**
     * The chosen options of one item that share an option_id, built by the screen for display.
     */
    public class SelectedUserCustomOption {
        /**
         * Setter only, with no getter; equals is the only code that reads option_id.
         */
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
            // Matches on option_id alone, and false when this object's option_id is null. Because
            // the instanceof test names this model's own nested class, a probe from the
            // grocery-order model never matches.
            return obj instanceof SelectedUserCustomOption && option_id != null
                    && option_id.equals(((SelectedUserCustomOption) obj).option_id);
        }
    }

    /**
     * Only value can be read back; id, option_id, label and price have setters only.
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
