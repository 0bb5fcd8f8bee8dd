// Stand-in for Google Pay's com.google.android.gms.wallet.PaymentDataRequest: the request JSON, which the
// PaymentsClient stand-in does not read.
package com.google.android.gms.wallet;

public class PaymentDataRequest {
    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest();
    }
}
