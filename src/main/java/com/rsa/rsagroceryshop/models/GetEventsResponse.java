/*
 * Holds the store events reply: an error block and a list of events, with every value as text.
 * Events is a non-static inner class, so serialising a single event also writes its enclosing
 * response and all the events in it. Nothing here has a setter, so the values come only from the
 * filled reply and cannot be changed afterwards through this class. Events does not override
 * equals, so list lookups compare by reference.
 */
package com.rsa.rsagroceryshop.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Store events reply: an error block and the events. Serializable because single events travel in
 * Intents and hold their enclosing response.
 */
public class GetEventsResponse implements Serializable {
    private ErrorMessage ErrorMessage;
    /**
     * Null rather than empty when the reply has no list.
     */
    private ArrayList<Events> Events;

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public ArrayList<Events> getEvents() {
        return Events;
    }

    public class ErrorMessage implements Serializable {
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
     * One event. Dates are text; IsEnrolled and IsTermsAccepted are "true"/"false".
     */
    public class Events implements Serializable {
        private String EventID;
        private String EventCategoryID;
        private String Title;
        private String Details;
        private String ImagePath1;
        /**
         * StartDate and EndDate are raw text; parsing them, and choosing the format to parse with,
         * is up to the caller.
         */
        private String StartDate;
        private String EndDate;
        private String EventButtonText;
        /**
         * Text flag: "true".equals(getIsEnrolled()) also copes with null, whereas
         * getIsEnrolled().equals("true") throws on a missing value.
         */
        private String IsEnrolled;
        private String IsTermsAccepted;
        private String TermsAndConditions;

        public String getEventID() {
            return EventID;
        }

        public String getEventCategoryID() {
            return EventCategoryID;
        }

        public String getTitle() {
            return Title;
        }

        public String getDetails() {
            return Details;
        }

        public String getImagePath1() {
            return ImagePath1;
        }

        public String getStartDate() {
            return StartDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public String getEventButtonText() {
            return EventButtonText;
        }

        public String getIsEnrolled() {
            return IsEnrolled;
        }

        public String getIsTermsAccepted() {
            return IsTermsAccepted;
        }

        public String getTermsAndConditions() {
            return TermsAndConditions;
        }
    }
}
