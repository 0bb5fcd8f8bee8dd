/*
 * Request body for a curbside check-in. Every field is a String with its own setter, and nothing
 * here reads the values back, so the object is only filled and sent.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Curbside check-in for a placed order: where the customer parked, the vehicle, and the customer's
 * position as text.
 */
public class AOGCheckInRequest {
    private String member_number;
    private String order_id;
    /**
     * The number of the curbside spot the customer reports parking in.
     */
    private String curbside_location_number;
    private String customer_checkin_license_number;
    /**
     * Latitude and longitude travel as text, so the caller chooses their format and precision.
     */
    private String curbside_latitude;
    private String curbside_longitude;
    /**
     * Vehicle name and colour are free text; nothing here checks them against any list.
     */
    private String curbside_vehicle_name;
    private String curbside_vehicle_color;
    /**
     * A String flag, not a boolean, so the caller must use the exact text the server compares
     * against.
     */
    private String customer_checked_in;
    /**
     * device_type and version identify the calling app, as in the other request bodies.
     */
    private String device_type;
    private String version;

    public void setMember_number(String member_number) {
        this.member_number = member_number;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setCurbside_location_number(String curbside_location_number) {
        this.curbside_location_number = curbside_location_number;
    }

    public void setCustomer_checkin_license_number(String customer_checkin_license_number) {
        this.customer_checkin_license_number = customer_checkin_license_number;
    }

    public void setCurbside_latitude(String curbside_latitude) {
        this.curbside_latitude = curbside_latitude;
    }

    public void setCurbside_longitude(String curbside_longitude) {
        this.curbside_longitude = curbside_longitude;
    }

    public void setCurbside_vehicle_name(String curbside_vehicle_name) {
        this.curbside_vehicle_name = curbside_vehicle_name;
    }

    public void setCurbside_vehicle_color(String curbside_vehicle_color) {
        this.curbside_vehicle_color = curbside_vehicle_color;
    }

    public void setCustomer_checked_in(String customer_checked_in) {
        this.customer_checked_in = customer_checked_in;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
