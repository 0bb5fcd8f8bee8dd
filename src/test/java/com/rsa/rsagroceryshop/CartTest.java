/*
 * Drives MyCartActivity under Robolectric against a server whose member carts are seeded directly
 * with line(), then checks the screen's text, totals and visibility, and the server's cart after
 * each tap. cart() opens the screen and waits until its list arrives or a dialog shows. confirm()
 * answers the dialog a tap raised. cartOf() hands back the server's live cart list, so assertions
 * read what the app changed there.
 */
package com.rsa.rsagroceryshop;

import static com.rsa.rsagroceryshop.Host.message;
import static com.rsa.rsagroceryshop.ShopBrowseTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.rsa.rsagroceryshop.utils.PrefUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import com.google.gson.JsonObject;

/** The grocery cart with the server's totals, quantities, removal, clearing and checkout. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    /**
     * JUnit makes a new test instance, and so a new rule, for each test method, so each test gets
     * its own server object.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    /** Puts a line in a member's cart on the server, as an earlier add would have. */
    static void line(List<JsonObject> cart, String itemId, String productId, int qty, String options) {
        // The JSON is built by concatenation, so itemId and productId must hold no quote marks,
        // and options must itself be a valid JSON array such as "[]". The quantity is stored as a
        // string, which is how the tests read it back with getAsString().
        cart.add(JsonParser.parseString("{\"item_id\":\"" + itemId + "\",\"product_id\":\"" + productId + "\",\"qty\":\"" + qty
                + "\",\"note\":\"\",\"options\":" + options + "}").getAsJsonObject());
    }

    /** Opens the cart as the cart icons do (no extras) and waits for the store and the cart. */
    static MyCartActivity cart() {
        // No extras are passed, so the screen loads the cart of whoever Host.signIn signed in
        // last.
        MyCartActivity cart = Host.start(MyCartActivity.class, null);
        // A dialog message also ends the wait, so a failed load returns at once instead of waiting
        // until timeout.
        Host.waitFor(() -> cart.dataArrayList != null || message() != null);
        // rows(...) is called on the list before returning; its return value is not used.
        rows(cart.findViewById(R.id.cartList));
        return cart;
    }

    /**
     * The title view holds the amount and the line count on two lines, for example "$3.98\n(1
     * Items)".
     */
    static String total(MyCartActivity cart) {
        return ((TextView) cart.findViewById(R.id.txtProductMainTitle)).getText().toString();
    }

    /** Answers the screen's confirmation dialog with its message, and returns that message. */
    static String confirm() {
        // The message is read before pressing, because pressing btnSave answers the dialog.
        String asked = message();
        Host.press(R.id.btnSave);
        return asked;
    }

    List<JsonObject> cartOf(String member) {
        // Returns the server's own list, not a copy, so lines added here appear to the app and the
        // app's edits show up here.
        return standIn.server.getMembers().get(member).cart;
    }

    @Test
    public void theCartListsTheServersLinesAndTotalChangesQuantitiesRemovesAndClears() {
        // Two lines at $3.49 × 2 = $6.98 and $1.99 × 1 = $1.99 give the $8.97 total in the
        // expected text.
        List<JsonObject> lines = cartOf("41000000001");
        line(lines, "1", "201", 2, "[]");
        line(lines, "2", "202", 1, "[]");
        Host.signIn("alice@example.com", "alice123");
        MyCartActivity cart = cart();
        String shown = Host.text(cart);
        assertTrue(shown, shown.startsWith("My Cart\nClear Cart\nMain Street Market\nMin: $5.00 (pickup) $25.00 (delivery)\n"
                + "Whole Milk 1 Gallon\nSubstitute: Allow substitution\n2 x $3.49\n$6.98\n2\nRemove\n"
                + "2% Milk Half Gallon\nSubstitute: Allow substitution\n1 x $1.99\n$1.99\n1\nRemove\n$8.97\n(2 Items)\nCheckout"));

        RecyclerView list = cart.findViewById(R.id.cartList);
        // Child 1 is the second line (product 202); raising it from 1 to 2 adds $1.99, so $8.97
        // becomes $10.96.
        list.getChildAt(1).findViewById(R.id.imgAddQty).performClick();
        Host.waitFor(() -> total(cart).startsWith("$10.96"));
        assertEquals("2", lines.get(1).get("qty").getAsString());

        list.getChildAt(0).findViewById(R.id.txtRemoveItem).performClick();
        assertEquals("Do you want to remove item from cart?", confirm());
        Host.waitFor(() -> total(cart).equals("$3.98\n(1 Items)"));
        assertEquals("202", lines.get(0).get("product_id").getAsString());
        // Below the store's $5.00 pickup minimum the checkout is withheld.
        assertEquals(View.INVISIBLE, cart.findViewById(R.id.relCheckoutContainer).getVisibility());
        // The container is invisible, so this click must start no activity.
        cart.findViewById(R.id.relCheckoutContainer).performClick();
        assertNull(shadowOf(cart).getNextStartedActivity());

        cart.findViewById(R.id.txtClearCart).performClick();
        assertEquals("Are you sure you want to clear list?", confirm());
        // The list is hidden once the clear succeeds; the server cart, the Clear Cart link and the
        // stored cart id are then checked as emptied.
        Host.waitFor(() -> list.getVisibility() == View.GONE);
        assertTrue(lines.isEmpty());
        assertEquals(View.GONE, cart.findViewById(R.id.txtClearCart).getVisibility());
        assertEquals("", PrefUtils.getPrefUserCartId(cart));
    }

    @Test
    public void checkoutHandsTheSubtotalCartAndStoreRulesToTheTimeSlotScreen() {
        line(cartOf("41000000001"), "1", "204", 1, "[]");
        Host.signIn("alice@example.com", "alice123");
        // The cart id is set on the server after sign-in and before the cart opens, so the cart
        // load carries C9 to the checkout intent.
        standIn.server.getMembers().get("41000000001").cartId = "C9";
        MyCartActivity cart = cart();
        cart.findViewById(R.id.relCheckoutContainer).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(TimeSlotActivity.class.getName(), next.getComponent().getClassName());
        // The subtotal is one unit of product 204 at $5.49.
        assertEquals(5.49, next.getDoubleExtra("itemSubTotal", 0), 0.001);
        assertEquals(5.0, next.getDoubleExtra("minPickupAmount", 0), 0.001);
        assertEquals(25.0, next.getDoubleExtra("minDeliveryAmount", 0), 0.001);
        assertEquals("C9", next.getStringExtra("cartId"));
    }

    @Test
    public void aStoreWithoutMinimumsOffersCheckoutForAnyAmountAndAnEmptyCartShowsNoLines() {
        // The second member shops at a store with no minimums, so even a $0.59 cart may check out.
        line(cartOf("41000000002"), "1", "102", 1, "[]");
        Host.signIn("bob@example.com", "bob12345");
        MyCartActivity cart = cart();
        assertEquals("Riverside Market", ((TextView) cart.findViewById(R.id.txtStoreName)).getText().toString());
        // With no minimums, the pickup/delivery minimum line is hidden.
        assertEquals(View.GONE, cart.findViewById(R.id.txtPickupDetails).getVisibility());
        assertEquals("$0.59\n(1 Items)", total(cart));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.relCheckoutContainer).getVisibility());

        // Emptying the server list before opening a second cart screen checks the empty branch: no
        // lines, no totals and no dialog.
        cartOf("41000000002").clear();
        MyCartActivity empty = cart();
        assertEquals(0, empty.dataArrayList.size());
        assertEquals(View.GONE, empty.findViewById(R.id.cartList).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.relTotalItemDetails).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.txtClearCart).getVisibility());
        assertNull(message());
    }

    @Test
    public void aQuantityChangeOnALineWithOptionsKeepsThatLineAndItsOption() {
        // The line carries one option with its own price of 0.50 and is_add_option_price set to
        // "1".
        line(cartOf("41000000001"), "1", "203", 1,
                "[{\"id\":\"12\",\"option_id\":\"1\",\"label\":\"Slicing\",\"value\":\"Sliced\",\"price\":\"0.50\",\"is_add_option_price\":\"1\"}]");
        Host.signIn("alice@example.com", "alice123");
        MyCartActivity cart = cart();
        RecyclerView list = cart.findViewById(R.id.cartList);
        list.getChildAt(0).findViewById(R.id.imgAddQty).performClick();
        // Two units at $3.49 make $6.98.
        Host.waitFor(() -> total(cart).startsWith("$6.98"));
        // Still one line: the quantity change edits the existing line instead of adding a second
        // one without the option.
        assertEquals(1, cartOf("41000000001").size());
        assertEquals("2", cartOf("41000000001").get(0).get("qty").getAsString());
        assertTrue(rows(list).startsWith("Cheddar Cheese 8 oz\nSlicing: Sliced\nSubstitute: Allow substitution\n2 x $3.49\n$6.98"));
    }
}
