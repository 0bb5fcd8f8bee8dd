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

/** Job 2: the first run asks for the language; the Account tab's language row switches it back. */
@RunWith(RobolectricTestRunner.class)
public class ChooseLanguageTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    @Test
    public void spanishChosenOnTheFirstRunLabelsTheScreensAndAccountSwitchesBackToEnglish() {
        Intent first = StartAndRouteTest.splashHandOff();
        ChooseLanguageActivity choose = Host.start(ChooseLanguageActivity.class, first);
        choose.findViewById(R.id.txtSpanish).performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // The next start goes straight to sign-in, still in Spanish.
        Intent again = StartAndRouteTest.splashHandOff();
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
        LoginActivity login = Host.start(LoginActivity.class, again);
        String signIn = Host.text(login);
        assertTrue(signIn, signIn.contains("Iniciar Sesión") && signIn.contains("Continuar como Invitado"));

        Host.signIn(login, "alice@example.com", "alice123");
        MainActivity main = Host.start(MainActivity.class, Host.next(login));
        String tabs = Host.text(main.getTabHost().getTabWidget());
        assertTrue(tabs, tabs.contains("Inicio") && tabs.contains("Cupones") && tabs.contains("Cuenta"));

        AccountActivity account = (AccountActivity) Host.tab(main, 4);
        String labels = Host.text(account);
        assertTrue(labels, labels.contains("Idioma") && labels.contains("Cerrar Sesión"));

        account.findViewById(R.id.relLanguageContainer).performClick();
        Host.settle();
        ListView languages = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        languages.performItemClick(languages.getChildAt(0), 0, 0);
        Host.settle();
        labels = Host.text(account);
        assertTrue(labels, labels.contains("Language") && labels.contains("Sign Out") && !labels.contains("Idioma"));
        tabs = Host.text(main.getTabHost().getTabWidget());
        assertTrue(tabs, tabs.contains("Home") && tabs.contains("Coupons") && tabs.contains("Account"));
    }
}
