// Stand-in for Stripe's com.stripe.android.model.PaymentMethodCreateParams: a payment method made
// from Google Pay's payment data, which must carry a Stripe token (tokenizationData.token, a JSON
// object with an "id").
package com.stripe.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentMethodCreateParams {
    /** Throws JSONException when the payment data carries no Stripe token id. */
    public static PaymentMethodCreateParams createFromGooglePay(JSONObject googlePayPaymentData) throws JSONException {
        String token = googlePayPaymentData.getJSONObject("paymentMethodData")
                .getJSONObject("tokenizationData").getString("token");
        new JSONObject(token).getString("id");
        return new PaymentMethodCreateParams();
    }
}
