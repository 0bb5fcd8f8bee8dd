// Stand-in for Stripe's com.stripe.android.PaymentSessionData: what a PaymentSession has collected.
package com.stripe.android;

import com.stripe.android.model.PaymentMethod;

public class PaymentSessionData {
    private PaymentMethod paymentMethod;
    private boolean paymentReadyToCharge;

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public boolean isPaymentReadyToCharge() {
        return paymentReadyToCharge;
    }

    /** Google Pay is never chosen inside a session here. */
    public boolean getUseGooglePay() {
        return false;
    }
}
