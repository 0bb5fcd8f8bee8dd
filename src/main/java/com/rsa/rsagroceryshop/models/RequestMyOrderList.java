/*
 * Holds the store, member, client and device ids plus a page number for paging through a list. The
 * ids are strings set by the caller.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Request for one page of the user's orders or wish list.
 */
public class RequestMyOrderList {
    private String clientStoreId;
    private String member_number;
    private String rsa_client_id;
    /**
     * An int, so a request built without calling setPage_no carries page 0.
     */
    private int page_no;
    private String device_type;
    private String version;

    public void setClientStoreId(String clientStoreId) {
        this.clientStoreId = clientStoreId;
    }

    public void setMember_number(String member_number) {
        this.member_number = member_number;
    }

    public void setRsa_client_id(String rsa_client_id) {
        this.rsa_client_id = rsa_client_id;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
