/*
 * Covers MainActivity's home tab and the other flavours' home activities against the StandInServer
 * rule's server. It also holds helpers other tests import. row waits for a RecyclerView row and
 * scrolls it into view. press finds a visible control by its label, clicks its nearest clickable
 * ancestor and waits for any progress dialog to close. next pops the next started screen that has
 * a component. Clip checks read the server's clipped set right after press, which relies on that
 * wait.
 */
package com.rsa.rsagroceryshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.rsa.rsagroceryshop.models.GetAllProductListResponse;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

/** The Home tab and the other flavours' home screens show, clip and open the server's offers. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * JUnit makes a new StandInServer for each test method.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    /** The row at position of the list, scrolled to, once the list has that many rows. */
    static View row(View screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        // The adapter must hold more than position items; position 2 needs at least three.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // An off-screen position has no view holder, so the list scrolls there and waits for
        // layout to bind one.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            Host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the visible control showing this label, as a finger on it would, and waits for its call. */
    static void press(View view, String label) {
        View target = find(view, label);
        assertTrue("no " + label + " in " + Host.text(view), target != null);
        // The label often sits on a child TextView with no listener, so the walk climbs to the
        // first ancestor that has one.
        while (!target.hasOnClickListeners()) {
            target = (View) target.getParent();
        }
        target.performClick();
        // Clicks start server calls behind a please-wait dialog. The wait lasts until no showing
        // dialog holds a ProgressBar, then settles so the lists redraw.
        Host.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && busy(d.getWindow().getDecorView())));
        Host.settle();
    }

    /** Whether the view shows a progress spinner (the screens' "please wait" dialogs). */
    private static boolean busy(View view) {
        // The search is depth first over every child. A ProgressBar anywhere in the tree counts,
        // whatever its own visibility.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (busy(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return view instanceof ProgressBar;
    }

    private static View find(View view, String label) {
        // Hidden subtrees are skipped whole, so a label inside a GONE or INVISIBLE container never
        // matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The next screen the activity (or its tab host) started, past the system's permission prompts. */
    static Intent next(Activity activity) {
        // Starts from a tab's activity go through its parent, so the parent's record is read
        // instead.
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Intents without a component, such as permission prompts, are skipped. The loop stops at
        // the first screen intent, or at null.
        while (started != null && started.getComponent() == null) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    Set<String> clipped(String member) {
        return standIn.server.getMembers().get(member).clipped;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHomeTabShowsTheOffersClipsThemOpensOneAndSearches() {
        MainActivity main = Host.start(MainActivity.class, Host.signIn("alice@example.com", "alice123"));
        FoodKingHomeActivity home = (FoodKingHomeActivity) main.getCurrentActivity();
        View screen = home.getWindow().getDecorView();
        // The header shows the title and, beside it, the button that opens the member's card.
        View card = home.findViewById(R.id.relScanItemContainer);
        assertEquals("My Card\n", Host.text(card));
        // The title and the card button are compared by their laid-out edges: the title must end
        // at or before the button begins.
        assertTrue(Host.find(screen, t -> "Home".contentEquals(t.getText())).getRight() <= card.getLeft());
        assertTrue(Host.text(row(screen, R.id.featuredCouponsList, 2)).contains("$0.75 off Cookies"));
        assertTrue(Host.text(row(screen, R.id.featuredCouponsList, 1)).contains("$0.50 off Whole Milk\nRemove from Wallet"));
        assertTrue(Host.text(row(screen, R.id.dealOfTheWeekList, 1)).startsWith("$3.00 off Greek Yogurt\n"));

        // Clipping the apples in the deals moves them, in both lists, to the wallet; unclipping from
        // the featured list moves them back.
        press(row(screen, R.id.dealOfTheWeekList, 0), "Add to Wallet");
        assertTrue(clipped("41000000001").contains("C101"));
        assertTrue(Host.text(row(screen, R.id.featuredCouponsList, 0)).contains("$1.00 off Gala Apples\nRemove from Wallet"));
        press(row(screen, R.id.featuredCouponsList, 0), "Remove from Wallet");
        assertFalse(clipped("41000000001").contains("C101"));
        assertTrue(Host.text(row(screen, R.id.dealOfTheWeekList, 0)).endsWith("Add to Wallet\n"));

        // A tap opens the coupon's details; clipping it there shows in the list on return.
        row(screen, R.id.dealOfTheWeekList, 1).findViewById(R.id.detailsContainer).performClick();
        Intent toDetails = next(home);
        assertEquals(CouponDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        CouponDetailsActivity details = Host.start(CouponDetailsActivity.class, toDetails);
        assertEquals("$3.00 off Greek Yogurt", ((TextView) details.findViewById(R.id.txtProductTitle)).getText().toString());
        press(details.getWindow().getDecorView(), "Add to Wallet");
        assertTrue(clipped("41000000001").contains("C103"));
        details.onBackPressed();
        // Results are not routed between separately built activities, so the test hands the
        // details screen's result to home under KEY_COUPON_DEAL_OF_WEEK.
        shadowOf(home).callOnActivityResult(Utility.KEY_COUPON_DEAL_OF_WEEK, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        Host.settle();
        assertTrue(Host.text(row(screen, R.id.dealOfTheWeekList, 1)).endsWith("Remove from Wallet\n"));

        // A scanned barcode searches the coupons and opens the results.
        Intent scan = new Intent().putExtra(Intents.Scan.RESULT, "073130003011");
        // After a scan, home searches, stores the results in preferences and starts
        // CouponSearchActivity; exactly one coupon matches this code.
        shadowOf(home).callOnActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scan);
        Intent[] toSearch = new Intent[1];
        Host.waitFor(() -> (toSearch[0] = next(home)) != null);
        assertEquals(CouponSearchActivity.class.getName(), toSearch[0].getComponent().getClassName());
        assertEquals("$0.75 off Cookies", PrefUtils.getPrefCouponSearchResult(home).get(0).getTitle());
        assertEquals(1, PrefUtils.getPrefCouponSearchResult(home).size());
    }

    @Test
    public void aMemberWithoutAZipCodeIsAskedForOneAndAShortOneIsRefused() {
        MainActivity main = Host.start(MainActivity.class, Host.signIn("bob@example.com", "bob12345"));
        View screen = main.getCurrentActivity().getWindow().getDecorView();
        row(screen, R.id.featuredCouponsList, 0);
        Dialog zip = null;
        // If several dialogs hold the zip field, the last showing one wins. If none does, zip
        // stays null and the lookup below throws.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.edtZipCodeNo) != null) {
                zip = shown;
            }
        }
        EditText code = zip.findViewById(R.id.edtZipCodeNo);
        code.setText("627");
        zip.findViewById(R.id.btnOk).performClick();
        // A three-digit code is refused on the field, and the dialog stays open.
        assertEquals(main.getString(R.string.key_validMsgZipCode), code.getError().toString());
        assertTrue(zip.isShowing());
        code.setText("62704");
        zip.findViewById(R.id.btnOk).performClick();
        // The five-digit code is saved async, so the test waits until the server stores it in the
        // info of the member keyed 41000000002.
        Host.waitFor(() -> "62704".equals(standIn.server.getMembers().get("41000000002").info.get("ZipCode").getAsString()));
        assertFalse(zip.isShowing());
    }

    @Test
    public void theOtherFlavoursHomeScreensShowAndClipTheSameOffers() {
        Class<?>[] homes = {HomeActivity.class, LewisHomeActivity.class, LowesSignatureHomeActivity.class, LowesSuperSaveHomeActivity.class};
        for (Class<?> screenClass : homes) {
            // Each flavour's member signs in afresh, so no home draws the previous one's lists.
            Host.signIn("alice@example.com", "alice123");
            @SuppressWarnings("unchecked")
            Activity home = Host.start((Class<Activity>) screenClass, null);
            View screen = home.getWindow().getDecorView();
            String name = screenClass.getSimpleName();
            assertTrue(name, Host.text(row(screen, R.id.featuredCouponsList, 2)).contains("$0.75 off Cookies"));
            assertTrue(name, Host.text(row(screen, R.id.dealOfTheWeekList, 0)).contains("$1.00 off Gala Apples"));
            press(row(screen, R.id.dealOfTheWeekList, 0), "Add to Wallet");
            assertTrue(name, clipped("41000000001").contains("C101"));
            press(row(screen, R.id.dealOfTheWeekList, 0), "Remove from Wallet");
            assertFalse(name, clipped("41000000001").contains("C101"));
            row(screen, R.id.featuredCouponsList, 1).findViewById(R.id.detailsContainer).performClick();
            Intent toDetails = next(home);
            // The details intent carries the coupon as a serialized Specials under "Details".
            assertEquals(name, "$0.50 off Whole Milk", ((GetAllProductListResponse.Specials) toDetails.getSerializableExtra("Details")).getTitle());
        }
    }

    @Test
    public void theFullHomeScreenAlsoShowsEventsRewardsAndFeaturedMealsAndOpensTheCarts() {
        Host.signIn("alice@example.com", "alice123");
        HomeActivity home = Host.start(HomeActivity.class, null);
        View screen = home.getWindow().getDecorView();
        // The test waits on text from two separate loads, the events and the points, before it
        // reads the meals list.
        Host.waitFor(() -> Host.text(screen).contains("Cooking Class: Weeknight Dinners") && Host.text(screen).contains("1200 Points available"));
        assertTrue(Host.text(row(screen, R.id.FeaturedMealsList, 1)).contains("Pasta Primavera Kit"));
        press(row(screen, R.id.FeaturedMealsList, 0), "Order Now");
        Intent toMeal = next(home);
        assertEquals(MealKitProductDetailsActivity.class.getName(), toMeal.getComponent().getClassName());
        assertEquals("901", toMeal.getStringExtra("productId"));

        // The store has both an online shop and meal kits, so the cart button asks which cart.
        press(screen, "Cart");
        ListView carts = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // performItemClick needs the row view, so the adapter's view for position 0 is built and
        // passed in.
        carts.performItemClick(carts.getAdapter().getView(0, null, carts), 0, 0);
        assertEquals(MyCartActivity.class.getName(), next(home).getComponent().getClassName());
    }
}
