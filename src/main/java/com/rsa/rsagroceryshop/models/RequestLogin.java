/*
 * Carries login credentials plus device details: user name, password, customer id, device id and
 * registration id, along with the mobile OS, OS version, model and device info. Each value is a
 * String stored and returned unchanged.
 */
package com.rsa.rsagroceryshop.models;

public class RequestLogin
{
    /**
     * All nine fields share one declaration and start with a capital letter. Setters take a
     * lower-case parameter, so they assign the field directly without this. An unset field reads
     * back as null.
     */
    private String UserName,Password,DeviceId,CustomerId,MobileOS,MobileModel,DeviceInfo,MobileOSVersion,DeviceRegistrationId;

    public String getDeviceRegistrationId()
    {
        return DeviceRegistrationId;
    }

    public void setDeviceRegistrationId(String deviceRegistrationId)
    {
        DeviceRegistrationId = deviceRegistrationId;
    }

    public String getDeviceId()
    {
        return DeviceId;
    }

    public void setDeviceId(String deviceId)
    {
        DeviceId = deviceId;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getMobileOSVersion() {
        return MobileOSVersion;
    }

    public void setMobileOSVersion(String mobileOSVersion) {
        MobileOSVersion = mobileOSVersion;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password)
    {
        Password = password;
    }

    public String getDeviceInfo() {
        return DeviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        DeviceInfo = deviceInfo;
    }

    public String getMobileOS() {
        return MobileOS;
    }

    public void setMobileOS(String mobileOS) {
        MobileOS = mobileOS;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getMobileModel() {
        return MobileModel;
    }

    public void setMobileModel(String mobileModel) {
        MobileModel = mobileModel;
    }
}
