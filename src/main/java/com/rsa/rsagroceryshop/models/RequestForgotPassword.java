package com.rsa.rsagroceryshop.models;

/**
 * Request to send a forgotten PIN or password: by phone number, or by user name (e-mail).
 */
public class RequestForgotPassword {
    private String UserName;
    private String PhoneNumber;
    private String ClientId;

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public void setClientId(String clientId) {
        ClientId = clientId;
    }
}
