package com.rsa.rsagroceryshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.utils.PrefUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: sign in with phone, member number or e-mail and password, or go on as a guest. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /** Types the user name and password on the sign-in screen and taps Sign in. */
    static void signIn(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.edtUserName)).setText(user);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.txtSignIn).performClick();
    }

    /** The visible text of the dialogs showing now. */
    static String dialogs() {
        StringBuilder out = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                out.append(Host.text(d.getWindow().getDecorView()));
            }
        }
        return out.toString();
    }

    static String error(android.app.Activity screen, int field) {
        CharSequence error = ((EditText) screen.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    /** The next screen started by any screen (tab screens included), in the order they were started. */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen the given one started last. */
    static String started(android.app.Activity screen) {
        Host.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).peekNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aMemberSignsInByPhoneAndSeesTheirNameAndCard() {
        LoginActivity login = Host.start(LoginActivity.class, null);
        signIn(login, "", "alice123");
        assertEquals(login.getString(R.string.screens1_enterUserName), error(login, R.id.edtUserName));

        signIn(login, "2175550101", "alice123");
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals("41000000001", standIn.server.getTokens().get(PrefUtils.getPrefUserToken(login)));

        MainActivity main = Host.start(MainActivity.class, shadowOf(login).getNextStartedActivity());
        main.getTabHost().setCurrentTab(4);
        Host.settle();
        String account = Host.text(main.getTabHost().getCurrentView());
        assertTrue(account, account.contains("Alice Walker\n41000000001"));
    }

    /** The screen's own checks stop bad input; the server refuses a wrong password. */
    @Test
    public void badInputIsStoppedOrRefusedAndTheMemberNumberSignsIn() {
        LoginActivity login = Host.start(LoginActivity.class, null);
        signIn(login, "bob@example", "bob12345");
        assertEquals(login.getString(R.string.screens1_enterValidEmail), error(login, R.id.edtUserName));
        signIn(login, "bob@example.com", "");
        assertEquals(login.getString(R.string.screens1_enterPassword), error(login, R.id.edtPassword));
        signIn(login, "bob@example.com", "bob12");
        assertEquals(login.getString(R.string.key_invalidatePasswordMsg), error(login, R.id.edtPassword));
        assertEquals("", dialogs());

        signIn(login, "bob@example.com", "bob99999");
        Host.waitFor(() -> dialogs().contains("The PIN you entered is incorrect."));

        signIn(login, "41000000002", "bob12345");
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals("Bob", PrefUtils.getUser(login).getFirstName());
        assertEquals("41000000002", PrefUtils.getUser(login).getMemberNumber());
    }

    /** A guest gets the tabs; clipping a coupon asks them to sign in, which opens sign-in. */
    @Test
    public void aGuestBrowsesAndIsAskedToSignInToClipACoupon() {
        ChooseLanguageActivity choose = Host.start(ChooseLanguageActivity.class, StartAndRouteTest.splashHandOff());
        choose.findViewById(R.id.txtEnglish).performClick();
        LoginActivity login = Host.start(LoginActivity.class, next());
        login.findViewById(R.id.txtContinueAsGuest).performClick();
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals("mobileguest", PrefUtils.getPrefUserToken(login));

        MainActivity main = Host.start(MainActivity.class, shadowOf(login).getNextStartedActivity());
        FoodKingHomeActivity home = (FoodKingHomeActivity) main.getCurrentActivity();
        RecyclerView deals = home.findViewById(R.id.dealOfTheWeekList);
        Host.waitFor(() -> deals.getChildCount() > 1);
        deals.getChildAt(0).findViewById(R.id.relAddToCartContainer).performClick();
        Host.settle();
        assertTrue(dialogs(), dialogs().contains(home.getString(R.string.key_pleaseDoLogin)));

        ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();
        assertEquals(LoginActivity.class.getName(), started(home));
    }
}
