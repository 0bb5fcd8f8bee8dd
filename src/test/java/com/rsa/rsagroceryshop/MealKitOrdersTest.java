/*
 * Checks the meal-kit order list, one order's detail screen with cancelling, and reordering,
 * against orders placed straight through the app's API service instead of the checkout screens.
 * twoOrders seeds the cart with MealKitCartTest.fill, places two orders from it and then empties
 * the cart, so only a reorder refills it. Some tests change a stored order after its screen
 * loaded, to see how the app meets the server's newer state.
 */
package com.rsa.rsagroceryshop;

import static com.rsa.rsagroceryshop.Host.next;
import static com.rsa.rsagroceryshop.Host.text;
import static com.rsa.rsagroceryshop.MealKitBrowseTest.dialog;
import static com.rsa.rsagroceryshop.MealKitBrowseTest.press;
import static com.rsa.rsagroceryshop.MealKitBrowseTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rsa.rsagroceryshop.models.RequestMealkitPlaceOrder;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Data;

/** The meal-kit orders list, one order's items and its cancelling, and ordering again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MealKitOrdersTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /** Signs Alice in and places two meal-kit orders through the API: W1001 (both kits) and W1002 (one kit); her cart is left empty. */
    private Data.Member twoOrders() {
        Host.signIn("alice@example.com", "alice123");
        Data.Member alice = MealKitCartTest.fill(standIn.server);
        order("10:00 AM - 12:00 PM", "45.48");
        alice.mealCart.remove(1);
        order("2:00 PM - 4:00 PM", "19.99");
        alice.mealCart.clear();
        return alice;
    }

    private static void order(String time, String total) {
        // Each request names Alice's member number and store 1, a later pickup on a fixed date and
        // a card payment; the total is passed in to match the cart at that moment.
        RequestMealkitPlaceOrder order = new RequestMealkitPlaceOrder();
        order.setClientStoreId("1");
        order.setMember_number("41000000001");
        order.setShipping_method("pickup");
        order.setShipping_timing_method("later");
        order.setShipping_date("12/31/2030");
        order.setShipping_time(time);
        order.setPayment_method("authorize.net");
        order.setTotal_amount(total);
        PetesFreshApiService.getInstance().AogMealKitSaveOrder(order);
    }

    private JsonObject order(int id) {
        // Stored orders are keyed by their number as a string, 1001 for W1001.
        return standIn.server.getOrders().get(String.valueOf(id));
    }

    @Test
    public void ordersAreListedViewedCancelledAndOrderedAgain() {
        Data.Member alice = twoOrders();
        MyMealsOrderListActivity list = Host.start(MyMealsOrderListActivity.class, null);
        RecyclerView rows = rows(list, R.id.productList);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(text(list), text(list).contains("W1002\n"));
        // Pickup date and time are joined by two spaces, followed by item count, total, payment
        // status and order status.
        assertTrue(text(list).contains("Pickup Date: \n12/31/2030  2:00 PM - 4:00 PM\n1\n$19.99\nPending\nOrder Received\nView Order Details\nReorder\n"));
        assertTrue(text(list).contains("W1001\n"));
        assertTrue(text(list).contains("12/31/2030  10:00 AM - 12:00 PM\n2\n$45.48\n"));

        // Row 0 holds the newer W1002, so the list runs newest first.
        rows.getChildAt(0).findViewById(R.id.txtViewOrderDetailsLink).performClick();
        ViewMealKitOrderActivity view = next(list, ViewMealKitOrderActivity.class);
        rows(view, R.id.cartList);
        assertTrue(text(view), text(view).contains("Chicken Stir-Fry Kit\nServings: 2 servings\n1 x $19.99\n$19.99\nCancel Order\n"));
        view.findViewById(R.id.txtCancelOrder).performClick();
        assertEquals("Do you want to cancel order W1002 ?\nCANCEL\nYES\n", Host.text(dialog()));
        press(R.id.btnSave);
        Host.waitFor(view::isFinishing);
        // The detail screen finishes with result code 25 after the cancel, and the server marks
        // W1002 Cancelled.
        assertEquals(25, shadowOf(view).getResultCode());
        assertEquals("Cancelled", order(1002).get("status_name").getAsString());

        // Row 1 is W1001 with both kits; reordering puts its two lines back into the empty server
        // cart and opens the cart screen.
        rows.getChildAt(1).findViewById(R.id.relReorderContainer).performClick();
        Host.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        next(list, MealkitMyCartActivity.class);
        assertEquals(2, alice.mealCart.size());
        assertTrue(alice.mealCart.toString().contains("\"902\""));
    }

    @Test
    public void anOrderMovedOnCanNoLongerBeCancelled() {
        twoOrders();
        Intent intent = Host.to(ViewMealKitOrderActivity.class)
                .putExtra("mealOrderId", "1001");
        ViewMealKitOrderActivity view = Host.start(ViewMealKitOrderActivity.class, intent);
        rows(view, R.id.cartList);
        // The status changes on the server only after the screen loaded, so Cancel is still shown
        // and the server's refusal produces the message; a fresh screen then hides Cancel.
        order(1001).addProperty("order_status_id", "3");
        view.findViewById(R.id.txtCancelOrder).performClick();
        press(R.id.btnSave);
        Host.waitFor(() -> Host.text(dialog()).contains("OK"));
        assertEquals("This order can no longer be cancelled.\nOK\n", Host.text(dialog()));

        ViewMealKitOrderActivity again = Host.start(ViewMealKitOrderActivity.class, intent);
        rows(again, R.id.cartList);
        assertEquals(View.GONE, again.findViewById(R.id.txtCancelOrder).getVisibility());
    }

    @Test
    public void cancelledAndUnpaidOrdersOfferNoCheckIn() {
        twoOrders();
        order(1002).addProperty("status_name", "Cancelled");
        order(1001).addProperty("payment_status_name", "Payment Failed");
        MyMealsOrderListActivity list = Host.start(MyMealsOrderListActivity.class, null);
        rows(list, R.id.productList);
        // A cancelled order's status is followed directly by its two links, and the unpaid order
        // ends the list the same way.
        assertTrue(text(list), text(list).contains("Cancelled\nView Order Details\nReorder\nW1001\n"));
        assertTrue(text(list), text(list).endsWith("Payment Failed\nOrder Received\nView Order Details\nReorder\n"));
    }

    @Test
    public void noOrdersShowNoListAndNoMessage() {
        Host.signIn("alice@example.com", "alice123");
        MyMealsOrderListActivity list = Host.start(MyMealsOrderListActivity.class, null);
        Host.settle();
        assertEquals(View.GONE, list.findViewById(R.id.productList).getVisibility());
        // Either no dialog opened or the latest has no OK button, so an empty history raises no
        // message.
        assertTrue(ShadowDialog.getLatestDialog() == null || !Host.text(dialog()).contains("OK"));
    }
}
