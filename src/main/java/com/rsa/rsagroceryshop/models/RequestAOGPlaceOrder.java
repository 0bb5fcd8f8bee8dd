/*
 * Carries the data for placing an order: store and client ids, the user token, cart and address
 * ids, the chosen shipping date, time and method, payment choice, contact details, a breakdown of
 * totals, fees and tip, and inline billing address lines. Each field is a String behind a plain
 * getter and setter, and no method reads any other field. So nothing is validated, converted or
 * computed here, and the caller owns consistency between values. Unset fields stay null. With only
 * String fields, the object passes through Java serialization using JDK types alone.
 */
package com.rsa.rsagroceryshop.models;

import java.io.Serializable;

public class RequestAOGPlaceOrder implements Serializable
{
    /**
     * clientStoreId is the one camelCase field and the rest are snake_case. The accessor names
     * repeat each spelling, so a rename must change field, getter and setter together.
     */
    private String clientStoreId;
    /**
     * user_token is kept exactly as given; nothing here checks, trims or refreshes it.
     */
    private String user_token;
    private String rsa_client_id;
    /**
     * The amounts here and below (discount, item, grand, sub, order and total amounts, the three
     * fees, authorized amount, tip) are text, not numbers. No rounding or currency format is
     * applied, so "12.5" stays "12.5" and is never turned into "12.50".
     */
    private String discount_total;
    private String item_total;
    /**
     * shipping_date, shipping_day and shipping_time are separate strings with no link in code.
     * Setting the date does not update the day, so a caller changing one must reset the others to
     * match.
     */
    private String shipping_date;
    private String shipping_day;
    private String customer_contact;
    /**
     * shipping_method, shipping_method_data and shipping_timing_method are independent; setting
     * one does not clear or fill the other two.
     */
    private String shipping_method;
    /**
     * order_note is free text passed through unchanged; null and empty are both accepted.
     */
    private String order_note;
    private String grand_total;
    private String shipping_time;
    /**
     * Any structure inside shipping_method_data is encoded by the caller; this class keeps it as
     * one opaque String.
     */
    private String shipping_method_data;
    private String payment_method;
    private String cart_id;
    /**
     * The address ids sit alongside the inline billing fields below. Both forms can be set at
     * once, and nothing here decides which one wins.
     */
    private String shipping_address_id;
    /**
     * is_curbside_pickup and is_demo are String flags, so "true", "1" or "yes" are all stored
     * without error. The meaning of the value is left to whoever reads it.
     */
    private String is_curbside_pickup;
    private String sub_total;
    private String order_total;
    /**
     * The fee amounts are not added into any total here.
     */
    private String order_fee_amount;
    private String cost_plus_fees_amount;
    private String credit_card_fee_amount;
    private String billing_address_id;
    private String member_number;
    private String question_reply_contact_method;
    /**
     * The preferred mobile number and question_reply_contact_method are stored separately; nothing
     * links or checks them.
     */
    private String order_perferred_mobile_number;
    private String total_amount;
    /**
     * transaction_code and last_new_order_id are copied in by the caller. This class neither
     * creates nor checks them, so each new instance starts them at null.
     */
    private String transaction_code;
    private String last_new_order_id;
    private String is_demo;
    private String authorized_amount;
    private String tip_amount;
    /**
     * version and device_type have no default; a request built without them carries null for both.
     */
    private String version;
    private String device_type;
    private String price_list;
    private String shipping_timing_method;
    /**
     * The inline billing lines, city, state and zip form a second way to give the billing address.
     * No field is required, so a partial address such as a zip alone is stored as is.
     */
    private String billing_address_1;
    private String billing_address_2;
    private String billing_city;
    private String billing_state;
    private String billing_zipcode;

    /**
     * The accessor pairs follow no field order. Each touches only its own field, so calls may come
     * in any order and repeat without side effects.
     */
    public String getTransaction_code()
    {
        return transaction_code;
    }

    public void setTransaction_code(String transaction_code)
    {
        this.transaction_code = transaction_code;
    }

    public String getShipping_timing_method()
    {
        return shipping_timing_method;
    }

    public void setShipping_timing_method(String shipping_timing_method)
    {
        this.shipping_timing_method = shipping_timing_method;
    }

    public String getCustomer_contact()
    {
        return customer_contact;
    }

    public void setCustomer_contact(String customer_contact)
    {
        this.customer_contact = customer_contact;
    }

    public String getBilling_address_1()
    {
        return billing_address_1;
    }

    public void setBilling_address_1(String billing_address_1)
    {
        this.billing_address_1 = billing_address_1;
    }

    public String getBilling_address_2()
    {
        return billing_address_2;
    }

    public void setBilling_address_2(String billing_address_2)
    {
        this.billing_address_2 = billing_address_2;
    }

    public String getBilling_city()
    {
        return billing_city;
    }

    public void setBilling_city(String billing_city)
    {
        this.billing_city = billing_city;
    }

    public String getBilling_state()
    {
        return billing_state;
    }

    public void setBilling_state(String billing_state)
    {
        this.billing_state = billing_state;
    }

    public String getBilling_zipcode()
    {
        return billing_zipcode;
    }

    public void setBilling_zipcode(String billing_zipcode)
    {
        this.billing_zipcode = billing_zipcode;
    }

    public String getPrice_list()
    {
        return price_list;
    }

    public void setPrice_list(String price_list)
    {
        this.price_list = price_list;
    }

    public String getIs_demo()
    {
        return is_demo;
    }

    public void setIs_demo(String is_demo)
    {
        this.is_demo = is_demo;
    }

    public String getLast_new_order_id()
    {
        return last_new_order_id;
    }

    public void setLast_new_order_id(String last_new_order_id)
    {
        this.last_new_order_id = last_new_order_id;
    }

    public String getDevice_type()
    {
        return device_type;
    }

    public void setDevice_type(String device_type)
    {
        this.device_type = device_type;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String getUser_token()
    {
        return user_token;
    }

    public void setUser_token(String user_token)
    {
        this.user_token = user_token;
    }

    public String getRsa_client_id()
    {
        return rsa_client_id;
    }

    public void setRsa_client_id(String rsa_client_id)
    {
        this.rsa_client_id = rsa_client_id;
    }

    public String getDiscount_total()
    {
        return discount_total;
    }

    public void setDiscount_total(String discount_total)
    {
        this.discount_total = discount_total;
    }

    public String getShipping_date()
    {
        return shipping_date;
    }

    public void setShipping_date(String shipping_date)
    {
        this.shipping_date = shipping_date;
    }

    public String getOrder_fee_amount()
    {
        return order_fee_amount;
    }

    public void setOrder_fee_amount(String order_fee_amount)
    {
        this.order_fee_amount = order_fee_amount;
    }

    public String getCost_plus_fees_amount()
    {
        return cost_plus_fees_amount;
    }

    public void setCost_plus_fees_amount(String cost_plus_fees_amount)
    {
        this.cost_plus_fees_amount = cost_plus_fees_amount;
    }

    public String getShipping_day()
    {
        return shipping_day;
    }

    public void setShipping_day(String shipping_day)
    {
        this.shipping_day = shipping_day;
    }

    public String getOrder_note()
    {
        return order_note;
    }

    public void setOrder_note(String order_note)
    {
        this.order_note = order_note;
    }

    public String getCart_id()
    {
        return cart_id;
    }

    public void setCart_id(String cart_id)
    {
        this.cart_id = cart_id;
    }

    public String getCredit_card_fee_amount()
    {
        return credit_card_fee_amount;
    }

    public void setCredit_card_fee_amount(String credit_card_fee_amount)
    {
        this.credit_card_fee_amount = credit_card_fee_amount;
    }

    public String getShipping_method()
    {
        return shipping_method;
    }

    public void setShipping_method(String shipping_method)
    {
        this.shipping_method = shipping_method;
    }

    public String getAuthorized_amount()
    {
        return authorized_amount;
    }

    public void setAuthorized_amount(String authorized_amount)
    {
        this.authorized_amount = authorized_amount;
    }

    public String getGrand_total()
    {
        return grand_total;
    }

    public void setGrand_total(String grand_total)
    {
        this.grand_total = grand_total;
    }

    public String getShipping_time()
    {
        return shipping_time;
    }

    public void setShipping_time(String shipping_time)
    {
        this.shipping_time = shipping_time;
    }

    public String getPayment_method()
    {
        return payment_method;
    }

    public void setPayment_method(String payment_method)
    {
        this.payment_method = payment_method;
    }

    public String getBilling_address_id()
    {
        return billing_address_id;
    }

    public void setBilling_address_id(String billing_address_id)
    {
        this.billing_address_id = billing_address_id;
    }

    public String getMember_number()
    {
        return member_number;
    }

    public void setMember_number(String member_number)
    {
        this.member_number = member_number;
    }

    public String getShipping_address_id()
    {
        return shipping_address_id;
    }

    public void setShipping_address_id(String shipping_address_id)
    {
        this.shipping_address_id = shipping_address_id;
    }

    public String getIs_curbside_pickup()
    {
        return is_curbside_pickup;
    }

    public void setIs_curbside_pickup(String is_curbside_pickup)
    {
        this.is_curbside_pickup = is_curbside_pickup;
    }

    public String getItem_total()
    {
        return item_total;
    }

    public void setItem_total(String item_total)
    {
        this.item_total = item_total;
    }

    public String getClientStoreId()
    {
        return clientStoreId;
    }

    public void setClientStoreId(String clientStoreId)
    {
        this.clientStoreId = clientStoreId;
    }

    public String getQuestion_reply_contact_method()
    {
        return question_reply_contact_method;
    }

    public void setQuestion_reply_contact_method(String question_reply_contact_method)
    {
        this.question_reply_contact_method = question_reply_contact_method;
    }

    public String getOrder_perferred_mobile_number()
    {
        return order_perferred_mobile_number;
    }

    public void setOrder_perferred_mobile_number(String order_perferred_mobile_number)
    {
        this.order_perferred_mobile_number = order_perferred_mobile_number;
    }

    public String getTotal_amount()
    {
        return total_amount;
    }

    /**
     * Setting total_amount leaves order_total, sub_total and grand_total untouched; keeping the
     * four consistent is the caller's job.
     */
    public void setTotal_amount(String total_amount)
    {
        this.total_amount = total_amount;
    }

    public String getSub_total()
    {
        return sub_total;
    }

    public void setSub_total(String sub_total)
    {
        this.sub_total = sub_total;
    }

    public String getOrder_total()
    {
        return order_total;
    }

    public void setOrder_total(String order_total)
    {
        this.order_total = order_total;
    }

    public String getTip_amount()
    {
        return tip_amount;
    }

    /**
     * A zero tip must be given as text such as "0". Passing null leaves the tip unset, and the
     * getter then returns null rather than zero.
     */
    public void setTip_amount(String tip_amount)
    {
        this.tip_amount = tip_amount;
    }

    public String getShipping_method_data()
    {
        return shipping_method_data;
    }

    public void setShipping_method_data(String shipping_method_data)
    {
        this.shipping_method_data = shipping_method_data;
    }
}
