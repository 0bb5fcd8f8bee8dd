/*
 * Carries one user setting change, a setting id with its new value, together with user, client,
 * device-type, token, app-name and bundle identifiers, as eight private String fields behind
 * getters and setters. Values are stored and returned unchanged with no parsing, so ids stay text
 * and every field starts null.
 */
package com.rsa.rsagroceryshop.models;

public class RequestUpdateClientUserSetting {
    private String UserDetailID;
    private String SettingID;
    private String ClientId;
    private String DeviceTypeID;
    private String UserToken;
    private String ClientAppName;
    /**
     * Being a String, any setting value, numeric or not, is stored as text and never checked
     * against SettingID.
     */
    private String SettingValue;
    private String BundleID;

    public String getBundleID() {
        return BundleID;
    }

    public void setBundleID(String bundleID) {
        BundleID = bundleID;
    }

    public String getSettingValue() {
        return SettingValue;
    }

    public void setSettingValue(String settingValue) {
        SettingValue = settingValue;
    }

    public String getClientAppName() {
        return ClientAppName;
    }

    public void setClientAppName(String clientAppName) {
        ClientAppName = clientAppName;
    }

    public String getClientId() {
        return ClientId;
    }

    public void setClientId(String clientId) {
        ClientId = clientId;
    }

    public String getSettingID() {
        return SettingID;
    }

    public void setSettingID(String settingID) {
        SettingID = settingID;
    }

    public String getUserDetailID() {
        return UserDetailID;
    }

    public void setUserDetailID(String userDetailID) {
        UserDetailID = userDetailID;
    }

    public String getDeviceTypeID() {
        return DeviceTypeID;
    }

    public void setDeviceTypeID(String deviceTypeID) {
        DeviceTypeID = deviceTypeID;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }
}
