/*
 * Drives the Coupons tab under Robolectric against the StandInServer rule's server. Each test
 * checks what the pager's pages list and that clipping or unclipping changes the member's clipped
 * set on that server. page selects a ViewPager page, settles the async load and returns that
 * page's fragment view. rows joins every row's visible text with a bar, so one regex can check
 * both order and wallet labels. Screens that a click starts are only recorded, so each is read
 * with next and then built with Host.start.
 */
package com.rsa.rsagroceryshop;

import static com.rsa.rsagroceryshop.HomeTest.next;
import static com.rsa.rsagroceryshop.HomeTest.press;
import static com.rsa.rsagroceryshop.HomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.rsa.rsagroceryshop.fragment.AllCouponFragment;
import com.rsa.rsagroceryshop.fragment.DepartmentsFragment;
import com.rsa.rsagroceryshop.fragment.JustForYouFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;

/** The Coupons tab's three pages, department coupons, search, clip and the guest's sign-in prompt. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    /**
     * JUnit makes a new test instance, and so a new StandInServer, for each test method; tests
     * read member state through its server field.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    /** The view of the page showing this fragment, once the page is selected. */
    static View page(CouponActivity coupons, int position, Class<? extends Fragment> kind) {
        ((ViewPager) coupons.findViewById(R.id.viewpager)).setCurrentItem(position);
        // Settling first runs the posted and async work that the page switch starts, so the
        // fragment's view shows the loaded coupons.
        Host.settle();
        // Lookup is by class, not position: the manager also holds the neighbouring pages'
        // fragments, and the first instance of the class wins.
        for (Fragment fragment : coupons.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Reaching here fails the test with the class's simple name, e.g. "no AllCouponFragment".
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /**
     * Each row is reached through HomeTest.row, which scrolls it into view, so off-screen rows are
     * included. Each row's text ends in "|", so ".*A.*\\|.*B.*" checks that A comes before B.
     */
    static String rows(View screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.append(Host.text(row(screen, listId, i))).append("|");
        }
        return out.toString();
    }

    Set<String> clipped() {
        // These are the coupon ids the server holds as clipped for the member keyed 41000000001.
        // Reading them right after press works because press waits for the call's progress dialog
        // to close.
        return standIn.server.getMembers().get("41000000001").clipped;
    }

    @Test
    public void theThreePagesListTheCouponsADepartmentOpensItsOwnAndASearchFindsAndClips() {
        // Signing in returns the intent LoginActivity hands on, and MainActivity is built from it.
        // Tab 1 must be a CouponActivity for the cast to hold.
        CouponActivity coupons = (CouponActivity) Host.tab(Host.start(MainActivity.class, Host.signIn("alice@example.com", "alice123")), 1);
        View myDeals = page(coupons, 0, JustForYouFragment.class);
        // Fetching row 2 first waits until at least three coupons have loaded, so rows sees the
        // full list rather than part of it.
        row(myDeals, R.id.allProductListView, 2);
        // (?s) lets .* cross the newlines that Host.text puts between text views. The message
        // argument prints the actual rows if the match fails.
        assertTrue(rows(myDeals, R.id.allProductListView), rows(myDeals, R.id.allProductListView).matches(
                "(?s).*\\$1.00 off Gala Apples\nAdd to Wallet\n\\|.*\\$0.50 off Whole Milk\nRemove from Wallet\n\\|.*\\$0.75 off Cookies.*"));
        // Unclipping row 1 must take C102 out of the server's set, so the button has to reach the
        // server rather than only relabel itself.
        press(row(myDeals, R.id.allProductListView, 1), "Remove from Wallet");
        assertFalse(clipped().contains("C102"));

        View all = page(coupons, 1, AllCouponFragment.class);
        row(all, R.id.allProductListView, 4);
        assertTrue(rows(all, R.id.allProductListView).contains("Free Sourdough Loaf"));
        // The click lands on the details area, not the wallet button. The details screen is then
        // built from the intent it recorded.
        row(all, R.id.allProductListView, 0).findViewById(R.id.detailsContainer).performClick();
        CouponDetailsActivity apples = Host.start(CouponDetailsActivity.class, next(coupons));
        assertTrue(Host.text(apples), Host.text(apples).startsWith("Coupon Details\nSave $1.00\nGala Apples\n$1.00 off Gala Apples\nSave $1.00 on 3 lb of Gala Apples.\n"));
        assertTrue(Host.text(apples).contains("\nDisclaimers\nOne per member.\n"));
        // One press both records C104 on the server and relabels row 3's button, as the next
        // assertion checks.
        press(row(all, R.id.allProductListView, 3), "Add to Wallet");
        assertTrue(clipped().contains("C104"));
        assertTrue(Host.text(row(all, R.id.allProductListView, 3)).contains("Remove from Wallet"));

        View departments = page(coupons, 2, DepartmentsFragment.class);
        row(departments, R.id.departmentList, 2);
        assertTrue(rows(departments, R.id.departmentList).contains("Dairy"));
        press(row(departments, R.id.departmentList, 1), "Dairy");
        Intent toDairy = next(coupons);
        // The department is passed as a string extra, so it is compared as "2".
        assertEquals("2", toDairy.getStringExtra("productId"));
        GetDepartmentWiseProductListActivity dairy = Host.start(GetDepartmentWiseProductListActivity.class, toDairy);
        View dairyScreen = dairy.getWindow().getDecorView();
        // Waiting for row 1 ensures both dairy rows have loaded. The pattern then needs milk
        // before yogurt and a bar at the very end.
        row(dairyScreen, R.id.allProductListView, 1);
        assertTrue(rows(dairyScreen, R.id.allProductListView), rows(dairyScreen, R.id.allProductListView).matches(
                "(?s).*\\$0.50 off Whole Milk.*\\|.*\\$3.00 off Greek Yogurt.*\\|"));
        press(row(dairyScreen, R.id.allProductListView, 1), "Add to Wallet");
        assertTrue(clipped().contains("C103"));

        // The scan button searches by the scanned code, then the search box searches by text.
        coupons.findViewById(R.id.relScanItemContainer).performClick();
        // The scanner is only recorded; the test feeds back what IntentIntegrator would, using
        // REQUEST_CODE and the code in Intents.Scan.RESULT.
        assertEquals(CustomScannerActivity.class.getName(), next(coupons).getComponent().getClassName());
        shadowOf(coupons).callOnActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "4133"));
        // A one-slot array keeps the intent the lambda consumed, because next pops it and a second
        // call would return a later screen or null.
        Intent[] toSearch = new Intent[1];
        Host.waitFor(() -> (toSearch[0] = next(coupons)) != null);
        CouponSearchActivity search = Host.start(CouponSearchActivity.class, toSearch[0]);
        View results = search.getWindow().getDecorView();
        assertEquals("4133", ((EditText) search.findViewById(R.id.edt_search_product)).getText().toString());
        assertTrue(rows(results, R.id.productSearchList), rows(results, R.id.productSearchList).matches("(?s).*\\$1.00 off Gala Apples.*\\|"));
        EditText box = search.findViewById(R.id.edt_search_product);
        box.setText("co");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The check on a two-letter query is synchronous: the error is on the box at once, with no
        // wait.
        assertEquals(search.getString(R.string.key_EnterMinimum3Digit), box.getError().toString());
        box.setText("cookies");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The text search is async, so the test waits for the cookies row before pressing row 0.
        Host.waitFor(() -> rows(results, R.id.productSearchList).contains("Cookies"));
        press(row(results, R.id.productSearchList, 0), "Add to Wallet");
        assertTrue(clipped().contains("C105"));
    }

    @Test
    public void couponsThatComeBackAfterTheScreenClosedAreDroppedQuietly() {
        // Only the sign-in's side effects are used here; CouponActivity is built directly, outside
        // MainActivity's tabs.
        Host.signIn("alice@example.com", "alice123");
        // The controller is kept so the test itself can pause, stop and destroy the screen.
        ActivityController<CouponActivity> screen = Robolectric.buildActivity(CouponActivity.class, Host.to(CouponActivity.class)).setup();
        page(screen.get(), 1, AllCouponFragment.class);
        page(screen.get(), 0, JustForYouFragment.class);
        // Back on the page, the coupons reload quietly; the screen closes before they arrive.
        ((ViewPager) screen.get().findViewById(R.id.viewpager)).setCurrentItem(1);
        // This spins without idling the main looper until no pool thread is busy. The reload's
        // result is then posted but not yet delivered.
        while (!Host.noAsyncWork()) {
            Thread.yield();
        }
        // The screen is destroyed before the result arrives. Idling then delivers it, and the test
        // passes if nothing throws.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aGuestSeesTheCouponsAndIsAskedToSignInToClipOne() {
        LoginActivity login = Host.start(LoginActivity.class, null);
        login.findViewById(R.id.txtContinueAsGuest).performClick();
        // The test waits for the guest hand-off before building MainActivity with a default
        // intent.
        Host.waitFor(() -> next(login) != null);
        CouponActivity coupons = (CouponActivity) Host.tab(Host.start(MainActivity.class, null), 1);
        View all = page(coupons, 1, AllCouponFragment.class);
        press(row(all, R.id.allProductListView, 0), "Add to Wallet");
        // The prompt is looked up by its "login_required" tag; the cast requires a DialogFragment.
        DialogFragment prompt = (DialogFragment) coupons.getSupportFragmentManager().findFragmentByTag("login_required");
        assertEquals(coupons.getString(R.string.key_pleaseDoLogin),
                ((TextView) prompt.getView().findViewById(R.id.txtDialogMessage)).getText().toString());
        // The prompt's btnSave leads to LoginActivity.
        prompt.getView().findViewById(R.id.btnSave).performClick();
        assertEquals(LoginActivity.class.getName(), next(coupons).getComponent().getClassName());
    }
}
