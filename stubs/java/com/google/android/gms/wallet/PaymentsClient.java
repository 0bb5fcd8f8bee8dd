// Stand-in for Google Pay's com.google.android.gms.wallet.PaymentsClient. Billing answers unpaid:
// Google Pay reports not ready and loadPaymentData always fails.
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    PaymentsClient() {
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(false);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return Tasks.forException(new Exception("Google Pay is not available on this device"));
    }
}
