/*
 * Holds the device id, device info, user token and acceptance time for a terms-acceptance call.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Records when the user accepted the terms.
 */
public class RequestSaveAcceptTerms {
    private String DeviceId;
    private String DeviceInfo;
    private String UserToken;
    /**
     * The acceptance time is a String, so the caller formats the date and time before setting it.
     */
    private String AcceptDateTime;

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public void setDeviceInfo(String deviceInfo) {
        DeviceInfo = deviceInfo;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public void setAcceptDateTime(String acceptDateTime) {
        AcceptDateTime = acceptDateTime;
    }
}
