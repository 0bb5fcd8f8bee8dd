/*
 * Covers the product details screen: what it shows, choosing options, adding to the cart, quantity
 * steps, the wish list, editing a cart line, guests and missing products. Screens open through
 * details, which returns once the page is shown or a message dialog appears. So the same helper
 * serves products that load and products the server no longer has. Checks compare the screen with
 * alice(), the member record the server keeps for Alice. Results from the details screen are
 * handed to the list or the cart by hand with receiveResult, since each test drives every activity
 * itself.
 */
package com.rsa.rsagroceryshop;

import static com.rsa.rsagroceryshop.Host.message;
import static com.rsa.rsagroceryshop.Host.to;
import static com.rsa.rsagroceryshop.ShopBrowseTest.rows;
import static com.rsa.rsagroceryshop.ShopBrowseTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rsa.rsagroceryshop.utils.Utility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Data;

/** A product's details, options and similar products; cart, cart-item edit and wish list. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    Data.Member alice() {
        // Alice's record in the server's member map, keyed by her member number; her cart and wish
        // list are read from it.
        return standIn.server.getMembers().get("41000000001");
    }

    static ProductDetailsActivity details(Intent intent) {
        ProductDetailsActivity screen = Host.start(ProductDetailsActivity.class, intent);
        // Either a visible details container or any message ends the wait, so a test that expects
        // a product must still assert on what is shown.
        Host.waitFor(() -> screen.linDetailsContainer.getVisibility() == View.VISIBLE || message() != null);
        return screen;
    }

    /** Picks a drop-down option's value as a user does: open the drop-down, tap the row (0 is "Select Option"). */
    static void choose(ProductDetailsActivity screen, String shown, int row) {
        // The drop-down is found by its shown text, so after a choice the caller passes the new
        // label, as the edit test passes "Block - $0.00"; the row is given as both position and
        // id.
        tap(screen.linDynamicOptions, shown);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, row, row);
    }

    static String text(int id, android.app.Activity screen) {
        // Reads a TextView's text by id; a view of any other type fails the cast.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aProductShowsItsDetailsOptionsAndSimilarProductsAndGoesToTheCartWithTheChosenOption() {
        Host.signIn("alice@example.com", "alice123");
        ProductListByCategoryActivity dairy = ShopBrowseTest.products(to(ProductListByCategoryActivity.class)
                .putExtra("mainCategoryId", "2").putExtra("mainCategoryName", "Dairy"));
        rows(dairy.findViewById(R.id.productList));
        tap(dairy.findViewById(R.id.productList), "Cheddar Cheese 8 oz");
        ProductDetailsActivity cheddar = details(shadowOf(dairy).getNextStartedActivity());
        String shown = Host.text(cheddar.linDetailsContainer);
        // The message argument prints the whole shown text when the expected prefix is missing.
        assertTrue(shown, shown.startsWith("Cheddar Cheese 8 oz\n$2.99\nUPC: 021000615261\nDepartment: Cheese\nSlicing\nSelect Option\n"));
        Host.waitFor(() -> cheddar.similarProductList.getAdapter() != null);
        String similar = rows(cheddar.similarProductList);
        assertTrue(similar, similar.startsWith("$5.49\nGreek Yogurt 32 oz\n") && similar.contains("Whole Milk 1 Gallon"));

        // Captures the badge count before the add, so the check below expects exactly one more,
        // whatever count earlier steps left.
        int badge = Utility.TOTAL_CART_ITEMS;
        // Row 2 is the second real option after the "Select Option" row; choosing it sets the
        // price to $3.49, and the value stored is Sliced.
        choose(cheddar, "Select Option", 2);
        assertEquals("$3.49", text(R.id.txtProductAmount, cheddar));
        cheddar.relAddToCartContainer.performClick();
        Host.waitFor(() -> message() != null);
        assertEquals("Cheddar Cheese 8 oz successfully added into cart.", message());
        List<JsonObject> cart = alice().cart;
        assertEquals(1, cart.size());
        assertEquals("Sliced", cart.get(0).getAsJsonArray("options").get(0).getAsJsonObject().get("value").getAsString());
        assertEquals(badge + 1, Utility.TOTAL_CART_ITEMS);
        // Pressing OK on the success dialog closes the details screen and starts the cart screen.
        Host.press(R.id.btnOk);
        assertTrue(cheddar.isFinishing());
        assertEquals(MyCartActivity.class.getName(), shadowOf(cheddar).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRequiredOptionLeftUnchosenShowsTheCodesMessageAndAddsNothing() {
        // The Slicing option is made required on the server before the screen loads, so the screen
        // refuses the add and no line reaches the cart.
        standIn.server.getProducts().get("203").getAsJsonArray("options").get(0).getAsJsonObject().addProperty("is_required", "1");
        Host.signIn("alice@example.com", "alice123");
        ProductDetailsActivity cheddar = details(to(ProductDetailsActivity.class).putExtra("productId", "203"));
        cheddar.relAddToCartContainer.performClick();
        assertEquals("Please select Slicing", message());
        assertTrue(alice().cart.isEmpty());
    }

    @Test
    public void aPlainProductsQuantityStepsOnTheServerTheHeartTogglesTheWishListAndTheListFollows() {
        Host.signIn("alice@example.com", "alice123");
        ProductListByCategoryActivity dairy = ShopBrowseTest.products(to(ProductListByCategoryActivity.class)
                .putExtra("mainCategoryId", "2").putExtra("mainCategoryName", "Dairy"));
        RecyclerView list = dairy.findViewById(R.id.productList);
        rows(list);
        tap(list, "Whole Milk 1 Gallon");
        Intent opened = shadowOf(dairy).getNextStartedActivity();
        ProductDetailsActivity milk = details(opened);
        int badge = Utility.TOTAL_CART_ITEMS;
        milk.relAddToCartContainer.performClick();
        // A plain product's first add swaps the add button for the quantity stepper, and each step
        // is sent to the server.
        Host.waitFor(() -> milk.relAddQtyContainer.getVisibility() == View.VISIBLE);
        milk.imgAddQty.performClick();
        Host.waitFor(() -> "2".contentEquals(milk.txtQty.getText()));
        assertEquals("2", alice().cart.get(0).get("qty").getAsString());
        // After the add and one step, the badge is only one higher, so stepping from 1 to 2 did
        // not raise it.
        assertEquals(badge + 1, Utility.TOTAL_CART_ITEMS);

        milk.imgAddWishList.performClick();
        // isWishList flips only once the server has answered, so the test waits on it before
        // reading the server's wish list.
        Host.waitFor(() -> milk.isWishList);
        assertTrue(alice().wishlist.contains("201"));

        milk.onBackPressed();
        // The list screen is given the details screen's result by hand, and afterwards its row
        // shows quantity 2.
        shadowOf(dairy).receiveResult(opened, shadowOf(milk).getResultCode(), shadowOf(milk).getResultIntent());
        assertTrue(rows(list).startsWith("Whole Milk 1 Gallon\n$3.49\n2\n"));

        // The details screen is still driven after back: the heart toggles off and the quantity
        // steps down.
        milk.imgAddWishList.performClick();
        Host.waitFor(() -> !milk.isWishList);
        assertTrue(alice().wishlist.isEmpty());
        milk.imgRemoveQty.performClick();
        Host.waitFor(() -> "1".contentEquals(milk.txtQty.getText()));
        assertEquals("1", alice().cart.get(0).get("qty").getAsString());
        milk.imgRemoveQty.performClick();
        // Stepping down from 1 removes the line on the server and brings the add button back.
        Host.waitFor(() -> milk.relAddToCartContainer.getVisibility() == View.VISIBLE);
        assertTrue(alice().cart.isEmpty());
    }

    @Test
    public void anAddTheServerRefusedIsNotCountedInTheNextAdd() {
        Host.signIn("alice@example.com", "alice123");
        ProductDetailsActivity milk = details(to(ProductDetailsActivity.class).putExtra("productId", "201"));
        // Removing product 201 from the server after the page loaded makes the next add fail with
        // the server's message; the product is put back afterwards.
        JsonObject product = standIn.server.getProducts().remove("201");
        milk.relAddToCartContainer.performClick();
        Host.waitFor(() -> message() != null);
        assertEquals("This product is no longer available.", message());
        Host.press(R.id.btnOk);
        standIn.server.getProducts().put("201", product);
        milk.relAddToCartContainer.performClick();
        Host.waitFor(() -> milk.relAddQtyContainer.getVisibility() == View.VISIBLE);
        // The second add gives quantity 1, not 2, so the refused add was not counted.
        assertEquals("1", alice().cart.get(0).get("qty").getAsString());
    }

    @Test
    public void aCartItemIsEditedInPlaceItsOptionsNoteAndQuantityReachTheServerAndTheCart() {
        // Two lines are put into Alice's server cart before sign-in: item 7, cheddar with Block
        // chosen, and item 8, plain milk.
        alice().cart.add(JsonParser.parseString("{\"item_id\":\"7\",\"product_id\":\"203\",\"qty\":\"1\",\"note\":\"\",\"options\":"
                + "[{\"id\":\"11\",\"option_id\":\"1\",\"label\":\"Slicing\",\"value\":\"Block\",\"price\":\"0.00\",\"is_add_option_price\":\"1\"}]}").getAsJsonObject());
        alice().cart.add(JsonParser.parseString("{\"item_id\":\"8\",\"product_id\":\"201\",\"qty\":\"1\",\"note\":\"\",\"options\":[]}").getAsJsonObject());
        Host.signIn("alice@example.com", "alice123");
        MyCartActivity cart = CartTest.cart();
        RecyclerView lines = cart.findViewById(R.id.cartList);
        lines.getChildAt(0).findViewById(R.id.imgEditItem).performClick();
        Intent edit = shadowOf(cart).getNextStartedActivity();
        assertEquals("7", edit.getStringExtra("itemId"));
        ProductDetailsActivity cheddar = details(edit);
        assertEquals("Edit Details", text(R.id.txtToolbarTitle, cheddar));
        assertEquals("SAVE", text(R.id.txtAddToCart, cheddar));
        assertEquals("Slicing\nBlock - $0.00\n", Host.text(cheddar.linDynamicOptions));
        // The current choice shows as "Block - $0.00", so the drop-down is found by that text, and
        // row 2 again picks Sliced.
        choose(cheddar, "Block - $0.00", 2);
        cheddar.relAddToCartContainer.performClick();
        Host.waitFor(cheddar::isFinishing);
        assertEquals("Sliced", alice().cart.get(0).getAsJsonArray("options").get(0).getAsJsonObject().get("value").getAsString());
        shadowOf(cart).receiveResult(edit, shadowOf(cheddar).getResultCode(), shadowOf(cheddar).getResultIntent());
        assertTrue(rows(lines).startsWith("Cheddar Cheese 8 oz\nSlicing: Sliced\n"));

        lines.getChildAt(1).findViewById(R.id.imgEditItem).performClick();
        edit = shadowOf(cart).getNextStartedActivity();
        ProductDetailsActivity milk = details(edit);
        milk.imgAddQty.performClick();
        Host.waitFor(() -> "2".contentEquals(milk.txtQty.getText()));
        milk.edtNotes.setText("Organic if you have it");
        // A plain product's edit is saved with the separate save container, which sends the note
        // and the quantity.
        milk.findViewById(R.id.relSaveContainer).performClick();
        JsonObject line = alice().cart.get(1);
        // The test waits until the note reaches the server's line, then checks the quantity, which
        // was stepped to 2 before saving.
        Host.waitFor(() -> "Organic if you have it".equals(line.get("note").getAsString()));
        assertEquals("2", line.get("qty").getAsString());
        milk.onBackPressed();
        shadowOf(cart).receiveResult(edit, shadowOf(milk).getResultCode(), shadowOf(milk).getResultIntent());
        assertTrue(rows(lines).contains("Whole Milk 1 Gallon\nSubstitute: Allow substitution\n2 x $3.49\n$6.98"));
        // The cart total is $3.49 for sliced cheddar plus 2 x $3.49 = $6.98 for milk, which gives
        // $10.47.
        assertTrue(text(R.id.txtProductMainTitle, cart).startsWith("$10.47"));
    }

    @Test
    public void aGuestIsAskedToSignInAndAGoneProductShowsTheServersMessage() {
        // Continuing as guest leaves no signed-in member, so the cart icon is hidden and adding
        // asks for sign-in.
        Host.start(LoginActivity.class, null).findViewById(R.id.txtContinueAsGuest).performClick();
        ProductDetailsActivity milk = details(to(ProductDetailsActivity.class).putExtra("productId", "201"));
        assertEquals(View.GONE, milk.relShoppingCart.getVisibility());
        milk.relAddToCartContainer.performClick();
        // Fragment transactions run later, so the pending ones are run first; only then can the
        // login_required dialog be found by its tag.
        milk.getSupportFragmentManager().executePendingTransactions();
        Dialog login = ((androidx.fragment.app.DialogFragment) milk.getSupportFragmentManager().findFragmentByTag("login_required")).getDialog();
        assertEquals(milk.getString(R.string.key_pleaseDoLogin), ((TextView) login.findViewById(R.id.txtDialogMessage)).getText().toString());

        // Product 999 is not on the server, so details returns on the message and the details
        // container stays hidden.
        ProductDetailsActivity gone = details(to(ProductDetailsActivity.class).putExtra("productId", "999"));
        assertEquals("This product is no longer available.", message());
        assertEquals(View.GONE, gone.linDetailsContainer.getVisibility());
    }
}
