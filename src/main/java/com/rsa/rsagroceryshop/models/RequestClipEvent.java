package com.rsa.rsagroceryshop.models;

/**
 * Request to enrol the member in a store event.
 */
public class RequestClipEvent {
    private String EventId;
    private String UserToken;
    private String UserDetailId;

    public void setEventId(String eventId) {
        EventId = eventId;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public void setUserDetailId(String userDetailId) {
        UserDetailId = userDetailId;
    }
}
