// Stand-in for Stripe's com.stripe.android.Stripe. Billing answers unpaid: card tokens, payment
// methods, PaymentIntent lookups and confirmations all end in the callback's onError with a
// declined-card message. Callbacks run on the main thread after the caller returns.
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.Token;

import java.lang.reflect.Method;

public class Stripe {
    public static final int PAYMENT_REQUEST_CODE = 50000;
    static final String DECLINED = "Your card was declined.";
    private static final String EXTRA_CLIENT_SECRET = "com.stripe.android.client_secret";

    /** The key is not checked: nothing here talks to Stripe. */
    public Stripe(Context context, String publishableKey) {
    }

    public void createCardToken(Card card, ApiResultCallback<Token> callback) {
        decline(callback);
    }

    public void createPaymentMethod(PaymentMethodCreateParams params, ApiResultCallback<PaymentMethod> callback) {
        decline(callback);
    }

    public void retrievePaymentIntent(String clientSecret, String stripeAccountId,
                                      ApiResultCallback<PaymentIntent> callback) {
        decline(callback);
    }

    public void confirmPayment(Activity activity, ConfirmPaymentIntentParams params) {
        confirmPayment(activity, params, null);
    }

    /** The outcome comes back through onActivityResult with PAYMENT_REQUEST_CODE; pass it to onPaymentResult. */
    public void confirmPayment(final Activity activity, ConfirmPaymentIntentParams params, String stripeAccountId) {
        final Intent data = new Intent().putExtra(EXTRA_CLIENT_SECRET, params.getClientSecret());
        // onActivityResult is protected; it is reached by reflection.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, PAYMENT_REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /** Returns false, calling nothing, for results that are not from confirmPayment. */
    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        if (requestCode != PAYMENT_REQUEST_CODE || data == null || !data.hasExtra(EXTRA_CLIENT_SECRET)) {
            return false;
        }
        callback.onError(new Exception(DECLINED));
        return true;
    }

    /** Answers with the declined-card error, on the main thread after the caller returns. */
    private static void decline(final ApiResultCallback<?> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new Exception(DECLINED));
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
