/*
 * Holds the user token, device info and device id for a device-update call, all as strings with
 * setters only.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Registers the device's push token for the signed-in user.
 */
public class RequestUpdateDeviceInfo {
    private String UserToken;
    private String DeviceInfo;
    private String DeviceId;

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public void setDeviceInfo(String deviceInfo) {
        DeviceInfo = deviceInfo;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }
}
