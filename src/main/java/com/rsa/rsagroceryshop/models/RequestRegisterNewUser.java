/*
 * Collects the ten String values of a new-user registration, from login name and password to
 * personal, device and store details, through getter and setter pairs that store values as given.
 * Fields have no access modifier, so classes in this package can read or write them directly,
 * bypassing the setters.
 */
package com.rsa.rsagroceryshop.models;

public class RequestRegisterNewUser {
    String UserName;
    String MemberNumber;

    /**
     * The password stays the plain String it was set with; getPassword returns it unchanged.
     */
    String Password;
    String FirstName;
    String LastName;
    String DeviceType;
    String DeviceId;
    String ZipCode;
    String CustomerId;
    String ClientStoreId;

    public String getMemberNumber() {
        return MemberNumber;
    }

    /**
     * Setter parameters are lower-case, so the bare assignment reaches the upper-case field
     * without this.
     */
    public void setMemberNumber(String memberNumber) {
        MemberNumber = memberNumber;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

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

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getClientStoreId() {
        return ClientStoreId;
    }

    public void setClientStoreId(String clientStoreId) {
        ClientStoreId = clientStoreId;
    }
}
