/*
 * Request body for meal-kit subcategories. It has the common store, member and app fields plus the
 * category ids, all Strings set one by one and not read back here.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Request for the meal-kit subcategories under the given category ids.
 */
public class AOGMealSubCategoryRequest {
    /**
     * Several ids travel as one String, so how they are joined is up to the caller.
     */
    private String category_ids;
    private String clientStoreId;
    private String member_number;
    private String rsa_client_id;
    private String device_type;
    private String version;

    public void setCategory_ids(String category_ids) {
        this.category_ids = category_ids;
    }

    public void setClientStoreId(String clientStoreId) {
        this.clientStoreId = clientStoreId;
    }

    public void setMember_number(String member_number) {
        this.member_number = member_number;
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
