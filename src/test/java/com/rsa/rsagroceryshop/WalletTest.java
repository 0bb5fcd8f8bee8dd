package com.rsa.rsagroceryshop;

import static com.rsa.rsagroceryshop.CouponsTest.rows;
import static com.rsa.rsagroceryshop.HomeTest.next;
import static com.rsa.rsagroceryshop.HomeTest.press;
import static com.rsa.rsagroceryshop.HomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.utils.Utility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Wallet tab lists the clipped coupons, removes one, and shows the member card. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    @Test
    public void theWalletListsTheClippedCouponsRemovesOneAndShowsTheCard() {
        MainActivity main = Host.start(MainActivity.class, Host.signIn("alice@example.com", "alice123"));
        View home = main.getCurrentActivity().getWindow().getDecorView();
        // Clips the second deal-of-the-week row on the home screen first, so the wallet includes
        // it when the tab opens.
        press(row(home, R.id.dealOfTheWeekList, 1), "Add to Wallet");
        // Tab index 3 is the wallet.
        WalletActivity wallet = (WalletActivity) Host.tab(main, 3);
        View screen = wallet.getWindow().getDecorView();
        // Called for its effect before reading the list, so both coupon rows are reachable when
        // rows joins them; the returned row is not used.
        row(screen, R.id.couponList, 1);
        assertEquals("Save $0.50\n$0.50 off Whole Milk\nRemove from Wallet\n|Save $3.00\n$3.00 off Greek Yogurt\nRemove from Wallet\n|",
                rows(screen, R.id.couponList));

        // Removing the first row must drop coupon C102 from the member's clipped set on the
        // server, leaving only the yogurt coupon on screen.
        press(row(screen, R.id.couponList, 0), "Remove from Wallet");
        assertFalse(standIn.server.getMembers().get("41000000001").clipped.contains("C102"));
        assertEquals("Save $3.00\n$3.00 off Greek Yogurt\nRemove from Wallet\n|", rows(screen, R.id.couponList));

        // The card: the member number, and the barcode the server draws for it, also in the dialog.
        assertEquals("41000000001", ((TextView) wallet.findViewById(R.id.txtBarcodeNo)).getText().toString());
        // The barcode image arrives asynchronously, so the test waits for a bitmap before checking
        // that Utility.scanCardImage ends with the png path for the member number.
        Host.waitFor(() -> ((ImageView) wallet.findViewById(R.id.imgBarcode)).getDrawable() instanceof BitmapDrawable);
        assertTrue(Utility.scanCardImage, Utility.scanCardImage.endsWith("/barcode/41000000001.png"));
        wallet.findViewById(R.id.layTapToHere).performClick();
        Host.settle();
        // The card dialog is found under the tag "login_required", the same tag the guest sign-in
        // prompt uses in the last test.
        DialogFragment card = (DialogFragment) wallet.getSupportFragmentManager().findFragmentByTag("login_required");
        ImageView barcode = card.getView().findViewById(R.id.imgBarcode);
        Host.waitFor(() -> barcode.getDrawable() instanceof BitmapDrawable);
        // The dialog's bitmap must equal the one already shown on the tab.
        assertEquals(((BitmapDrawable) ((ImageView) wallet.findViewById(R.id.imgBarcode)).getDrawable()).getBitmap(),
                ((BitmapDrawable) barcode.getDrawable()).getBitmap());
    }

    @Test
    public void theCardStillClosesAfterTheScreenTurns() {
        Host.signIn("alice@example.com", "alice123");
        // Built through an ActivityController so the same screen can be recreated, as a rotation
        // would, while the card dialog is open.
        ActivityController<WalletActivity> screen = Robolectric.buildActivity(WalletActivity.class, Host.to(WalletActivity.class)).setup();
        screen.get().findViewById(R.id.layTapToHere).performClick();
        Host.settle();
        screen.recreate();
        Host.settle();
        // After recreation the dialog is looked up on the new instance from screen.get(); its
        // close icon must still remove it.
        DialogFragment card = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("login_required");
        card.getView().findViewById(R.id.icnClose).performClick();
        Host.settle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("login_required"));
    }

    @Test
    public void aGuestHasNoWalletAndIsAskedToSignIn() {
        LoginActivity login = Host.start(LoginActivity.class, null);
        // Continuing as a guest creates the guest session. The wait ensures the login screen has
        // handed on before the main screen is started.
        login.findViewById(R.id.txtContinueAsGuest).performClick();
        Host.waitFor(() -> next(login) != null);
        WalletActivity wallet = (WalletActivity) Host.tab(Host.start(MainActivity.class, null), 3);
        // Guests get the guest panel in place of the card row, and no adapter is ever set on the
        // coupon list.
        assertEquals(View.GONE, wallet.findViewById(R.id.layTapToHere).getVisibility());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.layGuestUser).getVisibility());
        assertNull(((RecyclerView) wallet.findViewById(R.id.couponList)).getAdapter());
        // Tapping sign-in shows a dialog under the "login_required" tag whose message asks the
        // user to log in.
        wallet.findViewById(R.id.txtLogin).performClick();
        Host.settle();
        DialogFragment prompt = (DialogFragment) wallet.getSupportFragmentManager().findFragmentByTag("login_required");
        assertEquals(wallet.getString(R.string.key_pleaseDoLogin),
                ((TextView) prompt.getView().findViewById(R.id.txtDialogMessage)).getText().toString());
    }
}
