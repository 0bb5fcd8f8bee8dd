// Stand-in for Stripe's com.stripe.android.PaymentSession. There is no card selection screen:
// presentPaymentMethodSelection answers at once, unpaid, through the listener's onError with a
// declined-card message.
package com.stripe.android;

import android.app.Activity;
import android.content.Intent;

public class PaymentSession {
    /** HTTP 402, the status of a declined card. */
    private static final int CARD_ERROR = 402;

    private final Activity activity;
    private PaymentSessionListener listener;

    public PaymentSession(Activity activity, PaymentSessionConfig config) {
        this.activity = activity;
    }

    public void init(PaymentSessionListener listener) {
        this.listener = listener;
    }

    public void presentPaymentMethodSelection(String selectedPaymentMethodId) {
        Stripe.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null || activity.isFinishing()) {
                    return;
                }
                listener.onError(CARD_ERROR, Stripe.DECLINED);
            }
        });
    }

    /** The stand-in starts no screen, so no result is ever its own. */
    public boolean handlePaymentData(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public interface PaymentSessionListener {
        void onCommunicatingStateChanged(boolean isCommunicating);

        void onError(int errorCode, String errorMessage);

        void onPaymentSessionDataChanged(PaymentSessionData data);
    }
}
