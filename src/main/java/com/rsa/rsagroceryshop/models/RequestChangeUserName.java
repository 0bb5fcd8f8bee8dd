/*
 * Carries a user-name change: the session token, the member's detail id and the new name. Each is
 * stored as given, with no check on format or emptiness.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Request to change the signed-in member's user name.
 */
public class RequestChangeUserName {
    private String UserToken;
    private String UserDetailId;
    private String NewUserName;

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public void setUserDetailId(String userDetailId) {
        UserDetailId = userDetailId;
    }

    public void setNewUserName(String newUserName) {
        NewUserName = newUserName;
    }
}
