package com.rsa.rsagroceryshop.models;

/**
 * Request to change the signed-in member's user name.
 */
public class RequestChangeUserName {
    private String UserToken;
    private String UserDetailId;
    private String NewUserName;

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public String getUserDetailId() {
        return UserDetailId;
    }

    public void setUserDetailId(String userDetailId) {
        UserDetailId = userDetailId;
    }

    public String getNewUserName() {
        return NewUserName;
    }

    public void setNewUserName(String newUserName) {
        NewUserName = newUserName;
    }
}
