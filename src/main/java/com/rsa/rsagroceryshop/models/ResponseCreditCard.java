/*
 * Models the card gateway's reply as two branches: the outcome of the single transaction, and the
 * result of the request as a whole. Each branch lists its own messages, so a caller explaining a
 * failure may look in either one.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * Card gateway reply. A responseCode of "1" in transactionResponse means approved; errors and
 * messages explain a decline.
 */
public class ResponseCreditCard {
    private TransactionResponse transactionResponse;
    private Messages messages;

    public TransactionResponse getTransactionResponse() {
        return transactionResponse;
    }

    public Messages getMessages() {
        return messages;
    }

    public class TransactionResponse {
        private String responseCode;
        private String authCode;
        private String transId;
        /**
         * An array, not a list. It stays null when the reply carries no errors, so callers must
         * check it before looping over it.
         */
        private Errors[] errors;
        /**
         * These are the transaction's own messages, held as an array. They are separate from the
         * request-level Messages below, which use an ArrayList.
         */
        private TransactionMessages[] messages;

        public String getResponseCode() {
            return responseCode;
        }

        public String getAuthCode() {
            return authCode;
        }

        public String getTransId() {
            return transId;
        }

        public Errors[] getErrors() {
            return errors;
        }

        public TransactionMessages[] getMessages() {
            return messages;
        }
    }

    public class Errors {
        private String errorCode;
        private String errorText;

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorText() {
            return errorText;
        }
    }

    /**
     * Only the description is read from each transaction message.
     */
    public class TransactionMessages {
        private String description;

        public String getDescription() {
            return description;
        }
    }

    /**
     * Result of the request as a whole, kept apart from transactionResponse, so the two can
     * disagree.
     */
    public class Messages {
        private String resultCode;
        private String description;
        private ArrayList<Message> message;

        public String getResultCode() {
            return resultCode;
        }

        public String getDescription() {
            return description;
        }

        public ArrayList<Message> getMessage() {
            return message;
        }
    }

    /**
     * One request-level message, with its code and its text.
     */
    public class Message {
        private String code;
        private String text;

        public String getCode() {
            return code;
        }

        public String getText() {
            return text;
        }
    }
}
