/*
 * Carries a coupon choice for the cart: the member and app identity, the full list of offered
 * coupons as ResponseAOGGetCoupons.Coupons objects, and the chosen ids as plain strings.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * Request to apply coupons to the cart: all coupons offered and the ids of those chosen.
 */
public class RequestAppliedCoupons {
    private String user_token;
    private String clientStoreId;
    private String member_number;
    private String rsa_client_id;
    private String device_type;
    private String version;
    /**
     * Both setters store the caller's list by reference, so editing that list afterwards changes
     * what this request holds. Nothing checks that each applied id appears among the coupons.
     */
    private ArrayList<ResponseAOGGetCoupons.Coupons> coupons;
    private ArrayList<String> applied_coupons;

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public void setClientStoreId(String clientStoreId) {
        this.clientStoreId = clientStoreId;
    }

    public void setMember_number(String member_number) {
        this.member_number = member_number;
    }

    public void setRsa_client_id(String rsa_client_id) {
        this.rsa_client_id = rsa_client_id;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCoupons(ArrayList<ResponseAOGGetCoupons.Coupons> coupons) {
        this.coupons = coupons;
    }

    public void setApplied_coupons(ArrayList<String> applied_coupons) {
        this.applied_coupons = applied_coupons;
    }
}
