// Stand-in for Stripe's com.stripe.android.PaymentSessionConfig: the options of a PaymentSession.
// The stand-in session shows no selection screen, so the options change nothing.
package com.stripe.android;

import com.stripe.android.model.PaymentMethod;
import com.stripe.android.view.BillingAddressFields;

import java.util.List;

public class PaymentSessionConfig {
    private PaymentSessionConfig() {
    }

    /**
     * Setters ignore their arguments and build keeps none; Stripe's builder stores each option in
     * the config.
     */
    public static class Builder {
        public Builder setShippingInfoRequired(boolean shippingInfoRequired) {
            return this;
        }

        public Builder setShippingMethodsRequired(boolean shippingMethodsRequired) {
            return this;
        }

        public Builder setBillingAddressFields(BillingAddressFields billingAddressFields) {
            return this;
        }

        public Builder setCanDeletePaymentMethods(boolean canDeletePaymentMethods) {
            return this;
        }

        public Builder setPaymentMethodTypes(List<PaymentMethod.Type> paymentMethodTypes) {
            return this;
        }

        public PaymentSessionConfig build() {
            return new PaymentSessionConfig();
        }
    }
}
