/*
 * Carries an account deletion: the session token plus UserDetailId and MemberNumber. These are
 * kept as separate fields, and nothing here checks them against each other.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Request to delete the member's account.
 */
public class RequestDeleteUser {
    private String UserToken;
    private String UserDetailId;
    private String MemberNumber;

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public void setUserDetailId(String userDetailId) {
        UserDetailId = userDetailId;
    }

    public void setMemberNumber(String memberNumber) {
        MemberNumber = memberNumber;
    }
}
