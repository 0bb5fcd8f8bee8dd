// Stand-in for Stripe's com.stripe.android.EphemeralKeyUpdateListener: takes the raw key JSON.
package com.stripe.android;

public interface EphemeralKeyUpdateListener {
    void onKeyUpdate(String stripeResponseJson);
}
