// Stand-in for Stripe's com.stripe.android.PaymentIntentResult: the PaymentIntent after a confirm.
package com.stripe.android;

import com.stripe.android.model.PaymentIntent;

public class PaymentIntentResult {
    private PaymentIntent intent;

    public PaymentIntent getIntent() {
        return intent;
    }
}
