package com.rsa.rsagroceryshop;

import static com.rsa.rsagroceryshop.Host.message;
import static com.rsa.rsagroceryshop.Host.to;
import static com.rsa.rsagroceryshop.ShopBrowseTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.utils.Utility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Data;

/** The wish list lists wished products, moves one to the cart and removes one, also from its details screen. */
@RunWith(RobolectricTestRunner.class)
public class WishListTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    Data.Member alice() {
        return standIn.server.getMembers().get("41000000001");
    }

    static MyWishListActivity wishList(Intent intent) {
        MyWishListActivity screen = Host.start(MyWishListActivity.class, intent);
        // Waiting on either data or a message keeps a failed load from hanging the wait. The
        // joined rows are discarded; the call is made before callers reach rows with getChildAt.
        Host.waitFor(() -> screen.dataArrayList != null || message() != null);
        rows(screen.findViewById(R.id.productList));
        return screen;
    }

    @Test
    public void wishedProductsAreListedOneMovesToTheCartAndOneIsRemoved() {
        Intent main = Host.signIn("alice@example.com", "alice123");
        // Opens the category with id "2", named Dairy.
        ProductListByCategoryActivity dairy = ShopBrowseTest.products(to(ProductListByCategoryActivity.class)
                .putExtra("mainCategoryId", "2").putExtra("mainCategoryName", "Dairy"));
        RecyclerView products = dairy.findViewById(R.id.productList);
        rows(products);
        // Each wish waits for that row's in_wishlist to become "1"; after both, the server's wish
        // list holds products 201 and 203 in that order.
        products.getChildAt(0).findViewById(R.id.imgAddWishList).performClick();
        Host.waitFor(() -> "1".equals(dairy.dataArrayList.get(0).getIn_wishlist()));
        rows(products);
        products.getChildAt(2).findViewById(R.id.imgAddWishList).performClick();
        Host.waitFor(() -> "1".equals(dairy.dataArrayList.get(2).getIn_wishlist()));
        assertEquals("[201, 203]", alice().wishlist.toString());

        // Tab index 4 is the account tab; its wish list row must start MyWishListActivity.
        AccountActivity account = (AccountActivity) Host.tab(Host.start(MainActivity.class, main), 4);
        account.findViewById(R.id.relWishlistContainer).performClick();
        Intent opened = shadowOf(account).getNextStartedActivity();
        assertEquals(MyWishListActivity.class.getName(), opened.getComponent().getClassName());
        MyWishListActivity wished = wishList(opened);
        RecyclerView list = wished.findViewById(R.id.productList);
        assertEquals("Whole Milk 1 Gallon\n$3.49\nAdd to Cart\nCheddar Cheese 8 oz\n$2.99\nAdd to Cart\n", rows(list));

        // Read just before adding, since the static counter is not reset between tests.
        int badge = Utility.TOTAL_CART_ITEMS;
        // Moving a product to the cart must add product 201 to the server cart and raise the badge
        // by one. The row then shows quantity 1 in place of the Add to Cart label.
        list.getChildAt(0).findViewById(R.id.relAddToCartContainer).performClick();
        Host.waitFor(() -> "1".equals(wished.dataArrayList.get(0).getIn_cart()));
        assertEquals("201", alice().cart.get(0).get("product_id").getAsString());
        assertEquals(badge + 1, Utility.TOTAL_CART_ITEMS);
        assertTrue(rows(list).startsWith("Whole Milk 1 Gallon\n$3.49\n1\n"));

        // Tapping the heart on a wished row asks for confirmation first. Once confirmed, the list
        // drops to one row and the server keeps only 201.
        list.getChildAt(1).findViewById(R.id.imgAddWishList).performClick();
        assertEquals("Do you want to remove item from wishlist?", CartTest.confirm());
        Host.waitFor(() -> wished.dataArrayList.size() == 1);
        assertEquals("[201]", alice().wishlist.toString());
        assertEquals("Whole Milk 1 Gallon\n$3.49\n1\n", rows(list));

        ShopBrowseTest.tap(list, "Whole Milk 1 Gallon");
        Intent details = shadowOf(wished).getNextStartedActivity();
        ProductDetailsActivity milk = ProductDetailsTest.details(details);
        milk.imgAddWishList.performClick();
        Host.waitFor(() -> !milk.isWishList);
        milk.onBackPressed();
        // The details screen's result is handed back to the wish list with receiveResult; only
        // then does the list drop the unwished product and show no rows.
        shadowOf(wished).receiveResult(details, shadowOf(milk).getResultCode(), shadowOf(milk).getResultIntent());
        assertEquals("", rows(list));
    }

    @Test
    public void theStepperOfAMovedProductChangesItsCartQuantityAndTakesItOutAtOne() {
        // Puts product 202 in the server wish list before sign-in, so the list opens with that one
        // row.
        alice().wishlist.add("202");
        Host.signIn("alice@example.com", "alice123");
        MyWishListActivity wished = wishList(null);
        RecyclerView list = wished.findViewById(R.id.productList);
        list.getChildAt(0).findViewById(R.id.relAddToCartContainer).performClick();
        Host.waitFor(() -> "1".equals(wished.dataArrayList.get(0).getIn_cart()));
        // Read after the move to the cart, so the later steps are measured from there.
        int badge = Utility.TOTAL_CART_ITEMS;
        rows(list);
        // Plus raises the quantity to 2 on screen and on the server but leaves the badge
        // unchanged, so the badge counts products, not units.
        list.getChildAt(0).findViewById(R.id.imgAddQty).performClick();
        Host.waitFor(() -> "2".equals(wished.dataArrayList.get(0).getQuantity()));
        assertEquals("2", alice().cart.get(0).get("qty").getAsString());
        assertEquals(badge, Utility.TOTAL_CART_ITEMS);

        rows(list);
        list.getChildAt(0).findViewById(R.id.imgRemoveQty).performClick();
        Host.waitFor(() -> "1".equals(wished.dataArrayList.get(0).getQuantity()));
        assertEquals("1", alice().cart.get(0).get("qty").getAsString());
        rows(list);
        // Minus at quantity 1 takes the product out of the cart entirely: the server cart is
        // empty, the badge drops by one, and Add to Cart shows again.
        list.getChildAt(0).findViewById(R.id.imgRemoveQty).performClick();
        Host.waitFor(() -> "0".equals(wished.dataArrayList.get(0).getIn_cart()));
        assertTrue(alice().cart.isEmpty());
        assertEquals(badge - 1, Utility.TOTAL_CART_ITEMS);
        rows(list);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.relAddToCartContainer).getVisibility());
    }

    @Test
    public void anEmptyWishListShowsNoRowsAndNoMessage() {
        Host.signIn("bob@example.com", "bob12345");
        // This member has no wished products, so the wait ends on an empty list rather than a
        // message.
        MyWishListActivity wished = wishList(null);
        Host.settle();
        assertEquals(0, wished.dataArrayList.size());
        assertNull(message());
        assertEquals(View.GONE, wished.findViewById(R.id.productList).getVisibility());
    }
}
