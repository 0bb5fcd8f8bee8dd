// Stand-in for Stripe's com.stripe.android.model.StripeIntent: an intent's status.
package com.stripe.android.model;

public interface StripeIntent {
    Status getStatus();

    enum Status {
        RequiresPaymentMethod,
        RequiresCapture,
        Succeeded
    }
}
