/*
 * Holds a store list reply: an error block, a list of client stores and a store-management setting
 * kept as a string. The nested ErrorMessage carries an error code and its details. Each
 * GetClientStores entry carries address, contact, location, and per-platform e-commerce and
 * meal-kit settings. Stores compare equal and hash by ClientStoreId only, and print as zip code
 * followed by city.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

public class ResponseGetStoreList {

    /**
     * The field shares its name with the nested ErrorMessage type. The accessors spell the type
     * out in full, and that name refers to this same nested class.
     */
    private ErrorMessage ErrorMessage;
    /**
     * Read and written through getGetClientStores and setGetClientStores, whose names differ from
     * the field's; the getter hands back this same list, not a copy.
     */
    private ArrayList<GetClientStores> ClientStoresList;
    /**
     * Kept as a string rather than a boolean; this class does not interpret its value.
     */
    private String EnableStoreManagement;

    public com.rsa.rsagroceryshop.models.ResponseGetStoreList.ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(com.rsa.rsagroceryshop.models.ResponseGetStoreList.ErrorMessage errorMessage) {
        ErrorMessage = errorMessage;
    }

    public ArrayList<GetClientStores> getGetClientStores() {
        return ClientStoresList;
    }

    public void setGetClientStores(ArrayList<GetClientStores> getClientStores) {
        this.ClientStoresList = getClientStores;
    }

    public String getEnableStoreManagement() {
        return EnableStoreManagement;
    }

    public void setEnableStoreManagement(String enableStoreManagement) {
        EnableStoreManagement = enableStoreManagement;
    }

    /**
     * Inner (non-static) class, so each instance is tied to an enclosing ResponseGetStoreList. It
     * only stores a code and a details string.
     */
    public class ErrorMessage {
        private String ErrorCode;
        private String ErrorDetails;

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

    }


    /**
     * One store entry. Latitude and longitude are strings, so any map or distance code has to
     * parse them. The boolean fields are primitives and default to false when never set.
     */
    public class GetClientStores {

        private String StoreNumber;
        private String WeeklyAdStoreId;
        private String StoreTimings;
        private String StorePhoneNumber;
        private String StoreEmail;
        private String Latitude;
        private String Longitude;
        private String ClientStoreId;
        private String ZipCode;
        private String ClientStoreName;
        private String AddressLine1;
        private String City;
        private String AddressLine2;
        private String StateName;
        /**
         * Readable through isStoreEcomStatus; this class declares no setter for it.
         */
        private boolean StoreEcomStatus;

        /**
         * Separate Android and iOS switches for e-commerce and for meal kits, each defaulting to
         * false, sit beside the label and department-number strings.
         */
        private boolean ecomandroidstatus;
        private boolean ecomiosstatus;
        private String ecomlabel;
        private String mealkitdeptnumber;
        private String mealkitlabel;
        private boolean mealkitandroidstatus;
        private boolean mealkitiosstatus;

        public boolean isStoreEcomStatus() {
            return StoreEcomStatus;
        }

        public boolean isEcomandroidstatus() {
            return ecomandroidstatus;
        }

        public void setEcomandroidstatus(boolean ecomandroidstatus) {
            this.ecomandroidstatus = ecomandroidstatus;
        }

        public boolean isEcomiosstatus() {
            return ecomiosstatus;
        }

        public void setEcomiosstatus(boolean ecomiosstatus) {
            this.ecomiosstatus = ecomiosstatus;
        }

        public String getEcomlabel() {
            return ecomlabel;
        }

        public void setEcomlabel(String ecomlabel) {
            this.ecomlabel = ecomlabel;
        }

        public String getMealkitdeptnumber() {
            return mealkitdeptnumber;
        }

        public void setMealkitdeptnumber(String mealkitdeptnumber) {
            this.mealkitdeptnumber = mealkitdeptnumber;
        }

        public String getMealkitlabel() {
            return mealkitlabel;
        }

        public void setMealkitlabel(String mealkitlabel) {
            this.mealkitlabel = mealkitlabel;
        }

        public boolean isMealkitandroidstatus() {
            return mealkitandroidstatus;
        }

        public void setMealkitandroidstatus(boolean mealkitandroidstatus) {
            this.mealkitandroidstatus = mealkitandroidstatus;
        }

        public boolean isMealkitiosstatus() {
            return mealkitiosstatus;
        }

        public void setMealkitiosstatus(boolean mealkitiosstatus) {
            this.mealkitiosstatus = mealkitiosstatus;
        }

        public String getStoreNumber() {
            return StoreNumber;
        }

        public void setStoreNumber(String storeNumber) {
            StoreNumber = storeNumber;
        }

        public String getWeeklyAdStoreId() {
            return WeeklyAdStoreId;
        }

        public void setWeeklyAdStoreId(String weeklyAdStoreId) {
            WeeklyAdStoreId = weeklyAdStoreId;
        }

        public String getStoreTimings() {
            return StoreTimings;
        }

        public void setStoreTimings(String storeTimings) {
            StoreTimings = storeTimings;
        }

        public String getStorePhoneNumber() {
            return StorePhoneNumber;
        }

        public void setStorePhoneNumber(String storePhoneNumber) {
            StorePhoneNumber = storePhoneNumber;
        }

        public String getStoreEmail() {
            return StoreEmail;
        }

        public void setStoreEmail(String storeEmail) {
            StoreEmail = storeEmail;
        }

        public String getLatitude() {
            return Latitude;
        }

        public void setLatitude(String latitude) {
            Latitude = latitude;
        }

        public String getLongitude() {
            return Longitude;
        }

        public void setLongitude(String longitude) {
            Longitude = longitude;
        }

        public String getClientStoreId() {
            return ClientStoreId;
        }

        public void setClientStoreId(String clientStoreId) {
            ClientStoreId = clientStoreId;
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

        public String getAddressLine1() {
            return AddressLine1;
        }

        public void setAddressLine1(String addressLine1) {
            AddressLine1 = addressLine1;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String city) {
            City = city;
        }

        public String getAddressLine2() {
            return AddressLine2;
        }

        public void setAddressLine2(String addressLine2) {
            AddressLine2 = addressLine2;
        }

        public String getStateName() {
            return StateName;
        }

        public void setStateName(String stateName) {
            StateName = stateName;
        }

        /**
         * Stores are equal when their ClientStoreId strings match. A list search or removal
         * therefore finds a store by id even when its name or address differ.
         */
        @Override
        public boolean equals(Object obj) {
            return this.getClientStoreId().equals(((GetClientStores) obj).getClientStoreId());
        }

        /**
         * Hashes ClientStoreId alone to agree with equals; a null id hashes to 0.
         */
        @Override
        public int hashCode() {
            return ClientStoreId == null ? 0 : ClientStoreId.hashCode();
        }

        /**
         * Joins zip code and city with no separator: zip "12345" and city "Springfield" give
         * "12345Springfield".
         */
        @Override
        public String toString() {
            return getZipCode().toString() + getCity().toString();
        }
    }
}
