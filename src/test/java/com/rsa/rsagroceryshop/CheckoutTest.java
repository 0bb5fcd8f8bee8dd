/*
 * Walks the checkout screens in order (cart, slot, delivery address, review, coupon list, payment,
 * confirmation), building each screen from the intent the previous one sent. It then checks both
 * the rendered text and the order, points and cart the server recorded. Setup goes through the
 * app's own API client (add, address). idle() runs the main looper and waits for async calls to
 * finish, and every tap, row lookup and next() relies on it. The static flags
 * AcceptSDKApiClient.paid and StubServer.paid choose which card branch runs, and the first is
 * reset after each test.
 */
package com.rsa.rsagroceryshop;

import static com.rsa.rsagroceryshop.Host.text;
import static com.rsa.rsagroceryshop.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rsa.rsagroceryshop.models.RequestAddNewAddress;
import com.rsa.rsagroceryshop.models.RequestAddToCart;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import net.authorize.acceptsdk.AcceptSDKApiClient;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import stubserver.StubServer;

/**
 * Grocery checkout: from a cart of two products through the slot, the address, the review
 * with coupons and the payment to the confirmation; then the card branches and the slot rules.
 * The shared helpers below drive screens as a user does and are used by AddressBookTest and OrdersTest.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * Member number of the first seeded member, used both for setup requests and for reading the
     * server's member record.
     */
    static final String ALICE = "41000000001";

    @Rule
    public StandInServer standIn = new StandInServer();

    @After
    public void declineCardsAgain() {
        // The flag is static, so without this reset a value of true set by one test would still be
        // in place for the tests after it.
        AcceptSDKApiClient.paid = false;
    }

    /** Puts a product in a member's cart through the app's own client (the setup, not what is tested). */
    static void add(String member, String store, String product, String qty) {
        // The request goes through the same client the screens use, so the cart line is stored
        // exactly as an in-app add would store it.
        RequestAddToCart request = new RequestAddToCart();
        request.setClientStoreId(store);
        request.setMember_number(member);
        request.setProduct_id(product);
        request.setQty(qty);
        // Asserting "success" makes a failed setup stop the test here rather than in a later,
        // harder-to-read check.
        assertEquals("success", PetesFreshApiService.getInstance().aogAddToCart(request).getBody().getStatus());
    }

    /** Saves an address of Alice's through the app's own client. */
    static void address(String street, String status) {
        // The status string decides the address's use. Checkout passes "shipping" for delivery
        // addresses and "billing" for the one enterCard picks.
        RequestAddNewAddress request = new RequestAddNewAddress();
        request.setClientStoreId("1");
        request.setMember_number(ALICE);
        request.setAddress_1(street);
        request.setCity("Springfield");
        request.setState("Illinois");
        request.setZip_code("62701");
        request.setContact("2175550101");
        request.setStatus(status);
        request.setIs_primary("0");
        assertEquals("success", PetesFreshApiService.getInstance().aogCustomerAddressAddEdit(request).getBody().getStatus());
    }

    /** Runs the main looper, frames included, until no async call is running or queued. */
    static void idle() {
        // Each pass advances the looper's clock by 20 ms and sleeps 5 ms of real time, so
        // background calls can post their results.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        // The loop ends only after three passes in a row with no async work and an idle looper;
        // any busy pass resets the count to zero. This lets a callback posted between checks still
        // be run.
        for (int quiet = 0; quiet < 3; ) {
            looper.idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            quiet = Host.noAsyncWork() && looper.isIdle() ? quiet + 1 : 0;
            // The deadline is 15 seconds of wall-clock time, not looper time, so a screen that
            // never settles fails with a clear message.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
        }
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling after the click lets any request the click started finish and update the screen
        // before the caller asserts.
        idle();
    }

    /** A row of a list, scrolled into view. */
    static View row(Activity screen, int list, int position) {
        RecyclerView recycler = screen.findViewById(list);
        // findViewHolderForAdapterPosition has no holder for a row that is not laid out, so the
        // list is scrolled there and idled first.
        recycler.scrollToPosition(position);
        idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tapRow(Activity screen, int list, int position, int id) {
        row(screen, list, position).findViewById(id).performClick();
        idle();
    }

    /** The message of the message dialog on top, or null. */
    static String message() {
        // Dialogs are scanned newest first. The first one still showing that has the app's message
        // view wins, so dismissed dialogs and system pickers are skipped.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            TextView text = dialog.findViewById(R.id.txtDialogMessage);
            if (dialog.isShowing() && text != null) {
                return text.getText().toString();
            }
        }
        return null;
    }

    /** Taps a button of the message dialog on top. */
    static void answer(int button) {
        // Uses the same newest-first search as message(), so the button pressed belongs to the
        // dialog whose text message() would return.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && dialog.findViewById(R.id.txtDialogMessage) != null) {
                dialog.findViewById(button).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no dialog");
    }

    /** Builds the screen the given one started, from the intent it sent, and lets it load. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // The started screen is idled so that its first load has finished before the caller looks
        // at it.
        T started = Host.next(from, screen);
        idle();
        return started;
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    static void back(Activity caller, Activity finished) {
        // Precondition: the finished screen must have called finish(); its result code and data
        // are read from its shadow.
        assertTrue(finished.isFinishing());
        Intent sent = null;
        // Every started-for-result intent is drained, and the last one addressed to the finished
        // screen's class is kept. If none matches, a null intent is passed on.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(caller).getNextStartedActivityForResult()) != null; ) {
            sent = new ComponentName(caller, finished.getClass()).equals(started.intent.getComponent()) ? started.intent : sent;
        }
        shadowOf(caller).receiveResult(sent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    static String day(int fromToday, String format) {
        // Uses the default time zone's calendar; Locale.US keeps weekday names such as "EEEE" in
        // English to match the screen's labels.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat(format, Locale.US).format(c.getTime());
    }

    /** Alice's cart: four gallons of milk and three tubs of yogurt ($30.43), taken to the slot screen. */
    static TimeSlotActivity checkout() {
        // The cart is 4 × $3.49 = $13.96 of product 201 plus 3 × $5.49 = $16.47 of product 204,
        // which makes $30.43.
        Host.signIn("alice@example.com", "alice123");
        add(ALICE, "1", "201", "4");
        add(ALICE, "1", "204", "3");
        MyCartActivity cart = Host.start(MyCartActivity.class, null);
        idle();
        tap(cart, R.id.relCheckoutContainer);
        return next(cart, TimeSlotActivity.class);
    }

    /** Taps tomorrow's first slot (8 - 10 AM) of the list shown (today's slots may be over). */
    static void pickTomorrowsFirstSlot(TimeSlotActivity slots) {
        TextView first = row(slots, R.id.recHomeDeliveryList, 0).findViewById(R.id.txtSlotDay);
        // If the first row's label ends with today's yyyy-MM-dd date, today is still listed and
        // tomorrow is row 1; otherwise the list starts at tomorrow, row 0.
        int tomorrow = first.getText().toString().endsWith(day(0, "yyyy-MM-dd")) ? 1 : 0;
        ((ViewGroup) row(slots, R.id.recHomeDeliveryList, tomorrow).findViewById(R.id.linSlotContainer)).getChildAt(0).performClick();
        idle();
    }

    /** Picks tomorrow's first pickup slot, then gives a contact number on the review and taps Continue. */
    static OrderReviewActivity pickupReviewContinued(TimeSlotActivity slots) {
        // Pickup is chosen first so that the slot list and the review follow the pickup branch.
        tap(slots, R.id.relStorePickup);
        pickTomorrowsFirstSlot(slots);
        tap(slots, R.id.relContinue);
        OrderReviewActivity review = next(slots, OrderReviewActivity.class);
        type(review, R.id.edtContactNo, "2175550101");
        // With coupons still unapplied, Continue on the review opens the coupon list, which
        // callers then build with next().
        tap(review, R.id.relContinue);
        return review;
    }

    /** Applies every offered coupon, which the review insists on, and comes back to the review. */
    static void applyAllCoupons(OrderReviewActivity review) {
        // The coupon list must already have been started by the review, either through Apply
        // Coupon or through a Continue with coupons unapplied.
        PlaceOrderCouponListActivity coupons = next(review, PlaceOrderCouponListActivity.class);
        // Three rows, because the $30.43 cart meets all three coupons, including the one that
        // needs more than $30.
        for (int i = 0; i < 3; i++) {
            tapRow(coupons, R.id.recPlaceOrderList, i, R.id.relCouponDetail);
        }
        tap(coupons, R.id.relContinue);
        assertEquals("Coupons applied successfully.", message());
        answer(R.id.btnOk);
        // The coupon screen finishes itself after the OK; back() hands its result to the review,
        // which then shows the coupon total.
        back(review, coupons);
    }

    /** Gives a contact number, confirms the order and opens the payment screen. */
    static ChoosePaymentActivity confirm(OrderReviewActivity review) {
        type(review, R.id.edtContactNo, "2175550101");
        tap(review, R.id.relContinue);
        // The "Please confirm" dialog is answered with btnCancel, and the payment screen it leads
        // to is built on the next line.
        answer(R.id.btnCancel);
        return next(review, ChoosePaymentActivity.class);
    }

    /** A pickup order of the cart with all coupons, at the payment screen. */
    static ChoosePaymentActivity pickupPayment() {
        // The billing address saved here is the only address, so enterCard's pick of row 0 selects
        // it.
        address("7 Pine Road", "billing");
        TimeSlotActivity slots = checkout();
        tap(slots, R.id.relStorePickup);
        pickTomorrowsFirstSlot(slots);
        tap(slots, R.id.relContinue);
        OrderReviewActivity review = next(slots, OrderReviewActivity.class);
        tap(review, R.id.relApplyCoupon);
        applyAllCoupons(review);
        return confirm(review);
    }

    /** Fills the card form (the month and year through their pickers) and picks the billing address. */
    static void enterCard(ChoosePaymentActivity pay) {
        tap(pay, R.id.relCreditCard);
        type(pay, R.id.edtCardNo, "4000123412341234");
        // Each picker opens an alert dialog; its positive button accepts the value the picker
        // starts on.
        for (int picker : new int[]{R.id.edtMonth, R.id.edtYear}) {
            tap(pay, picker);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        type(pay, R.id.edtCVV, "123");
        // Continue without a billing address raises the prompt checked next; the address row is
        // chosen only after it.
        tap(pay, R.id.relContinue);
        assertEquals("Please choose a billing address", message());
        answer(R.id.btnOk);
        tapRow(pay, R.id.recAddressList, 0, R.id.linAddressContainer);
    }

    static JsonObject onlyOrder(StubServer server) {
        // Exactly one order must exist, so a test that placed two, or none, fails here.
        assertEquals(1, server.getOrders().size());
        return server.getOrders().values().iterator().next();
    }

    @Test
    public void aDeliveryWithCouponsPaidOnDeliveryIsPlacedAndConfirmed() {
        address("12 Elm Street", "shipping");
        address("40 Oak Avenue", "shipping");
        TimeSlotActivity slots = checkout();
        // Pickup is viewed first to check its two morning slots, then delivery is chosen.
        tap(slots, R.id.relStorePickup);
        String tomorrow = day(1, "EEEE yyyy-MM-dd");
        assertTrue(text(slots).contains(tomorrow + "\n8:00 AM - 10:00 AM\n10:00 AM - 12:00 PM"));
        tap(slots, R.id.relHomeDelivery);
        assertTrue(text(slots).contains(tomorrow + "\n8:00 AM - 10:00 AM"));
        // Continue without a slot must be refused with the message asserted next.
        tap(slots, R.id.relContinue);
        assertEquals("Please select delivery time slot", message());
        answer(R.id.btnOk);
        pickTomorrowsFirstSlot(slots);
        tap(slots, R.id.relContinue);

        ChooseDeliveryAddressActivity addresses = next(slots, ChooseDeliveryAddressActivity.class);
        assertTrue(text(addresses).contains("12 Elm Street\nSpringfield, Illinois 62701\n2175550101\n40 Oak Avenue"));
        // Row 1 is the second shipping address, and the stored order's shipping_address_id is
        // later matched against the server's address at index 1.
        tapRow(addresses, R.id.recShippingList, 1, R.id.linAddressContainer);
        tap(addresses, R.id.relContinue);

        OrderReviewActivity review = next(addresses, OrderReviewActivity.class);
        // The total follows from items $30.43 + tax $1.90 + service fee $7.95 = $40.28.
        assertTrue(text(review).contains("Items Total\n$30.43\nCoupons\n$0.00\nSubtotal\n$30.43\nTax\n$1.90\nService Fee\n$7.95"));
        assertTrue(text(review).contains("Total\n$40.28"));
        tap(review, R.id.relApplyCoupon);
        applyAllCoupons(review);
        // After $7.50 in coupons, the subtotal is $30.43 − $7.50 = $22.93 and tax falls to $1.43,
        // so the total is $22.93 + $1.43 + $7.95 = $32.31.
        assertTrue(text(review).contains("Coupons\n$7.50\nSubtotal\n$22.93\nTax\n$1.43"));
        assertTrue(text(review).contains("Total\n$32.31"));

        ChoosePaymentActivity pay = confirm(review);
        tap(pay, R.id.relCashOnDelivery);
        tap(pay, R.id.relPlaceOrderContainer);

        OrderConfirmationActivity done = next(pay, OrderConfirmationActivity.class);
        JsonObject order = onlyOrder(standIn.server);
        assertTrue(text(done).contains("Your Order No. is " + order.get("order_id").getAsString()));
        assertEquals("Pay on Delivery", order.get("payment_status_name").getAsString());
        assertEquals(day(1, "yyyy-MM-dd"), order.get("shipping_date").getAsString());
        assertEquals(standIn.server.getMembers().get(ALICE).addresses.get(1).get("address_id").getAsString(),
                order.get("shipping_address_id").getAsString());
        assertEquals("32.31", order.get("grand_total").getAsString());
        assertEquals(1232, standIn.server.getMembers().get(ALICE).points);
        // Placing the order empties the member's server cart and clears the app's stored cart id.
        assertTrue(standIn.server.getMembers().get(ALICE).cart.isEmpty());
        assertEquals("", PrefUtils.getPrefUserCartId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aDeclinedCardShowsTheCodesMessageAndNoOrderIsPaid() {
        // AcceptSDKApiClient.paid is false here, so tokenising the card fails with the code shown
        // and no order is created.
        ChoosePaymentActivity pay = pickupPayment();
        enterCard(pay);
        tap(pay, R.id.relContinue);
        assertEquals("Error\nCode: E00027\nMessage: The card was declined.", message());
        assertTrue(standIn.server.getOrders().isEmpty());
        answer(R.id.btnOk);

        // The card is taken (tokenised), and the store's card endpoint declines the charge.
        AcceptSDKApiClient.paid = true;
        // Now the card tokenises, but StubServer.paid is not set in this test, so the server's
        // charge fails and the order is recorded as "Payment Failed".
        tap(pay, R.id.relContinue);
        assertEquals("This transaction has been declined.", message());
        assertEquals("Payment Failed", onlyOrder(standIn.server).get("payment_status_name").getAsString());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void aCardTheStoreApprovesIsPaidAndConfirmedWithItsTransaction() {
        ChoosePaymentActivity pay = pickupPayment();
        enterCard(pay);
        AcceptSDKApiClient.paid = true;
        // With both flags true, tokenising and the charge both succeed, so the order is stored as
        // "Paid" with a transaction id.
        StubServer.paid = true;
        tap(pay, R.id.relContinue);

        OrderConfirmationActivity done = next(pay, OrderConfirmationActivity.class);
        JsonObject order = onlyOrder(standIn.server);
        assertEquals("Paid", order.get("payment_status_name").getAsString());
        assertTrue(text(done).contains("Your Transaction ID is " + order.get("transaction_id").getAsString()));

        // Curbside was offered on the review and not chosen: the pickup offers no Check In.
        MyOrderListActivity list = Host.start(MyOrderListActivity.class, null);
        idle();
        // Row 0 is the order just placed; its Check In container stays hidden.
        assertEquals(View.GONE, row(list, R.id.productList, 0).findViewById(R.id.relCheckINPickupContainer).getVisibility());
    }

    @Test
    public void theReviewHasEveryCouponTheCartMeetsAppliedBeforeTheOrderGoesOn() {
        Host.signIn("alice@example.com", "alice123");
        // Two units of product 201 make a $6.98 cart.
        add(ALICE, "1", "201", "2");
        MyCartActivity cart = Host.start(MyCartActivity.class, null);
        idle();
        tap(cart, R.id.relCheckoutContainer);
        OrderReviewActivity review = pickupReviewContinued(next(cart, TimeSlotActivity.class));

        // A $6.98 cart meets the $2 and the milk coupons, not the $5 one over $30.
        PlaceOrderCouponListActivity coupons = next(review, PlaceOrderCouponListActivity.class);
        assertEquals("Apply Coupons\n$2 off any order\n$0.50 off Whole Milk\nApply\n", text(coupons));
        tapRow(coupons, R.id.recPlaceOrderList, 0, R.id.relCouponDetail);
        tap(coupons, R.id.relContinue);
        // Choosing only one of the two offered coupons is refused.
        assertEquals("Please select all coupons.", message());
        answer(R.id.btnOk);
        tapRow(coupons, R.id.recPlaceOrderList, 1, R.id.relCouponDetail);
        tap(coupons, R.id.relContinue);
        answer(R.id.btnOk);
        back(review, coupons);
        // The applied coupons total $2.00 + $0.50 = $2.50.
        assertTrue(text(review).contains("Coupons\n$2.50"));
        tap(review, R.id.relContinue);
        // With every coupon applied, Continue now asks for the pickup confirmation instead of
        // opening the coupon list.
        assertTrue(message().startsWith("Please confirm\n\nYour pickup store :\n100 Main Street\nSpringfield"));
    }

    @Test
    public void couponsAddUpToTheCentInAnyOrderAndCancellingAPartlyAppliedSetKeepsItsTotal() {
        // 10, 20 and 30 cents: added in the list's order they make 60 cents and a little more in
        // binary, picked from the last up exactly 60.
        JsonObject seed = standIn.server.getSeed();
        // These seed edits are made before checkout() makes any request, so every later request
        // sees the changed discounts.
        seed.getAsJsonArray("shopCoupons").get(0).getAsJsonObject().addProperty("discount", "0.10");
        JsonObject twoOff = seed.getAsJsonArray("shopCoupons").get(1).getAsJsonObject();
        twoOff.addProperty("discount", "0.20");
        seed.getAsJsonArray("coupons").get(1).getAsJsonObject().addProperty("DiscountAmount", "0.30");
        OrderReviewActivity review = pickupReviewContinued(checkout());
        PlaceOrderCouponListActivity coupons = next(review, PlaceOrderCouponListActivity.class);
        // The rows are tapped from the last up, the order the comment above relies on.
        for (int i = 2; i >= 0; i--) {
            tapRow(coupons, R.id.recPlaceOrderList, i, R.id.relCouponDetail);
        }
        // The server now refuses the 20-cent coupon: Cancel leaves the choice as it was.
        twoOff.addProperty("min_amount", "100.00");
        String refused = "Below coupons are not applied: \n$2 off any order\n\nDo you want to place order by coupons those are applied?";
        tap(coupons, R.id.relContinue);
        assertEquals(refused, message());
        answer(R.id.btnCancel);
        tap(coupons, R.id.relContinue);
        assertEquals(refused, message());
        // btnSave keeps the coupons that did apply: 10 + 30 = 40 cents.
        answer(R.id.btnSave);
        back(review, coupons);
        assertTrue(text(review).contains("Coupons\n$0.40"));

        // Restoring the minimum lets the 20-cent coupon apply again.
        twoOff.addProperty("min_amount", "0.00");
        // One coupon is still unapplied, so Continue reopens the coupon list.
        tap(review, R.id.relContinue);
        coupons = next(review, PlaceOrderCouponListActivity.class);
        // Row 1 is the 20-cent coupon; with it the total is 10 + 20 + 30 = 60 cents.
        tapRow(coupons, R.id.recPlaceOrderList, 1, R.id.relCouponDetail);
        tap(coupons, R.id.relContinue);
        assertEquals("Coupons applied successfully.", message());
        answer(R.id.btnOk);
        back(review, coupons);
        assertTrue(text(review).contains("Coupons\n$0.60"));
        tap(review, R.id.relContinue);
        assertTrue(message().startsWith("Please confirm"));
    }

    @Test
    public void theSlotScreenFollowsTheStoresMethodsAndMinimums() {
        Host.signIn("alice@example.com", "alice123");
        add(ALICE, "1", "201", "2");
        MyCartActivity cart = Host.start(MyCartActivity.class, null);
        idle();
        tap(cart, R.id.relCheckoutContainer);
        TimeSlotActivity slots = next(cart, TimeSlotActivity.class);
        // The first member's $6.98 cart is below the store's $25.00 delivery minimum, so Continue
        // is refused with the message below.
        tap(slots, R.id.relHomeDelivery);
        pickTomorrowsFirstSlot(slots);
        tap(slots, R.id.relContinue);
        assertEquals("Your cart total amount should be greater then OR equal to $25.0 minimum delivery amount.", message());

        // The second member's store offers only pickup, with its own slot times, so the delivery
        // option is hidden.
        Host.signIn("bob@example.com", "bob12345");
        add("41000000002", "2", "101", "1");
        cart = Host.start(MyCartActivity.class, null);
        idle();
        tap(cart, R.id.relCheckoutContainer);
        slots = next(cart, TimeSlotActivity.class);
        assertTrue(text(slots).startsWith("Choose Store Pickup\nStore Pickup\n"));
        assertTrue(text(slots).contains(day(1, "EEEE yyyy-MM-dd") + "\n7:00 AM - 9:00 AM"));
        assertEquals(View.GONE, slots.findViewById(R.id.relHomeDelivery).getVisibility());
    }
}
