package com.rsa.rsagroceryshop.models;

/**
 * Request to delete one of the member's messages.
 */
public class RequestDeleteMessage {
    private String UserToken;
    private String MessageId;

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public void setMessageId(String messageId) {
        MessageId = messageId;
    }
}
