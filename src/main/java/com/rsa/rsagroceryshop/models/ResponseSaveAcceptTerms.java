/*
 * Decoded reply with only an ErrorMessage holding an error code, details and an offline message,
 * all as text, from which callers read the outcome.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Reply to recording that the user accepted the terms.
 */
public class ResponseSaveAcceptTerms {
    private ErrorMessage ErrorMessage;

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public class ErrorMessage {
        private String ErrorCode;
        private String ErrorDetails;
        private String OfflineMessage;

        public String getErrorCode() {
            return ErrorCode;
        }

        public String getErrorDetails() {
            return ErrorDetails;
        }

        public String getOfflineMessage() {
            return OfflineMessage;
        }
    }
}
