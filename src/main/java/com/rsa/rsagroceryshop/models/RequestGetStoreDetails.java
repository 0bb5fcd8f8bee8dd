/*
 * Carries the client, store and app fields but no member_number, so nothing in it ties the store
 * details to a particular member. Values are stored as given.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Request for one store's online-shop details.
 */
public class RequestGetStoreDetails {
    private String rsa_client_id;
    private String clientStoreId;
    private String device_type;
    private String version;

    public void setRsa_client_id(String rsa_client_id) {
        this.rsa_client_id = rsa_client_id;
    }

    public void setClientStoreId(String clientStoreId) {
        this.clientStoreId = clientStoreId;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
