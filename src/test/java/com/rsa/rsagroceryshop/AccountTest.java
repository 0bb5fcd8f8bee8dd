/*
 * Drives the account screens through Robolectric while signed in as alice, tapping views and
 * typing into fields. Each test then checks what the screen shows and what the server held by the
 * StandInServer rule and the stored preferences now contain. The helpers accountTab, opens and
 * refusedSignIn wrap the repeated steps. JUnit builds a new StandInServer instance for every test.
 * Steps that depend on the server are awaited with Host.waitFor on the dialog message, while local
 * validation is read at once from the field's error.
 */
package com.rsa.rsagroceryshop;

import static com.rsa.rsagroceryshop.Host.error;
import static com.rsa.rsagroceryshop.Host.message;
import static com.rsa.rsagroceryshop.Host.next;
import static com.rsa.rsagroceryshop.Host.press;
import static com.rsa.rsagroceryshop.Host.signIn;
import static com.rsa.rsagroceryshop.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Data;

/** The account tab's rows, the profile, the password, the user name, sign-out and deletion. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    static AccountActivity accountTab() {
        // Signs in, starts MainActivity with the returned intent and takes tab 4, which the cast
        // requires to be an AccountActivity.
        return (AccountActivity) Host.tab(Host.start(MainActivity.class, signIn("alice@example.com", "alice123")), 4);
    }

    static String opens(Activity screen, int row) {
        screen.findViewById(row).performClick();
        // Returns the short class name of the activity the row asked to start, such as
        // .MessageActivity; if the row starts nothing, getNextStartedActivity returns null and
        // this throws.
        return shadowOf(screen).getNextStartedActivity().getComponent().getShortClassName();
    }

    /** Signs in through LoginActivity and returns the message it shows when sign-in is refused. */
    static String refusedSignIn(String user, String password) {
        signIn(Host.start(LoginActivity.class, null), user, password);
        // The message is polled for rather than read at once, because it appears only after the
        // sign-in answer.
        Host.waitFor(() -> message() != null && !message().isEmpty());
        return message();
    }

    @Test
    public void theRowsOpenTheirScreensAndTheProfileIsSavedOnTheServer() {
        AccountActivity account = accountTab();
        // The barcode block shows the name and the member number 41000000001, which the tests use
        // as alice's key in the server's members map.
        Host.waitFor(() -> Host.text(account.findViewById(R.id.linBarcodeContainer)).equals("Alice Walker\n41000000001\n"));
        assertEquals(".MessageActivity", opens(account, R.id.relMessageContainer));
        assertEquals(".ChangePinActivity", opens(account, R.id.relChangePINContainer));
        assertEquals(".LocationActivity", opens(account, R.id.relLocationsContainer));
        assertEquals(".MyStoreActivity", opens(account, R.id.relMyStoreContainer));
        account.findViewById(R.id.relPrivacyContainer).performClick();
        assertTrue(shadowOf(account).getNextStartedActivity().getBooleanExtra("PrivacyPolicy", false));
        account.findViewById(R.id.relSupportContainer).performClick();
        assertEquals("Contact Us", shadowOf(account).getNextStartedActivity().getStringExtra("toolTitle"));

        account.findViewById(R.id.relEditProfileContainer).performClick();
        // Robolectric only records the intent the row fired, so the profile screen is started from
        // that intent here.
        ProfileActivity profile = Host.start(ProfileActivity.class, shadowOf(account).getNextStartedActivity());
        assertEquals("Alice", Host.text(profile.findViewById(R.id.edtFname)).trim());
        assertEquals("alice@example.com", Host.text(profile.findViewById(R.id.txtEmail)).trim());
        type(profile, R.id.edtFname, "Alicia");
        type(profile, R.id.edtContact, "217555");
        profile.findViewById(R.id.txt_btn_save).performClick();
        // A six-digit phone number is refused with the ten-digit error on the field, and the
        // profile is not saved.
        assertEquals(profile.getString(R.string.key_enter10DigitPhonno), error(profile, R.id.edtContact));

        type(profile, R.id.edtContact, "2175550199");
        profile.findViewById(R.id.txt_btn_save).performClick();
        Host.waitFor(() -> "Your profile has been updated.".equals(message()));
        // Both the server's member record and the user stored in preferences are checked, so the
        // update has to reach each of them.
        Data.Member alice = standIn.server.getMembers().get("41000000001");
        assertEquals("Alicia", alice.info.get("FirstName").getAsString());
        assertEquals("2175550199", alice.info.get("Phone").getAsString());
        assertEquals("Alicia", PrefUtils.getUser(profile).getFirstName());
    }

    @Test
    public void thePasswordChangeChecksTheCurrentOneAndTheNewOneSignsIn() {
        signIn("alice@example.com", "alice123");
        ChangePinActivity change = Host.start(ChangePinActivity.class, null);
        type(change, R.id.edt_current_pin, "alice999");
        change.findViewById(R.id.txt_btn_save).performClick();
        // A wrong current password is reported as an error on its field.
        assertEquals(change.getString(R.string.key_enterCorrectPassword), error(change, R.id.edt_current_pin));

        type(change, R.id.edt_current_pin, "alice123");
        type(change, R.id.edt_new_pin, "garden77");
        type(change, R.id.edt_confirm_pin, "garden77");
        change.findViewById(R.id.txt_btn_save).performClick();
        Host.waitFor(() -> change.getString(R.string.key_PasswordChangeSuccessMsg).equals(message()));
        press(R.id.btnOk);
        // Confirming the success dialog sends the user on to LoginActivity.
        assertEquals(".LoginActivity", next(change).getComponent().getShortClassName());

        // The old password is now refused with the server's PIN message, while the new one reaches
        // MainActivity.
        assertEquals("The PIN you entered is incorrect.", refusedSignIn("alice@example.com", "alice123"));
        assertEquals(".MainActivity", signIn("alice@example.com", "garden77").getComponent().getShortClassName());
    }

    @Test
    public void aNewPasswordTypedWithATrailingSpaceSignsIn() {
        signIn("alice@example.com", "alice123");
        ChangePinActivity change = Host.start(ChangePinActivity.class, null);
        type(change, R.id.edt_current_pin, "alice123");
        type(change, R.id.edt_new_pin, "garden77 ");
        type(change, R.id.edt_confirm_pin, "garden77 ");
        change.findViewById(R.id.txt_btn_save).performClick();
        Host.waitFor(() -> change.getString(R.string.key_PasswordChangeSuccessMsg).equals(message()));
        // Signing in with the same spaced string succeeds, so the trailing space is kept as part
        // of the new password.
        assertEquals(".MainActivity", signIn("alice@example.com", "garden77 ").getComponent().getShortClassName());
    }

    /** A store change from the profile goes through beside an unsaved slip in a name field, and keeps the saved name. */
    @Test
    public void aStoreChangeFromTheProfileKeepsTheSavedName() {
        signIn("alice@example.com", "alice123");
        ProfileActivity profile = Host.start(ProfileActivity.class, null);
        // Clearing the first name leaves the form invalid; the store change must still go through
        // and the stored first name must stay Alice.
        type(profile, R.id.edtFname, "");
        profile.findViewById(R.id.txtChangeStore).performClick();
        // Feeds back the result the store picker would return for KEY_CHANGE_STORE_PROFILE,
        // choosing store 2.
        shadowOf(profile).receiveResult(next(profile), Utility.KEY_CHANGE_STORE_PROFILE,
                new Intent().putExtra("clientStoreId", "2").putExtra("clientStoreName", "Riverside Market"));
        Host.waitFor(() -> "2".equals(PrefUtils.getUser(profile).getClientStoreId()));
        assertEquals("2", standIn.server.getMembers().get("41000000001").info.get("ClientStoreId").getAsString());
        assertEquals("Alice", PrefUtils.getUser(profile).getFirstName());
    }

    @Test
    public void theUserNameChangesOnTheServerUnlessItIsTakenOrTheSame() {
        signIn("alice@example.com", "alice123");
        ProfileActivity profile = Host.start(ProfileActivity.class, null);
        profile.findViewById(R.id.txt_change).performClick();
        assertEquals(profile.getString(R.string.change_username_confirmation), message());
        press(R.id.btnSave);
        ChangeUserNameActivity change = Host.start(ChangeUserNameActivity.class, next(profile));
        type(change, R.id.edtNewUserName, "Alice@Example.com");
        change.findViewById(R.id.txt_btn_save).performClick();
        // The current name typed in different case is refused as the same name, so the comparison
        // ignores case.
        assertEquals(change.getString(R.string.key_sameUserName), error(change, R.id.edtNewUserName));
        type(change, R.id.edtNewUserName, "alice.walker");
        change.findViewById(R.id.txt_btn_save).performClick();
        // alice.walker, which has no @ or domain, is refused as not a valid user name.
        assertEquals(change.getString(R.string.key_enterValidUserName), error(change, R.id.edtNewUserName));

        type(change, R.id.edtNewUserName, "bob@example.com");
        change.findViewById(R.id.txt_btn_save).performClick();
        // A name another member already holds is refused with the server's message.
        Host.waitFor(() -> "The user name bob@example.com is already taken.".equals(message()));

        type(change, R.id.edtNewUserName, "alice.walker@example.com");
        change.findViewById(R.id.txt_btn_save).performClick();
        Host.waitFor(() -> change.getString(R.string.key_userNameChangeSuccessMsg).equals(message()));
        press(R.id.btnOk);
        // Confirming success finishes the screen and stores the new name, which then signs in with
        // the unchanged password.
        assertTrue(change.isFinishing());
        assertEquals("alice.walker@example.com", PrefUtils.getUser(change).getUsername());
        assertEquals(".MainActivity", signIn("alice.walker@example.com", "alice123").getComponent().getShortClassName());
    }

    @Test
    public void signingOutEndsTheSessionAndADeletedAccountCannotSignIn() {
        AccountActivity account = accountTab();
        account.findViewById(R.id.relLogoutContainer).performClick();
        assertEquals(account.getString(R.string.key_signoutAlertMsg), message());
        press(R.id.btnSave);
        assertEquals(".LoginActivity", next(account).getComponent().getShortClassName());
        // Sign-out leaves the stored user token empty.
        assertEquals("", PrefUtils.getPrefUserToken(account));

        signIn("alice@example.com", "alice123");
        ProfileActivity profile = Host.start(ProfileActivity.class, null);
        profile.findViewById(R.id.deleteUser).performClick();
        assertEquals(profile.getString(R.string.key_DeleteAccountMsg), message());
        press(R.id.btnSave);
        Intent login = next(profile);
        assertEquals(".LoginActivity", login.getComponent().getShortClassName());
        assertNull(standIn.server.getMembers().get("41000000001"));
        // Deletion removes alice's member record and every token mapped to her member number, so
        // the next sign-in finds no account.
        assertFalse(standIn.server.getTokens().containsValue("41000000001"));
        assertEquals("No account was found for alice@example.com.", refusedSignIn("alice@example.com", "alice123"));
    }
}
