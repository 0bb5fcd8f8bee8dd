package com.rsa.rsagroceryshop;

import static com.rsa.rsagroceryshop.Host.next;
import static com.rsa.rsagroceryshop.Host.text;
import static com.rsa.rsagroceryshop.MealKitBrowseTest.dialog;
import static com.rsa.rsagroceryshop.MealKitBrowseTest.press;
import static com.rsa.rsagroceryshop.MealKitBrowseTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Data;
import stubserver.StubServer;

/** The meal-kit cart shows the server's cart and total; one more, remove, clear, checkout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MealKitCartTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /** Alice's meal-kit cart: a Chicken Stir-Fry Kit for 2 ($19.99) and a Pasta Primavera Kit for 4 ($25.49). */
    static Data.Member fill(StubServer server) {
        Data.Member alice = server.getMembers().get("41000000001");
        alice.mealCartId = "8001";
        // Gson's parseString reads these unquoted names and single quotes leniently. Product 901's
        // 2-servings option costs 0.00, so its line is the kit's $19.99; product 902's 4 servings
        // add $9.00 to $16.49, giving $25.49.
        alice.mealCart.add(JsonParser.parseString("{item_id:'8002',product_id:'901',qty:'1',note:'',options:[{id:'1',option_id:'2',"
                + "label:'Servings',value:'2 servings',price:'0.00',is_add_option_price:'1'}]}").getAsJsonObject());
        alice.mealCart.add(JsonParser.parseString("{item_id:'8003',product_id:'902',qty:'1',note:'No onions',options:[{id:'6',option_id:'4',"
                + "label:'Servings',value:'4 servings',price:'9.00',is_add_option_price:'1'}]}").getAsJsonObject());
        return alice;
    }

    @Test
    public void theCartIsChangedClearedAndCheckedOut() {
        Data.Member alice = fill(standIn.server);
        Host.signIn("alice@example.com", "alice123");
        MealkitMyCartActivity cart = Host.start(MealkitMyCartActivity.class, null);
        RecyclerView lines = rows(cart, R.id.cartList);
        // Pickup location first, then per line its name, options, note, unit and line price,
        // quantity and Remove, then the total $45.48, which is $19.99 + $25.49.
        assertTrue(text(cart), text(cart).contains("Pickup Location: \n100 Main Street, Springfield - 62701\n"
                + "Chicken Stir-Fry Kit\nServings: 2 servings\n1 x $19.99\n$19.99\n1\nRemove\n"
                + "Pasta Primavera Kit\nServings: 4 servings\nNote: No onions\n1 x $25.49\n$25.49\n1\nRemove\n$45.48\n(2 Items)\n"));

        // The plus adds a separate line of the same kit instead of raising the quantity, so there
        // are 3 rows and the total becomes $65.47 = $45.48 + $19.99.
        lines.getChildAt(0).findViewById(R.id.imgAddQty).performClick();
        Host.waitFor(() -> lines.getAdapter().getItemCount() == 3);
        assertEquals(3, alice.mealCart.size());
        assertTrue(text(cart), text(cart).contains("$65.47\n(3 Items)\n"));

        // Row 1 is still the Pasta Primavera line, product 902; removing it leaves two Chicken
        // Stir-Fry lines, $39.98 = 2 × $19.99.
        lines.getChildAt(1).findViewById(R.id.txtRemoveItem).performClick();
        assertEquals("Do you want to remove item from cart?\nCANCEL\nYES\n", Host.text(dialog()));
        press(R.id.btnSave);
        Host.waitFor(() -> alice.mealCart.size() == 2);
        Host.settle();
        assertFalse(alice.mealCart.toString().contains("\"902\""));
        assertTrue(text(cart), text(cart).contains("$39.98\n(2 Items)\n"));

        cart.findViewById(R.id.relCheckoutContainer).performClick();
        // Checkout only has to open the slot screen here; the cart activity remains for the
        // clearing step.
        next(cart, MealKitTimeSlotActivity.class);

        cart.findViewById(R.id.txtClearCart).performClick();
        assertEquals("Are you sure you want to clear list?\nCANCEL\nYES\n", Host.text(dialog()));
        press(R.id.btnSave);
        // Once the server's cart is emptied, the list and the total panel are both hidden.
        Host.waitFor(() -> lines.getVisibility() == View.GONE);
        assertTrue(alice.mealCart.isEmpty());
        assertEquals(View.GONE, cart.findViewById(R.id.relTotalItemDetails).getVisibility());
    }

    @Test
    public void aLineGoneFromTheServerGivesItsMessageAndAnEmptyCartShowsNoTotal() {
        Data.Member alice = fill(standIn.server);
        Host.signIn("alice@example.com", "alice123");
        MealkitMyCartActivity cart = Host.start(MealkitMyCartActivity.class, null);
        RecyclerView lines = rows(cart, R.id.cartList);
        // Emptying the stored cart after the screen loaded makes the remove name a line the server
        // no longer has, which yields this message.
        alice.mealCart.clear();
        lines.getChildAt(0).findViewById(R.id.txtRemoveItem).performClick();
        press(R.id.btnSave);
        Host.waitFor(() -> Host.text(dialog()).contains("OK"));
        assertEquals("This item is no longer in your cart.\nOK\n", Host.text(dialog()));

        // A fresh cart screen over the empty stored cart shows no list, no total and no clear
        // link.
        MealkitMyCartActivity empty = Host.start(MealkitMyCartActivity.class, null);
        Host.settle();
        assertEquals(View.GONE, empty.findViewById(R.id.cartList).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.relTotalItemDetails).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.txtClearCart).getVisibility());
    }
}
