package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The cart's priced lines, each named by key_name (item_total, sub_total, order_total, ...), with a
 * note on the authorised amount.
 */
public class AogGetCartAmountCalculationResponse {
    private String status;
    private String message;
    private String authorized_notes;
    private ArrayList<Data> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getAuthorized_notes() {
        return authorized_notes;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * One priced line. Amounts and the sort order are text; callers parse them.
     */
    public class Data {
        private String key_name;
        private String label;
        private String amount;
        private String sort_order;

        public String getKey_name() {
            return key_name;
        }

        public void setKey_name(String key_name) {
            this.key_name = key_name;
        }

        public String getLabel() {
            return label;
        }

        public String getAmount() {
            return amount;
        }

        public String getSort_order() {
            return sort_order;
        }

        /**
         * Equal when key_name matches; list lookups use a probe that carries only key_name.
         */
        @Override
        public boolean equals(Object obj) {
            return obj instanceof Data && Objects.equals(key_name, ((Data) obj).key_name);
        }
    }
}
