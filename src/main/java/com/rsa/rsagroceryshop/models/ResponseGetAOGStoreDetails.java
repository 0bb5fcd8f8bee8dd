/*
 * Holds a store-details response as plain mutable objects: a top-level message and status, a Data
 * object carrying the store's settings, and inside Data an optional Authorize_test_info holding a
 * second set of payment credentials. Callers fill these through setters and read them back through
 * getters. There is no call order to follow and no shared state beyond this containment. Every
 * field other than data and authorize_test_info is a String, so flags, amounts, percentages and
 * modes are parsed by callers, never here. A few getters swap in a default when the stored value
 * is null or empty, while the rest return the field unchanged, null included.
 */
package com.rsa.rsagroceryshop.models;

import android.text.TextUtils;

/**
 * Top-level wrapper; getData returns null until setData has been called, so callers reading nested
 * settings must check it first.
 */
public class ResponseGetAOGStoreDetails {

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    private Data data;

    /**
     * Returns exactly what setMessage stored, with no fallback, so an unset message is null rather
     * than an empty string.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String message;


    /**
     * status is kept as a String and not interpreted here; any comparison against expected values
     * happens in callers.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String status;

    /**
     * Declared as a non-static inner class, so an instance can only be created through an
     * enclosing object, for example outer.new Authorize_test_info(), or reflectively with the
     * outer instance supplied.
     */
    public class Authorize_test_info{

        public String getEnable_test_creditcard_orders() {
            // TextUtils.isEmpty is true for both null and a zero-length string, so either case
            // yields "" here, but a value of " " is returned as is because only length is checked.
            if (!TextUtils.isEmpty(enable_test_creditcard_orders))
            return enable_test_creditcard_orders;
            else
                return "";
        }

        /**
         * Stores the raw argument, null included; the empty-string fallback exists only in the
         * getter, so the field itself can still hold null afterwards.
         */
        public void setEnable_test_creditcard_orders(String enable_test_creditcard_orders) {
            this.enable_test_creditcard_orders = enable_test_creditcard_orders;
        }

        private String enable_test_creditcard_orders;


        /**
         * Unlike the mode and test-order getters, the credential getters in this class have no
         * fallback and return null when unset.
         */
        public String getClient_key() {
            return client_key;
        }

        public void setClient_key(String client_key) {
            this.client_key = client_key;
        }

        private String client_key;

        public String getMerchant_transaction_key() {
            return merchant_transaction_key;
        }

        public void setMerchant_transaction_key(String merchant_transaction_key) {
            this.merchant_transaction_key = merchant_transaction_key;
        }

        private String merchant_transaction_key;

        /**
         * Falls back to "sandbox" when the field is null or empty: setAuthorize_mode(null) or
         * setAuthorize_mode("") both make this return "sandbox", while setAuthorize_mode("x")
         * returns "x".
         */
        public String getAuthorize_mode() {
            if (!TextUtils.isEmpty(authorize_mode)) {
                return authorize_mode;
            } else {
                return "sandbox";
            }
        }

        /**
         * Stores the value untouched; reading the field directly instead of through
         * getAuthorize_mode would skip the "sandbox" default.
         */
        public void setAuthorize_mode(String authorize_mode) {
            this.authorize_mode = authorize_mode;
        }

        private String authorize_mode;

        public String getMerchant_login_id() {
            return merchant_login_id;
        }

        public void setMerchant_login_id(String merchant_login_id) {
            this.merchant_login_id = merchant_login_id;
        }

        private String merchant_login_id;
    }

    /**
     * Also a non-static inner class, so building one needs an existing ResponseGetAOGStoreDetails,
     * as in response.new Data().
     */
    public class Data {
        /**
         * The allow_ and is_ values are Strings rather than booleans; callers decide how to read
         * them, and an unset value comes back as null.
         */
        public String getAllow_substitution() {
            return allow_substitution;
        }

        public void setAllow_substitution(String allow_substitution) {
            this.allow_substitution = allow_substitution;
        }

        private String allow_substitution;

        public String getAllow_delivery() {
            return allow_delivery;
        }

        public void setAllow_delivery(String allow_delivery) {
            this.allow_delivery = allow_delivery;
        }

        private String allow_delivery;

        public String getIs_enabled() {
            return is_enabled;
        }

        public void setIs_enabled(String is_enabled) {
            this.is_enabled = is_enabled;
        }

        private String is_enabled;

        /**
         * Same rule as the nested class's getter: null or "" yields "sandbox". The two
         * authorize_mode fields are independent, and nothing here copies one into the other.
         */
        public String getAuthorize_mode() {
            if(!TextUtils.isEmpty(authorize_mode)){
                return authorize_mode;
            }else{
                return "sandbox";
            }
        }

        public void setAuthorize_mode(String authorize_mode) {
            this.authorize_mode = authorize_mode;
        }

        private String authorize_mode;

        /**
         * Returned unchanged, null if never set; no default is substituted for the stripe_ keys,
         * only for stripe_mode.
         */
        public String getStripe_secret_key() {
            return stripe_secret_key;
        }

        public void setStripe_secret_key(String stripe_secret_key) {
            this.stripe_secret_key = stripe_secret_key;
        }

        private String    stripe_secret_key;

        public String getAllow_tip_amount() {
            return allow_tip_amount;
        }

        public void setAllow_tip_amount(String allow_tip_amount) {
            this.allow_tip_amount = allow_tip_amount;
        }

        private String allow_tip_amount;

        public String getAllow_pickup() {
            return allow_pickup;
        }

        public void setAllow_pickup(String allow_pickup) {
            this.allow_pickup = allow_pickup;
        }

        private String allow_pickup;

        public String getDelivery_zipcode() {
            return delivery_zipcode;
        }

        public void setDelivery_zipcode(String delivery_zipcode) {
            this.delivery_zipcode = delivery_zipcode;
        }

        private String delivery_zipcode;

        /**
         * The radius is held as text with no unit or range check; a value such as "5" stays "5"
         * until a caller parses it.
         */
        public String getDelivery_radius() {
            return delivery_radius;
        }

        public void setDelivery_radius(String delivery_radius) {
            this.delivery_radius = delivery_radius;
        }

        private String delivery_radius;

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        private String store_id;

        /**
         * The field name starts with a capital letter while the setter parameter does not, so the
         * assignment in the setter reaches the field without this, because Java names are
         * case-sensitive and the parameter does not shadow it.
         */
        public String getIsAisleNumberRequired() {
            return IsAisleNumberRequired;
        }

        public void setIsAisleNumberRequired(String isAisleNumberRequired) {
            IsAisleNumberRequired = isAisleNumberRequired;
        }

        private String IsAisleNumberRequired;

        /**
         * Kept as a string; a caller turning "10" into a number must handle null and non-numeric
         * text itself, since this getter does no parsing.
         */
        public String getAdditional_authorization_percentage_on_total_order() {
            return additional_authorization_percentage_on_total_order;
        }

        public void setAdditional_authorization_percentage_on_total_order(String additional_authorization_percentage_on_total_order) {
            this.additional_authorization_percentage_on_total_order = additional_authorization_percentage_on_total_order;
        }

        private String additional_authorization_percentage_on_total_order;

        public String getIs_curbside_pickup() {
            return is_curbside_pickup;
        }

        public void setIs_curbside_pickup(String is_curbside_pickup) {
            this.is_curbside_pickup = is_curbside_pickup;
        }

        private String is_curbside_pickup;

        /**
         * Minimum order amounts are stored as text, so comparing them with a basket total requires
         * parsing by the caller.
         */
        public String getMinimumPickupOrderAmount() {
            return MinimumPickupOrderAmount;
        }

        public void setMinimumPickupOrderAmount(String minimumPickupOrderAmount) {
            MinimumPickupOrderAmount = minimumPickupOrderAmount;
        }

        private String MinimumPickupOrderAmount;

        public String getMinimumDeliveryOrderAmount() {
            return MinimumDeliveryOrderAmount;
        }

        public void setMinimumDeliveryOrderAmount(String minimumDeliveryOrderAmount) {
            MinimumDeliveryOrderAmount = minimumDeliveryOrderAmount;
        }

        private String MinimumDeliveryOrderAmount;

        public String getStateName() {
            return StateName;
        }

        public void setStateName(String stateName) {
            StateName = stateName;
        }

        private String StateName;

        public String getZipCode() {
            return ZipCode;
        }

        public void setZipCode(String zipCode) {
            ZipCode = zipCode;
        }

        private String ZipCode;

        public String getCity() {
            return City;
        }

        public void setCity(String city) {
            City = city;
        }

        private String City;





        /**
         * Returns the stored value or null; no "0" default is applied, unlike the checkin_ getters
         * further down.
         */
        public String getAllowEditOrder() {
            return AllowEditOrder;
        }

        public void setAllowEditOrder(String allowEditOrder) {
            AllowEditOrder = allowEditOrder;
        }

        private String AllowEditOrder;

        public String getPayment_gateway() {
            return payment_gateway;
        }

        public void setPayment_gateway(String payment_gateway) {
            this.payment_gateway = payment_gateway;
        }

        /**
         * This and the following fields have no access modifier, so other classes in the same
         * package can read them directly, which for stripe_mode and the checkin_ fields bypasses
         * the defaults their getters apply.
         */
        String payment_gateway;

        /**
         * null or "" yields "sandbox"; any other text, including an unexpected one, is passed
         * through unchanged.
         */
        public String getStripe_mode() {
            if(!TextUtils.isEmpty(stripe_mode)){
                return stripe_mode;
            }else{
                return "sandbox";
            }
        }

        public void setStripe_mode(String stripe_mode) {
            this.stripe_mode = stripe_mode;
        }

        String stripe_mode;

        public String getStripe_public_key() {
            return stripe_public_key;
        }

        public void setStripe_public_key(String stripe_public_key) {
            this.stripe_public_key = stripe_public_key;
        }

        String stripe_public_key;

        /**
         * Returns "0" when the stored value is null or empty, so callers always get a non-null
         * string here.
         */
        public String getCheckin_have_parking_slot() {
            if(!TextUtils.isEmpty(checkin_have_parking_slot)){
                return checkin_have_parking_slot;
            }
            return "0";
        }

        public void setCheckin_have_parking_slot(String checkin_have_parking_slot) {
            this.checkin_have_parking_slot = checkin_have_parking_slot;
        }

        String checkin_have_parking_slot;

        /**
         * The four pickup_ and delivery_ cc/cod values below are plain pass-through strings with
         * no default.
         */
        public String getPickup_cc() {
            return pickup_cc;
        }

        public void setPickup_cc(String pickup_cc) {
            this.pickup_cc = pickup_cc;
        }

        String pickup_cc;

        public String getPickup_cod() {
            return pickup_cod;
        }

        public void setPickup_cod(String pickup_cod) {
            this.pickup_cod = pickup_cod;
        }

        String pickup_cod;

        public String getDelivery_cc() {
            return delivery_cc;
        }

        public void setDelivery_cc(String delivery_cc) {
            this.delivery_cc = delivery_cc;
        }

        String delivery_cc;

        public String getDelivery_cod() {
            return delivery_cod;
        }

        public void setDelivery_cod(String delivery_cod) {
            this.delivery_cod = delivery_cod;
        }

        String delivery_cod;

        /**
         * Data keeps its own client_key, merchant_login_id and merchant_transaction_key, separate
         * from the fields of the same names in Authorize_test_info; no method here chooses between
         * the two sets.
         */
        public String getClient_key() {
            return client_key;
        }

        public void setClient_key(String client_key) {
            this.client_key = client_key;
        }

        private String client_key;
        /**
         * Null unless setAuthorize_test_info was called, so a chained call like
         * getAuthorize_test_info().getClient_key() throws NullPointerException when it is missing.
         */
        private Authorize_test_info authorize_test_info;

        public String getMerchant_login_id() {
            return merchant_login_id;
        }

        public void setMerchant_login_id(String merchant_login_id) {
            this.merchant_login_id = merchant_login_id;
        }

        private String merchant_login_id;

        public Authorize_test_info getAuthorize_test_info() {
            return authorize_test_info;
        }

        public void setAuthorize_test_info(Authorize_test_info authorize_test_info) {
            this.authorize_test_info = authorize_test_info;
        }

        public String getMerchant_transaction_key() {
            return merchant_transaction_key;
        }

        public void setMerchant_transaction_key(String merchant_transaction_key) {
            this.merchant_transaction_key = merchant_transaction_key;
        }

        private String merchant_transaction_key;

        public String getClientStoreName() {
            return ClientStoreName;
        }

        public void setClientStoreName(String clientStoreName) {
            ClientStoreName = clientStoreName;
        }

        private String ClientStoreName;

        public String getClientProfile() {
            return ClientProfile;
        }

        public void setClientProfile(String clientProfile) {
            ClientProfile = clientProfile;
        }

        private String ClientProfile;

        /**
         * Same default as the parking-slot flag: null or "" becomes "0".
         */
        public String getCheckin_ask_for_license() {
            if(!TextUtils.isEmpty(checkin_ask_for_license)){
                return checkin_ask_for_license;
            }
            return "0";
        }

        public void setCheckin_ask_for_license(String checkin_ask_for_license) {
            this.checkin_ask_for_license = checkin_ask_for_license;
        }

        String checkin_ask_for_license;

        /**
         * An unset or empty id becomes "", so callers get a non-null string but must still treat
         * "" as no id.
         */
        public String getGooglepay_payment_gateway_id() {
            if(!TextUtils.isEmpty(googlepay_payment_gateway_id)){
                return googlepay_payment_gateway_id;
            }else {
                return "";
            }
        }

        public void setGooglepay_payment_gateway_id(String googlepay_payment_gateway_id) {
            this.googlepay_payment_gateway_id = googlepay_payment_gateway_id;
        }

        String googlepay_payment_gateway_id;
        /**
         * The StoreEmail and StorePhoneNumber fields are declared after their accessors; field
         * order does not affect behaviour.
         */
        public String getStoreEmail() {
            return StoreEmail;
        }

        public void setStoreEmail(String storeEmail) {
            StoreEmail = storeEmail;
        }

        public String getStorePhoneNumber() {
            return StorePhoneNumber;
        }

        public void setStorePhoneNumber(String storePhoneNumber) {
            StorePhoneNumber = storePhoneNumber;
        }

        private String StoreEmail;
        private String StorePhoneNumber;


        /**
         * The fee and percentage values from here on are unparsed strings returned as stored, null
         * when absent.
         */
        public String getDeliver_order_processing_fees_amount() {
            return deliver_order_processing_fees_amount;
        }

        public void setDeliver_order_processing_fees_amount(String deliver_order_processing_fees_amount) {
            this.deliver_order_processing_fees_amount = deliver_order_processing_fees_amount;
        }

        private String deliver_order_processing_fees_amount;

        public String getOrder_cancellation_fee() {
            return order_cancellation_fee;
        }

        public void setOrder_cancellation_fee(String order_cancellation_fee) {
            this.order_cancellation_fee = order_cancellation_fee;
        }

        private String order_cancellation_fee;

        public String getStore_name_key() {
            return store_name_key;
        }

        public void setStore_name_key(String store_name_key) {
            this.store_name_key = store_name_key;
        }

        private String store_name_key;

        /**
         * Returned as stored; no rounding or percentage arithmetic happens in this class.
         */
        public String getCost_plus_fees_per() {
            return cost_plus_fees_per;
        }

        public void setCost_plus_fees_per(String cost_plus_fees_per) {
            this.cost_plus_fees_per = cost_plus_fees_per;
        }

        private String cost_plus_fees_per;

        public String getCredit_card_processing_fees_percentage() {
            return credit_card_processing_fees_percentage;
        }

        public void setCredit_card_processing_fees_percentage(String credit_card_processing_fees_percentage) {
            this.credit_card_processing_fees_percentage = credit_card_processing_fees_percentage;
        }

        private String credit_card_processing_fees_percentage;

        public String getCredit_card_processing_fees_amount() {
            return credit_card_processing_fees_amount;
        }

        public void setCredit_card_processing_fees_amount(String credit_card_processing_fees_amount) {
            this.credit_card_processing_fees_amount = credit_card_processing_fees_amount;
        }


        private String credit_card_processing_fees_amount;

        public String getDelivery_order_processing_fees_percentage() {
            return delivery_order_processing_fees_percentage;
        }

        public void setDelivery_order_processing_fees_percentage(String delivery_order_processing_fees_percentage) {
            this.delivery_order_processing_fees_percentage = delivery_order_processing_fees_percentage;
        }

        private String delivery_order_processing_fees_percentage;

        public String getPickup_order_processing_fees_amount() {
            return pickup_order_processing_fees_amount;
        }

        public void setPickup_order_processing_fees_amount(String pickup_order_processing_fees_amount) {
            this.pickup_order_processing_fees_amount = pickup_order_processing_fees_amount;
        }

        private String pickup_order_processing_fees_amount;


        public String getPickup_order_processing_fees_percentage() {
            return pickup_order_processing_fees_percentage;
        }

        public void setPickup_order_processing_fees_percentage(String pickup_order_processing_fees_percentage) {
            this.pickup_order_processing_fees_percentage = pickup_order_processing_fees_percentage;
        }

        private String pickup_order_processing_fees_percentage;

        public String getAllow_cod() {
            return allow_cod;
        }

        public void setAllow_cod(String allow_cod) {
            this.allow_cod = allow_cod;
        }

        private String allow_cod;

        /**
         * Here the parameter has the same name as the field, so the setter needs this. to assign
         * the field rather than the parameter itself.
         */
        public String getPOSStoreId() {
            return POSStoreId;
        }

        public void setPOSStoreId(String POSStoreId) {
            this.POSStoreId = POSStoreId;
        }

        private String POSStoreId;


        /**
         * Unlike getAddressLine1, this substitutes "" for a null or empty second line, so joining
         * the two lines cannot produce the text "null" from this part.
         */
        public String getAddressLine2() {

            if(!TextUtils.isEmpty(AddressLine2))
            return AddressLine2;
            else return "";
        }

        public void setAddressLine2(String addressLine2) {
            AddressLine2 = addressLine2;
        }

        /**
         * No fallback: an unset first line is returned as null.
         */
        public String getAddressLine1() {
            return AddressLine1;
        }

        public void setAddressLine1(String addressLine1) {
            AddressLine1 = addressLine1;
        }

        private String AddressLine1;
        private String AddressLine2;

        public String getClientStoreId() {
            return ClientStoreId;
        }

        public void setClientStoreId(String clientStoreId) {
            ClientStoreId = clientStoreId;
        }

        private String ClientStoreId;

        public String getRsa_client_id() {
            return rsa_client_id;
        }

        public void setRsa_client_id(String rsa_client_id) {
            this.rsa_client_id = rsa_client_id;
        }

        private String rsa_client_id;

        /**
         * Null or "" becomes "0"; any other stored text is returned as is.
         */
        public String getAllow_authorize_net_iframe_for_app_flag() {
            if(!TextUtils.isEmpty(allow_authorize_net_iframe_for_app_flag)){
                return allow_authorize_net_iframe_for_app_flag;
            }else{
                return "0";
            }

        }

        public void setAllow_authorize_net_iframe_for_app_flag(String allow_authorize_net_iframe_for_app_flag) {
            this.allow_authorize_net_iframe_for_app_flag = allow_authorize_net_iframe_for_app_flag;
        }

        private String allow_authorize_net_iframe_for_app_flag;

        /**
         * The mealkit time is an uninterpreted string, with no time parsing or validation here.
         */
        public String getMealkit_asap_time() {
            return mealkit_asap_time;
        }

        public void setMealkit_asap_time(String mealkit_asap_time) {
            this.mealkit_asap_time = mealkit_asap_time;
        }

        private String mealkit_asap_time;

        public String getAllow_mealkit_delivery() {
            return allow_mealkit_delivery;
        }

        public void setAllow_mealkit_delivery(String allow_mealkit_delivery) {
            this.allow_mealkit_delivery = allow_mealkit_delivery;
        }

        private String allow_mealkit_delivery;

        public String getAllow_mealkit_pickup() {
            return allow_mealkit_pickup;
        }

        public void setAllow_mealkit_pickup(String allow_mealkit_pickup) {
            this.allow_mealkit_pickup = allow_mealkit_pickup;
        }

        private String allow_mealkit_pickup;

        /**
         * The google_pay and apple_pay flags are pass-through strings with no default, so null
         * means the value was never set.
         */
        public String getAllow_google_pay() {
            return allow_google_pay;
        }

        public void setAllow_google_pay(String allow_google_pay) {
            this.allow_google_pay = allow_google_pay;
        }

        private String allow_google_pay;

        public String getAllow_apple_pay() {
            return allow_apple_pay;
        }

        public void setAllow_apple_pay(String allow_apple_pay) {
            this.allow_apple_pay = allow_apple_pay;
        }

        private String allow_apple_pay;

        /**
         * Returned exactly as stored; interpreting the value is left to callers.
         */
        public String getStripe_with_authorize_or_capture() {
            return stripe_with_authorize_or_capture;
        }

        public void setStripe_with_authorize_or_capture(String stripe_with_authorize_or_capture) {
            this.stripe_with_authorize_or_capture = stripe_with_authorize_or_capture;
        }

        private String stripe_with_authorize_or_capture;
    }
}
