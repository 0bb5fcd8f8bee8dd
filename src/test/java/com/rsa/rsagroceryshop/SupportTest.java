package com.rsa.rsagroceryshop;

import static com.rsa.rsagroceryshop.AccountTest.accountTab;
import static com.rsa.rsagroceryshop.Host.loaded;
import static com.rsa.rsagroceryshop.Host.message;
import static com.rsa.rsagroceryshop.Host.next;
import static com.rsa.rsagroceryshop.Host.press;
import static com.rsa.rsagroceryshop.Host.signIn;
import static com.rsa.rsagroceryshop.RewardsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Legal and privacy links, the open-source libraries, the contact screen, fuel points, and accepting the terms. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * Counts rows by the adapter's item count, not by the laid-out children, and appends each
     * row's text in position order. Three rows compare as "A\nB\nC\n", and an empty adapter yields
     * "".
     */
    static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.append(Host.text(row(list, i)));
        }
        return out.toString();
    }

    /** Starts the web view screen that the given screen handed on to, and returns the page it loaded. */
    static String page(Activity screen) {
        // The Intent is the one the clicked control started, so the web screen's title and URL
        // come from whatever extras the caller put in it.
        ViewWebViewActivity web = Host.start(ViewWebViewActivity.class, next(screen));
        // The trimmed title and the URL are joined by one space, which gives the "Title URL" form
        // the assertions compare against.
        return Host.text(web.findViewById(R.id.txtToolbarTitle)).trim() + " "
                + shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void theLegalRowListsTheStoresDocumentsAndOpensThemInTheWebView() {
        AccountActivity account = accountTab();
        account.findViewById(R.id.relPrivacyContainer).performClick();
        SupportActivity legal = Host.start(SupportActivity.class, next(account));
        RecyclerView list = loaded(legal, R.id.supportList);
        // Reached from the privacy row, the list shows three legal rows and no contact row.
        assertEquals("Privacy Policy\nTerms of Use\nOpen Source Libraries\n", rows(list));
        row(list, 0).performClick();
        assertEquals("Privacy Policy https://www.shop.example/privacy", page(legal));

        // Index 2 is the libraries row. The libraries screen's text is checked only by its prefix,
        // one inner entry and its suffix, so adding other libraries in between does not break the
        // test.
        row(list, 2).performClick();
        String libraries = Host.text(Host.start(LegalActivity.class, next(legal)));
        assertTrue(libraries, libraries.startsWith("Open Source Libraries\nAndroidX (AppCompat, Core, ")
                && libraries.contains("\nGson: Apache License 2.0\n") && libraries.endsWith("\nsdp-android: MIT License\n"));

        // Started with a null Intent, the same screen shows a contact row first and leaves out the
        // libraries row, so its rows depend on how it is launched.
        SupportActivity support = Host.start(SupportActivity.class, null);
        RecyclerView contact = loaded(support, R.id.supportList);
        assertEquals("Contact Us\nPrivacy Policy\nTerms of Use\n", rows(contact));
        row(contact, 0).performClick();
        // Only the target class name is checked; the contact screen is not started here.
        assertEquals(".DynimicContactActivity", next(support).getComponent().getShortClassName());
    }

    @Test
    public void theContactScreenShowsTheMembersStoreAndItsLinks() {
        AccountActivity account = accountTab();
        account.findViewById(R.id.relSupportContainer).performClick();
        DynimicContactActivity contact = Host.start(DynimicContactActivity.class, next(account));
        RecyclerView social = loaded(contact, R.id.socialIconsList);
        String shown = Host.text(contact.findViewById(R.id.contactDetailsContainer));
        // The prefix check pins the order of the welcome text, store name, address and hours. The
        // phone, website, email and legal links are checked only for presence.
        assertTrue(shown, shown.startsWith("Welcome to Grocery Shop, your neighbourhood market.\nMain Street Market\n"
                + "100 Main Street\nSpringfield, IL 62701\nStore Hours\nMon-Sun 8:00 AM - 8:00 PM\n"));
        assertTrue(shown, shown.contains("(217) 555-0100\n") && shown.contains("https://www.shop.example\n")
                && shown.contains("support@example.com\n") && shown.contains("Privacy Policy\nTerms of Use\n"));
        assertEquals("Facebook\n", rows(social));
        row(social, 0).performClick();
        assertEquals("Facebook https://social.example/groceryshop", page(contact));
        // The phone label must start a dial Intent, not a call, with the number reduced to digits:
        // "(217) 555-0100" becomes "tel:2175550100".
        contact.findViewById(R.id.txtMobileNo).performClick();
        Intent dial = next(contact);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:2175550100", dial.getDataString());
    }

    /** The contact settings follow the signed-in member's store. */
    @Test
    public void anotherStoresMemberSeesThatStore() {
        // Signs in a member of a different store, so the store name and hours on the contact
        // screen must follow that member.
        signIn("bob@example.com", "bob12345");
        DynimicContactActivity contact = Host.start(DynimicContactActivity.class, null);
        // loaded is used here only to wait; its return value is not needed before the labels are
        // read.
        loaded(contact, R.id.urlsList);
        assertTrue(Host.text(contact.findViewById(R.id.txtStorName)).startsWith("Riverside Market"));
        assertTrue(Host.text(contact.findViewById(R.id.txtTime)).contains("7:00 AM - 10:00 PM"));
    }

    @Test
    public void fuelPointsOpenTheMembersPage() {
        signIn("alice@example.com", "alice123");
        FuelPointActivity fuel = Host.start(FuelPointActivity.class, null);
        String url = shadowOf((WebView) fuel.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL must carry the member number as the id parameter. The trailing "&" shows that
        // the value ends there and that another parameter follows.
        assertTrue(url, url.contains("id=41000000001&"));
    }

    @Test
    public void updatedTermsMustAllBeAcceptedAndTheAcceptanceIsRecorded() {
        // Clearing the flag on the server's member record before sign-in makes the home screen ask
        // for the updated terms.
        standIn.server.getMembers().get("41000000001").termsAccepted = false;
        MainActivity main = Host.start(MainActivity.class, signIn("alice@example.com", "alice123"));
        // The prompt is shown from MainActivity's current inner activity, so that activity is
        // captured here; it is the one whose next Intent leads to the terms screen.
        Activity home = main.getCurrentActivity();
        Host.waitFor(() -> main.getString(R.string.key_termsAccept).equals(message()));
        press(R.id.btnOk);
        // Uses next(home), not next(main), because the terms screen is launched from the inner
        // home activity.
        ViewTermsAndConditionActivity terms = Host.start(ViewTermsAndConditionActivity.class, next(home));
        RecyclerView list = loaded(terms, R.id.termsList);
        assertEquals("Terms of Use\nPrivacy Policy\n", rows(list));
        row(list, 1).findViewById(R.id.txtTermsUrl).performClick();
        assertEquals("Privacy Policy https://www.shop.example/privacy", page(terms));

        // Only the first box is checked, so submit must be refused with the accept-all message.
        // Back must also be refused, leaving the screen open.
        row(list, 0).findViewById(R.id.checkAgreeTerms).performClick();
        terms.findViewById(R.id.txt_btn_submit).performClick();
        assertEquals(terms.getString(R.string.key_acceptAllTerms), message());
        terms.onBackPressed();
        assertFalse(terms.isFinishing());

        // With both boxes checked, submit finishes the screen, and the server's member record then
        // shows the terms accepted.
        row(list, 1).findViewById(R.id.checkAgreeTerms).performClick();
        terms.findViewById(R.id.txt_btn_submit).performClick();
        Host.waitFor(terms::isFinishing);
        assertTrue(standIn.server.getMembers().get("41000000001").termsAccepted);
    }
}
