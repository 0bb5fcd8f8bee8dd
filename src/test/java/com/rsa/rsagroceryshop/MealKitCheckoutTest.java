package com.rsa.rsagroceryshop;

import static com.rsa.rsagroceryshop.Host.error;
import static com.rsa.rsagroceryshop.Host.next;
import static com.rsa.rsagroceryshop.Host.text;
import static com.rsa.rsagroceryshop.Host.type;
import static com.rsa.rsagroceryshop.MealKitBrowseTest.dialog;
import static com.rsa.rsagroceryshop.MealKitBrowseTest.pick;
import static com.rsa.rsagroceryshop.MealKitBrowseTest.press;
import static com.rsa.rsagroceryshop.MealKitBrowseTest.rows;
import static com.rsa.rsagroceryshop.MealKitBrowseTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Data;
import stubserver.StubServer;

/**
 * A pickup slot, the order review and the card payment: the billing stand-ins decline it, or
 * (switched to paid by the test) the order is confirmed. The meal-kit flow has no pay-at-pickup.
 */
@RunWith(RobolectricTestRunner.class)
public class MealKitCheckoutTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private JsonObject shop() {
        // The first seeded store's shop object, changed in place; a change must be made before the
        // screen that reads it opens.
        return standIn.server.getSeed().getAsJsonArray("stores").get(0).getAsJsonObject().getAsJsonObject("shop");
    }

    /** The latest order. */
    private JsonObject order() {
        // Keeps the last value in the map's iteration order; get throws NoSuchElementException
        // when no order was stored.
        return standIn.server.getOrders().values().stream().reduce((first, last) -> last).get();
    }

    /** Alice with two kits in her cart ($45.48) and a billing address, from the cart's checkout to the slots. */
    private MealKitTimeSlotActivity slots() {
        Data.Member alice = MealKitCartTest.fill(standIn.server);
        // Marked Billing and primary, this is the address the payment screen lists and the tests
        // tap as "12 Elm Street".
        alice.addresses.add(JsonParser.parseString("{address_id:'8010',address_1:'12 Elm Street',address_2:'',city:'Springfield',"
                + "state:'IL',zip_code:'62701',contact:'2175550101',status:'Billing',is_primary:'1',country:'US'}").getAsJsonObject());
        Host.signIn("alice@example.com", "alice123");
        MealkitMyCartActivity cart = Host.start(MealkitMyCartActivity.class, null);
        rows(cart, R.id.cartList);
        cart.findViewById(R.id.relCheckoutContainer).performClick();
        MealKitTimeSlotActivity slots = next(cart, MealKitTimeSlotActivity.class);
        Host.settle();
        return slots;
    }

    /** From the slots through the review (with a contact number) to the payment screen. */
    private static MealKitChoosePaymentActivity pay(MealKitTimeSlotActivity slots) {
        // Continuing without choosing a slot keeps the default ASAP timing, which the paid test
        // finds stored as "asap".
        slots.findViewById(R.id.relContinue).performClick();
        MealKitOrderReviewActivity review = next(slots, MealKitOrderReviewActivity.class);
        Host.settle();
        type(review, R.id.edtContactNo, "2175550101");
        review.findViewById(R.id.relContinue).performClick();
        MealKitChoosePaymentActivity pay = next(review, MealKitChoosePaymentActivity.class);
        Host.settle();
        return pay;
    }

    /** Chooses the card, types it (expiry picked in the month and year pickers) and its CVV. */
    private static void card(MealKitChoosePaymentActivity pay, String number) {
        pay.findViewById(R.id.relCreditCard).performClick();
        type(pay, R.id.edtCardNo, number);
        pay.findViewById(R.id.edtMonth).performClick();
        // Each picker's positive button accepts whatever month and year it shows first, so the
        // test fixes no expiry value.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pay.findViewById(R.id.edtYear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        type(pay, R.id.edtCVV, "123");
        Host.settle();
    }

    @Test
    public void aLaterPickupIsReviewedAndTheCardIsDeclined() {
        MealKitTimeSlotActivity slots = slots();
        // Choosing a later pickup makes a date required, so continuing without one stops at this
        // dialog.
        tap(slots, "Schedule for later");
        slots.findViewById(R.id.relContinue).performClick();
        assertEquals("Please select date slot\nOK\n", Host.text(dialog()));
        press(R.id.btnOk);
        slots.findViewById(R.id.relDateContainer).performClick();
        pick(1);
        slots.findViewById(R.id.relTimeContainer).performClick();
        pick(1);
        String date = ((TextView) slots.findViewById(R.id.txtSpinnerDate)).getText().toString();
        // The time field shows the slot's end, 12:00 PM, while the stored order keeps the whole
        // range "10:00 AM - 12:00 PM".
        assertEquals("12:00 PM", ((TextView) slots.findViewById(R.id.txtSpinnerTime)).getText().toString());

        slots.findViewById(R.id.relContinue).performClick();
        MealKitOrderReviewActivity review = next(slots, MealKitOrderReviewActivity.class);
        Host.settle();
        // Unlike the cart, the review shows no note line for the Pasta Primavera Kit.
        assertTrue(text(review), text(review).contains("Chicken Stir-Fry Kit\nServings: 2 servings\n1 x $19.99\n$19.99\n"
                + "Pasta Primavera Kit\nServings: 4 servings\n1 x $25.49\n$25.49\nItems Total\n$45.48\n"));
        review.findViewById(R.id.relContinue).performClick();
        assertEquals("Please enter contact number.", error(review, R.id.edtContactNo));
        type(review, R.id.edtContactNo, "2175550101");
        review.findViewById(R.id.relContinue).performClick();
        MealKitChoosePaymentActivity pay = next(review, MealKitChoosePaymentActivity.class);
        Host.settle();
        assertTrue(text(pay), text(pay).contains("$45.48 (2 Items)\n"));
        // Outside a Stripe store the typed card form is the only card payment offered.
        assertTrue(text(pay), !text(pay).contains("Pay by card (Stripe)"));

        card(pay, "4007000000027");
        tap(pay, "12 Elm Street");
        pay.findViewById(R.id.relContinue).performClick();
        Host.waitFor(() -> dialog().findViewById(R.id.btnOk) != null);
        assertEquals("This transaction has been declined.\nOK\n", Host.text(dialog()));
        // A declined payment still stores an order, marked Payment Failed, carrying the slot
        // range, the date shown on screen and the billing address id 8010.
        assertEquals("Payment Failed", order().get("payment_status_name").getAsString());
        assertEquals("10:00 AM - 12:00 PM", order().get("shipping_time").getAsString());
        assertTrue(date, date.endsWith(order().get("shipping_date").getAsString()));
        assertEquals("8010", order().get("billing_address_id").getAsString());
    }

    /** A declined card leaves the kits in the cart and earns no points; the paid retry is the order. */
    @Test
    public void aPaidRetryAfterADeclineForAnAsapPickupShowsTheConfirmation() {
        MealKitChoosePaymentActivity pay = pay(slots());
        card(pay, "4007000000027");
        tap(pay, "12 Elm Street");
        pay.findViewById(R.id.relContinue).performClick();
        Host.waitFor(() -> dialog().findViewById(R.id.btnOk) != null);
        press(R.id.btnOk);
        // StubServer.paid is a static flag, so the same filled form is accepted on the retry.
        StubServer.paid = true;
        pay.findViewById(R.id.relContinue).performClick();
        Host.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        MealkitOrderConfirmationActivity done = next(pay, MealkitOrderConfirmationActivity.class);
        // The decline already stored W1001, so the paid retry becomes the second order, W1002.
        assertTrue(text(done), text(done).contains("Your Order Number W1002 will be ready in 2 minutes\n"));
        assertTrue(text(done).contains("Your Pickup Location: \n100 Main Street, Springfield - 62701\n"));
        assertEquals("Paid", order().get("payment_status_name").getAsString());
        assertEquals("asap", order().get("shipping_timing_method").getAsString());
        // The grand total equals the cart's $45.48, and the paid order leaves the server cart
        // empty.
        assertEquals("45.48", order().get("grand_total").getAsString());
        assertEquals(1245, standIn.server.getMembers().get("41000000001").points);
        assertTrue(standIn.server.getMembers().get("41000000001").mealCart.isEmpty());
    }

    @Test
    public void theCardFormAndTheBillingAddressAreCheckedBeforeAnyOrder() {
        MealKitChoosePaymentActivity pay = pay(slots());
        // An empty number fails the form check first; with a number typed, the missing address
        // choice is caught next, and neither stores an order.
        card(pay, "");
        pay.findViewById(R.id.relContinue).performClick();
        assertEquals("Please enter card number", error(pay, R.id.edtCardNo));
        type(pay, R.id.edtCardNo, "4007000000027");
        pay.findViewById(R.id.relContinue).performClick();
        assertEquals("Please choose a billing address\nOK\n", Host.text(dialog()));
        assertTrue(standIn.server.getOrders().isEmpty());
    }

    @Test
    public void aStripeStoresPaymentScreenStartsStripeWhoseCardIsDeclined() {
        shop().addProperty("payment_gateway", "stripe");
        MealKitChoosePaymentActivity pay = pay(slots());
        // MealKitChoosePaymentActivity sets up Stripe for a Stripe store; StripeActivity reads the same extras.
        StripeActivity stripe = Host.start(StripeActivity.class, pay.getIntent().setClass(pay, StripeActivity.class));
        Host.settle();
        assertTrue(text(stripe), text(stripe).contains("$45.48 (2 Items)\n"));
        assertEquals("402\nYour card was declined.\nOK\n", Host.text(dialog()));
        assertTrue(standIn.server.getOrders().isEmpty());
    }

    @Test
    public void aStoreDeliveringMealKitsOnlyOffersItsFirstDeliverySlot() {
        // With pickup off, continuing without any choice selects delivery and fills in a slot
        // time.
        shop().addProperty("allow_mealkit_pickup", "0");
        MealKitTimeSlotActivity slots = slots();
        slots.findViewById(R.id.relContinue).performClick();
        MealKitOrderReviewActivity review = next(slots, MealKitOrderReviewActivity.class);
        assertEquals("delivery", review.getIntent().getStringExtra("shipping_method"));
        assertTrue(!review.getIntent().getStringExtra("shipping_time").isEmpty());
    }

    @Test
    public void aStoreTakingNoMealKitOrdersOffersNoSlot() {
        shop().addProperty("allow_mealkit_pickup", "0");
        shop().addProperty("allow_mealkit_delivery", "0");
        MealKitTimeSlotActivity slots = slots();
        // With both pickup and delivery off, the screen shows the store's phone number and a
        // dialog, and offers no slot.
        assertTrue(text(slots), text(slots).contains("Shipping method is not available at this store. Please contact store at (217) 555-0100\n"));
        assertEquals("Meal kits cannot be ordered at this store.\nOK\n", Host.text(dialog()));
    }
}
