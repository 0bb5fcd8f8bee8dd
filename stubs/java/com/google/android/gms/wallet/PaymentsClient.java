// Stand-in for Google Pay's com.google.android.gms.wallet.PaymentsClient. Billing answers unpaid:
// Google Pay reports not ready and loadPaymentData always fails.
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PaymentsClient {
    /**
     * Set only by tests. When true, Google Pay reports ready and loadPaymentData answers with a card
     * token made on the device.
     */
    public static boolean paid = false;

    PaymentsClient() {
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(paid);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        if (!paid) {
            return Tasks.forException(new Exception("Google Pay is not available on this device"));
        }
        try {
            JSONObject tokenizationData = new JSONObject()
                    .put("type", "PAYMENT_GATEWAY")
                    .put("token", new JSONObject().put("id", "tok_" + UUID.randomUUID()).toString());
            JSONObject paymentMethodData = new JSONObject()
                    .put("type", "CARD")
                    .put("description", "Card")
                    .put("tokenizationData", tokenizationData);
            return Tasks.forResult(new PaymentData(new JSONObject()
                    .put("apiVersion", 2)
                    .put("apiVersionMinor", 0)
                    .put("paymentMethodData", paymentMethodData).toString()));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }
}
