/*
 * Carries only the member, store and app identity. With no parent or category field, it has no way
 * to ask for anything below the top level.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Request for the shop's top-level categories.
 */
public class RequestGetAllCategories {
    private String member_number;
    private String clientStoreId;
    private String rsa_client_id;
    private String device_type;
    private String version;

    public void setMember_number(String member_number) {
        this.member_number = member_number;
    }

    public void setClientStoreId(String clientStoreId) {
        this.clientStoreId = clientStoreId;
    }

    public void setRsa_client_id(String rsa_client_id) {
        this.rsa_client_id = rsa_client_id;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
