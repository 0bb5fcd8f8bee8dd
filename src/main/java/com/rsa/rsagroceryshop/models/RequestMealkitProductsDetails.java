/*
 * Holds the store, client, member and device ids together with the product id for a single
 * product-details request. Each field is a String with a setter only.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Request for one meal kit product's details.
 */
public class RequestMealkitProductsDetails {
    private String clientStoreId;
    private String rsa_client_id;
    private String product_id;
    /**
     * category_ids is one String despite its plural name, so any set of ids must be joined into
     * that String before it is set.
     */
    private String category_ids;
    private String member_number;
    private String device_type;
    private String version;

    public void setClientStoreId(String clientStoreId) {
        this.clientStoreId = clientStoreId;
    }

    public void setRsa_client_id(String rsa_client_id) {
        this.rsa_client_id = rsa_client_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setCategory_ids(String category_ids) {
        this.category_ids = category_ids;
    }

    public void setMember_number(String member_number) {
        this.member_number = member_number;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
