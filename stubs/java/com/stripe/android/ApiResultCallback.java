// Stand-in for Stripe's com.stripe.android.ApiResultCallback (stripe-android is not served by any
// reachable registry): the outcome of a Stripe call.
package com.stripe.android;

public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
