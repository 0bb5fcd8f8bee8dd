/*
 * Walks the forgotten-PIN path from LoginActivity through the phone-or-e-mail chooser to
 * ForgotPinActivity, building each screen from the intent its click recorded. submit types one
 * value and taps submit. Format errors show on the field at once, while server replies arrive
 * async and are awaited as dialog text through SignInTest.dialogs.
 */
package com.rsa.rsagroceryshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A forgotten password is sent to the member's phone or e-mail. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPinTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /** Opens the recovery screen from sign-in, choosing phone or e-mail on the chooser. */
    static ForgotPinActivity open(int choice) {
        LoginActivity login = Host.start(LoginActivity.class, null);
        login.findViewById(R.id.txtForgotPin).performClick();
        // The button id passed as choice decides whether the chooser opens the phone or the e-mail
        // form.
        FoodBazaarForgotActivity chooser = Host.start(FoodBazaarForgotActivity.class, shadowOf(login).getNextStartedActivity());
        chooser.findViewById(choice).performClick();
        return Host.start(ForgotPinActivity.class, shadowOf(chooser).getNextStartedActivity());
    }

    static void submit(ForgotPinActivity screen, String value) {
        Host.type(screen, R.id.edtForgotValue, value);
        screen.findViewById(R.id.txt_btn_submit).performClick();
    }

    @Test
    public void aKnownPhoneGetsTheResetAndOkLeadsToSignIn() {
        ForgotPinActivity screen = open(R.id.txt_phone);
        submit(screen, "217555010");
        // Nine digits get the ten-digit message on the field; the next value has ten.
        assertEquals(screen.getString(R.string.key_enter10DigitPhonno), Host.error(screen, R.id.edtForgotValue));

        submit(screen, "2175550102");
        Host.waitFor(() -> SignInTest.dialogs().contains("Your PIN has been sent to your phone."));
        // The server stores the number it sent to under the PinReminderSentTo setting of the
        // member keyed 41000000002.
        assertEquals("2175550102", standIn.server.getMembers().get("41000000002").settings.get("PinReminderSentTo"));
        Host.press(R.id.btnOk);
        // OK on the success dialog returns to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** An unknown phone shows the server's error; the e-mail choice sends it to the account's address. */
    @Test
    public void anUnknownPhoneIsRefusedAndTheEmailChoiceWorks() {
        ForgotPinActivity screen = open(R.id.txt_phone);
        submit(screen, "2175559999");
        // An unknown number gets the server's own message, which names the number.
        Host.waitFor(() -> SignInTest.dialogs().contains("No account was found for 2175559999."));

        ForgotPinActivity byEmail = open(R.id.txt_email);
        String title = Host.text(byEmail);
        // The e-mail choice reuses the same screen, titled with the forgot-password string, and
        // its success message names the address.
        assertTrue(title, title.contains(byEmail.getString(R.string.screens1_forgotPassword)));
        submit(byEmail, "alice@example.com");
        Host.waitFor(() -> SignInTest.dialogs().contains("Your PIN has been sent to alice@example.com."));
    }
}
