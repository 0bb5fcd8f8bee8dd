package com.rsa.rsagroceryshop.googlepay;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.rsa.rsagroceryshop.models.ResponseGetAOGStoreDetails;
import com.rsa.rsagroceryshop.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the Google Pay request JSON (API version 2) from the store's gateway settings. The
 * store passed to createPaymentsClient is kept for the requests that follow: a Stripe store
 * tokenizes through Stripe with its publishable key, any other store through Authorize.Net with
 * its Google Pay gateway merchant id. An empty JSONObject means no request can be made.
 */
public class PaymentsUtil {
    private static final String CURRENCY_CODE = "USD";
    private static ResponseGetAOGStoreDetails.Data storeData;

    /** Client for the store's mode: sandbox stores get the test environment. */
    public static PaymentsClient createPaymentsClient(Activity activity, ResponseGetAOGStoreDetails.Data store) {
        storeData = store;
        String mode = store == null ? "sandbox" : "stripe".equals(store.getPayment_gateway()) ? store.getStripe_mode() : store.getAuthorize_mode();
        int environment = "sandbox".equalsIgnoreCase(mode) ? WalletConstants.ENVIRONMENT_TEST : WalletConstants.ENVIRONMENT_PRODUCTION;
        return Wallet.getPaymentsClient(activity, new Wallet.WalletOptions.Builder().setEnvironment(environment).build());
    }

    /** Stripe tokenization with the store's publishable key. */
    public static JSONObject getStripeGatewayTokenizationSpecification() throws JSONException {
        return new JSONObject()
                .put("type", "PAYMENT_GATEWAY")
                .put("parameters", new JSONObject()
                        .put("gateway", "stripe")
                        .put("stripe:version", "2020-08-27")
                        .put("stripe:publishableKey", storeData != null ? storeData.getStripe_public_key() : ""));
    }

    private static JSONObject getGatewayTokenizationSpecification() throws JSONException {
        return new JSONObject()
                .put("type", "PAYMENT_GATEWAY")
                .put("parameters", new JSONObject()
                        .put("gateway", "authorizenet")
                        .put("gatewayMerchantId", storeData.getGooglepay_payment_gateway_id()));
    }

    private static JSONObject getBaseCardPaymentMethod() throws JSONException {
        return new JSONObject()
                .put("type", "CARD")
                .put("parameters", new JSONObject()
                        .put("allowedAuthMethods", new JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"))
                        .put("allowedCardNetworks", new JSONArray().put("AMEX").put("DISCOVER").put("MASTERCARD").put("VISA"))
                        .put("billingAddressRequired", true)
                        .put("billingAddressParameters", new JSONObject().put("format", "MIN").put("phoneNumberRequired", true)));
    }

    /** Whether Google Pay can be offered; empty when the store allows no Google Pay. */
    public static JSONObject getIsReadyToPayRequest() {
        if (storeData == null || !"1".equals(storeData.getAllow_google_pay())) {
            return new JSONObject();
        }
        try {
            return new JSONObject()
                    .put("apiVersion", 2)
                    .put("apiVersionMinor", 0)
                    .put("allowedPaymentMethods", new JSONArray().put(getBaseCardPaymentMethod()));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The total as Google Pay's totalPrice wants it, e.g. "12.5" gives "12.50". */
    public static String getTransactionInfo(String price) {
        return Utility.convertDecimalFormat(price);
    }

    /** Merchant name shown on the payment sheet: the store's name. */
    public static String getMerchantInfo() {
        return storeData != null && !TextUtils.isEmpty(storeData.getClientStoreName()) ? storeData.getClientStoreName() : "";
    }

    private static JSONObject buildPaymentDataRequest(String price, JSONObject tokenizationSpecification) throws JSONException {
        return new JSONObject()
                .put("apiVersion", 2)
                .put("apiVersionMinor", 0)
                .put("allowedPaymentMethods", new JSONArray().put(getBaseCardPaymentMethod()
                        .put("tokenizationSpecification", tokenizationSpecification)))
                .put("transactionInfo", new JSONObject()
                        .put("totalPrice", getTransactionInfo(price))
                        .put("totalPriceStatus", "FINAL")
                        .put("currencyCode", CURRENCY_CODE))
                .put("merchantInfo", new JSONObject().put("merchantName", getMerchantInfo()))
                .put("emailRequired", true);
    }

    /**
     * Payment request for the store's own gateway (not Stripe); empty when the store has no
     * Google Pay gateway merchant id.
     */
    public static JSONObject getPaymentDataRequest(String price) {
        if (storeData == null || TextUtils.isEmpty(storeData.getGooglepay_payment_gateway_id())) {
            return new JSONObject();
        }
        try {
            return buildPaymentDataRequest(price, getGatewayTokenizationSpecification());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Payment request tokenized by Stripe. */
    public static PaymentDataRequest createPaymentDataRequest(String price) throws JSONException {
        return PaymentDataRequest.fromJson(buildPaymentDataRequest(price, getStripeGatewayTokenizationSpecification()).toString());
    }
}
