/*
 * Checks the order history, one order's items, reordering, meal kit pickup and curbside check-in.
 * The order helper places orders straight through the app's PetesFreshApiService client. The
 * screens are then opened and compared with what the server stored, read back through saved. The
 * list shows the newest order at row 0, so the order placed second is row 0.
 * Utility.IS_MEAL_KIT_ENABLE is a static that the meal kit test sets to 1, and the @After method
 * puts it back to 0.
 */
package com.rsa.rsagroceryshop;

import static com.rsa.rsagroceryshop.CheckoutTest.ALICE;
import static com.rsa.rsagroceryshop.CheckoutTest.add;
import static com.rsa.rsagroceryshop.CheckoutTest.answer;
import static com.rsa.rsagroceryshop.CheckoutTest.back;
import static com.rsa.rsagroceryshop.CheckoutTest.idle;
import static com.rsa.rsagroceryshop.CheckoutTest.message;
import static com.rsa.rsagroceryshop.CheckoutTest.next;
import static com.rsa.rsagroceryshop.CheckoutTest.row;
import static com.rsa.rsagroceryshop.CheckoutTest.tap;
import static com.rsa.rsagroceryshop.CheckoutTest.tapRow;
import static com.rsa.rsagroceryshop.Host.text;
import static com.rsa.rsagroceryshop.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rsa.rsagroceryshop.models.RequestAOGPlaceOrder;
import com.rsa.rsagroceryshop.models.RequestGetClearList;
import com.rsa.rsagroceryshop.models.RequestMealItemAddToCart;
import com.rsa.rsagroceryshop.models.RequestMealkitPlaceOrder;
import com.rsa.rsagroceryshop.models.ResponseAOGPlaceOrder;
import com.rsa.rsagroceryshop.models.ResponseMealKitPlaceOrder;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My orders and pickup: the list, an order's items, order again, curbside check-in. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    @After
    public void mealKitsOffAgain() {
        // Reset after every test, so a test that leaves meal kits on does not change the next
        // test's screens.
        Utility.IS_MEAL_KIT_ENABLE = 0;
    }

    /** Places an order of Alice's, paid at pickup or on delivery, with curbside chosen, and clears her cart, through the app's client. */
    static ResponseAOGPlaceOrder.Data order(String method, String address, String... products) {
        // Each product goes into Alice's cart at store 1 with quantity 2, and the order is made
        // from that cart.
        for (String product : products) {
            add(ALICE, "1", product, "2");
        }
        RequestAOGPlaceOrder request = new RequestAOGPlaceOrder();
        request.setClientStoreId("1");
        request.setMember_number(ALICE);
        request.setShipping_method(method);
        request.setShipping_address_id(address);
        request.setShipping_date(CheckoutTest.day(1, "yyyy-MM-dd"));
        request.setShipping_time("8:00 AM - 10:00 AM");
        request.setPayment_method("cod");
        request.setIs_curbside_pickup("1");
        // getBody() hands back the server's answer on this thread, so the order exists before any
        // screen is opened.
        ResponseAOGPlaceOrder placed = PetesFreshApiService.getInstance().aogPlaceOrder(request).getBody();
        // The server's message is the assertion text, so a refused order fails the test with the
        // server's reason.
        assertEquals(placed.getMessage(), "success", placed.getStatus());
        RequestGetClearList clear = new RequestGetClearList();
        clear.setClientStoreId("1");
        clear.setMember_number(ALICE);
        // Clearing the cart after each order keeps the next order from also carrying this order's
        // products.
        PetesFreshApiService.getInstance().aogClearCart(clear);
        return placed.getData();
    }

    private JsonObject saved(String orderId) {
        // Reads the order as the server stored it, keyed by the order id that the placing call
        // returned.
        return standIn.server.getOrders().get(orderId);
    }

    @Test
    public void ordersAreListedShownOrderedAgainAndCheckedInAtTheCurb() {
        Host.signIn("alice@example.com", "alice123");
        // Both orders are store pickups with curbside set by the helper, so both rows can offer
        // check-in.
        ResponseAOGPlaceOrder.Data first = order("store_pickup", "", "201", "301");
        ResponseAOGPlaceOrder.Data second = order("store_pickup", "", "101", "204");
        MyOrderListActivity list = Host.start(MyOrderListActivity.class, null);
        idle();
        assertTrue(Host.text(row(list, R.id.productList, 0)).startsWith(second.getOrder_number() + "\n"));
        assertTrue(Host.text(row(list, R.id.productList, 1)).contains(first.getOrder_number() + "\n"));
        // The first order holds products 201 and 301, two of each, and is paid at pickup.
        assertTrue(Host.text(row(list, R.id.productList, 1)).contains("$19.48\nPay at Pickup\nReady for Pickup\nView Order Details\nReorder\nCheck In"));
        ViewGroup checkIn = row(list, R.id.productList, 1).findViewById(R.id.relCheckINPickupContainer);
        // The check-in label's text colour must differ from its container's background colour, or
        // the label could not be read.
        assertNotEquals(((TextView) checkIn.getChildAt(0)).getCurrentTextColor(), ((GradientDrawable) checkIn.getBackground()).getColor().getDefaultColor());

        tapRow(list, R.id.productList, 1, R.id.txtViewOrderDetailsLink);
        // next takes the screen the tap started; its lines show quantity times unit price, for
        // example 2 x $3.49 gives $6.98 and 2 x $4.29 gives $8.58.
        ViewGroceryOrderItemActivity items = next(list, ViewGroceryOrderItemActivity.class);
        assertTrue(text(items).contains(first.getOrder_number()));
        assertTrue(text(items).contains("Whole Milk 1 Gallon\n2 x $3.49\n$6.98\nSourdough Loaf\n2 x $4.29\n$8.58"));

        tapRow(list, R.id.productList, 1, R.id.relReorderContainer);
        next(list, MyCartActivity.class);
        // Reordering row 1 puts back the first order's products in their order, 201 then 301.
        assertEquals("[201, 301]", standIn.server.getMembers().get(ALICE).cart.stream()
                .map(l -> l.get("product_id").getAsString()).toList().toString());

        tapRow(list, R.id.productList, 0, R.id.relCheckINPickupContainer);
        CurbsidePickupActivity curb = next(list, CurbsidePickupActivity.class);
        assertTrue(text(curb).contains("Choose your vehicle\nCar\nSUV\nTruck"));
        tap(curb, R.id.relDoneContainer);
        // Done with no vehicle chosen is stopped by the screen with this message, and answer
        // dismisses it before the test goes on.
        assertEquals("Please choose vehicle", message());
        answer(R.id.btnOk);
        // Row 1 of the type list is SUV, after Car; row 3 of the colour list is stored as Red.
        tapRow(curb, R.id.vehicleTypeList, 1, R.id.linVehicleContainer);
        tapRow(curb, R.id.vehicleColorList, 3, R.id.linVehicleContainer);
        type(curb, R.id.edtLocationNo, "12");
        tap(curb, R.id.relDoneContainer);
        // back returns to the list, so its row 0 can be read again with the checked-in text.
        back(list, curb);
        assertTrue(Host.text(row(list, R.id.productList, 0)).contains("Checked in for pickup"));
        // The check-in is saved on the second order, the one in row 0, with an empty licence
        // because none was typed.
        assertEquals("{\"vehicle\":\"SUV\",\"colour\":\"Red\",\"spot\":\"12\",\"licence\":\"\"}",
                saved(second.getOrder_id()).get("checkin").toString());
    }

    @Test
    public void aMealKitPickupOrdersImHereScreenShowsItsItems() {
        Host.signIn("alice@example.com", "alice123");
        // Each pair is a meal kit product id and the options JSON sent with it.
        String[][] kits = {{"901", "[{\"id\":\"1\"}]"}, {"902", "[{\"id\":\"5\"}]"}};
        for (String[] kit : kits) {
            RequestMealItemAddToCart add = new RequestMealItemAddToCart();
            add.setClientStoreId("1");
            add.setMember_number(ALICE);
            add.setProduct_id(kit[0]);
            add.setQty("1");
            add.setCustom_options_arr(kit[1]);
            assertEquals("success", PetesFreshApiService.getInstance().AogMealkitAddToCart(add).getBody().getStatus());
        }
        RequestMealkitPlaceOrder request = new RequestMealkitPlaceOrder();
        request.setClientStoreId("1");
        request.setMember_number(ALICE);
        request.setShipping_method("store_pickup");
        // The meal kit order sends its date as MM/dd/yyyy, while the grocery order helper sends
        // yyyy-MM-dd.
        request.setShipping_date(CheckoutTest.day(1, "MM/dd/yyyy"));
        request.setShipping_time("8:00 AM - 10:00 AM");
        request.setPayment_method("cod");
        // The response is kept for its order number, which the confirmation screen must show.
        ResponseMealKitPlaceOrder placed = PetesFreshApiService.getInstance().AogMealKitSaveOrder(request).getBody();

        // Meal kits are on, as the home screen of a flavour with meal kits leaves them; the account
        // screen's meal pickup row opens the orders on the meal kit tab.
        Utility.IS_MEAL_KIT_ENABLE = 1;
        MyOrderListActivity list = Host.start(MyOrderListActivity.class, Host.to(MyOrderListActivity.class).putExtra("FromMealOrder", true));
        idle();
        tapRow(list, R.id.mealOrderList, 0, R.id.relCheckINPickupContainer);
        HereOrderConfirmationActivity here = next(list, HereOrderConfirmationActivity.class);
        assertTrue(text(here).contains("Order #: \n" + placed.getData().getOrder_number()));
        // Both kits were added with quantity 1, so each line total equals its unit price.
        assertTrue(text(here).contains("Chicken Stir-Fry Kit\n1 x $19.99\n$19.99\nPasta Primavera Kit\n1 x $16.49\n$16.49"));
    }

    @Test
    public void checkInIsOfferedForCurbsidePickupsAndHoldsToTheStoresRules() {
        Host.signIn("alice@example.com", "alice123");
        ResponseAOGPlaceOrder.Data pickup = order("store_pickup", "", "201");
        CheckoutTest.address("12 Elm Street", "shipping");
        // The delivery order ships to the address just added, read back from the server as Alice's
        // first address id.
        order("delivery", standIn.server.getMembers().get(ALICE).addresses.get(0).get("address_id").getAsString(), "204", "301", "303");
        MyOrderListActivity list = Host.start(MyOrderListActivity.class, null);
        idle();
        // The delivery order, placed last, is row 0 and offers no check-in; the pickup order is
        // row 1.
        assertEquals(View.GONE, row(list, R.id.productList, 0).findViewById(R.id.relCheckINPickupContainer).getVisibility());

        tapRow(list, R.id.productList, 1, R.id.relCheckINPickupContainer);
        CurbsidePickupActivity curb = next(list, CurbsidePickupActivity.class);
        // The licence field is hidden on this screen, so no licence is asked for.
        assertEquals(View.GONE, curb.findViewById(R.id.edtLicenseNo).getVisibility());
        tapRow(curb, R.id.vehicleTypeList, 0, R.id.linVehicleContainer);
        tap(curb, R.id.relDoneContainer);
        // Each Done checks one more rule: a type alone is refused for lacking a colour, then type
        // and colour are refused for lacking a spot.
        assertEquals("Please choose vehicle color", message());
        answer(R.id.btnOk);
        tapRow(curb, R.id.vehicleColorList, 0, R.id.linVehicleContainer);
        tap(curb, R.id.relDoneContainer);
        assertEquals("Please enter your parking spot number.", message());
        // After both refusals, the pickup order is still not checked in on the server.
        assertEquals("0", saved(pickup.getOrder_id()).get("customer_checked_in").getAsString());
    }
}
