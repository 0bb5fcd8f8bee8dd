/*
 * Holds the coupon list reply as text fields: an error block, the coupons and a terms flag.
 * Specials is a non-static inner class, so each coupon keeps a reference to the response it came
 * from. Serialising one coupon therefore also writes its enclosing response and every coupon in
 * that response. The setters on Specials let a caller change a held coupon in place, such as its
 * IsInCart flag, without fetching the list again. Coupons compare by SSNewsId alone.
 */
package com.rsa.rsagroceryshop.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Coupon list reply: an error block, the coupons (Specials) and whether the member must accept new
 * terms ("true"/"false"). Serializable because single coupons travel in Intents and hold their
 * enclosing response.
 */
public class GetAllProductListResponse implements Serializable {
    /**
     * Stays null unless the reply fills it, so check it before calling getErrorCode().
     */
    private ErrorMessage ErrorMessage;
    /**
     * Null, not empty, when the reply has no list, because nothing here initialises it. The getter
     * returns the live list, so changes a caller makes to it show in this response and in any
     * later serialisation of it.
     */
    private ArrayList<Specials> Specials;
    /**
     * Text flag, not boolean: compare with "true"; a missing value stays null.
     */
    private String RequiredAcceptTerms;

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public ArrayList<Specials> getSpecials() {
        return Specials;
    }

    public String getRequiredAcceptTerms() {
        return RequiredAcceptTerms;
    }

    /**
     * Has the same fields as the error blocks of the other replies but is a distinct type, so it
     * cannot be passed where another reply's ErrorMessage is expected.
     */
    public class ErrorMessage implements Serializable {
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
     * One coupon. Every value is text: flags are "true"/"false", amounts and dates are parsed by
     * the callers. IsInCart tells whether the coupon is clipped to the member's card.
     */
    public class Specials implements Serializable {
        /**
         * The coupon's identity: equals compares this field alone, and a clip request carries it
         * as OfferId.
         */
        private String SSNewsId;
        /**
         * A second identifier beside SSNewsId that equals ignores, so two coupons with the same
         * SSNewsId but different CouponId count as equal.
         */
        private String CouponId;
        private String Title;
        private String Details;
        private String ProductName;
        /**
         * Amounts stay text, so the caller must parse them; Double.parseDouble("1.50") gives 1.5,
         * while a null amount throws NullPointerException.
         */
        private String Amount;
        private String DiscountAmount;
        private String IsDiscountPercentage;
        private String SpecialPrice;
        private String ExpiresOn;
        private String ValidFromDate;
        private String ImagePath;
        private String NewsCategoryId;
        private String PLUCode;
        private String NCRPromotionCode;
        private String IsInNCRImpressions;
        /**
         * equals ignores this flag, so a probe still finds a coupon whatever its clip state;
         * setIsInCart lets the held copy change to match.
         */
        private String IsInCart;
        private String CustomerID;
        private String DepartmentName;
        private String ProductId;
        private String RedeemDate;
        private String IsRedeem;
        private String CustomerName;
        private String SendNotification;

        public String getSSNewsId() {
            return SSNewsId;
        }

        /**
         * Building a lookup probe needs an enclosing response, as in response.new Specials(),
         * because Specials is an inner class. With only this id set to "42", list.indexOf(probe)
         * returns the first coupon whose SSNewsId is "42", or -1 if there is none.
         */
        public void setSSNewsId(String sSNewsId) {
            SSNewsId = sSNewsId;
        }

        public String getCouponId() {
            return CouponId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getDetails() {
            return Details;
        }

        public void setDetails(String details) {
            Details = details;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String amount) {
            Amount = amount;
        }

        public String getDiscountAmount() {
            return DiscountAmount;
        }

        public void setDiscountAmount(String discountAmount) {
            DiscountAmount = discountAmount;
        }

        public String getIsDiscountPercentage() {
            return IsDiscountPercentage;
        }

        public void setIsDiscountPercentage(String isDiscountPercentage) {
            IsDiscountPercentage = isDiscountPercentage;
        }

        public String getSpecialPrice() {
            return SpecialPrice;
        }

        public void setSpecialPrice(String specialPrice) {
            SpecialPrice = specialPrice;
        }

        public String getExpiresOn() {
            return ExpiresOn;
        }

        public void setExpiresOn(String expiresOn) {
            ExpiresOn = expiresOn;
        }

        public String getValidFromDate() {
            return ValidFromDate;
        }

        public String getImagePath() {
            return ImagePath;
        }

        public void setImagePath(String imagePath) {
            ImagePath = imagePath;
        }

        public String getNewsCategoryId() {
            return NewsCategoryId;
        }

        public void setNewsCategoryId(String newsCategoryId) {
            NewsCategoryId = newsCategoryId;
        }

        public String getPLUCode() {
            return PLUCode;
        }

        public void setPLUCode(String pLUCode) {
            PLUCode = pLUCode;
        }

        public String getNCRPromotionCode() {
            return NCRPromotionCode;
        }

        public void setNCRPromotionCode(String nCRPromotionCode) {
            NCRPromotionCode = nCRPromotionCode;
        }

        public String getIsInNCRImpressions() {
            return IsInNCRImpressions;
        }

        public void setIsInNCRImpressions(String isInNCRImpressions) {
            IsInNCRImpressions = isInNCRImpressions;
        }

        public String getIsInCart() {
            return IsInCart;
        }

        public void setIsInCart(String isInCart) {
            IsInCart = isInCart;
        }

        public String getCustomerID() {
            return CustomerID;
        }

        public void setCustomerID(String customerID) {
            CustomerID = customerID;
        }

        /**
         * DepartmentName, ProductId and RedeemDate have setters but no getters, so values put here
         * can be read back only through serialisation or reflection, not through this class.
         */
        public void setDepartmentName(String departmentName) {
            DepartmentName = departmentName;
        }

        public void setProductId(String productId) {
            ProductId = productId;
        }

        public void setRedeemDate(String redeemDate) {
            RedeemDate = redeemDate;
        }

        public String getIsRedeem() {
            return IsRedeem;
        }

        public String getCustomerName() {
            return CustomerName;
        }

        public String getSendNotification() {
            return SendNotification;
        }

        /**
         * Equal when SSNewsId matches; list lookups use a probe that carries only SSNewsId.
         */
        @Override
        public boolean equals(Object obj) {
            // Objects.equals treats two null ids as equal, so two coupons both lacking SSNewsId
            // match each other. The instanceof test accepts a Specials from any enclosing
            // response, so a probe built on one response finds coupons held by another.
            return obj instanceof Specials && Objects.equals(SSNewsId, ((Specials) obj).SSNewsId);
        }
    }
}
