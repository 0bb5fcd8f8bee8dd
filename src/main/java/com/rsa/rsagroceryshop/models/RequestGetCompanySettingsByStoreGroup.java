package com.rsa.rsagroceryshop.models;

/**
 * Request for the company settings and contact details of a store group and store.
 */
public class RequestGetCompanySettingsByStoreGroup {
    private String ClientAppName;
    private String ClientId;
    private String StoreGroupId;
    private String StoreId;

    public void setClientAppName(String clientAppName) {
        ClientAppName = clientAppName;
    }

    public void setClientId(String clientId) {
        ClientId = clientId;
    }

    public void setStoreGroupId(String storeGroupId) {
        StoreGroupId = storeGroupId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }
}
