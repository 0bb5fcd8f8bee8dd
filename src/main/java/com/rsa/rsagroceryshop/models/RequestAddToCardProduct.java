/*
 * Carries the clip-coupon request body, filled field by field from a coupon together with the
 * member's token, number and first name. Every field is text and has only a setter, so a value the
 * caller forgets to copy stays null.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Request to clip a coupon to the member's card; the values are copied from the coupon (OfferId is
 * its SSNewsId).
 */
public class RequestAddToCardProduct {
    /**
     * UserToken, MemberNumber and UserFirstName describe the member, not the coupon, so they come
     * from the member's details rather than from Specials.
     */
    private String UserToken;
    private String MemberNumber;
    private String UserFirstName;
    /**
     * The coupon's SSNewsId goes here; this request has no field for its CouponId.
     */
    private String OfferId;
    private String CategoryId;
    private String Title;
    private String Details;
    private String ProductName;
    private String Amount;
    private String ExpiresOn;
    /**
     * The coupon's ValidFromDate maps to ValidFrom, and the names differ, so the value must be
     * copied by hand rather than matched by name.
     */
    private String ValidFrom;
    /**
     * The coupon has no field named UPC; its code fields are PLUCode and NCRPromotionCode.
     */
    private String UPC;
    private String NCRPromotionCode;
    /**
     * Copied as text, "true" or "false" as on the coupon.
     */
    private String IsInNCRImpressions;

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public void setMemberNumber(String memberNumber) {
        MemberNumber = memberNumber;
    }

    public void setUserFirstName(String userFirstName) {
        UserFirstName = userFirstName;
    }

    public void setOfferId(String offerId) {
        OfferId = offerId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setExpiresOn(String expiresOn) {
        ExpiresOn = expiresOn;
    }

    public void setValidFrom(String validFrom) {
        ValidFrom = validFrom;
    }

    public void setUPC(String uPC) {
        UPC = uPC;
    }

    public void setNCRPromotionCode(String nCRPromotionCode) {
        NCRPromotionCode = nCRPromotionCode;
    }

    public void setIsInNCRImpressions(String isInNCRImpressions) {
        IsInNCRImpressions = isInNCRImpressions;
    }
}
