// Stand-in for Google Pay's com.google.android.gms.wallet.AutoResolveHelper: delivers the outcome of
// a loadPaymentData Task to the activity's onActivityResult under the given request code, as
// RESULT_OK with the PaymentData, or RESULT_ERROR with a Status.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

public class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;
    /** Status code given when the Task failed: the API is not available here. */
    private static final int API_NOT_CONNECTED = 17;
    private static final String EXTRA_STATUS_CODE = "com.google.android.gms.common.api.Status.code";
    private static final String EXTRA_STATUS_MESSAGE = "com.google.android.gms.common.api.Status.message";

    public static void resolveTask(Task<PaymentData> task, final Activity activity, final int requestCode) {
        final Intent data = new Intent();
        final int resultCode;
        if (task.isSuccessful()) {
            data.putExtra(PaymentData.EXTRA_PAYMENT_DATA, task.getResult().toJson());
            resultCode = Activity.RESULT_OK;
        } else {
            data.putExtra(EXTRA_STATUS_CODE, API_NOT_CONNECTED);
            data.putExtra(EXTRA_STATUS_MESSAGE, task.getException().getMessage());
            resultCode = RESULT_ERROR;
        }
        // onActivityResult is protected; it is reached by reflection, on the main thread, after the
        // caller returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, requestCode, resultCode, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /** Null when the Intent carries no Status. */
    public static Status getStatusFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_STATUS_CODE)) {
            return null;
        }
        return new Status(data.getIntExtra(EXTRA_STATUS_CODE, 0), data.getStringExtra(EXTRA_STATUS_MESSAGE));
    }
}
