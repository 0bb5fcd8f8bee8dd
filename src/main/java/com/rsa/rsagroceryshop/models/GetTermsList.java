package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * Terms the member must accept: an error block and the terms with their page URLs.
 */
public class GetTermsList {
    private ErrorMessage ErrorMessage;
    private ArrayList<Terms> Terms;

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public ArrayList<Terms> getTerms() {
        return Terms;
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

    /**
     * One term. Selected is the screen's tick, not sent by the server.
     */
    public class Terms {
        private String Title;
        private String URL;
        private boolean Selected;

        public String getTitle() {
            return Title;
        }

        public String getURL() {
            return URL;
        }

        public boolean isSelected() {
            return Selected;
        }

        public void setSelected(boolean selected) {
            Selected = selected;
        }
    }
}
