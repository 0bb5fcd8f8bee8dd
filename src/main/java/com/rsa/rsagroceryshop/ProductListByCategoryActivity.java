/*
 * Shows a paged list of grocery products for a category, a search keyword or the weekly-ad view,
 * with a filter panel, a department tree loaded level by level, search history, and cart and
 * wish-list actions. initializeUI reads the launch extras, wires the listeners, and starts the
 * first tree request and the first product request. GetProductListAsync builds each request from
 * the shared filter fields (SearchText, ift, maxPrice, the sub-category ids and the tree selection
 * held in Utility) and fills dataArrayList, which backs the adapter. Scrolling to the end of a
 * list of at least PAGE_SIZE rows increases orderPageNo and fetches the next page behind a null
 * placeholder row, and currentProductTask lets only the newest product request change the list.
 * Filter taps only edit those fields; Apply, the panel's back arrow after Clear All, a typed
 * search, a scan or a voice result reset to page one and refetch.
 */
package com.rsa.rsagroceryshop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.rsa.rsagroceryshop.Interface.SearchHistoryInterface;
import com.rsa.rsagroceryshop.adapter.ProductListAdapter;
import com.rsa.rsagroceryshop.adapter.SearchHistoryListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.database.DatabaseHelper;
import com.rsa.rsagroceryshop.models.RequestAddToCart;
import com.rsa.rsagroceryshop.models.RequestAddToWishList;
import com.rsa.rsagroceryshop.models.RequestAogGetSubDepartmentTreeView;
import com.rsa.rsagroceryshop.models.RequestGetProductList;
import com.rsa.rsagroceryshop.models.ResponseAOGGetSubDepartmentTreeView;
import com.rsa.rsagroceryshop.models.ResponseAOGSubDeptFilterList;
import com.rsa.rsagroceryshop.models.ResponseAddToProductInCart;
import com.rsa.rsagroceryshop.models.ResponseAddToWishList;
import com.rsa.rsagroceryshop.models.ResponseGetAllCategories;
import com.rsa.rsagroceryshop.models.ResponseGetProductList;
import com.rsa.rsagroceryshop.models.SimilarProductsList;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.GuestUserDialog;
import com.rsa.rsagroceryshop.utils.IconTreeItemHolder;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.WrapContentLinearLayoutManager;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Fills the base activity's frame with the product-list layout and handles the barcode, mic,
 * clear-history and filter buttons through onClick.
 */
public class ProductListByCategoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to requestPermissions for the camera; onRequestPermissionsResult checks
     * it before it retries the scan.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 200;
    /**
     * Minimum number of loaded rows before scroll paging may start. With fewer than 20 rows the
     * scroll listener never asks for page two, so a short first page is treated as the whole
     * result.
     */
    private static final int PAGE_SIZE = 20;
    Context context;
    LinearLayout linProductListContainer, linBestSeller, linFromOurWeeklyAd, linFeaturedItems, itemWithCouponContainer, linFilterContainer, rangeLayout, linDepartmentContainer, linSubDeptContainer, linPriceRange;
    LinearLayout linSearchHistoryContainer, WeeklyAdsLayout;
    TextView txtFilter, txtClear, txtDeptName, txtSubDeptName, txtClearAll;
    TextView txtDialogApply, txtSeekbarPrice;
    ImageView imgFilterBack, imgPriceRange;
    RecyclerView searchHistoryList;
    RecyclerView productList, departmentList, filterSubDepartmentList;
    /**
     * Launch extras. An empty mainCategoryId sends an empty category id with product and tree
     * requests and stores search history in the home table instead of the category table.
     */
    String mainCategoryId, mainCategoryName;
    OnKeyboardVisibilityListener onKeyboardVisibilityListener;
    ProductListAdapter productListByCategoryAdapter;
    /**
     * Rows backing the adapter. A first-page success replaces it with a new list, later pages are
     * appended with addAll, and while a further page loads it ends with one null placeholder. Row
     * actions and detail results index into it by adapter position.
     */
    ArrayList<ResponseGetProductList.Data> dataArrayList;
    private boolean ForSearch;
    /**
     * SearchText is the keyword sent with each product request and is overwritten by
     * searchToProduct. subCategoryIdFromSearch comes from a history search and is used only when
     * subCategoryIds is empty.
     */
    String SearchText, subCategoryIdFromSearch;
    /**
     * In weekly-ad mode the "sales" item filter is forced on: it is seeded at start, re-added by
     * Clear All, and its filter row ignores taps.
     */
    boolean ForWeeklyAd;
    /**
     * fromClearAll records that Clear All ran, so the filter back arrow refetches page one.
     * isPriceRangeSelected drives the price checkbox icon and whether setFilterData writes
     * maxPrice into the label; it is not part of the request.
     */
    boolean fromClearAll, isPriceRangeSelected;
    boolean fromFilterProductList;
    ImageView imgWeeklyAds, imgCheckFeatured, imgItemsCouponCheck, imgBestSellerCheck;
    WrapContentLinearLayoutManager linearLayoutManager;
    onItemClickListener onItemClickListener;
    /**
     * 1-based page number sent with each product request. It is reset to 1 for each fresh query,
     * raised by the scroll listener, and lowered again if that page fails.
     */
    int orderPageNo = 1;
    /**
     * A successful page with no rows leaves this set. Scrolling then requests nothing more until a
     * first page that returns rows clears it.
     */
    private boolean loading;
    /**
     * Stops scroll paging. It is cleared at the start of each first-page response.
     */
    private boolean isLastPage = false;
    /**
     * Most recently constructed product task. Responses from older tasks skip all list changes.
     * For example, if page 3 is still in flight when Apply starts a page-one request, the late
     * page 3 cannot append rows to the new result.
     */
    private GetProductListAsync currentProductTask;
    private int visibleThreshold = 10;
    private int lastVisibleItem, totalItemCount;
    /**
     * Item-filter tokens chosen in the panel, kept in tap order. listOfIFTs joins them into ift,
     * which is what the request carries.
     */
    ArrayList<String> iftsArrayList;
    ArrayList<ResponseAOGSubDeptFilterList.Data> getSubDeptListFromFilter;
    ArrayList<String> subDepartList;
    SeekBar seekBarPriceRange;
    /**
     * Filter values copied into each product request as they stand; an empty string means no
     * restriction on that field. maxPrice holds the seek bar progress as decimal text, for example
     * "35".
     */
    String subDeptIds = "", subCategoryIds = "", maxPrice = "", ift = "";
    String current_sub_department_id = null;
    /**
     * A value above zero hides the weekly-ads and price-range filter rows. The value is also
     * passed on when a history search opens a new instance of this screen.
     */
    int is_mealkit = 0;
    DatabaseHelper databaseHelper;
    NestedScrollView filterScrollView;
    /**
     * Category passed as the serializable "data" extra. When present, its name titles the toolbar
     * and its id is the last-resort sub-category id of product requests.
     */
    ResponseGetAllCategories.Data categoryData;
    private static final int VOICE_SEARCH_REQUEST_CODE = 1234;  // Unique code for voice search

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into the base frame before initializeUI runs, because each
        // findViewById there needs these views.
        getLayoutInflater().inflate(R.layout.activity_product_list_by_category, frameLayout);
        initializeUI();
    }

    /**
     * Reads the launch extras, clears the shared tree selection in Utility, and wires views and
     * listeners. It ends by starting the top-level department tree request and the first product
     * page, which run independently of each other.
     */
    private void initializeUI() {
        context = this;
        databaseHelper = new DatabaseHelper(this.context);
        // Publishes this instance through a static field of Utility so code outside the activity
        // can reach it. Each newly created instance overwrites it.
        Utility.productListByCategoryActivity = this;
        iftsArrayList = new ArrayList<>();
        // Clears a tree level and value left by another screen, so the first product request is
        // not narrowed by a selection made elsewhere.
        Utility.txtLevel = "";
        Utility.txtValue = "";
        Utility.selectedPosition = -1;
        container = (ViewGroup) findViewById(R.id.container);
        WeeklyAdsLayout = (LinearLayout) findViewById(R.id.WeeklyAdsLayout);
        rangeLayout = (LinearLayout) findViewById(R.id.rangeLayout);
        mainCategoryId = getIntent().getStringExtra("mainCategoryId");
        mainCategoryName = getIntent().getStringExtra("mainCategoryName");
        ForSearch = getIntent().getBooleanExtra("ForSearch", false);
        SearchText = getIntent().getStringExtra("SearchText");
        subCategoryIdFromSearch = getIntent().getStringExtra("subCategoryIdFromSearch");
        ForWeeklyAd = getIntent().getBooleanExtra("ForWeeklyAd", false);
        current_sub_department_id = getIntent().getStringExtra("current_sub_department_id");
        is_mealkit = getIntent().getIntExtra("is_mealkit", 0);
        // Meal-kit mode removes the weekly-ads and price-range rows from the filter panel; any
        // other value shows them.
        if (is_mealkit > 0) {
            WeeklyAdsLayout.setVisibility(View.GONE);
            rangeLayout.setVisibility(View.GONE);
        } else {
            WeeklyAdsLayout.setVisibility(View.VISIBLE);
            rangeLayout.setVisibility(View.VISIBLE);
        }
        categoryData = (ResponseGetAllCategories.Data) getIntent().getSerializableExtra("data");

        // Title priority: the category object's name, which also makes the result count visible;
        // then the category name extra; then a fixed weekly-ad title or "Products".
        if (categoryData != null) {
            txtToolbarTitle.setText(categoryData.getName());
            txtTotalResult.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(mainCategoryName)) {
            txtToolbarTitle.setText(mainCategoryName);
        } else {
            if (ForWeeklyAd) {
                txtToolbarTitle.setText("From Our Weekly Ad");
            } else {
                txtToolbarTitle.setText("Products");
            }
        }
        // Seeds the sales filter before the first product request, so ift is already "sales" for
        // page one.
        if (ForWeeklyAd) {
            iftsArrayList.add("sales");
            listOfIFTs();
        }

        // An empty level and text ask for the top-level departments. onPreExecute skips the
        // progress dialog for this call, so the tree loads without blocking the screen.
        new AogGetSubDepartmentTreeView("", "").execute();
        txtFilter = (TextView) findViewById(R.id.txtFilter);
        txtFilter.setOnClickListener(this);

        // Row callbacks handed to the adapter when it is first created. Each receives a position
        // in dataArrayList. Guest users get the login dialog instead of any cart or wish-list
        // call.
        setOnItemClickListener(new onItemClickListener() {
            @Override
            public void onItemClickDetailList(int position) {
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("productId", dataArrayList.get(position).getProduct_id());
                intent.putExtra("position", position);
                // Request code 2 is matched in onActivityResult. A result code of 2 there carries
                // the products whose cart or wish-list state changed on the details screen.
                startActivityForResult(intent, 2);
            }

            @Override
            public void AddToCart(int position, int qty) {
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    GuestUserLoginDialog();
                } else {
                    // Products with has_option "1" are not added from the list. The user is sent
                    // to the details screen instead, and qty is dropped.
                    if (dataArrayList.get(position).getHas_option().equals("1")) {
                        Intent intent = new Intent(context, ProductDetailsActivity.class);
                        intent.putExtra("productId", dataArrayList.get(position).getProduct_id());
                        intent.putExtra("position", position);
                        startActivityForResult(intent, 2);
                    } else {
                        new AddToCartAsync(position, dataArrayList.get(position).getProduct_id(), qty).execute();
                    }
                }
            }

            @Override
            public void RemoveToCart(int position, int qty) {
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    GuestUserLoginDialog();
                } else {
                    // Removal sends only the product id; the qty argument is not used.
                    new RemoveCartAsync(position, dataArrayList.get(position).getProduct_id()).execute();
                }
            }

            @Override
            public void AddWishList(int position) {
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    GuestUserLoginDialog();
                } else {
                    new AddWishListAsync(position, dataArrayList.get(position).getProduct_id()).execute();
                }
            }
        });

        linSearchHistoryContainer = (LinearLayout) findViewById(R.id.linSearchHistoryContainer);

        productList = (RecyclerView) findViewById(R.id.productList);
        linearLayoutManager = new WrapContentLinearLayoutManager(context);
        productList.setLayoutManager(linearLayoutManager);
        linProductListContainer = (LinearLayout) findViewById(R.id.linProductListContainer);
        linFilterContainer = (LinearLayout) findViewById(R.id.linFilterContainer);

        searchHistoryList = (RecyclerView) findViewById(R.id.searchHistoryList);
        searchHistoryList.setLayoutManager(new WrapContentLinearLayoutManager(context));

        linBaseHeader.setVisibility(View.VISIBLE);
        linProductListContainer.setVisibility(View.VISIBLE);
        linFilterContainer.setVisibility(View.GONE);
        linSearchHistoryContainer.setVisibility(View.GONE);

        // Scroll paging fires when the last row is in view, that is when the first visible
        // position plus the number of attached children reaches the item count. Example: with 20
        // rows, first visible 14 and 6 children on screen, 14 + 6 = 20 ≥ 20, so page 2 is
        // requested. With 19 rows nothing happens, because of the PAGE_SIZE check.
        productList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // This local shadows the field of the same name. It holds the number of attached
                // child views, not the adapter's item count.
                int totalItemCount = linearLayoutManager.getChildCount();
                int linearTotalItemCount = linearLayoutManager.getItemCount();
                int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                if (!loading && !isLastPage) {
                    if ((totalItemCount + pastVisibleItems) >= linearTotalItemCount) {
                        if (pastVisibleItems >= 0 && linearTotalItemCount >= PAGE_SIZE) {
                            // Appends a null placeholder row that the new task's onSuccess or
                            // onFailure removes again. The insert notification is posted because
                            // RecyclerView rejects adapter change notifications made inside a
                            // scroll callback.
                            dataArrayList.add(null);
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    productListByCategoryAdapter.notifyItemInserted(dataArrayList.size() - 1);
                                }
                            });
                            // The page number is raised before the task is built because the
                            // task's constructor copies orderPageNo into its request.
                            orderPageNo++;
                            new GetProductListAsync().execute();
                            // This is set after execute but still before any result arrives, since
                            // onSuccess runs later on the main thread. It blocks further requests
                            // until a page with rows comes back or the page fails.
                            loading = true;
                        }
                    }
                }
            }
        });

        txtClear = (TextView) findViewById(R.id.txtClear);
        txtClear.setOnClickListener(this);
        setOnKeyboardVisibilityListener(new OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                // While the keyboard is up and history rows exist, the list, filter panel and
                // result count give way to the search-history list, rebuilt from the database each
                // time. When the keyboard goes down, the product list returns and the filter panel
                // is hidden.
                if (visible == true) {
                    // handle keyboard visible
                    if (databaseHelper.getSearchHistoryCount() > 0) {
                        linProductListContainer.setVisibility(View.GONE);
                        linFilterContainer.setVisibility(View.GONE);
                        linSearchHistoryContainer.setVisibility(View.VISIBLE);
                        txtTotalResult.setVisibility(View.GONE);
                        SearchHistoryListAdapter searchHistoryListAdapter = new SearchHistoryListAdapter(context, databaseHelper.getAllSearchHistory(), searchHistoryInterface);
                        searchHistoryList.setAdapter(searchHistoryListAdapter);
                    }
                } else {
                    // handle keyboard gone
                    linProductListContainer.setVisibility(View.VISIBLE);
                    linFilterContainer.setVisibility(View.GONE);
                    linSearchHistoryContainer.setVisibility(View.GONE);
                    txtTotalResult.setVisibility(View.VISIBLE);
                }
            }
        });
        // Uses the listener stored just above. setOnKeyboardVisibilityListener must run first, or
        // the layout listener would call a null listener.
        setKeyboardListener(onKeyboardVisibilityListener);

        // History row callbacks. onBackFindText copies the keyword into the search box for
        // editing. onSearchText opens a new instance of this activity for that keyword.
        setSearchHistoryInterface(new SearchHistoryInterface() {
            @Override
            public void onBackFindText(String keyword) {
                edtFind.setText(keyword.trim());
                edtFind.setSelection(edtFind.length());
            }

            @Override
            public void onSearchText(String keyword, String categoryId, String categoryName, String
                    subcategoryId, String type) {
                edtFind.setText("");

                // The new screen receives this screen's weekly-ad, sub-department, meal-kit and
                // category context, plus the history row's own category and sub-category when
                // present. This screen stays on the back stack beneath it.
                Intent intent1 = new Intent(context, ProductListByCategoryActivity.class);
                intent1.putExtra("ForSearch", true);
                intent1.putExtra("SearchText", keyword);

                if (!TextUtils.isEmpty(categoryId)) {
                    intent1.putExtra("mainCategoryId", categoryId);
                    intent1.putExtra("mainCategoryName", categoryName);
                }
                if (!TextUtils.isEmpty(subcategoryId)) {
                    intent1.putExtra("subCategoryIdFromSearch", subcategoryId);
                }
                intent1.putExtra("ForWeeklyAd", ForWeeklyAd);
                intent1.putExtra("current_sub_department_id", current_sub_department_id);
                intent1.putExtra("is_mealkit", is_mealkit);
                intent1.putExtra("data", categoryData);
                startActivity(intent1);
            }
        });

        // Prefills the box with the keyword from the launching screen. The first product request
        // already carries it through SearchText.
        if (!TextUtils.isEmpty(SearchText)) {
            edtFind.setText(SearchText);
            edtFind.setSelection(edtFind.length());
        }

        edtFind.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the IME search action starts a search. Returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String keyword = edtFind.getText().toString().trim();
                    searchToProduct(keyword);

                    return true;
                }
                return false;
            }
        });


        imgBarcode.setOnClickListener(this);
        imgMic.setOnClickListener(this);

        imgFilterBack = (ImageView) findViewById(R.id.imgFilterBack);
        txtDialogApply = (TextView) findViewById(R.id.txtDialogApply);
        txtClearAll = (TextView) findViewById(R.id.txtClearAll);
        filterScrollView = (NestedScrollView) findViewById(R.id.filterScrollView);

        linPriceRange = (LinearLayout) findViewById(R.id.linPriceRange);
        txtSeekbarPrice = (TextView) findViewById(R.id.txtSeekbarPrice);
        seekBarPriceRange = (SeekBar) findViewById(R.id.seekBarPriceRange);
        imgPriceRange = (ImageView) findViewById(R.id.imgPriceRange);

        // filter
        imgWeeklyAds = (ImageView) findViewById(R.id.imgWeeklyAds);
        imgCheckFeatured = (ImageView) findViewById(R.id.imgCheckFeatured);
        imgItemsCouponCheck = (ImageView) findViewById(R.id.imgItemsCouponCheck);
        imgBestSellerCheck = (ImageView) findViewById(R.id.imgBestSellerCheck);


        linFromOurWeeklyAd = (LinearLayout) findViewById(R.id.linFromOurWeeklyAd);
        linFeaturedItems = (LinearLayout) findViewById(R.id.linFeaturedItems);
        itemWithCouponContainer = (LinearLayout) findViewById(R.id.itemWithCouponContainer);

        linBestSeller = (LinearLayout) findViewById(R.id.linBestSeller);
        txtDeptName = (TextView) findViewById(R.id.txtDeptName);
        txtSubDeptName = (TextView) findViewById(R.id.txtSubDeptName);
        linDepartmentContainer = (LinearLayout) findViewById(R.id.linDepartmentContainer);
        linSubDeptContainer = (LinearLayout) findViewById(R.id.linSubDeptContainer);

        // main dep, sub dep list
        departmentList = (RecyclerView) findViewById(R.id.departmentList);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(context);
        departmentList.setLayoutManager(wrapContentLinearLayoutManager);

        filterSubDepartmentList = (RecyclerView) findViewById(R.id.subDepartmentList);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        filterSubDepartmentList.setLayoutManager(layoutmanager);

        // Toggles only the flag and its icon. The chosen price still reaches requests through
        // maxPrice, which this toggle leaves unchanged.
        linPriceRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPriceRangeSelected) {
                    // Deselect
                    isPriceRangeSelected = false;
                    imgPriceRange.setImageResource(R.mipmap.ic_uncheck_category);
                } else {
                    // Select
                    isPriceRangeSelected = true;
                    imgPriceRange.setImageResource(R.mipmap.ic_check_category);
                }

            }
        });
        // In weekly-ad mode the tap is ignored, so "sales" cannot be removed. Otherwise the tap
        // toggles the token and its icon and rebuilds ift.
        linFromOurWeeklyAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Our Weekly Ad
                if (!ForWeeklyAd) {
                    if (iftsArrayList.contains("sales")) {
                        iftsArrayList.remove("sales");
                        imgWeeklyAds.setImageResource(R.mipmap.ic_uncheck_category);
                    } else {
                        imgWeeklyAds.setImageResource(R.mipmap.ic_check_category);
                        iftsArrayList.add("sales");
                    }
                    listOfIFTs();
                }
            }
        });

        // Like the other item-filter rows, this toggles its token in iftsArrayList and its icon,
        // then rebuilds ift. Nothing is fetched until Apply.
        linFeaturedItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Featured items
                if (iftsArrayList.contains("featured")) {
                    iftsArrayList.remove("featured");
                    imgCheckFeatured.setImageResource(R.mipmap.ic_uncheck_category);
                } else {
                    imgCheckFeatured.setImageResource(R.mipmap.ic_check_category);
                    iftsArrayList.add("featured");
                }
                listOfIFTs();
            }
        });

        itemWithCouponContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items with coupons
                if (iftsArrayList.contains("coupon")) {
                    iftsArrayList.remove("coupon");
                    imgItemsCouponCheck.setImageResource(R.mipmap.ic_uncheck_category);
                } else {
                    imgItemsCouponCheck.setImageResource(R.mipmap.ic_check_category);
                    iftsArrayList.add("coupon");
                }
                listOfIFTs();
            }
        });

        linBestSeller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Best Sellers
                if (iftsArrayList.contains("best_seller")) {
                    iftsArrayList.remove("best_seller");
                    imgBestSellerCheck.setImageResource(R.mipmap.ic_uncheck_category);
                } else {
                    imgBestSellerCheck.setImageResource(R.mipmap.ic_check_category);
                    iftsArrayList.add("best_seller");
                }
                listOfIFTs();
            }
        });

        // Dragging updates only the "$" label. The value is committed to maxPrice when the touch
        // ends, which also checks the price-range row. Example: releasing at 35 sets maxPrice to
        // "35" and shows "$35".
        seekBarPriceRange.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                txtSeekbarPrice.setText("$" + String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                maxPrice = String.valueOf(seekBar.getProgress());
                if (!isPriceRangeSelected) {
                    isPriceRangeSelected = true;
                    imgPriceRange.setImageResource(R.mipmap.ic_check_category);
                }
            }
        });

        // Leaving the panel without Apply keeps the edited filter fields for the next request. It
        // refetches page one only after Clear All, so the list matches the cleared filters.
        imgFilterBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linBaseHeader.setVisibility(View.VISIBLE);
                linProductListContainer.setVisibility(View.VISIBLE);
                linFilterContainer.setVisibility(View.GONE);

                // for clear all filter
                if (fromClearAll) {
                    fromClearAll = false;
                    orderPageNo = 1;
                    new GetProductListAsync().execute();
                }
            }
        });

        // Apply closes the panel and reloads page one. The GetProductListAsync constructor reads
        // the current filter fields.
        txtDialogApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linBaseHeader.setVisibility(View.VISIBLE);
                linProductListContainer.setVisibility(View.VISIBLE);
                linFilterContainer.setVisibility(View.GONE);

                orderPageNo = 1;
                new GetProductListAsync().execute();
            }
        });

        // Resets the filter fields, the icons, the seek bar and the tree selection, but sends no
        // request. The list changes on Apply or, through fromClearAll, on the panel's back arrow.
        txtClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reset filter
                maxPrice = "";
                fromClearAll = true;
                isPriceRangeSelected = false;
                imgPriceRange.setImageResource(R.mipmap.ic_uncheck_category);

                imgCheckFeatured.setImageResource(R.mipmap.ic_uncheck_category);
                imgItemsCouponCheck.setImageResource(R.mipmap.ic_uncheck_category);
                imgBestSellerCheck.setImageResource(R.mipmap.ic_uncheck_category);

                Utility.txtLevel = "";
                Utility.txtValue = "";
                Utility.selectedPosition = -1;

                // Collapses each top-level node and then clears the selection. Nodes and any
                // children already loaded stay in the tree.
                if (root != null) {
                    if (root.getChildren() != null) {
                        for (int i = 0; i < root.getChildren().size(); i++) {
                            tView.collapseNode(root.getChildren().get(i));
                        }
                    }
                }
                if (tView != null) {
                    tView.deselectAll();
                }

                seekBarPriceRange.setProgress(0);

                // reset item filters
                iftsArrayList = new ArrayList<>();
                // In weekly-ad mode "sales" is put back into both the new list and ift, and its
                // icon is left checked.
                ift = "";

                if (ForWeeklyAd) {
                    iftsArrayList.add("sales");
                    ift = "sales";
                } else {
                    imgWeeklyAds.setImageResource(R.mipmap.ic_uncheck_category);
                }


                subCategoryIds = "";
                subDeptIds = "";

            }
        });
        // API
        new GetProductListAsync().execute();
    }

    /**
     * Department tree state. root holds the top-level nodes, tView is the view built over root
     * when the top level arrives, and container is the view group it is attached to.
     */
    TreeNode root = null;
    public AndroidTreeView tView;
    ViewGroup container;
    /**
     * Holders for the node created last at each depth while ManageTreeView adds children.
     */
    TreeNode childRoot2 = null, childRoot3 = null, childRoot4 = null, childRoot5 = null;

    /**
     * Adds one server response to the department tree. Each item is copied into a fresh Data with
     * isselected false and pos set to its index in this response; click handling later uses pos to
     * find the node. The first item's level picks the depth: "2" fills root, while "3" to "5" add
     * children under the node named by the cursor fields and expand it.
     */
    public void ManageTreeView(ArrayList<ResponseAOGGetSubDepartmentTreeView.Data> data) {
        ArrayList<ResponseAOGGetSubDepartmentTreeView.Data> temp = new ArrayList<>();
        if (root == null) {
            root = TreeNode.root();
        }

        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                ResponseAOGGetSubDepartmentTreeView.Data dataSame = new ResponseAOGGetSubDepartmentTreeView.Data();
                dataSame.setIsselected(false);
                dataSame.setId(data.get(i).getId());
                dataSame.setLevel(data.get(i).getLevel());
                dataSame.setText(data.get(i).getText());
                dataSame.setParent(data.get(i).getParent());
                dataSame.setFuntional_level(data.get(i).getFuntional_level());
                dataSame.setPos(i);
                temp.add(dataSame);

            }
        }

        if (temp.size() > 0) {
            int levelInt;
            // Maps the first item's level to a depth. Example: a response whose first item has
            // level "3" maps to 1, and its items are added under root child currentPosition.
            switch (temp.get(0).getLevel()) {
                case "2":
                    levelInt = 0;
                    break;
                case "3":
                    levelInt = 1;
                    break;
                case "4":
                    levelInt = 2;
                    break;
                case "5":
                    levelInt = 3;
                    break;
                default:
                    levelInt = -1;
                    break;
            }
            switch (levelInt) {
                // Top-level response: each item becomes a child of root, and a new AndroidTreeView
                // is created with selection mode, the custom node holder and nodeClickListener,
                // then attached to container.
                case 0:
                    // top level: build the tree view
                    for (int i = 0; i < temp.size(); i++) {
                        TreeNode child3 = new TreeNode(temp.get(i));
                        root.addChild(child3);
                    }
                    tView = new AndroidTreeView(context, root);
                    tView.setDefaultAnimation(true);
                    tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
                    tView.setDefaultViewHolder(IconTreeItemHolder.class);
                    tView.setDefaultNodeClickListener(nodeClickListener);
                    tView.setSelectionModeEnabled(true);
                    try {
                        // An exception while attaching the view is only printed, and the tree
                        // stays detached.
                        container.addView(tView.getView());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Level "3": the items become children of the selected top node, added only if it
                // has none yet so re-expanding does not duplicate them. The node is then expanded.
                case 1:
                    if (root.getChildren().get(currentPosition).getChildren().size() == 0) {
                        // if size is equal '0' then add child. no need to add child every time .
                        for (int i = 0; i < temp.size(); i++) {
                            childRoot2 = new TreeNode(temp.get(i));
                            root.getChildren().get(currentPosition).addChildren(childRoot2);
                        }
                    }
                    tView.expandNode(root.getChildren().get(currentPosition));

                    break;
                // Level "4": same pattern one level deeper, under root, child currentPosition,
                // then child currentChildPos.
                case 2:

                    if (root.getChildren().get(currentPosition).getChildren().get(currentChildPos).size() == 0) {
                        for (int i = 0; i < temp.size(); i++) {
                            childRoot3 = new TreeNode(temp.get(i));
                            root.getChildren().get(currentPosition).getChildren().get(currentChildPos).addChildren(childRoot3);
                        }
                    }
                    tView.expandNode(root.getChildren().get(currentPosition).getChildren().get(currentChildPos));
                    break;
                // Level "5": same pattern under root, currentPosition, currentChildPos, then
                // currentChildPos2.
                case 3:

                    if (root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().get(currentChildPos2).size() == 0) {
                        for (int i = 0; i < temp.size(); i++) {
                            childRoot4 = new TreeNode(temp.get(i));
                            root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().get(currentChildPos2).addChildren(childRoot4);
                        }
                    }
                    tView.expandNode(root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().get(currentChildPos2));

                    break;
                // Unrecognised level: the depth is inferred from the cursors that are set, deepest
                // first. Example: currentPosition 2, currentChildPos 0 and currentChildPos2 -1 add
                // the items under the first child of root child 2.
                default:
                    if (currentPosition != -1 &&
                            currentChildPos != -1 &&
                            currentChildPos2 != -1) {
                        if (root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().get(currentChildPos2).size() == 0) {
                            for (int i = 0; i < temp.size(); i++) {
                                childRoot4 = new TreeNode(temp.get(i));
                                root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().get(currentChildPos2).addChildren(childRoot4);
                            }
                        }
                        tView.expandNode(root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().get(currentChildPos2));

                    } else if (currentPosition != -1 && currentChildPos != -1) {
                        if (root.getChildren().get(currentPosition).getChildren().get(currentChildPos).size() == 0) {
                            for (int i = 0; i < temp.size(); i++) {
                                childRoot3 = new TreeNode(temp.get(i));
                                root.getChildren().get(currentPosition).getChildren().get(currentChildPos).addChildren(childRoot3);
                            }
                        }
                        tView.expandNode(root.getChildren().get(currentPosition).getChildren().get(currentChildPos));
                    } else if (currentPosition != -1) {
                        if (root.getChildren().get(currentPosition).getChildren().size() == 0) {
                            for (int i = 0; i < temp.size(); i++) {
                                childRoot2 = new TreeNode(temp.get(i));
                                root.getChildren().get(currentPosition).addChildren(childRoot2);
                            }
                        }
                        tView.expandNode(root.getChildren().get(currentPosition));
                    }

                    break;
            }
        }
    }

    /**
     * Default click handler for tree nodes. It keeps the cursor fields on the path to the clicked
     * node, removes the children of an expanded node, and fetches children for a collapsed one
     * through AogGetSubDepartmentTreeView. The response of that fetch is placed by ManageTreeView
     * using those same cursors.
     */
    private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(final TreeNode node, Object value) {
            final ResponseAOGGetSubDepartmentTreeView.Data data = (ResponseAOGGetSubDepartmentTreeView.Data) value;

            final String level = data.getLevel();
            final String text = data.getText();

            try {
                int levelInt;
                // Level "5" and any other level map to -1 and do nothing, so the deepest nodes
                // never fetch further.
                switch (level) {
                    case "2":
                        levelInt = 0;
                        break;
                    case "3":
                        levelInt = 1;
                        break;
                    case "4":
                        levelInt = 2;
                        break;
                    default:
                        levelInt = -1;
                        break;
                }
                switch (levelInt) {
                    // Top node. If expanded, the children of the node at currentPosition are
                    // removed. Otherwise the previously chosen top node is collapsed, the deeper
                    // cursors are reset to -1, the cursor moves to this node, and its children are
                    // fetched when it has none.
                    case 0:
                        // top-level node
                        if (node.isExpanded()) {
                            try {
                                int size = root.getChildren().get(currentPosition).size();
                                // size is read once and the first child is removed on each pass. A
                                // node with 4 children gets 4 removals at index 0 and ends empty,
                                // so the next expansion finds no children and fetches again.
                                for (int i = 0; i < size; i++) {
                                    tView.removeNode(root.getChildren().get(currentPosition).getChildren().get(0));
                                }
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                        } else {
                            try {
                                tView.collapseNode(root.getChildren().get(currentPosition));
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                            currentChildPos = -1;
                            currentChildPos2 = -1;
                            currentChildPos3 = -1;
                            currentPosition = data.getPos();
                            if (root.getChildren().get(currentPosition).getChildren() != null) {
                                if (root.getChildren().get(currentPosition).getChildren().size() == 0) {
                                    new AogGetSubDepartmentTreeView(level, text).execute();
                                }
                            } else {
                                new AogGetSubDepartmentTreeView(level, text).execute();
                            }
                        }

                        break;

                    // Second level. The node is looked up under currentPosition, which assumes the
                    // chosen top node is its parent, and its pos becomes currentChildPos. When
                    // collapsed, it fetches only if no children are loaded.
                    case 1:
                        if (node.isExpanded()) {
                            try {
                                currentChildPos = data.getPos();
                                int size = root.getChildren().get(currentPosition).getChildren().get(currentChildPos).size();
                                for (int i = 0; i < size; i++) {
                                    tView.removeNode(root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().get(0));
                                }
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                        } else {
                            currentChildPos = data.getPos();
                            if (root.getChildren().get(currentPosition).getChildren().get(currentChildPos) != null) {
                                if (root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().size() == 0) {
                                    new AogGetSubDepartmentTreeView(level, text).execute();
                                }
                            } else {
                                new AogGetSubDepartmentTreeView(level, text).execute();
                            }
                        }

                        break;

                    // Third level. The parent's pos becomes currentChildPos and the node's own pos
                    // becomes currentChildPos2. When not expanded, a fetch starts whether or not
                    // children are already loaded.
                    case 2:
                        if (node.isExpanded()) {
                            try {
                                currentChildPos = ((ResponseAOGGetSubDepartmentTreeView.Data) node.getParent().getValue()).getPos();
                                currentChildPos2 = data.getPos();
                                int size = root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().get(currentChildPos2).size();
                                for (int i = 0; i < size; i++) {
                                    tView.removeNode(root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().get(currentChildPos2).getChildren().get(0));
                                }
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                        } else {
                            currentChildPos = ((ResponseAOGGetSubDepartmentTreeView.Data) node.getParent().getValue()).getPos();
                            currentChildPos2 = data.getPos();
                            if (root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().get(currentChildPos2) != null) {
                                if (root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().get(currentChildPos2).getChildren().size() == 0) {
                                    new AogGetSubDepartmentTreeView(level, text).execute();
                                } else {
                                    new AogGetSubDepartmentTreeView(level, text).execute();
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }
            } catch (Exception ignored) {
            }


        }


    };

    /**
     * Path to the chosen node as child-list indexes: under root, then under that node, then one
     * level deeper. They match the pos values stored in each Data, and -1 means no node is chosen
     * at that depth.
     */
    int currentPosition = -1, currentChildPos = -1, currentChildPos2 = -1, currentChildPos3 = -1;
    /**
     * Copies of the static tree selection, taken in onPause and written back in onResume.
     */
    String pausedTxtLevel = "", pausedTxtValue = "";
    int pausedSelectedPosition = -1;

    /**
     * Records the keyword in search history, in the home table when there is no category and in
     * the category table otherwise, skipping keywords already stored. It then puts the keyword
     * back in the box with the cursor at the end and reloads page one with it as SearchText. Typed
     * searches, scans and voice results all go through here.
     */
    private void searchToProduct(String keyword) {
        edtFind.setText("");
        if (TextUtils.isEmpty(mainCategoryId)) {
            if (!databaseHelper.doesHistoryKeywordExitsInTableFROmHome(keyword)) {
                databaseHelper.insertSearchHistoryFromHome(keyword);
            }
        } else {
            if (!databaseHelper.doesHistoryKeywordExitsInTable(keyword, mainCategoryId)) {
                databaseHelper.insertSearchHistory(keyword, mainCategoryId, mainCategoryName);
            }

        }
        // API call
        edtFind.setText(keyword);
        edtFind.setSelection(edtFind.length());
        SearchText = keyword;
        orderPageNo = 1;
        new GetProductListAsync().execute();
    }

    /**
     * Starts the speech recognizer in free-form mode. The recognized text returns in
     * onActivityResult under VOICE_SEARCH_REQUEST_CODE.
     */
    private void startVoiceRecognitionActivity() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice searching...");
        startActivityForResult(intent, VOICE_SEARCH_REQUEST_CODE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBarcode:
                // Without the camera permission, it requests the permission instead.
                // onRequestPermissionsResult clicks this button again once the permission is
                // granted.
                if (checkPermission()) {
                    IntentIntegrator integrator = new IntentIntegrator(this);
                    integrator.setOrientationLocked(false);
                    integrator.setCaptureActivity(CustomScannerActivity.class);
                    integrator.initiateScan();
                } else {
                    requestPermission();
                }
                break;
            case R.id.imgMic:
                startVoiceRecognitionActivity();
                break;
            // Returns to the product list view after the helper's removeAll call, with the history
            // list hidden.
            case R.id.txtClear:
                // delete all menu list data
                databaseHelper.removeAll();
                linProductListContainer.setVisibility(View.VISIBLE);
                linFilterContainer.setVisibility(View.GONE);
                linSearchHistoryContainer.setVisibility(View.GONE);
                txtTotalResult.setVisibility(View.VISIBLE);
                break;

            // Opens the filter panel over the list, hides the base header, and syncs the panel
            // controls with the current filter fields.
            case R.id.txtFilter:
                linBaseHeader.setVisibility(View.GONE);
                linProductListContainer.setVisibility(View.GONE);
                linFilterContainer.setVisibility(View.VISIBLE);

                setFilterData();
                break;
        }
    }

    /**
     * Clears the shared tree selection while this screen is paused; onResume restores it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pausedTxtLevel = Utility.txtLevel;
        pausedTxtValue = Utility.txtValue;
        pausedSelectedPosition = Utility.selectedPosition;
        Utility.txtLevel = "";
        Utility.txtValue = "";
        Utility.selectedPosition = -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.txtLevel = pausedTxtLevel;
        Utility.txtValue = pausedTxtValue;
        Utility.selectedPosition = pausedSelectedPosition;
    }

    /**
     * Handle the results from the voice recognition and Barcode Scanner activities.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // call super method and then process the Barcode Scanner result
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult runs for every result and returns null for request codes other than
        // the scanner's, so only scan results pass this check. A non-empty scanned code is
        // searched like a typed keyword.
        IntentResult scanResult1 = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult1 != null) {
            if (scanResult1.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + scanResult1.getContents(), Toast.LENGTH_LONG).show();
                String upcCode = scanResult1.getContents();
                if (!TextUtils.isEmpty(upcCode)) {
                    searchToProduct(upcCode);
                }
            }
        }

        // Details-screen result. Each changed product is located by building a Data with only its
        // product id and calling indexOf, which relies on Data's equality matching product ids.
        // Matched rows take their wish-list flag, cart flag and quantity from the result and are
        // redrawn.
        if (requestCode == 2 && resultCode == 2) {
            ArrayList<SimilarProductsList> changedProductDetailsList = (ArrayList<SimilarProductsList>) data.getSerializableExtra("changedProductDetailsList");
            for (int i = 0; i < changedProductDetailsList.size(); i++) {
                ResponseGetProductList responseGetProductList = new ResponseGetProductList();
                ResponseGetProductList.Data responseGetProductListData = responseGetProductList.new Data();
                responseGetProductListData.setProduct_id(changedProductDetailsList.get(i).getProductId());
                int pos = dataArrayList.indexOf(responseGetProductListData);
                if (pos != -1) {
                    if (changedProductDetailsList.get(i).isWishList()) {
                        dataArrayList.get(pos).setIn_wishlist("1");
                    } else {
                        dataArrayList.get(pos).setIn_wishlist("0");
                    }
                    if (changedProductDetailsList.get(i).isAddToCart()) {
                        dataArrayList.get(pos).setIn_cart("1");
                    } else {
                        dataArrayList.get(pos).setIn_cart("0");
                    }
                    dataArrayList.get(pos).setQuantity(changedProductDetailsList.get(i).getQty());
                    productListByCategoryAdapter.notifyItemChanged(pos);
                }
            }
        }

        // Only the first recognized phrase is searched; any other candidates are ignored.
        if (requestCode == VOICE_SEARCH_REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (!results.isEmpty()) {
                String spokenText = results.get(0);
                // Process the recognized speech
                searchToProduct(spokenText);

            }
        }
    }

    /**
     * True when the camera permission is already granted.
     */
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // A grant for the camera request code retries the scan by clicking the barcode button;
            // a denial shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, proceed with barcode scanning
                imgBarcode.performClick();
            } else {
                // Permission denied
                Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Row callbacks the adapter calls with a position in dataArrayList; initializeUI supplies the
     * implementation.
     */
    public interface onItemClickListener {
        void onItemClickDetailList(int pos);

        void AddToCart(int pos, int qty);

        void RemoveToCart(int pos, int qty);

        void AddWishList(int pos);
    }

    /**
     * Joins the tokens with "|" into ift in list order. Example: ["sales", "coupon"] gives
     * "sales|coupon", and an empty list gives "".
     */
    private void listOfIFTs() {
        ift = "";
        for (int i = 0; i < iftsArrayList.size(); i++) {
            if (TextUtils.isEmpty(ift)) {
                ift = iftsArrayList.get(i);
            } else {
                ift = ift + "|" + iftsArrayList.get(i);
            }
        }
    }

    /**
     * Loads one page of products. The constructor copies the filter fields into the request and
     * makes this task current. onPreExecute shows a blocking dialog only for page one. The
     * callbacks change the list only while this task is still current.
     */
    public class GetProductListAsync extends BaseRestAsyncTask<Void, ResponseGetProductList> {
        Dialog progressbarfull;
        RequestGetProductList requestGetProductList;
        boolean isInBackgroundAPI;

        public GetProductListAsync() {
            // Registering at construction means a newer task supersedes this one as soon as it is
            // built, even before it runs.
            currentProductTask = this;
            requestGetProductList = new RequestGetProductList();
            requestGetProductList.setAog_search_keyword(TextUtils.isEmpty(SearchText) ? "" : SearchText);
            requestGetProductList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestGetProductList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestGetProductList.setRsa_client_id(getString(R.string.client_id));
            requestGetProductList.setPage_no(orderPageNo);
            requestGetProductList.setBrands_ids("");
            requestGetProductList.setDietary_ids("");
            // The tree selection travels in the static Utility.txtValue and Utility.txtLevel. They
            // are cleared on creation and by Clear All, and cleared on pause but restored on
            // resume.
            requestGetProductList.setFuntional_text(Utility.txtValue);
            requestGetProductList.setFuntional_level(Utility.txtLevel);

            // No category id sends an empty string rather than null.
            if (TextUtils.isEmpty(mainCategoryId)) {
                requestGetProductList.setCategory_ids("");
            } else {
                requestGetProductList.setCategory_ids(mainCategoryId);
            }

            requestGetProductList.setMax_price(maxPrice);
            requestGetProductList.setIft(ift);
            requestGetProductList.setDepartment_ids(subDeptIds);
            // Sub-category priority: the filter's selection, then the id from a history search,
            // then the launch category's id, else an empty string. Example: with no filter choice
            // and subCategoryIdFromSearch "12", "12" is sent even when categoryData is present.
            if (!TextUtils.isEmpty(subCategoryIds)) {
                requestGetProductList.setSubcate_ids(subCategoryIds);
            } else if (!TextUtils.isEmpty(subCategoryIdFromSearch)) {
                requestGetProductList.setSubcate_ids(subCategoryIdFromSearch);
            } else if (categoryData != null) {
                requestGetProductList.setSubcate_ids(categoryData.getId());
            } else {
                requestGetProductList.setSubcate_ids("");
            }
            requestGetProductList.setDevice_type(Utility.device_type);
            requestGetProductList.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Later pages run without a dialog. isInBackgroundAPI tells both callbacks that a
            // placeholder row was added and no dialog is showing. Page one shows a non-cancelable
            // dialog, with a separate layout in weekly-ad mode.
            if (orderPageNo != 1) {
                isInBackgroundAPI = true;
            } else {
                progressbarfull = new Dialog(context);
                progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (ForWeeklyAd) {
                    progressbarfull.setContentView(R.layout.full_process_dialog_weekly);
                } else {
                    progressbarfull.setContentView(R.layout.full_process_dialog);
                }
                progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                progressbarfull.setCancelable(false);
                progressbarfull.show();
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();

            // Undoes a failed later page: the placeholder is dropped, orderPageNo steps back and
            // loading is cleared, so the next scroll to the end retries the same page. After the
            // removal, the list size equals the removed row's index. Example: page 3 fails,
            // orderPageNo returns to 2, and the next scroll asks for page 3 again.
            if (isInBackgroundAPI && this == currentProductTask) {
                dataArrayList.remove(dataArrayList.size() - 1);
                productListByCategoryAdapter.notifyItemRemoved(dataArrayList.size());
                orderPageNo--;
                loading = false;
            }

            // A failed first page closes its dialog and shows the text from Utility.showError when
            // that returns one. Failures of later pages show nothing.
            if (!isInBackgroundAPI) {
                if (progressbarfull != null) {
                    try {
                        progressbarfull.dismiss();
                        progressbarfull = null;
                    } catch (final IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (final Exception e) {
                        e.printStackTrace();
                    } catch (final Error e) {
                        e.printStackTrace();
                    }
                }

                String errorMsg = Utility.showError(error, context);
                if (errorMsg != null) {
                    AlertUtil.showInfoDialog(context, errorMsg);
                }
            }
        }

        @Override
        public void onSuccess(ResponseGetProductList responseGetProductList) {

            // The dialog is closed before the supersede check, so a superseded page-one task still
            // removes its own dialog.
            if (progressbarfull != null && !isInBackgroundAPI) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;

                } catch (final IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }

            // A superseded task stops here, leaving dataArrayList and the adapter untouched.
            if (this != currentProductTask) {
                return;
            }

            // Removes the null placeholder the scroll listener added for this page. After the
            // removal, the list size equals the removed row's index.
            if (loading && orderPageNo > 1) {
                dataArrayList.remove(dataArrayList.size() - 1);
                productListByCategoryAdapter.notifyItemRemoved(dataArrayList.size());
            }

            // Page one starts a fresh list and re-enables paging. The count label shows
            // total_records followed by " Results", or "0 Results" when total_records is empty.
            if (orderPageNo == 1) {
                txtTotalResult.setVisibility(View.VISIBLE);
                dataArrayList = new ArrayList<>();
                isLastPage = false;
                if (!TextUtils.isEmpty(responseGetProductList.getTotal_records())) {
                    txtTotalResult.setText(responseGetProductList.getTotal_records() + " Results");
                } else {
                    txtTotalResult.setText("0 Results");
                }
            }

            // On success, any new rows are appended and loading is cleared. The adapter is created
            // on the first non-empty result and refreshed after that; an empty list hides the
            // RecyclerView.
            if (responseGetProductList.getStatus().equalsIgnoreCase("success")) {
                if (responseGetProductList.getData() != null) {
                    if (responseGetProductList.getData().size() > 0) {
                        dataArrayList.addAll(responseGetProductList.getData());
                        loading = false;
                    }
                }

                if (dataArrayList.size() > 0) {
                    productList.setVisibility(View.VISIBLE);
                    if (productListByCategoryAdapter != null) {
                        productListByCategoryAdapter.refreshData(dataArrayList);
                    } else {
                        productListByCategoryAdapter = new ProductListAdapter(context, dataArrayList, onItemClickListener);
                        productList.setAdapter(productListByCategoryAdapter);
                    }
                } else {
                    productList.setVisibility(View.GONE);
                }
            } else {
                // A non-success response to a later page changes nothing here and leaves loading
                // set.
                if (orderPageNo == 1) {
                    if (productListByCategoryAdapter != null) {
                        productListByCategoryAdapter.refreshData(dataArrayList);
                    }
                    if (responseGetProductList.getData() != null) {
                        if (responseGetProductList.getData().size() == 0) {
                            productList.setVisibility(View.GONE);
                        }
                    }
                    // Only a non-success first page sets this. The next first page clears it, so
                    // paging stays off until then.
                    isLastPage = true;

                    // The server's message is shown when present; otherwise the list is hidden.
                    try {
                        if (!TextUtils.isEmpty(responseGetProductList.getMessage())) {
                            AlertUtil.showInfoDialog(context, responseGetProductList.getMessage());
                        } else {
                            productList.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected Result<ResponseGetProductList> doInBackground(final Void... params) {
            // Sends the request built in the constructor to the product search call.
            return PetesFreshApiService.getInstance().aogGetProducts(requestGetProductList);
        }
    }

    /**
     * Sets a row's cart quantity. The qty sent is also stored as the row's quantity on success, so
     * it is the row's full quantity rather than an increment.
     */
    public class AddToCartAsync extends BaseRestAsyncTask<Void, ResponseAddToProductInCart> {
        Dialog progressbarfull;
        RequestAddToCart requestAddToCart;
        int position;
        int currentQty;

        public AddToCartAsync(int pos, String productId, int qty) {
            position = pos;
            currentQty = qty;
            requestAddToCart = new RequestAddToCart();

            requestAddToCart.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestAddToCart.setRsa_client_id(getString(R.string.client_id));
            requestAddToCart.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestAddToCart.setProduct_id(productId);
            requestAddToCart.setQty(String.valueOf(qty));
            requestAddToCart.setDevice_type(Utility.device_type);
            requestAddToCart.setVersion(Utility.getAppVersion());

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }

            String errorMsg = Utility.showError(error, context);
            if (errorMsg != null) {
                AlertUtil.showInfoDialog(context, errorMsg);
            }
        }

        @Override
        public void onSuccess(ResponseAddToProductInCart responseCart) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;

                } catch (final IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }

            if (responseCart.getStatus().equalsIgnoreCase("success")) {
                // The cart badge rises only when the row was not yet in the cart. Changing the
                // quantity of a product already in the cart leaves the count alone; two adds of
                // the same product raise it by 1.
                if (dataArrayList.get(position).getIn_cart().equals("0")) {
                    Utility.TOTAL_CART_ITEMS++;
                    Utility.setCount(txtTotalItems, Utility.TOTAL_CART_ITEMS);
                }
                dataArrayList.get(position).setIn_cart("1");
                dataArrayList.get(position).setQuantity(String.valueOf(currentQty));
                productListByCategoryAdapter.notifyItemChanged(position);
                // Stores the cart id from the response in preferences.
                PrefUtils.setPrefUserCartId(context, responseCart.getCart_id());
            } else {
                if (!TextUtils.isEmpty(responseCart.getMessage())) {
                    AlertUtil.showInfoDialog(context, responseCart.getMessage());
                }
            }
        }

        @Override
        protected Result<ResponseAddToProductInCart> doInBackground(final Void... params) {
            return PetesFreshApiService.getInstance().aogAddToCart(requestAddToCart);
        }
    }

    /**
     * Removes one product from the cart, using the wish-list request and response models with the
     * product id and user fields.
     */
    public class RemoveCartAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {
        Dialog progressbarfull;
        RequestAddToWishList requestAddToWishList;
        int position;

        public RemoveCartAsync(int pos, String productId) {
            position = pos;
            requestAddToWishList = new RequestAddToWishList();

            requestAddToWishList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestAddToWishList.setRsa_client_id(getString(R.string.client_id));
            requestAddToWishList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestAddToWishList.setProduct_id(productId);
            requestAddToWishList.setDevice_type(Utility.device_type);
            requestAddToWishList.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }

            String errorMsg = Utility.showError(error, context);
            if (errorMsg != null) {
                AlertUtil.showInfoDialog(context, errorMsg);
            }
        }

        @Override
        public void onSuccess(ResponseAddToWishList responseCartRemove) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;

                } catch (final IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            if (responseCartRemove.getStatus().equalsIgnoreCase("success")) {
                // A successful removal lowers the shared cart count by one and marks the row as
                // out of the cart. The row's stored quantity is left as it was.
                Utility.TOTAL_CART_ITEMS--;
                Utility.setCount(txtTotalItems, Utility.TOTAL_CART_ITEMS);

                dataArrayList.get(position).setIn_cart("0");
                productListByCategoryAdapter.notifyItemChanged(position);
            } else {
                if (!TextUtils.isEmpty(responseCartRemove.getMessage())) {
                    AlertUtil.showInfoDialog(context, responseCartRemove.getMessage());
                }
            }
        }

        @Override
        protected Result<ResponseAddToWishList> doInBackground(final Void... params) {
            return PetesFreshApiService.getInstance().aogRemoveFromCart(requestAddToWishList);
        }
    }

    /**
     * Toggles a row's wish-list state. doInBackground picks add or remove from the row's current
     * in_wishlist value, and onSuccess flips that same value, so both steps must see the row
     * unchanged in between.
     */
    public class AddWishListAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {
        Dialog progressbarfull;
        RequestAddToWishList requestAddToWishList;
        int position;

        public AddWishListAsync(int pos, String productId) {
            position = pos;
            requestAddToWishList = new RequestAddToWishList();

            requestAddToWishList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestAddToWishList.setRsa_client_id(getString(R.string.client_id));
            requestAddToWishList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestAddToWishList.setProduct_id(productId);
            requestAddToWishList.setDevice_type(Utility.device_type);
            requestAddToWishList.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }

            String errorMsg = Utility.showError(error, context);
            if (errorMsg != null) {
                AlertUtil.showInfoDialog(context, errorMsg);
            }
        }

        @Override
        public void onSuccess(ResponseAddToWishList responseAddToWishList) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;

                } catch (final IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            if (responseAddToWishList.getStatus().equalsIgnoreCase("success")) {
                if (dataArrayList.get(position).getIn_wishlist().equals("0")) {
                    dataArrayList.get(position).setIn_wishlist("1");
                    productListByCategoryAdapter.notifyItemChanged(position);
                } else {
                    dataArrayList.get(position).setIn_wishlist("0");
                    productListByCategoryAdapter.notifyItemChanged(position);
                }
            } else {
                if (!TextUtils.isEmpty(responseAddToWishList.getMessage())) {
                    AlertUtil.showInfoDialog(context, responseAddToWishList.getMessage());
                }
            }
        }

        @Override
        protected Result<ResponseAddToWishList> doInBackground(final Void... params) {
            // "0" means the product is not in the wish list, so the add call is made; any other
            // value sends the remove call.
            if (dataArrayList.get(position).getIn_wishlist().equals("0")) {
                return PetesFreshApiService.getInstance().aogAddToWishlist(requestAddToWishList);
            } else {
                return PetesFreshApiService.getInstance().aogRemoveFromWishlist(requestAddToWishList);
            }
        }
    }

    /**
     * Shown instead of cart and wish-list actions for guest users. The tag identifies the fragment
     * in the support fragment manager.
     */
    private void GuestUserLoginDialog() {
        GuestUserDialog dialog = GuestUserDialog.newInstance(context);
        dialog.setCancelable(true);
        dialog.show(getSupportFragmentManager(), "login_required");
    }

    /**
     * Receives the keyboard show and hide transitions detected by setKeyboardListener.
     */
    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    SearchHistoryInterface searchHistoryInterface;

    public void setOnItemClickListener(ProductListByCategoryActivity.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSearchHistoryInterface(SearchHistoryInterface searchHistoryInterface) {
        this.searchHistoryInterface = searchHistoryInterface;
    }

    public void setOnKeyboardVisibilityListener(OnKeyboardVisibilityListener onKeyboardVisibilityListener) {
        this.onKeyboardVisibilityListener = onKeyboardVisibilityListener;
    }

    /**
     * Detects the soft keyboard by comparing the root view's height with the visible window frame
     * on each global layout. Only changes of state are reported to listener.
     */
    public final void setKeyboardListener(final OnKeyboardVisibilityListener listener) {
        final View activityRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The threshold is 100 dp, plus 48 dp on API 21 and above, giving 148 dp there.
            // Example: at density 3.0, 148 dp is 444 px.
            private final int DefaultKeyboardDP = 100;
            // Extra 48dp on API 21 and above
            private final int EstimatedKeyboardDP = DefaultKeyboardDP + (Build.VERSION.SDK_INT >= 21 ? 48 : 0);
            private final Rect r = new Rect();
            // Last reported state. It starts false, so no report is made while the keyboard stays
            // hidden, and the first report is the keyboard opening.
            private boolean wasOpened;

            @Override
            public void onGlobalLayout() {
                // Convert the dp to pixels.
                int estimatedKeyboardHeight = (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, activityRootView.getResources().getDisplayMetrics());

                // Conclude whether the keyboard is shown or not.
                activityRootView.getWindowVisibleDisplayFrame(r);

                // The difference is the part of the screen outside the visible frame. Example: a
                // 2400 px root and a 1500 px visible frame give 900 px, which is at least 444 px,
                // so the keyboard counts as shown.
                int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                boolean isShown = heightDiff >= estimatedKeyboardHeight;
                // Layout passes happen often, so an unchanged state returns early and the listener
                // hears only transitions.
                if (isShown == wasOpened) {
                    Log.d("Keyboard state", "Ignoring global layout change...");
                    return;
                }

                wasOpened = isShown;
                listener.onVisibilityChanged(isShown);
            }
        });
    }

    /**
     * Back first closes an open filter panel without applying or refetching. Only when the panel
     * is closed does the activity handle back normally.
     */
    @Override
    public void onBackPressed() {
        if (linFilterContainer.getVisibility() == View.VISIBLE) {
            linBaseHeader.setVisibility(View.VISIBLE);
            linProductListContainer.setVisibility(View.VISIBLE);
            linFilterContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Syncs the panel with the filter state when it opens. Each item-filter icon follows
     * iftsArrayList, the price checkbox and label follow isPriceRangeSelected and maxPrice, and
     * the seek bar position follows maxPrice.
     */
    public void setFilterData() {
        if (iftsArrayList.contains("sales")) {
            imgWeeklyAds.setImageResource(R.mipmap.ic_check_category);
        } else {
            imgWeeklyAds.setImageResource(R.mipmap.ic_uncheck_category);
        }

        if (iftsArrayList.contains("featured")) {
            imgCheckFeatured.setImageResource(R.mipmap.ic_check_category);
        } else {
            imgCheckFeatured.setImageResource(R.mipmap.ic_uncheck_category);
        }

        if (iftsArrayList.contains("coupon")) {
            imgItemsCouponCheck.setImageResource(R.mipmap.ic_check_category);
        } else {
            imgItemsCouponCheck.setImageResource(R.mipmap.ic_uncheck_category);
        }

        if (iftsArrayList.contains("best_seller")) {
            imgBestSellerCheck.setImageResource(R.mipmap.ic_check_category);
        } else {
            imgBestSellerCheck.setImageResource(R.mipmap.ic_uncheck_category);
        }

        if (isPriceRangeSelected) {
            txtSeekbarPrice.setText(TextUtils.isEmpty(maxPrice) ? "0" : maxPrice);
            imgPriceRange.setImageResource(R.mipmap.ic_check_category);
        } else {
            imgPriceRange.setImageResource(R.mipmap.ic_uncheck_category);
        }
        // maxPrice is either empty or text written from seek bar progress, so parseInt gets a
        // whole number, and an empty value puts the bar at 0. If the position changes,
        // onProgressChanged fires and rewrites the label with a "$".
        seekBarPriceRange.setProgress(TextUtils.isEmpty(maxPrice) ? 0 : Integer.parseInt(maxPrice));
        linDepartmentContainer.setVisibility(View.GONE);
        // The scroll is posted so it runs after the panel's layout pass, which leaves the panel at
        // its top.
        filterScrollView.post(new Runnable() {
            @Override
            public void run() {
                filterScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Fetches one level of the department tree. level and text name the node being expanded, and
     * both are empty for the top level. The request also carries the category id, the search box
     * text and, when it was given at launch, current_sub_department_id.
     */
    public class AogGetSubDepartmentTreeView extends BaseRestAsyncTask<Void, ResponseAOGGetSubDepartmentTreeView> {
        Dialog progressbarfull;
        RequestAogGetSubDepartmentTreeView requestAogGetSubDepartmentTreeView;
        String level;
        String text;

        public AogGetSubDepartmentTreeView(String level, String text) {
            this.level = level;
            this.text = text;
            String search = edtFind.getText().toString().trim();
            requestAogGetSubDepartmentTreeView = new RequestAogGetSubDepartmentTreeView();
            if (TextUtils.isEmpty(mainCategoryId)) {
                requestAogGetSubDepartmentTreeView.setCategory_id("");
            } else {
                requestAogGetSubDepartmentTreeView.setCategory_id(mainCategoryId);
            }
            requestAogGetSubDepartmentTreeView.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestAogGetSubDepartmentTreeView.setRsa_client_id(getString(R.string.client_id));
            requestAogGetSubDepartmentTreeView.setText(text);
            requestAogGetSubDepartmentTreeView.setSearch(search);
            requestAogGetSubDepartmentTreeView.setLevel(level);
            if (current_sub_department_id != null) {
                requestAogGetSubDepartmentTreeView.setCurrent_sub_department_id(current_sub_department_id);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);

            // Only child-level requests show the blocking dialog. The initial top-level request
            // has an empty level and text, so it runs without the dialog.
            if (!level.equals("") && !text.equals("")) {
                progressbarfull.show();
            }

        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }

            String errorMsg = Utility.showError(error, context);
            if (errorMsg != null) {
                AlertUtil.showInfoDialog(context, errorMsg);
            }
        }

        @Override
        public void onSuccess(ResponseAOGGetSubDepartmentTreeView responseProductSubCategory) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;

                } catch (final IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }

            // A success with rows reveals the sub-department section and passes the rows to
            // ManageTreeView. A success with no rows leaves the section as it was, and any other
            // status hides it.
            if (responseProductSubCategory.getStatus().equalsIgnoreCase("success")) {
                if (responseProductSubCategory.getData() != null && responseProductSubCategory.getData().size() > 0) {
                    if (responseProductSubCategory.getData().size() > 0) {
                        linSubDeptContainer.setVisibility(View.VISIBLE);
                        ManageTreeView(responseProductSubCategory.getData());
                    }
                }

            } else {
                linSubDeptContainer.setVisibility(View.GONE);
            }
        }

        @Override
        protected Result<ResponseAOGGetSubDepartmentTreeView> doInBackground(final Void... params) {
            return PetesFreshApiService.getInstance().AogGetSubDepartmentTreeView(requestAogGetSubDepartmentTreeView);
        }
    }
}
