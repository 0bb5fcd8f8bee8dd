// Stand-in for Stripe's com.stripe.android.view.BillingAddressFields: how much billing address a
// session asks for.
package com.stripe.android.view;

public enum BillingAddressFields {
    Full
}
