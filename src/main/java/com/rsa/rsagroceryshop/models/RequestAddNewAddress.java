/*
 * Carries the add-or-edit address request body. It holds the address lines, the type and the
 * primary flag. It also holds the store, member, client, device and version fields that
 * RequestAOGOrderAgain and RequestAddToWishList send as well. Every field is text and is written
 * only through a setter, so an unset field stays null.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Request to add an address, or to edit the one whose address_id is not "0". status is the address
 * type; is_primary is "1" or "0".
 */
public class RequestAddNewAddress {
    /**
     * Set this before sending: "0" asks for a new address, and any other id, such as "15", edits
     * the stored address with that id.
     */
    private String address_id;
    private String address_1;
    private String address_2;
    private String city;
    private String state;
    private String zip_code;
    private String contact;
    private String status;
    /**
     * Text, not boolean: pass "1" or "0", not "true" or "false".
     */
    private String is_primary;
    /**
     * These five caller fields have the same names and types as in RequestAOGOrderAgain and
     * RequestAddToWishList.
     */
    private String clientStoreId;
    private String member_number;
    private String rsa_client_id;
    private String device_type;
    private String version;

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setAddress_1(String address_1) {
        this.address_1 = address_1;
    }

    public void setAddress_2(String address_2) {
        this.address_2 = address_2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIs_primary(String is_primary) {
        this.is_primary = is_primary;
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
