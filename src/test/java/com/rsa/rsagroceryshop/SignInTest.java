/*
 * Tests for signing in on LoginActivity. Each attempt fills the two fields through Host.signIn and
 * submits. One of three things follows: the screen sets an error on a field, the server refuses
 * and a dialog shows its message, or the next activity starts and the user is saved in
 * preferences. dialogs() gathers the text of every dialog still on screen, so a test can check
 * that a message showed or that none did. The guest test starts from the splash hand-off and the
 * language choice and ends at the sign-in prompt that clipping asks for.
 */
package com.rsa.rsagroceryshop;

import static com.rsa.rsagroceryshop.Host.error;
import static com.rsa.rsagroceryshop.Host.next;
import static com.rsa.rsagroceryshop.Host.press;
import static com.rsa.rsagroceryshop.Host.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.utils.PrefUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sign in with phone, member number or e-mail and password, or go on as a guest. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * A fresh server per test keeps the token map that sign-in fills separate for each test.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    /** The visible text of the dialogs showing now. */
    static String dialogs() {
        // ShadowDialog keeps dialogs shown earlier, so isShowing drops those already dismissed;
        // with none on screen the result is empty.
        StringBuilder out = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                out.append(Host.text(d.getWindow().getDecorView()));
            }
        }
        return out.toString();
    }

    @Test
    public void aMemberSignsInByPhoneAndSeesTheirNameAndCard() {
        LoginActivity login = Host.start(LoginActivity.class, null);
        // An empty user name stops at the screen's check, with the enter-user-name error on that
        // field.
        signIn(login, "", "alice123");
        assertEquals(login.getString(R.string.screens1_enterUserName), error(login, R.id.edtUserName));

        signIn(login, "2175550101", "alice123");
        Intent toMain = next(login);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The token saved in preferences belongs, on the server, to member 41000000001, so the
        // phone number resolved to that member.
        assertEquals("41000000001", standIn.server.getTokens().get(PrefUtils.getPrefUserToken(login)));

        MainActivity main = Host.start(MainActivity.class, toMain);
        // Tab index 4 is the account tab, which shows the member's name and member number.
        Host.tab(main, 4);
        String account = Host.text(main.getTabHost().getCurrentView());
        assertTrue(account, account.contains("Alice Walker\n41000000001"));
    }

    /** The screen's own checks stop bad input; the server refuses a wrong password. */
    @Test
    public void badInputIsStoppedOrRefusedAndTheMemberNumberSignsIn() {
        LoginActivity login = Host.start(LoginActivity.class, null);
        signIn(login, "bob@example", "bob12345");
        // The address fails the screen's e-mail check, so no request is made.
        assertEquals(login.getString(R.string.screens1_enterValidEmail), error(login, R.id.edtUserName));
        signIn(login, "bob@example.com", "");
        assertEquals(login.getString(R.string.screens1_enterPassword), error(login, R.id.edtPassword));
        signIn(login, "bob@example.com", "bob12");
        // The five-character password is stopped by the screen's own check.
        assertEquals(login.getString(R.string.key_invalidatePasswordMsg), error(login, R.id.edtPassword));
        // No dialog is open, so none of the three attempts above got a server reply.
        assertEquals("", dialogs());

        signIn(login, "bob@example.com", "bob99999");
        Host.waitFor(() -> dialogs().contains("The PIN you entered is incorrect."));
        // The phone number inside an e-mail address does not match the member, so the server
        // reports no account.
        signIn(login, "not.alice.2175550101@mail.example", "alice123");
        Host.waitFor(() -> dialogs().contains("No account was found for not.alice.2175550101@mail.example."));

        // The member number alone is accepted as the user name.
        signIn(login, "41000000002", "bob12345");
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals("Bob", PrefUtils.getUser(login).getFirstName());
        assertEquals("41000000002", PrefUtils.getUser(login).getMemberNumber());
    }

    /** A guest gets the tabs; clipping a coupon asks them to sign in, which opens sign-in. */
    @Test
    public void aGuestBrowsesAndIsAskedToSignInToClipACoupon() {
        // On a clean install the splash hands on to the language choice, which then leads to
        // sign-in.
        ChooseLanguageActivity choose = Host.start(ChooseLanguageActivity.class, StartAndRouteTest.splashHandOff());
        choose.findViewById(R.id.txtEnglish).performClick();
        LoginActivity login = Host.start(LoginActivity.class, next());
        login.findViewById(R.id.txtContinueAsGuest).performClick();
        Intent toMain = next(login);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // A guest is given the token "mobileguest" instead of a member token.
        assertEquals("mobileguest", PrefUtils.getPrefUserToken(login));

        MainActivity main = Host.start(MainActivity.class, toMain);
        FoodKingHomeActivity home = (FoodKingHomeActivity) main.getCurrentActivity();
        RecyclerView deals = home.findViewById(R.id.dealOfTheWeekList);
        // The wait lasts until the deal list has more than one row.
        Host.waitFor(() -> deals.getChildCount() > 1);
        deals.getChildAt(0).findViewById(R.id.relAddToCartContainer).performClick();
        Host.settle();
        assertTrue(dialogs(), dialogs().contains(home.getString(R.string.key_pleaseDoLogin)));

        // The dialog's confirm button leads from the home tab to the sign-in screen.
        press(R.id.btnSave);
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
    }
}
