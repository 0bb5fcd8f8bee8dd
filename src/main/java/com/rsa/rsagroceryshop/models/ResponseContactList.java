/*
 * Holds one response carrying store settings, a second settings block, an error block and a list
 * of social-media entries, all as plain fields with getters and setters. The getters for the
 * company settings and the social list never return null. When the field is null, they hand back a
 * new empty object that is not stored, so writes made to it are lost. Three yes/no settings read
 * back as "false" when blank. Every nested class is a non-static inner class, so each instance is
 * tied to an enclosing ResponseContactList.
 */
package com.rsa.rsagroceryshop.models;

import android.text.TextUtils;

import java.util.ArrayList;

public class ResponseContactList {

        /**
         * The field shares its name with the inner type. Inside expressions the simple name
         * CompanySettings resolves to this field, while after new it resolves to the type.
         */
        private CompanySettings CompanySettings;

        /**
         * Reuses the CompanySettings type, but its getter has no null fallback, so callers get
         * null when this block was never set.
         */
        private CompanySettings ClientGeneralInfo;

        /**
         * May stay null, and getErrorMessage returns it without a fallback, so callers must check
         * it before reading the code or details.
         */
        private ErrorMessage ErrorMessage;

        private ArrayList<SocialMediaSettings> SocialMediaSettings;

        public CompanySettings getClientGeneralInfo() {
            return ClientGeneralInfo;
        }

        public void setClientGeneralInfo(CompanySettings clientGeneralInfo) {
            ClientGeneralInfo = clientGeneralInfo;
        }

        /**
         * Returns a fresh empty CompanySettings, bound to this instance, when the field is null.
         * The new object is not saved, so two calls give two different objects, and setters called
         * on it do not change this response. On that empty object every getter returns null except
         * the three flag getters, which return "false".
         */
        public CompanySettings getCompanySettings() {
            return (CompanySettings == null)  ? new CompanySettings() : CompanySettings;
        }

        public void setCompanySettings(CompanySettings companySettings) {
            CompanySettings = companySettings;
        }

        public ErrorMessage getErrorMessage() {
            return ErrorMessage;
        }

        public void setErrorMessage(ErrorMessage errorMessage) {
            ErrorMessage = errorMessage;
        }

        /**
         * Falls back to a new empty list without storing it, so iterating is null-safe, but adding
         * to that list changes nothing here. When the field is set, the stored list itself is
         * returned and edits to it go through.
         */
        public ArrayList<SocialMediaSettings> getSocialMediaSettings() {
            return (SocialMediaSettings == null) ? new ArrayList<SocialMediaSettings>() : SocialMediaSettings;
        }

        public void setSocialMediaSettings(ArrayList<SocialMediaSettings> socialMediaSettings) {
            SocialMediaSettings = socialMediaSettings;
        }

        /**
         * One social-media entry; two entries count as equal when their titles match, whatever
         * their other fields hold.
         */
        public class SocialMediaSettings{

            /**
             * Kept as text rather than a boolean, so callers compare its string value themselves.
             */
            private String IsSocialMedia;
            /**
             * Boxed, so it can be null; unboxing it for sorting or arithmetic throws when it is
             * unset.
             */
            private Integer SequenceNumber;
            private String Value;
            private String ImageURL;
            private String Title;

            public String getIsSocialMedia() {
                return IsSocialMedia;
            }

            public void setIsSocialMedia(String isSocialMedia) {
                IsSocialMedia = isSocialMedia;
            }

            public Integer getSequenceNumber() {
                return SequenceNumber;
            }

            public void setSequenceNumber(Integer sequenceNumber) {
                SequenceNumber = sequenceNumber;
            }

            public String getValue() {
                return Value;
            }

            public void setValue(String value) {
                Value = value;
            }

            public String getImageURL() {
                return ImageURL;
            }

            public void setImageURL(String imageURL) {
                ImageURL = imageURL;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }

            @Override
            public boolean equals(Object obj) {
                if (!(obj instanceof SocialMediaSettings) || !TextUtils.equals(getTitle(), ((SocialMediaSettings)obj).getTitle())){
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                return (Title == null) ? 0 : Title.hashCode();
            }
        }

        /**
         * Settings block used by both the CompanySettings and ClientGeneralInfo fields; every
         * value is a String, including lengths and yes/no flags.
         */
        public class CompanySettings {

            private String StoreTimings;
            private String ClientProfile;
            private String ZipCode;
            private String ClientStoreName;
            private String SupportEmail;
            private String EnableStoreEvents;
            private String StoreEmail;
            private String StorePhoneNumber;
            private String City;
            private String ClientStoreId;
            /**
             * The min and max card lengths are strings, and no getter here converts them, so
             * callers must parse them and handle null or non-numeric text.
             */
            private String MemberCardMinLength;
            private String AddressLine2;
            private String AllowLinkCardRegistration;
            private String UsePhoneNumberAsLoyaltyNumber;
            private String AddressLine1;
            private String WelcomeTextHeading;
            private String MemberCardMaxLength;
            private String State;
            private String WebSiteURL;
            private String AllowNewRegistration;
            private String StoreTimingLable;
            private String WelcomeText;

            public String getStoreTimings() {
                return StoreTimings;
            }

            public void setStoreTimings(String storeTimings) {
                StoreTimings = storeTimings;
            }

            public String getClientProfile() {
                return ClientProfile;
            }

            public void setClientProfile(String clientProfile) {
                ClientProfile = clientProfile;
            }

            public String getZipCode() {
                return ZipCode;
            }

            public void setZipCode(String zipCode) {
                ZipCode = zipCode;
            }

            public String getClientStoreName() {
                return ClientStoreName;
            }

            public void setClientStoreName(String clientStoreName) {
                ClientStoreName = clientStoreName;
            }

            public String getSupportEmail() {
                return SupportEmail;
            }

            public void setSupportEmail(String supportEmail) {
                SupportEmail = supportEmail;
            }

            public String getEnableStoreEvents() {
                return EnableStoreEvents;
            }

            public void setEnableStoreEvents(String enableStoreEvents) {
                EnableStoreEvents = enableStoreEvents;
            }

            public String getStoreEmail() {
                return StoreEmail;
            }

            public void setStoreEmail(String storeEmail) {
                StoreEmail = storeEmail;
            }

            public String getStorePhoneNumber() {
                return StorePhoneNumber;
            }

            public void setStorePhoneNumber(String storePhoneNumber) {
                StorePhoneNumber = storePhoneNumber;
            }

            public String getCity() {
                return City;
            }

            public void setCity(String city) {
                City = city;
            }

            public String getClientStoreId() {
                return ClientStoreId;
            }

            public void setClientStoreId(String clientStoreId) {
                ClientStoreId = clientStoreId;
            }

            public String getMemberCardMinLength() {
                return MemberCardMinLength;
            }

            public void setMemberCardMinLength(String memberCardMinLength) {
                MemberCardMinLength = memberCardMinLength;
            }

            public String getAddressLine2() {
                return AddressLine2;
            }

            public void setAddressLine2(String addressLine2) {
                AddressLine2 = addressLine2;
            }

            /**
             * TextUtils.isEmpty is true for null and for "", so both read back as "false". Any
             * other text, even " " or "no", is returned unchanged.
             */
            public String getAllowLinkCardRegistration() {
                return (!TextUtils.isEmpty(AllowLinkCardRegistration))? AllowLinkCardRegistration : "false";
            }

            public void setAllowLinkCardRegistration(String allowLinkCardRegistration) {
                AllowLinkCardRegistration = allowLinkCardRegistration;
            }

            public String getUsePhoneNumberAsLoyaltyNumber() {
                // Same default: null or "" gives "false", and any other stored value passes
                // through unchecked.
                return (!TextUtils.isEmpty(UsePhoneNumberAsLoyaltyNumber))? UsePhoneNumberAsLoyaltyNumber : "false";
            }

            public void setUsePhoneNumberAsLoyaltyNumber(String usePhoneNumberAsLoyaltyNumber) {
                UsePhoneNumberAsLoyaltyNumber = usePhoneNumberAsLoyaltyNumber;
            }

            public String getAddressLine1() {
                return AddressLine1;
            }

            public void setAddressLine1(String addressLine1) {
                AddressLine1 = addressLine1;
            }

            public String getWelcomeTextHeading() {
                return WelcomeTextHeading;
            }

            public void setWelcomeTextHeading(String welcomeTextHeading) {
                WelcomeTextHeading = welcomeTextHeading;
            }

            public String getMemberCardMaxLength() {
                return MemberCardMaxLength;
            }

            public void setMemberCardMaxLength(String memberCardMaxLength) {
                MemberCardMaxLength = memberCardMaxLength;
            }

            public String getState() {
                return State;
            }

            public void setState(String state) {
                State = state;
            }

            public String getWebSiteURL() {
                return WebSiteURL;
            }

            public void setWebSiteURL(String webSiteURL) {
                WebSiteURL = webSiteURL;
            }

            public String getAllowNewRegistration() {
                // Same "false" default as the other two flags; EnableStoreEvents has no such
                // default and can return null.
                return (!TextUtils.isEmpty(AllowNewRegistration))? AllowNewRegistration : "false";
            }

            public void setAllowNewRegistration(String allowNewRegistration) {
                AllowNewRegistration = allowNewRegistration;
            }

            public String getStoreTimingLable() {
                return StoreTimingLable;
            }

            public void setStoreTimingLable(String storeTimingLable) {
                StoreTimingLable = storeTimingLable;
            }

            public String getWelcomeText() {
                return WelcomeText;
            }

            public void setWelcomeText(String welcomeText) {
                WelcomeText = welcomeText;
            }

        }

        /**
         * Holder for the error code, details and offline message; none of its getters supplies a
         * default.
         */
        public class ErrorMessage {

            private String ErrorCode;
            private String ErrorDetails;
            private String OfflineMessage;

            public String getErrorCode() {
                return ErrorCode;
            }

            public void setErrorCode(String errorCode) {
                ErrorCode = errorCode;
            }

            public String getErrorDetails() {
                return ErrorDetails;
            }

            public void setErrorDetails(String errorDetails) {
                ErrorDetails = errorDetails;
            }

            public String getOfflineMessage() {
                return OfflineMessage;
            }

            public void setOfflineMessage(String offlineMessage) {
                OfflineMessage = offlineMessage;
            }
        }

}
