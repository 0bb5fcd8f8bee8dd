/*
 * Decoded grocery-order reply: a status and message around one Data object holding the order's
 * identity, state, shipping choice, two parallel sets of money amounts and its item list. All
 * amounts are Strings, so choosing which set to show and any arithmetic happen in the caller.
 * Order_item_list mirrors that split with qty and row_total beside transaction_qty and
 * transaction_row_total. It also gains a selectedUserCustomOption list that the screen assembles
 * from custom_options_arr by grouping on option_id, using SelectedUserCustomOption.equals for
 * indexOf lookups.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * One grocery order with its items and amounts. Below status STATUS_COLUMN_DISPLAY the order's own
 * totals apply; from it on, the charged transaction's.
 */
public class ResponseViewGroceryItemsList {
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
         * status and STATUS_COLUMN_DISPLAY are both text, so the below-or-from comparison needs
         * them parsed as numbers: compared as strings, "10" sorts before "9".
         */
        private String status;
        private String STATUS_COLUMN_DISPLAY;
        /**
         * Display labels for the order and payment state, separate from the status code used in
         * comparisons.
         */
        private String status_name;
        private String payment_status_name;
        private String ClientStoreName;
        private String shipping_method;
        private String shipping_method_name;
        private String shipping_date;
        private String shipping_time;
        private String total_items_count;
        /**
         * The order's own figures run from amount through grand_total, kept apart from the
         * transaction_ and api_ fields further down.
         */
        private String amount;
        private String sub_total;
        private String department_tax_amount;
        private String order_total;
        private String discount_total;
        private String total_amount;
        private String credit_card_fee_amount;
        private String cost_plus_fees_amount;
        private String grand_total;
        /**
         * Percentage and amount are stored as given; nothing here derives one from the other.
         */
        private String additional_authorization_percentage_on_total_order;
        private String additional_authorization_amount;
        /**
         * subtotal_amount and api_sub_total sit beside sub_total as separate keys, and nothing
         * here reconciles them.
         */
        private String subtotal_amount;
        private String api_sub_total;
        /**
         * Charged figures, used from the STATUS_COLUMN_DISPLAY status on.
         */
        private String transaction_tax_amount;
        private String transaction_grand_total;
        private String transaction_total_amount;
        private String total_discount_amount;
        /**
         * api_ counterparts of credit_card_fee_amount and cost_plus_fees_amount, again independent
         * strings.
         */
        private String api_credit_card_fee_amount;
        private String api_cost_plus_fees_amount;
        /**
         * Null if the reply has no item list, so callers must check before iterating.
         */
        private ArrayList<Order_item_list> order_item_list;

        public String getOrder_number() {
            return order_number;
        }

        public String getStatus() {
            return status;
        }

        public String getSTATUS_COLUMN_DISPLAY() {
            return STATUS_COLUMN_DISPLAY;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getPayment_status_name() {
            return payment_status_name;
        }

        public String getClientStoreName() {
            return ClientStoreName;
        }

        public String getShipping_method() {
            return shipping_method;
        }

        public String getShipping_method_name() {
            return shipping_method_name;
        }

        public String getShipping_date() {
            return shipping_date;
        }

        public String getShipping_time() {
            return shipping_time;
        }

        public String getTotal_items_count() {
            return total_items_count;
        }

        public String getAmount() {
            return amount;
        }

        public String getSub_total() {
            return sub_total;
        }

        public String getDepartment_tax_amount() {
            return department_tax_amount;
        }

        public String getOrder_total() {
            return order_total;
        }

        public String getDiscount_total() {
            return discount_total;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getCredit_card_fee_amount() {
            return credit_card_fee_amount;
        }

        public String getCost_plus_fees_amount() {
            return cost_plus_fees_amount;
        }

        public String getGrand_total() {
            return grand_total;
        }

        public String getAdditional_authorization_percentage_on_total_order() {
            return additional_authorization_percentage_on_total_order;
        }

        public String getAdditional_authorization_amount() {
            return additional_authorization_amount;
        }

        public String getSubtotal_amount() {
            return subtotal_amount;
        }

        public String getApi_sub_total() {
            return api_sub_total;
        }

        public String getTransaction_tax_amount() {
            return transaction_tax_amount;
        }

        public String getTransaction_grand_total() {
            return transaction_grand_total;
        }

        public String getTransaction_total_amount() {
            return transaction_total_amount;
        }

        public String getTotal_discount_amount() {
            return total_discount_amount;
        }

        public String getApi_credit_card_fee_amount() {
            return api_credit_card_fee_amount;
        }

        public String getApi_cost_plus_fees_amount() {
            return api_cost_plus_fees_amount;
        }

        public ArrayList<Order_item_list> getOrder_item_list() {
            return order_item_list;
        }
    }

    /**
     * One ordered item; the transaction_ values are what was charged. selectedUserCustomOption is
     * filled by the screen from custom_options_arr.
     */
    public class Order_item_list {
        private String name;
        private String image;
        private String qty;
        private String final_price;
        private String row_total;
        /**
         * Charged quantity and line total, the per-item side of the transaction_ split in Data.
         */
        private String transaction_qty;
        private String transaction_row_total;
        /**
         * Stored choices in RequestMealKitAddToCart form; the screen groups them into
         * selectedUserCustomOption.
         */
        private ArrayList<RequestMealKitAddToCart> custom_options_arr;
        /**
         * Stays null until setSelectedUserCustomOption runs, so display code must check it before
         * iterating.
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

        public String getTransaction_qty() {
            return transaction_qty;
        }

        public String getTransaction_row_total() {
            return transaction_row_total;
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
         * option_id has a setter but no getter; equals is the only code that reads it.
         */
        private String option_id;
        private String label;
        /**
         * The chosen values that fall under this option_id, in the order the screen added them.
         */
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
            // Only option_id is compared: a probe with option_id "A" matches the first group whose
            // option_id is "A", whatever its label or values. The result is false when this
            // object's option_id is null, so a probe needs its id set first.
            return obj instanceof SelectedUserCustomOption && option_id != null
                    && option_id.equals(((SelectedUserCustomOption) obj).option_id);
        }
    }

    /**
     * One chosen value inside a group; only value has a getter, so id, option_id, label and price
     * can be set from outside but not read back.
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
