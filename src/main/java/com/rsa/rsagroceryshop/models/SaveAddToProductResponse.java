/*
 * Decoded reply that holds only an ErrorMessage with an error code and details as text, from which
 * the caller judges whether the clip succeeded.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Reply to clipping an offer to the card.
 */
public class SaveAddToProductResponse {
    private ErrorMessage ErrorMessage;

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public class ErrorMessage {
        private String ErrorCode;
        private String ErrorDetails;

        public String getErrorCode() {
            return ErrorCode;
        }

        public String getErrorDetails() {
            return ErrorDetails;
        }
    }
}
