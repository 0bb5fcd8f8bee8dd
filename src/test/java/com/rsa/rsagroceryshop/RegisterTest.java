/*
 * Runs registration through the form: the screen's own checks, the server's refusals, a successful
 * sign-up, the first sign-in and accepting the terms. register fills every field and submits, so
 * each attempt replaces all the values of the one before. open waits until the store spinner has
 * its four entries before any store is picked.
 */
package com.rsa.rsagroceryshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Data;

/** A new member registers, signs in with the new credentials and accepts the terms. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /** Fills the form (the card field only shows for a linked card), picks a store and taps Register. */
    static void register(RegisterActivity screen, String email, String card, String password, String confirm, int store, boolean terms) {
        // fields and ids line up by index, seven of each; the card value goes to the member number
        // field even when it is empty.
        String[] fields = {"Carol", "Reed", email, card, "62702", password, confirm};
        int[] ids = {R.id.edtFname, R.id.edtLastName, R.id.edtEmail, R.id.edtMemberNumber, R.id.edtZipCode, R.id.edtPassword, R.id.edtConfirmPassword};
        for (int i = 0; i < ids.length; i++) {
            Host.type(screen, ids[i], fields[i]);
        }
        ((Spinner) screen.findViewById(R.id.spnStore)).setSelection(store);
        ((CheckBox) screen.findViewById(R.id.chkTerms)).setChecked(terms);
        screen.findViewById(R.id.txt_btn_register).performClick();
    }

    static RegisterActivity open(Intent intent) {
        RegisterActivity screen = Host.start(RegisterActivity.class, intent);
        Host.waitFor(() -> ((Spinner) screen.findViewById(R.id.spnStore)).getCount() == 4);
        return screen;
    }

    @Test
    public void aNewMemberRegistersSignsInAndAcceptsTheTerms() {
        LoginActivity login = Host.start(LoginActivity.class, null);
        login.findViewById(R.id.txtRegister).performClick();
        RegisterActivity screen = open(shadowOf(login).getNextStartedActivity());
        register(screen, "carol@example.com", "", "carol", "carol", 2, true);
        // "carol" is refused by the screen's password rule before anything is sent.
        assertEquals(screen.getString(R.string.key_invalidatePasswordMsgDetails), Host.error(screen, R.id.edtPassword));

        register(screen, "carol@example.com", "", "carol123", "carol123", 2, true);
        Host.waitFor(() -> SignInTest.dialogs().contains(screen.getString(R.string.screens1_registerSuccess)));
        // The new member is found by e-mail, because the member number is not chosen in the form.
        Data.Member carol = standIn.server.getMembers().values().stream()
                .filter(m -> m.info.get("Email").getAsString().equals("carol@example.com")).findFirst().get();
        // The stored names and store come from the form, and spinner position 2 was stored as
        // store id 2.
        assertEquals("Carol Reed 2", carol.info.get("FirstName").getAsString() + " " + carol.info.get("LastName").getAsString()
                + " " + carol.info.get("ClientStoreId").getAsString());
        Host.press(R.id.btnOk);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // signIn returns the intent that the main screen starts with, signed in as the new member.
        MainActivity main = Host.start(MainActivity.class, Host.signIn("carol@example.com", "carol123"));
        String termsMessage = main.getString(R.string.key_termsAccept);
        // A member who has not accepted the terms gets this prompt, and OK leads to the terms
        // screen.
        Host.waitFor(() -> SignInTest.dialogs().contains(termsMessage));
        Host.press(R.id.btnOk);
        ViewTermsAndConditionActivity terms = Host.start(ViewTermsAndConditionActivity.class, Host.next());
        RecyclerView list = terms.findViewById(R.id.termsList);
        // Both documents are rows, and each is ticked before submitting.
        Host.waitFor(() -> list.getChildCount() == 2);
        assertTrue(Host.text(list), Host.text(list).contains("Terms of Use\nPrivacy Policy"));
        for (int i = 0; i < 2; i++) {
            list.getChildAt(i).findViewById(R.id.checkAgreeTerms).performClick();
        }
        terms.findViewById(R.id.txt_btn_submit).performClick();
        Host.waitFor(terms::isFinishing);
        // Acceptance is checked on the server's member record.
        assertTrue(carol.termsAccepted);
    }

    /** The code's checks, the server's refusal of a taken e-mail, and registering on a loyalty card. */
    @Test
    public void formChecksTakenEmailAndALinkedCard() {
        Intent linkCard = Host.to(RegisterActivity.class).putExtra("isLinkCard", true);
        // isLinkCard shows the card field, so a card number is sent with each attempt.
        RegisterActivity screen = open(linkCard);
        register(screen, "dan@example.com", "41000000009", "dan12345", "dan54321", 1, true);
        // Mismatched passwords are caught on the confirm field before any request is made.
        assertEquals(screen.getString(R.string.key_bothPassworddoNotMatch), Host.error(screen, R.id.edtConfirmPassword));
        register(screen, "dan@example.com", "41000000009", "dan12345", "dan12345", 1, false);
        // Unticked terms give a dialog, not a field error, and it is dismissed before the next
        // attempt.
        assertTrue(SignInTest.dialogs().contains(screen.getString(R.string.key_pleaseAgreeTerms)));
        ShadowDialog.getLatestDialog().dismiss();

        register(screen, "dan@example.com", "41000000099", "dan12345", "dan12345", 1, true);
        // The server refuses an unknown card number and names it in its message.
        Host.waitFor(() -> SignInTest.dialogs().contains("The card number 41000000099 is not valid."));
        ShadowDialog.getLatestDialog().dismiss();
        // Alice's e-mail is already taken, so the server refuses the account.
        register(screen, "alice@example.com", "41000000009", "dan12345", "dan12345", 1, true);
        Host.waitFor(() -> SignInTest.dialogs().contains("An account with this e-mail or phone number already exists. Please sign in."));
        ShadowDialog.getLatestDialog().dismiss();

        // An e-mail holding Alice's phone digits is not hers.
        register(screen, "dan.2175550101@example.com", "41000000009", "dan12345", "dan12345", 1, true);
        // Success shows as a member stored under the card number that was given.
        Host.waitFor(() -> standIn.server.getMembers().containsKey("41000000009"));
        assertEquals("dan.2175550101@example.com", standIn.server.getMembers().get("41000000009").info.get("Email").getAsString());
    }
}
