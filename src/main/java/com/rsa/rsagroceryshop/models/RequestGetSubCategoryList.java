/*
 * Carries a sub-category lookup: client id, category ids, store, member number, client version and
 * device type. Each is a String with a getter and setter that store and return it unchanged.
 */
package com.rsa.rsagroceryshop.models;

public class RequestGetSubCategoryList {

    private String rsa_client_id;
    /**
     * category_ids is one String, so several ids must be joined by the caller; nothing here splits
     * or checks them.
     */
    private String category_ids;
    private String clientStoreId;
    private String member_number;
    private String version;
    private String device_type;

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMember_number() {
        return member_number;
    }

    public void setMember_number(String member_number) {
        this.member_number = member_number;
    }

    public String getRsa_client_id() {
        return rsa_client_id;
    }

    public void setRsa_client_id(String rsa_client_id) {
        this.rsa_client_id = rsa_client_id;
    }

    public String getCategory_ids() {
        return category_ids;
    }

    public void setCategory_ids(String category_ids) {
        this.category_ids = category_ids;
    }

    public String getClientStoreId() {
        return clientStoreId;
    }

    public void setClientStoreId(String clientStoreId) {
        this.clientStoreId = clientStoreId;
    }
}
