/*
 * Robolectric test of the Weekly Ad tab. It checks the pager of ad pages, the next and back arrows
 * that show and hide at the first and last page, and the shop button that opens a product list for
 * the ad. The shown helper turns visibility into a word, so both arrows are checked in one
 * assertion.
 */
package com.rsa.rsagroceryshop;

import static com.rsa.rsagroceryshop.CouponsTest.rows;
import static com.rsa.rsagroceryshop.HomeTest.next;
import static com.rsa.rsagroceryshop.HomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Weekly Ad tab pages through the store's ad, and its shop button lists the ad's products. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyAdTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * Anything other than VISIBLE, whether INVISIBLE or GONE, counts as "hidden".
     */
    static String shown(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }

    @Test
    public void theAdPagesThroughAndLeadsToItsProducts() {
        // Tab index 2 is the weekly ad.
        WeeklyAdActivity ad = (WeeklyAdActivity) Host.tab(Host.start(MainActivity.class, Host.signIn("alice@example.com", "alice123")), 2);
        ViewPager pages = ad.findViewById(R.id.viewPagerGalleryType);
        Host.waitFor(() -> pages.getAdapter() != null);
        assertEquals(2, pages.getAdapter().getCount());
        // The date label must have a three-letter word and two digits on each side of " - ", as in
        // a short month name and a two-digit day.
        assertTrue(((TextView) ad.findViewById(R.id.txtWeeklyDate)).getText().toString().matches("\\w{3} \\d\\d - \\w{3} \\d\\d"));
        View next = ad.findViewById(R.id.imgNext);
        View back = ad.findViewById(R.id.imgBack);
        // On the first page only next is shown; on the last of the two pages the arrows swap.
        assertEquals("shown hidden", shown(next) + " " + shown(back));
        // Waits for the first page's image to finish loading before paging.
        Host.waitFor(() -> ((ImageView) pages.getChildAt(0).findViewById(R.id.imgProduct)).getDrawable() instanceof BitmapDrawable);

        next.performClick();
        Host.settle();
        assertEquals(1, pages.getCurrentItem());
        assertEquals("Page 2", ((TextView) ad.findViewById(R.id.currentPageNo)).getText().toString());
        assertEquals("hidden shown", shown(next) + " " + shown(back));
        back.performClick();
        Host.settle();
        assertEquals("Page 1", ((TextView) ad.findViewById(R.id.currentPageNo)).getText().toString());

        ad.findViewById(R.id.txtShop).performClick();
        Intent toProducts = next(ad);
        // The Intent must carry ForWeeklyAd set to true, which is what turns the product list into
        // the ad's products.
        assertTrue(toProducts.getBooleanExtra("ForWeeklyAd", false));
        ProductListByCategoryActivity products = Host.start(ProductListByCategoryActivity.class, toProducts);
        View list = products.getWindow().getDecorView();
        // Reaching row 3 first makes all four products reachable before the list is flattened.
        row(list, R.id.productList, 3);
        String shown = rows(list, R.id.productList);
        for (String product : new String[]{"Gala Apples", "Strawberries 1 lb", "2% Milk Half Gallon", "Whole Wheat Bread"}) {
            assertTrue(shown, shown.contains(product));
        }
        // Exactly four rows, counted by splitting on the "|" separator that rows puts after each
        // row.
        assertEquals(4, shown.split("\\|").length);
    }
}
