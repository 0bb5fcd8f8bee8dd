// Stand-in for Authorize.net's Accept SDK client net.authorize.acceptsdk.AcceptSDKApiClient (not
// served by any reachable registry). Billing answers unpaid: getTokenWithRequest calls the
// callback's onErrorReceived with a declined-card message, on the main thread after it returns.
package net.authorize.acceptsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.authorize.acceptsdk.datamodel.common.Message;
import net.authorize.acceptsdk.datamodel.transaction.EncryptTransactionObject;
import net.authorize.acceptsdk.datamodel.transaction.callbacks.EncryptTransactionCallback;
import net.authorize.acceptsdk.datamodel.transaction.response.EncryptTransactionResponse;
import net.authorize.acceptsdk.datamodel.transaction.response.ErrorTransactionResponse;

import java.util.UUID;

public class AcceptSDKApiClient {
    /**
     * Set only by tests. When true, getTokenWithRequest answers with a payment nonce made on the
     * device.
     */
    public static boolean paid = false;

    private static final String DATA_DESCRIPTOR = "COMMON.ACCEPT.INAPP.PAYMENT";

    private AcceptSDKApiClient() {
    }

    public void getTokenWithRequest(EncryptTransactionObject transactionObject, final EncryptTransactionCallback callback) {
        final boolean ok = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onEncryptionFinished(new EncryptTransactionResponse(DATA_DESCRIPTOR,
                            UUID.randomUUID().toString()));
                } else {
                    callback.onErrorReceived(new ErrorTransactionResponse(
                            new Message("E00027", "The card was declined.")));
                }
            }
        });
    }

    public enum Environment {
        SANDBOX,
        PRODUCTION
    }

    public static class Builder {
        public Builder(Context context, Environment environment) {
        }

        public Builder connectionTimeout(int milliseconds) {
            return this;
        }

        public AcceptSDKApiClient build() {
            return new AcceptSDKApiClient();
        }
    }
}
