package com.rsa.rsagroceryshop;

import static com.rsa.rsagroceryshop.Host.next;
import static com.rsa.rsagroceryshop.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.Data;

/** Meal kits by category, one kit with its options, added to or updated in the meal-kit cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MealKitBrowseTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /** Waits until the list shows rows, and returns it. */
    static RecyclerView rows(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        // Both checks are needed: the adapter can be set before any row is laid out, and
        // getChildAt or text checks made earlier would find nothing.
        Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /** Taps the view showing this line of text (its nearest clickable parent), as a finger does. */
    static void tap(Activity screen, String line) {
        // A TextView may hold several lines, so its text is split on newlines and the line must
        // equal one of them exactly.
        View view = Host.find(screen.getWindow().getDecorView(), t -> Arrays.asList(t.getText().toString().split("\n")).contains(line));
        assertTrue("no \"" + line + "\" in\n" + text(screen), view != null);
        // The matched text is often a label inside a row, so the walk climbs to the first
        // clickable ancestor, the view a real touch would reach; one must exist.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.settle();
    }

    /** The latest dialog's views. */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Waits for a dialog with this button and presses it. */
    static void press(int button) {
        // The dialog may only appear after a server reply, so this waits until the latest one is
        // showing and holds the wanted button.
        Host.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && dialog().findViewById(button) != null);
        Host.press(button);
        Host.settle();
    }

    /** Picks a row of the latest list dialog. */
    static void pick(int position) {
        ListView list = dialog().findViewById(R.id.listView);
        // The position is passed again as the row id; no row view is needed for the list's
        // item-click listener to fire.
        list.performItemClick(null, position, position);
        Host.settle();
    }

    /** The kit's details screen the given screen opened, once its options have loaded. */
    private static MealKitProductDetailsActivity details(Activity from) {
        MealKitProductDetailsActivity details = next(from, MealKitProductDetailsActivity.class);
        // The add-to-cart bar turning visible marks the options as loaded; reading the option text
        // earlier would miss them.
        Host.waitFor(() -> details.findViewById(R.id.relAddToCartBottom).getVisibility() == View.VISIBLE);
        return details;
    }

    @Test
    public void aKitIsFoundByCategoryAndAddedWithItsOptions() {
        Host.signIn("alice@example.com", "alice123");
        ShopByCategoryListActivity shop = Host.start(ShopByCategoryListActivity.class, null);
        rows(shop, R.id.allCategoriesList);
        tap(shop, "Meal Kits");
        MealSubcategoryActivity categories = next(shop, MealSubcategoryActivity.class);
        rows(categories, R.id.mealSubCategoryList);
        tap(categories, "Dinner Kits");
        MealKitProductListByCategoryActivity kits = next(categories, MealKitProductListByCategoryActivity.class);
        assertEquals(2, rows(kits, R.id.productList).getAdapter().getItemCount());
        assertTrue(text(kits), text(kits).contains("Chicken Stir-Fry Kit\nChicken, vegetables and sauce for a stir-fry dinner.\n$19.99\n"));
        assertTrue(text(kits).contains("Pasta Primavera Kit\nFresh pasta with seasonal vegetables.\n$16.49\n"));

        tap(kits, "Chicken Stir-Fry Kit");
        MealKitProductDetailsActivity details = details(kits);
        assertTrue(text(details), text(details).contains("Servings\nSelect Option\nRice\nWhite rice\nBrown rice - $1.50\n"));
        details.findViewById(R.id.relAddToCartContainer).performClick();
        // Adding before choosing the required Servings option stops at this dialog.
        assertEquals("Please select Servings\nOK\n", Host.text(dialog()));
        press(R.id.btnOk);

        tap(details, "Select Option");
        // Position 2 is the third Servings row, which the stored cart line shows to be "4
        // servings".
        pick(2);
        tap(details, "Brown rice - $1.50");
        // $33.49 is the $19.99 kit plus $1.50 for brown rice plus $12.00, the amount the
        // 4-servings choice must add.
        assertEquals("$33.49", ((TextView) details.findViewById(R.id.txtProductAmount)).getText().toString());
        details.findViewById(R.id.relAddToCartContainer).performClick();
        Host.waitFor(() -> dialog().findViewById(R.id.btnOk) != null);
        assertEquals("Chicken Stir-Fry Kit successfully added into cart.\nOK\n", Host.text(dialog()));
        // Alice's data is kept under member number 41000000001; the JSON checks show both chosen
        // values reached the server.
        Data.Member alice = standIn.server.getMembers().get("41000000001");
        assertEquals(1, alice.mealCart.size());
        assertTrue(alice.mealCart.get(0).toString(), alice.mealCart.get(0).toString().contains("\"value\":\"4 servings\""));
        assertTrue(alice.mealCart.get(0).toString().contains("\"value\":\"Brown rice\""));
        press(R.id.btnOk);
        MealkitMyCartActivity cart = next(details, MealkitMyCartActivity.class);
        rows(cart, R.id.cartList);
        assertTrue(text(cart), text(cart).contains("Chicken Stir-Fry Kit\nServings: 4 servings\nRice: Brown rice\n1 x $33.49\n"));
    }

    @Test
    public void aCartLineIsEditedInPlace() {
        Data.Member alice = MealKitCartTest.fill(standIn.server);
        Host.signIn("alice@example.com", "alice123");
        MealkitMyCartActivity cart = Host.start(MealkitMyCartActivity.class, null);
        RecyclerView lines = rows(cart, R.id.cartList);
        lines.getChildAt(1).findViewById(R.id.imgEditItem).performClick();
        // The intent is kept so the cart can later receive the result as if this activity had
        // returned to it.
        Intent edit = shadowOf(cart).peekNextStartedActivity();
        MealKitProductDetailsActivity details = details(cart);
        assertTrue(text(details), text(details).contains("Servings\n4 servings - $9.00\nExtra cheese\nParmesan - $2.00\n"));
        assertEquals("No onions", ((TextView) details.findViewById(R.id.edtNotes)).getText().toString());
        assertEquals("SAVE", ((TextView) details.findViewById(R.id.txtAddToCart)).getText().toString());

        // Parmesan is selected and the servings row is then changed to its second entry, 2
        // servings.
        tap(details, "Parmesan - $2.00");
        tap(details, "4 servings - $9.00");
        pick(1);
        // $18.49 is the $16.49 kit plus $2.00 for Parmesan, so 2 servings adds nothing, unlike the
        // $9.00 of 4 servings.
        assertEquals("$18.49", ((TextView) details.findViewById(R.id.txtProductAmount)).getText().toString());
        details.findViewById(R.id.relAddToCartContainer).performClick();
        Host.waitFor(details::isFinishing);
        assertEquals(2, alice.mealCart.size());
        assertTrue(alice.mealCart.get(1).toString(), alice.mealCart.get(1).toString().contains("\"value\":\"2 servings\""));
        assertTrue(alice.mealCart.get(1).toString().contains("\"value\":\"Parmesan\""));

        // Robolectric does not hand results back by itself, so the finished screen's result is
        // passed with request code 1090.
        shadowOf(cart).receiveResult(edit, 1090, shadowOf(details).getResultIntent());
        Host.settle();
        assertTrue(text(cart), text(cart).contains("Pasta Primavera Kit\nExtra cheese: Parmesan\nServings: 2 servings\nNote: No onions\n1 x $18.49\n"));
        // $38.48 is the untouched $19.99 line plus the edited $18.49 line.
        assertTrue(text(cart).contains("$38.48\n(2 Items)"));
    }
}
