/*
 * Drives the language choice through three screens under Robolectric. The first-run chooser opens
 * the sign-in screen, and the Account tab's language dialog relabels the Account screen and the
 * tab bar. After a second splash hand-off, the Spanish choice still labels the sign-in screen, its
 * validation error and the tabs. The test then switches back to English and checks that no Spanish
 * label is left.
 */
package com.rsa.rsagroceryshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The first run asks for the language; the Account tab's language row switches it both ways. */
@RunWith(RobolectricTestRunner.class)
public class ChooseLanguageTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    @Test
    public void theLanguageChosenOnTheAccountTabLabelsTheScreensAndSwitchesBackAfterANewStart() {
        // On a first run the splash hands on to the language chooser, and that intent starts it
        // here.
        ChooseLanguageActivity choose = Host.start(ChooseLanguageActivity.class, StartAndRouteTest.splashHandOff());
        choose.findViewById(R.id.txtEnglish).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        // The intent returned by the sign-in helper starts the main screen with the member signed
        // in.
        MainActivity main = Host.start(MainActivity.class, Host.signIn("alice@example.com", "alice123"));
        // Tab index 4 is the Account tab.
        AccountActivity account = (AccountActivity) Host.tab(main, 4);
        // List position 1 is Spanish, as the "Idioma" and "Cupones" labels checked next show.
        chooseOnAccount(account, 1);
        assertTrue(Host.text(account), Host.text(account).contains("Idioma"));
        assertTrue(Host.text(main.getTabHost().getTabWidget()).contains("Cupones"));

        // A new start keeps Spanish, from the sign-in screen's first words on.
        while (Host.next() != null) {
        }
        // Signed in and with a language already chosen, the splash now hands straight on to the
        // main screen.
        Intent again = StartAndRouteTest.splashHandOff();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        LoginActivity login = Host.start(LoginActivity.class, null);
        String signIn = Host.text(login);
        assertTrue(signIn, signIn.contains("Iniciar Sesión") && signIn.contains("Continuar como Invitado"));
        login.findViewById(R.id.txtSignIn).performClick();
        // Tapping sign-in with an empty user name gives a Spanish validation error, so error texts
        // follow the choice too.
        assertEquals("Ingrese su correo, número de teléfono o número de socio", Host.error(login, R.id.edtUserName));
        main = Host.start(MainActivity.class, again);
        String tabs = Host.text(main.getTabHost().getTabWidget());
        assertTrue(tabs, tabs.contains("Inicio") && tabs.contains("Cupones") && tabs.contains("Cuenta"));

        account = (AccountActivity) Host.tab(main, 4);
        // Position 0 switches back to English.
        chooseOnAccount(account, 0);
        String labels = Host.text(account);
        assertTrue(labels, labels.contains("Language") && labels.contains("Sign Out") && !labels.contains("Idioma"));
        tabs = Host.text(main.getTabHost().getTabWidget());
        assertTrue(tabs, tabs.contains("Home") && tabs.contains("Coupons") && tabs.contains("Account"));
    }

    private static void chooseOnAccount(AccountActivity account, int language) {
        account.findViewById(R.id.relLanguageContainer).performClick();
        // Settling lets the language dialog show before it is looked up.
        Host.settle();
        ListView languages = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // The child at index language is passed as the clicked view. This only matches the list
        // position while the list shows its rows from the top.
        languages.performItemClick(languages.getChildAt(language), language, 0);
        // Settling lets the relabelling from the choice reach the screen before the caller reads
        // its text.
        Host.settle();
    }
}
