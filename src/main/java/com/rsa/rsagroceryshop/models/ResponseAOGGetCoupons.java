package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * Store coupons that can be applied at checkout, with the ids of those already applied to the cart.
 */
public class ResponseAOGGetCoupons {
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
        private ArrayList<Coupons> coupons;
        private ArrayList<String> applied_coupons;

        public ArrayList<Coupons> getCoupons() {
            return coupons;
        }

        public ArrayList<String> getApplied_coupons() {
            return applied_coupons;
        }
    }

    /**
     * One coupon. selected is the screen's own tick and is not sent by the server.
     */
    public class Coupons {
        private String CouponId;
        private String Title;
        private String DiscountAmount;
        private boolean selected;

        public String getCouponId() {
            return CouponId;
        }

        public void setCouponId(String couponId) {
            CouponId = couponId;
        }

        public String getTitle() {
            return Title;
        }

        public String getDiscountAmount() {
            return DiscountAmount;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Coupons are equal when their ids match, so indexOf with a probe holding only the id finds
         * the coupon.
         */
        @Override
        public boolean equals(Object obj) {
            return obj instanceof Coupons && CouponId != null
                    && CouponId.equals(((Coupons) obj).CouponId);
        }
    }
}
