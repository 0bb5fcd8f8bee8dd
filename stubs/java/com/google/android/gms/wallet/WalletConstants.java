// Stand-in for Google Pay's com.google.android.gms.wallet.WalletConstants (not served by any
// reachable registry): the environments a PaymentsClient is made for.
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_TEST = 3;
}
