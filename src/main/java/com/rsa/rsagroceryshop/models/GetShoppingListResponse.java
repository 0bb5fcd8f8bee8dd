/*
 * Holds the wallet reply: an error block and the member's clipped coupons. These have much the
 * same fields as a coupon in GetAllProductListResponse, but are keyed by OfferId instead of
 * SSNewsId. Unlike that class, nothing here is Serializable, has setters or overrides equals. A
 * MyCartInfo therefore cannot be put in an Intent as a Serializable extra, and list lookups
 * compare by reference. To tie a wallet entry back to a listed coupon, match OfferId against that
 * coupon's SSNewsId.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * The member's clipped coupons (wallet): an error block and the coupons.
 */
public class GetShoppingListResponse {
    private ErrorMessage ErrorMessage;
    /**
     * Null, not empty, when the reply has no list.
     */
    private ArrayList<MyCartInfo> MyCartInfo;

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public ArrayList<MyCartInfo> getMyCartInfo() {
        return MyCartInfo;
    }

    public class ErrorMessage {
        private String ErrorCode;
        private String ErrorDetails;
        private String OfflineMessage;

        public String getErrorCode() {
            return ErrorCode;
        }

        public String getErrorDetails() {
            return ErrorDetails;
        }

        public String getOfflineMessage() {
            return OfflineMessage;
        }
    }

    /**
     * One clipped coupon; OfferId is the coupon's SSNewsId.
     */
    public class MyCartInfo {
        /**
         * When matching this to a coupon's SSNewsId, use equals, not ==: the two strings come from
         * separate replies and are separate objects.
         */
        private String OfferId;
        private String CustomerId;
        private String Title;
        private String Details;
        private String ProductName;
        private String ProductId;
        private String DepartmentName;
        private String Amount;
        private String DiscountAmount;
        private String IsDiscountPercentage;
        private String SpecialPrice;
        /**
         * ExpiresOn and RedeemDate are raw text; date parsing and its format are up to the caller.
         */
        private String ExpiresOn;
        private String RedeemDate;
        private String ImagePath;
        private String NewsCategoryId;
        private String PLUCode;
        private String NCRPromotionCode;
        /**
         * Unlike a listed coupon, this class has no ValidFromDate, IsInCart or CouponId, so code
         * that reads those cannot be pointed at a wallet entry.
         */
        private String IsInNCRImpressions;

        public String getOfferId() {
            return OfferId;
        }

        public String getCustomerId() {
            return CustomerId;
        }

        public String getTitle() {
            return Title;
        }

        public String getDetails() {
            return Details;
        }

        public String getProductName() {
            return ProductName;
        }

        public String getProductId() {
            return ProductId;
        }

        public String getDepartmentName() {
            return DepartmentName;
        }

        public String getAmount() {
            return Amount;
        }

        public String getDiscountAmount() {
            return DiscountAmount;
        }

        public String getIsDiscountPercentage() {
            return IsDiscountPercentage;
        }

        public String getSpecialPrice() {
            return SpecialPrice;
        }

        public String getExpiresOn() {
            return ExpiresOn;
        }

        public String getRedeemDate() {
            return RedeemDate;
        }

        public String getImagePath() {
            return ImagePath;
        }

        public String getNewsCategoryId() {
            return NewsCategoryId;
        }

        public String getPLUCode() {
            return PLUCode;
        }

        public String getNCRPromotionCode() {
            return NCRPromotionCode;
        }

        public String getIsInNCRImpressions() {
            return IsInNCRImpressions;
        }
    }
}
