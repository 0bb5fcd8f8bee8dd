/*
 * Holds the login, member number, password, name, device, zip, customer and store ids for
 * registering a member. Each value is a String with a setter only.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Registration of a user who already holds a member number. It carries the same details as
 * RequestRegisterNewUser and goes to the Register route.
 */
public class RequestRegisterUser {
    /**
     * Unlike the snake-case request models, these field names begin with a capital letter. The
     * setters take lower-case parameters, so they can assign without using this.
     */
    private String UserName;
    private String MemberNumber;
    /**
     * The password is held as a plain String, exactly as passed in.
     */
    private String Password;
    private String FirstName;
    private String LastName;
    private String DeviceType;
    private String DeviceId;
    private String ZipCode;
    private String CustomerId;
    private String ClientStoreId;

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setMemberNumber(String memberNumber) {
        MemberNumber = memberNumber;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public void setClientStoreId(String clientStoreId) {
        ClientStoreId = clientStoreId;
    }
}
