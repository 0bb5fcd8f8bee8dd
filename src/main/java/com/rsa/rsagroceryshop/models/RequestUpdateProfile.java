/*
 * Holds five String profile values, first and last name, phone number, user token and client store
 * id, behind getter and setter pairs that store them unchanged. Fields are package-private, so
 * classes in this package can also set them directly.
 */
package com.rsa.rsagroceryshop.models;

public class RequestUpdateProfile {
    String FirstName;
    String ClientStoreId;
    String LastName;
    String UserToken;
    String PhoneNumber;

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public String getClientStoreId() {
        return ClientStoreId;
    }

    public void setClientStoreId(String clientStoreId) {
        ClientStoreId = clientStoreId;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

}
