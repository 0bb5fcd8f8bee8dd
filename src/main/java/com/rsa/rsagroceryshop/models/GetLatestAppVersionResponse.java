/*
 * Holds the latest-version reply: an error block and a nested object with the Android version
 * string, each null unless the reply fills it. Nothing here has a setter.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Latest published app version reply: an error block and the version per platform.
 */
public class GetLatestAppVersionResponse {
    private ErrorMessage ErrorMessage;
    private MobileAppVersion MobileAppVersion;

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public MobileAppVersion getMobileAppVersion() {
        return MobileAppVersion;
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

    public class MobileAppVersion {
        /**
         * The version is text, so comparing it with the installed version is left to the caller; a
         * plain string comparison puts "1.10" before "1.9".
         */
        private String androidappversion;

        public String getAndroidappversion() {
            return androidappversion;
        }
    }
}
