// Stand-in for Stripe's com.stripe.android.model.Token: a card token's id.
package com.stripe.android.model;

public class Token {
    private String id;

    public String getId() {
        return id;
    }
}
