/*
 * Decoded weekly-ad reply: an ErrorMessage with a code, details and offline text, the gallery
 * type, the ad's start and end dates, and a list of GalleryItems that each hold one page URL.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * Pages of the store's weekly ad.
 */
public class ResponseWeeklyAdGallery {
    private ErrorMessage ErrorMessage;
    private String GalleryType;
    /**
     * Start and end dates are unparsed strings; formatting or comparing them is left to the
     * caller.
     */
    private String AdStartDate;
    private String AdEndDate;
    private ArrayList<GalleryItems> GalleryItems;

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public String getGalleryType() {
        return GalleryType;
    }

    public String getAdStartDate() {
        return AdStartDate;
    }

    public String getAdEndDate() {
        return AdEndDate;
    }

    public ArrayList<GalleryItems> getGalleryItems() {
        return GalleryItems;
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

    public class GalleryItems {
        /**
         * The page image location is plain text, not a parsed URL object.
         */
        private String URL;

        public String getURL() {
            return URL;
        }
    }
}
