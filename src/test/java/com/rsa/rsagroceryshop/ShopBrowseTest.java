package com.rsa.rsagroceryshop;

import static com.rsa.rsagroceryshop.Host.loaded;
import static com.rsa.rsagroceryshop.Host.message;
import static com.rsa.rsagroceryshop.Host.to;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rsa.rsagroceryshop.database.DatabaseHelper;
import com.rsa.rsagroceryshop.models.ResponseGetAllCategories;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Browse the online shop's categories and products, filter, page, search and scan. */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest {
    /**
     * Each test gets its own server state, so the products that the paging tests add to
     * standIn.server are gone for the next test; they are added before signing in, so the first
     * list load already sees them.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * Lays a list out at phone width so its rows are built, and returns what they show. Row
     * animations are off, so a changed row is replaced at once rather than alongside its old view.
     */
    static String rows(View list) {
        // Only a RecyclerView has its animator removed; other views are just measured and laid
        // out.
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).setItemAnimator(null);
        }
        // Width is fixed at exactly 1080 and height may grow to 8000, so the list takes only the
        // height its rows need; a list that is never measured and laid out binds no rows and would
        // show no text.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        // Layout at the measured height is what creates and binds the rows that fit, which
        // Host.text then reads.
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return Host.text(list);
    }

    /** Taps the tappable view that holds the given text, as a finger on that text does. */
    static void tap(View root, String text) {
        // The text must be on screen and some ancestor must have a click listener, otherwise this
        // loop fails with an exception instead of tapping.
        View v = find(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        // Clicking the nearest clickable ancestor runs the same listener the row would run for a
        // real touch on its text.
        v.performClick();
    }

    /** The text view showing exactly this text. */
    static View find(View v, String text) {
        // contentEquals compares characters, so styled text matches, but only when the whole text
        // equals the given string.
        return Host.find(v, t -> text.contentEquals(t.getText()));
    }

    /** Opens or closes the soft keyboard as the window's layout reports it. */
    static void keyboard(Activity screen, boolean open) {
        // When open is true, the decor is laid out 320 wide and 3000 high; otherwise it is 470
        // high. The screen's global-layout listeners then run at once, without waiting for a real
        // layout pass.
        View decor = screen.getWindow().getDecorView();
        decor.layout(0, 0, 320, open ? 3000 : 470);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    /**
     * Starts the product list from the given intent and returns it once results or a server
     * message are in.
     */
    static ProductListByCategoryActivity products(Intent intent) {
        ProductListByCategoryActivity list = Host.start(ProductListByCategoryActivity.class, intent);
        // Waiting on either condition lets a search with no match return too, since that case
        // shows a message rather than an adapter.
        Host.waitFor(() -> ((RecyclerView) list.findViewById(R.id.productList)).getAdapter() != null || message() != null);
        return list;
    }

    @Test
    public void theShopListsTheServersCategoriesAndADepartmentsProductsNarrowThroughTheFilterTree() {
        // The same member signs in at the start of every test here, because the screens load from
        // the server with that member's session.
        Host.signIn("alice@example.com", "alice123");
        HomeActivity home = Host.start(HomeActivity.class, null);
        home.findViewById(R.id.relShopByCategoryContainer).performClick();
        ShopByCategoryListActivity shop = Host.start(ShopByCategoryListActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView categories = loaded(shop, R.id.allCategoriesList);
        String shown = rows(categories);
        // Each category row shows its name, then its product count in parentheses on the next
        // line, for example Produce followed by (5); the weekly ad row comes first and has no
        // count.
        assertTrue(shown, shown.startsWith("From Our Weekly Ad\nProduce\n(5)\nDairy\n(4)\nBakery\n(4)\nMeal Kits\n(2)"));

        tap(categories, "Dairy");
        Intent next = shadowOf(shop).getNextStartedActivity();
        // The category id travels as a string extra; Dairy is "2".
        assertEquals("2", next.getStringExtra("mainCategoryId"));
        ProductListByCategoryActivity dairy = products(next);
        String list = rows(dairy.findViewById(R.id.productList));
        // A product on sale shows a Reg. line with the old price after its price, as the 2% milk
        // row does with $2.29. A product at full price goes straight from its price to Add to
        // Cart.
        assertTrue(list, list.startsWith("Whole Milk 1 Gallon\n$3.49\nAdd to Cart\n2% Milk Half Gallon\n$1.99\nReg. $2.29\n"));
        assertTrue(list, list.contains("Cheddar Cheese 8 oz\n$2.99") && list.contains("Greek Yogurt 32 oz\n$5.49"));
        assertEquals("4 Results", ((TextView) dairy.findViewById(R.id.txtTotalResult)).getText().toString());

        // The filter tap fills linFilterContainer with the sub-department tree.
        dairy.findViewById(R.id.txtFilter).performClick();
        View tree = dairy.findViewById(R.id.linFilterContainer);
        assertTrue(Host.text(tree).contains("Sub Departments\nMilk\nCheese\n"));
        // Tapping Milk opens its branch; the wait ends once its child entry Meadow is shown, and
        // only then is the row's third child clicked.
        tap(tree, "Milk");
        Host.waitFor(() -> find(tree, "Meadow") != null);
        ((ViewGroup) find(tree, "Milk").getParent()).getChildAt(2).performClick();
        // Apply reloads the list with the chosen branch; the total changes from 4 to 2, which is
        // what the wait watches.
        dairy.findViewById(R.id.txtDialogApply).performClick();
        Host.waitFor(() -> "2 Results".contentEquals(((TextView) dairy.findViewById(R.id.txtTotalResult)).getText()));
        list = rows(dairy.findViewById(R.id.productList));
        // Only the two milk products remain, so the cheese row must be gone.
        assertTrue(list, list.contains("Whole Milk 1 Gallon") && list.contains("2% Milk Half Gallon") && !list.contains("Cheddar"));
    }

    @Test
    public void aSearchIsKeptInTheHistoryWhichListsSearchesAgainAndClears() {
        Host.signIn("alice@example.com", "alice123");
        ShopByCategoryListActivity shop = Host.start(ShopByCategoryListActivity.class, null);
        loaded(shop, R.id.allCategoriesList);
        EditText find = shop.findViewById(R.id.edtFind);
        // The spaces around the word check that the search text is trimmed before it is handed on.
        find.setText(" bread ");
        find.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(shop).getNextStartedActivity();
        assertEquals("bread", search.getStringExtra("SearchText"));
        // The field is emptied once the search starts, so returning to the screen shows a blank
        // box.
        assertEquals("", find.getText().toString());
        ProductListByCategoryActivity results = products(search);
        String list = rows(results.findViewById(R.id.productList));
        assertTrue(list, list.contains("Sourdough Loaf\n$4.29") && list.contains("Whole Wheat Bread\n$2.49\nReg. $2.99"));

        // With the keyboard reported open, the history panel replaces the department panel.
        keyboard(shop, true);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.linSearchHistoryContainer).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.linDepartmentContainer).getVisibility());
        RecyclerView history = shop.findViewById(R.id.searchHistoryList);
        // The trimmed word was saved and shows as the first history row.
        assertTrue(rows(history).startsWith("bread\n"));
        tap(history, "bread");
        // A history row starts the same search again with its text.
        assertEquals("bread", shadowOf(shop).getNextStartedActivity().getStringExtra("SearchText"));

        // Clear deletes the stored history, which is checked straight in the database, and brings
        // the departments back.
        shop.findViewById(R.id.txtClear).performClick();
        assertEquals(0, new DatabaseHelper(shop).getSearchHistoryCount());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.linDepartmentContainer).getVisibility());
        // Closing and reopening the keyboard with an empty history leaves the history panel
        // hidden.
        keyboard(shop, false);
        keyboard(shop, true);
        assertEquals(View.GONE, shop.findViewById(R.id.linSearchHistoryContainer).getVisibility());
    }

    @Test
    public void theScanButtonAsksForTheCameraOpensTheScannerAndSearchesTheScannedCode() {
        Host.signIn("alice@example.com", "alice123");
        ShopByCategoryListActivity shop = Host.start(ShopByCategoryListActivity.class, null);
        loaded(shop, R.id.allCategoriesList);
        shop.findViewById(R.id.imgBarcode).performClick();
        // A first tap without the camera permission asks for it instead of opening the scanner.
        assertEquals(Manifest.permission.CAMERA, shadowOf(shop).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 200 with a denial is delivered straight to the screen, which answers with a
        // toast.
        shop.onRequestPermissionsResult(200, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());

        // With the permission already granted, the next tap skips the request and starts the
        // scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shop.findViewById(R.id.imgBarcode).performClick();
        Intent scanner = shadowOf(shop).getNextStartedActivity();
        assertEquals(CustomScannerActivity.class.getName(), scanner.getComponent().getClassName());

        // The scanner's result carries the code in SCAN_RESULT; the shop screen turns it into a
        // search with that code as its text.
        shadowOf(shop).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "041900076610"));
        Intent search = shadowOf(shop).getNextStartedActivity();
        assertEquals("041900076610", search.getStringExtra("SearchText"));
        String list = rows(products(search).findViewById(R.id.productList));
        assertTrue(list, list.startsWith("Whole Milk 1 Gallon\n$3.49"));
    }

    @Test
    public void aSearchWithNoMatchShowsTheServersMessageAndNoRows() {
        Host.signIn("alice@example.com", "alice123");
        // ForSearch with SearchText makes the list screen search rather than load a category.
        ProductListByCategoryActivity results = products(to(ProductListByCategoryActivity.class)
                .putExtra("ForSearch", true).putExtra("SearchText", "caviar"));
        assertEquals("No products found.", message());
        assertEquals("0 Results", ((TextView) results.findViewById(R.id.txtTotalResult)).getText().toString());
        // No rows are shown: the list view is hidden and the total reads 0 Results.
        assertEquals(View.GONE, results.findViewById(R.id.productList).getVisibility());
    }

    @Test
    public void aListOfMoreThanAPageLoadsTheNextPageWhenItsEndIsReached() {
        // Twenty copies of product 204 get ids 510 to 529 and names Yogurt 10 to Yogurt 29, taking
        // Dairy from 4 products to 24.
        for (int i = 10; i < 30; i++) {
            // deepCopy gives each copy its own object, so renaming it leaves product 204 and the
            // other copies untouched.
            JsonObject cheese = standIn.server.getProducts().get("204").deepCopy();
            cheese.addProperty("id", "5" + i);
            cheese.addProperty("name", "Yogurt " + i);
            standIn.server.getProducts().put("5" + i, cheese);
        }
        Host.signIn("alice@example.com", "alice123");
        ProductListByCategoryActivity dairy = products(to(ProductListByCategoryActivity.class)
                .putExtra("mainCategoryId", "2").putExtra("mainCategoryName", "Dairy"));
        RecyclerView list = dairy.findViewById(R.id.productList);
        // The first page holds 20 of the 24 products, while the total already counts all 24.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("24 Results", ((TextView) dairy.findViewById(R.id.txtTotalResult)).getText().toString());
        // Laying out the 20 rows brings the end of the list into the laid-out area, which starts
        // loading the next page with the remaining 4.
        rows(list);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 24);
        assertTrue(rows(list).contains("Yogurt 29"));
    }

    @Test
    public void theNextPageKeepsTheTreeFilterAfterTheScreenWasPausedAndResumed() {
        // Twenty copies of milk product 201, named Milk 10 to Milk 29, make the Milk branch hold
        // 22 products, more than the 20-row first page.
        for (int i = 10; i < 30; i++) {
            JsonObject milk = standIn.server.getProducts().get("201").deepCopy();
            milk.addProperty("id", "5" + i);
            milk.addProperty("name", "Milk " + i);
            standIn.server.getProducts().put("5" + i, milk);
        }
        Host.signIn("alice@example.com", "alice123");
        // A controller is used rather than Host.start so the test can pause and resume the screen.
        ActivityController<ProductListByCategoryActivity> screen = Robolectric.buildActivity(ProductListByCategoryActivity.class,
                to(ProductListByCategoryActivity.class).putExtra("mainCategoryId", "2").putExtra("mainCategoryName", "Dairy")).setup();
        ProductListByCategoryActivity dairy = screen.get();
        RecyclerView list = loaded(dairy, R.id.productList);
        dairy.findViewById(R.id.txtFilter).performClick();
        View tree = dairy.findViewById(R.id.linFilterContainer);
        Host.waitFor(() -> find(tree, "Milk") != null);
        ((ViewGroup) find(tree, "Milk").getParent()).getChildAt(2).performClick();
        dairy.findViewById(R.id.txtDialogApply).performClick();
        // 22 is the two milk products plus the twenty copies.
        Host.waitFor(() -> "22 Results".contentEquals(((TextView) dairy.findViewById(R.id.txtTotalResult)).getText()));

        // Opening a product pauses the list; coming back resumes it before the next page loads.
        screen.pause().resume();
        // Layout after the resume brings the end of the list into view, so the second page is
        // requested.
        rows(list);
        // The wait accepts 22 or more, and settle lets any further loads finish. An exact 22 then
        // shows the second page kept the Milk filter; unfiltered Dairy pages would push the count
        // past 22.
        Host.waitFor(() -> list.getAdapter().getItemCount() >= 22);
        Host.settle();
        assertEquals(22, list.getAdapter().getItemCount());
    }

    @Test
    public void aCategoryTapOpensTheScreenItsKindCallsFor() {
        Host.signIn("alice@example.com", "alice123");
        ShopByCategoryListActivity shop = Host.start(ShopByCategoryListActivity.class, null);
        RecyclerView categories = loaded(shop, R.id.allCategoriesList);
        rows(categories);

        // The weekly ad row starts the product list with ForWeeklyAd set instead of a category id.
        tap(categories, "From Our Weekly Ad");
        Intent weekly = shadowOf(shop).getNextStartedActivity();
        assertTrue(weekly.getBooleanExtra("ForWeeklyAd", false));
        ProductListByCategoryActivity ad = products(weekly);
        assertEquals("From Our Weekly Ad", ((TextView) ad.findViewById(R.id.txtToolbarTitle)).getText().toString());
        String sale = rows(ad.findViewById(R.id.productList));
        // Only items on the ad appear: apples and 2% milk are there, bananas are not.
        assertTrue(sale, sale.contains("Gala Apples") && sale.contains("2% Milk Half Gallon") && !sale.contains("Bananas"));

        // The category list is laid out again so its rows are bound before the next tap.
        rows(categories);
        tap(categories, "Meal Kits");
        Intent meals = shadowOf(shop).getNextStartedActivity();
        // Meal Kits, id "9", opens the meal-kit sub-category screen instead of a product list.
        assertEquals(MealSubcategoryActivity.class.getName(), meals.getComponent().getClassName());
        assertEquals("9", meals.getStringExtra("mainCategoryId"));
        // The banner tap hands the Meal Kits name on as mainCategoryName.
        shop.findViewById(R.id.imgBanner).performClick();
        assertEquals("Meal Kits", shadowOf(shop).getNextStartedActivity().getStringExtra("mainCategoryName"));

        // A category of kind "2" (grocery sub-categories shown as meal-kit style) opens the same screen.
        shop.dataArrayList.get(3).setIs_mealkit("2");
        // Index 3 is Bakery, because the weekly ad row sits at index 0 ahead of Produce, Dairy and
        // Bakery; the list is laid out again after the change.
        rows(categories);
        tap(categories, "Bakery");
        Intent bakery = shadowOf(shop).getNextStartedActivity();
        assertEquals(MealSubcategoryActivity.class.getName(), bakery.getComponent().getClassName());
        // The category's kind is handed on as the is_mealkit extra.
        assertEquals("2", bakery.getStringExtra("is_mealkit"));
    }

    @Test
    public void aCategoryScreenListsItsSubCategoriesAndProductsAndHandsOnASubCategoryOrASearch() {
        Host.signIn("alice@example.com", "alice123");
        // A category object with only an id and a name is enough for this screen to load Dairy.
        ResponseGetAllCategories.Data dairy = new Gson().fromJson("{\"id\":\"2\",\"name\":\"Dairy\"}", ResponseGetAllCategories.Data.class);
        SubCategoryListActivity screen = Host.start(SubCategoryListActivity.class, to(SubCategoryListActivity.class).putExtra("data", dairy));
        RecyclerView list = loaded(screen, R.id.productList);
        String shown = rows(list);
        // Sub-category rows come first in the same list, ahead of the category's products.
        assertTrue(shown, shown.startsWith("Milk\nCheese\nWhole Milk 1 Gallon\n$3.49\n"));
        assertEquals("4 Results", ((TextView) screen.findViewById(R.id.txtTotalResult)).getText().toString());

        tap(list, "Cheese");
        Intent cheese = shadowOf(screen).getNextStartedActivity();
        // The Cheese sub-category, id "22", is handed on under subCategoryIdFromSearch, and the
        // list it opens holds only cheese.
        assertEquals("22", cheese.getStringExtra("subCategoryIdFromSearch"));
        String only = rows(products(cheese).findViewById(R.id.productList));
        assertTrue(only, only.contains("Cheddar Cheese 8 oz") && !only.contains("Whole Milk"));

        EditText find = screen.findViewById(R.id.edtFind);
        find.setText("yogurt");
        find.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals("yogurt", search.getStringExtra("SearchText"));
        // A search from inside a category carries the category id, so its results stay within
        // Dairy.
        assertEquals("2", search.getStringExtra("mainCategoryId"));
        assertFalse(rows(products(search).findViewById(R.id.productList)).contains("Milk"));
    }
}
