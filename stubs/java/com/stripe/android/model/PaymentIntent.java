// Stand-in for Stripe's com.stripe.android.model.PaymentIntent: its status and the last payment
// error, if any.
package com.stripe.android.model;

public class PaymentIntent implements StripeIntent {
    private Status status;
    private Error lastPaymentError;

    @Override
    public Status getStatus() {
        return status;
    }

    public Error getLastPaymentError() {
        return lastPaymentError;
    }

    public interface Error {
        String getMessage();
    }
}
