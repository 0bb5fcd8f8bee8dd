package com.rsa.rsagroceryshop.models;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Shop categories. has_weekly_ads "1" means the screen adds a weekly-ad entry at the top.
 */
public class ResponseAOGGetAllCategories {
    private String status;
    private String message;
    private String has_weekly_ads;
    private ArrayList<Data> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getHas_weekly_ads() {
        return has_weekly_ads;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * One category. is_mealkit tells the screen what a tap opens: "1" meal kits, "2" grocery
     * subcategories.
     */
    public class Data {
        private String id;
        private String name;
        private String is_mealkit;
        private String order_by;
        private String image;
        private String product_count;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIs_mealkit(String is_mealkit) {
            this.is_mealkit = is_mealkit;
        }

        public String getOrder_by() {
            return order_by;
        }

        public String getImage() {
            return image;
        }

        public String getProduct_count() {
            return product_count;
        }

        /**
         * "0" when the value is missing, as on the locally built weekly-ad entry.
         */
        public String getIs_mealkit() {
            if (!TextUtils.isEmpty(is_mealkit)) {
                return is_mealkit;
            }
            return "0";
        }

        /**
         * Categories are equal when their is_mealkit values match, so indexOf with a probe holding
         * only is_mealkit finds the first category of that kind.
         */
        @Override
        public boolean equals(Object obj) {
            return obj instanceof Data && getIs_mealkit().equals(((Data) obj).getIs_mealkit());
        }
    }
}
