/*
 * Holds seven String fields naming a product through item_id and product_id, alongside client,
 * store, member, device and version values. Each sits behind a getter and setter pair that stores
 * and returns it unchanged, and every field starts null.
 */
package com.rsa.rsagroceryshop.models;

public class RequestProductsDetails {
    /**
     * item_id and product_id are set independently; nothing here requires either one or checks
     * that they agree.
     */
    private String item_id;
    private String rsa_client_id;
    private String product_id;
    private String clientStoreId;
    private String device_type;
    private String version;
    private String member_number;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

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

    public String getRsa_client_id() {
        return rsa_client_id;
    }

    public void setRsa_client_id(String rsa_client_id) {
        this.rsa_client_id = rsa_client_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getClientStoreId() {
        return clientStoreId;
    }

    public void setClientStoreId(String clientStoreId) {
        this.clientStoreId = clientStoreId;
    }

    public String getMember_number() {
        return member_number;
    }

    public void setMember_number(String member_number) {
        this.member_number = member_number;
    }
}
