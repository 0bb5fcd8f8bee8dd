// Stand-in for Google Pay's com.google.android.gms.wallet.IsReadyToPayRequest: the request JSON, which the
// PaymentsClient stand-in does not read.
package com.google.android.gms.wallet;

public class IsReadyToPayRequest {
    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest();
    }
}
