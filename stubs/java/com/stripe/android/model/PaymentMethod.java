// Stand-in for Stripe's com.stripe.android.model.PaymentMethod: id, owning customer and billing
// details.
package com.stripe.android.model;

public class PaymentMethod {
    public String id;
    public String customerId;
    public BillingDetails billingDetails;

    /**
     * Only Card here; Stripe's Type lists many more payment method kinds.
     */
    public enum Type {
        Card
    }

    public static class BillingDetails {
        public Address address;
        public String phone;
    }

    public static class Address {
        private String line1, line2, city, state, postalCode;

        public String getLine1() {
            return line1;
        }

        public String getLine2() {
            return line2;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getPostalCode() {
            return postalCode;
        }
    }
}
