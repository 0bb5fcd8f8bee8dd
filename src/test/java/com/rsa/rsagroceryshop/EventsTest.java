/*
 * Checks the events screens against the StandInServer rule's server: the list, opting in with and
 * without terms, and a guest's path. details builds EventsActivity, clicks a row and builds
 * EventsDetailsActivity from the intent that click recorded. Outcomes are read two ways: as dialog
 * text through Host.message, and as event ids in the member's events set on the server.
 */
package com.rsa.rsagroceryshop;

import static com.rsa.rsagroceryshop.Host.loaded;
import static com.rsa.rsagroceryshop.Host.message;
import static com.rsa.rsagroceryshop.Host.next;
import static com.rsa.rsagroceryshop.Host.press;
import static com.rsa.rsagroceryshop.Host.signIn;
import static com.rsa.rsagroceryshop.RewardsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The events list, an event's details, and opting in (the server records the clip). */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * JUnit makes a new StandInServer for each test method.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    /** Opens the events list and the details of one row, as the list starts them. */
    static EventsDetailsActivity details(int position) {
        // A null intent makes Host.start build a plain intent to EventsActivity.
        EventsActivity events = Host.start(EventsActivity.class, null);
        RecyclerView list = loaded(events, R.id.allProductListView);
        row(list, position).performClick();
        return Host.start(EventsDetailsActivity.class, next(events));
    }

    @Test
    public void aMemberOptsInToAnEventAfterAgreeingToItsTerms() {
        signIn("alice@example.com", "alice123");
        EventsActivity events = Host.start(EventsActivity.class, null);
        RecyclerView list = loaded(events, R.id.allProductListView);
        // The list shows two events, and the row order follows the server's.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(Host.text(row(list, 0)).startsWith("Cooking Class: Weeknight Dinners\n"));
        assertTrue(Host.text(row(list, 1)).startsWith("Summer Tasting Day\n"));

        row(list, 1).performClick();
        EventsDetailsActivity details = Host.start(EventsDetailsActivity.class, next(events));
        String shown = Host.text(details);
        assertTrue(shown, shown.contains("Summer Tasting Day\n") && shown.contains("Taste new seasonal products in store.\n") && shown.contains("Opt In"));
        // Event at row 1 has terms, so its terms container shows. Opting in before ticking the box
        // gets the please-agree message instead of success.
        assertEquals(View.VISIBLE, details.findViewById(R.id.linTermsContainer).getVisibility());
        details.findViewById(R.id.relAddToCartContainer).performClick();
        assertEquals(details.getString(R.string.key_pleaseAgreeTerms), message());

        details.findViewById(R.id.checkAgreeTerms).performClick();
        details.findViewById(R.id.relAddToCartContainer).performClick();
        // The opt-in is async, so the test waits for the success message and then checks that E2
        // is stored for the member keyed 41000000001.
        Host.waitFor(() -> "Successfully opted in.".equals(message()));
        assertTrue(standIn.server.getMembers().get("41000000001").events.contains("E2"));
        // OK on the success dialog sets RESULT_OK on the details screen.
        press(R.id.btnOk);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
    }

    /** An event without terms to agree to is clipped at once; a second clip is refused by the server. */
    @Test
    public void anEventWithoutTermsIsClippedOnceAndThenShowsAsRegistered() {
        signIn("alice@example.com", "alice123");
        EventsDetailsActivity details = details(0);
        // Row 0's event has no terms container, so a single click opts in.
        assertEquals(View.GONE, details.findViewById(R.id.linTermsContainer).getVisibility());
        details.findViewById(R.id.relAddToCartContainer).performClick();
        Host.waitFor(() -> "Successfully opted in.".equals(message()));
        // A second screen built from the same intent tries again, and the dialog shows the
        // server's refusal text.
        Host.start(EventsDetailsActivity.class, details.getIntent()).findViewById(R.id.relAddToCartContainer).performClick();
        Host.waitFor(() -> "You have already opted in to this event.".equals(message()));

        signIn("alice@example.com", "alice123");
        // The freshly built screen after a new sign-in shows the registered label and hides the
        // bottom opt-in bar.
        EventsDetailsActivity again = details(0);
        assertEquals(View.VISIBLE, again.findViewById(R.id.txtEventRegister).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.relEventAddToCartBottom).getVisibility());
    }

    @Test
    public void theTermsLinkOpensInTheWebViewAndAGuestIsAskedToSignIn() {
        LoginActivity login = Host.start(LoginActivity.class, null);
        login.findViewById(R.id.txtContinueAsGuest).performClick();
        // Host keeps one queue of started screens. The guest hand-off is consumed here, or
        // details(1)'s next could return it instead of the details intent.
        next(login);
        EventsDetailsActivity details = details(1);
        details.findViewById(R.id.relAddToCartContainer).performClick();
        // Settling lets the click's work and fragment transaction run before the prompt is looked
        // up by tag.
        Host.settle();
        assertTrue(details.getSupportFragmentManager().findFragmentByTag("login_required") instanceof DialogFragment);

        details.findViewById(R.id.txtTermsUrl).performClick();
        Intent web = next(details);
        // The terms link passes the URL as the "url" extra. The web screen loads that URL and
        // titles itself with the terms string.
        assertEquals("https://www.shop.example/events/tasting-day", web.getStringExtra("url"));
        ViewWebViewActivity page = Host.start(ViewWebViewActivity.class, web);
        assertEquals("https://www.shop.example/events/tasting-day", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(page.getString(R.string.key_TermsCondition), ((TextView) page.findViewById(R.id.txtToolbarTitle)).getText().toString());
    }
}
