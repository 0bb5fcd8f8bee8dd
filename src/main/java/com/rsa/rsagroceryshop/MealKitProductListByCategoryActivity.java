/*
 * Shows a paged product list for a meal-kit category or a search, plus a filter panel whose
 * department tree loads one level at a time. GetProductListAsync builds its request from the
 * activity's fields and from the tree selection shared through Utility.txtLevel and txtValue. It
 * loads page 1 behind a blocking dialog and later pages from the scroll listener behind a null
 * footer row. AogGetSubDepartmentTreeView fetches one tree level and hands it to ManageTreeView,
 * which attaches the nodes under the path that nodeClickListener stored in currentPosition,
 * currentChildPos and currentChildPos2. Typed, voice and barcode searches all go through
 * searchToProduct and reload page 1.
 */
package com.rsa.rsagroceryshop;

import android.Manifest;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.rsa.rsagroceryshop.Interface.SearchHistoryInterface;
import com.rsa.rsagroceryshop.adapter.MealKitProductListAdapter;
import com.rsa.rsagroceryshop.adapter.SearchHistoryListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.database.DatabaseHelper;
import com.rsa.rsagroceryshop.models.RequestAogGetSubDepartmentTreeView;
import com.rsa.rsagroceryshop.models.RequestGetProductList;
import com.rsa.rsagroceryshop.models.ResponseAOGGetSubDepartmentTreeView;
import com.rsa.rsagroceryshop.models.ResponseAOGMealKitSubcategory;
import com.rsa.rsagroceryshop.models.ResponseAOGSubDeptFilterList;
import com.rsa.rsagroceryshop.models.ResponseGetMealKitProductList;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.MealkitIconTreeItemHolder;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.WrapContentLinearLayoutManager;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Inflates its layout into MealKitBaseActivity's frame and uses the base class's edtFind, imgMic,
 * imgBarcode, txtToolbarTitle, txtTotalResult and linBaseHeader. The product list, filter panel
 * and search history panel are swapped by visibility in the handlers below.
 */
public class MealKitProductListByCategoryActivity extends MealKitBaseActivity implements View.OnClickListener {
    /**
     * The request codes tell apart the results that arrive in onActivityResult and
     * onRequestPermissionsResult.
     */
    private static final int VOICE_SEARCH_REQUEST_CODE = 1234;
    /**
     * The adapter must hold at least this many items before the scroll listener asks for another
     * page, so a first page shorter than 20 never pages.
     */
    private static final int PAGE_SIZE = 20;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 200;
    WrapContentLinearLayoutManager linearLayoutManager;
    /**
     * The page the next GetProductListAsync requests. Every new search or filter resets it to 1,
     * the scroll listener raises it, and a failed later page lowers it again.
     */
    int orderPageNo = 1;
    LinearLayout linSearchHistoryContainer;
    Context context;
    RecyclerView productList;
    /**
     * Set only in GetProductListAsync.onSuccess, so it is null until the first page succeeds. A
     * null entry at the end is the loading footer.
     */
    ArrayList<ResponseGetMealKitProductList.Data> dataArrayList;
    MealKitProductListAdapter productListByCategoryAdapter;
    onItemClickListener onItemClickListener;
    /**
     * An empty or null mainCategoryId sends an empty category filter, and searches are then saved
     * to the home history instead of to a category.
     */
    String mainCategoryId;
    String mainCategoryName;
    LinearLayout WeeklyAdsLayout;
    LinearLayout rangeLayout;
    private boolean ForSearch;
    String SearchText;
    String subCategoryIdFromSearch;
    ResponseAOGMealKitSubcategory.Data categoryData;
    DatabaseHelper databaseHelper;
    LinearLayout linProductListContainer;
    /**
     * loading stops the scroll listener from requesting a second page while one is in flight.
     * isLastPage is set only after a page 1 reply whose status is not success.
     */
    private boolean loading;
    private boolean isLastPage = false;
    /**
     * The most recently built GetProductListAsync. Results from any older task are dropped, so a
     * slow earlier request cannot overwrite the list.
     */
    private GetProductListAsync currentProductTask;
    /**
     * Hold the shared tree selection while the activity is paused; null means nothing is waiting
     * to be restored.
     */
    private String pausedTxtLevel;
    private String pausedTxtValue;
    private int visibleThreshold = 10;
    RecyclerView searchHistoryList;
    SearchHistoryInterface searchHistoryInterface;
    OnKeyboardVisibilityListener onKeyboardVisibilityListener;
    private int totalItemCount;
    private int lastVisibleItem;
    TextView txtFilter;
    LinearLayout linFilterContainer;
    boolean ForWeeklyAd;
    TextView txtClear;
    private static final int REQUEST_CODE_OCR = 2;

    //variable for filter data
    ImageView imgFilterBack;
    TextView txtDialogApply, txtClearAll;
    NestedScrollView filterScrollView;
    LinearLayout linPriceRange;
    TextView txtSeekbarPrice;
    SeekBar seekBarPriceRange;
    ImageView imgPriceRange, imgWeeklyAds, imgCheckFeatured, imgItemsCouponCheck, imgBestSellerCheck;
    LinearLayout linFromOurWeeklyAd, linFeaturedItems, itemWithCouponContainer, linBestSeller;
    LinearLayout linDepartmentContainer, linSubDeptContainer;
    TextView txtDeptName, txtSubDeptName;
    RecyclerView departmentList, filterSubDepartmentList;
    boolean isPriceRangeSelected;
    /**
     * Filter tags ticked in the panel ("sales", "featured", "coupon", "best_seller"), kept in the
     * order they were ticked and joined into ift by listOfIFTs.
     */
    ArrayList<String> iftsArrayList;
    ArrayList<String> subDepartList;
    ArrayList<ResponseAOGSubDeptFilterList.Data> getSubDeptListFromFilter;

    /**
     * Filter values sent with each product request; an empty string means no filter. maxPrice
     * holds the seek bar's progress as text.
     */
    String subDeptIds = "";
    String subCategoryIds = "";
    String maxPrice = "";
    String ift = "";
    /**
     * Set by Clear All so that leaving the filter with the back arrow reloads page 1 once without
     * the cleared filters.
     */
    boolean fromFilterProductList;
    boolean fromClearAll;
    boolean isMealKit = false;

    /**
     * current_sub_department_id is added to the tree request when present and is passed on to new
     * searches. An is_mealkit value above 0 hides the weekly-ad and price rows.
     */
    String current_sub_department_id = null;
    int is_mealkit = 0;

    /**
     * Created once, when the first level-2 tree response arrives; null before that.
     */
    public AndroidTreeView tView;
    ViewGroup container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates into the base class's frameLayout, so the findViewById calls below see both
        // this layout and the base header views.
        getLayoutInflater().inflate(R.layout.activity_meal_product_list_by_category_list, frameLayout);
        initializeUI();
    }

    private void initializeUI() {
        context = MealKitProductListByCategoryActivity.this;
        databaseHelper = new DatabaseHelper(context);
        // Stores this instance in a static Utility field, where other code can reach it.
        Utility.mealKitProductListByCategoryActivity = this;
        iftsArrayList = new ArrayList<>();

        // Clears the tree selection shared through Utility, so a selection left by another screen
        // does not filter this screen's first request.
        Utility.txtLevel = "";
        Utility.txtValue = "";
        Utility.selectedPosition = -1;

        container = findViewById(R.id.container);
        WeeklyAdsLayout = findViewById(R.id.WeeklyAdsLayout);
        rangeLayout = findViewById(R.id.rangeLayout);
        // These extras come from the caller or from onSearchText below, which copies them into a
        // new instance of this activity.
        mainCategoryId = getIntent().getStringExtra("mainCategoryId");
        mainCategoryName = getIntent().getStringExtra("mainCategoryName");
        ForSearch = getIntent().getBooleanExtra("ForSearch", false);
        SearchText = getIntent().getStringExtra("SearchText");
        subCategoryIdFromSearch = getIntent().getStringExtra("subCategoryIdFromSearch");
        ForWeeklyAd = getIntent().getBooleanExtra("ForWeeklyAd", false);
        current_sub_department_id = getIntent().getStringExtra("current_sub_department_id");
        is_mealkit = getIntent().getIntExtra("is_mealkit",0);
        if (is_mealkit>0){
            WeeklyAdsLayout.setVisibility(View.GONE);
            rangeLayout.setVisibility(View.GONE);
        }else {
            WeeklyAdsLayout.setVisibility(View.VISIBLE);
            rangeLayout.setVisibility(View.VISIBLE);
        }
        // A category passed as "data" sets the title and serves as the subcategory filter when no
        // other subcategory is set.
        categoryData = (ResponseAOGMealKitSubcategory.Data) getIntent().getSerializableExtra("data");
        if (categoryData != null) {
            txtToolbarTitle.setText(categoryData.getName());
            txtTotalResult.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(mainCategoryName)) {
            txtToolbarTitle.setText(mainCategoryName);
        } else {
            txtToolbarTitle.setText("Products");
        }
        // A weekly-ad screen starts with "sales" in the tags, so ift is already "sales" for the
        // first request.
        if (ForWeeklyAd) {
            iftsArrayList.add("sales");
            listOfIFTs();
        }

        // An empty level and text ask for the top tree level. onPreExecute shows its dialog only
        // when both are non-empty, so this first call runs without one.
        new MealKitProductListByCategoryActivity.AogGetSubDepartmentTreeView("", "").execute();


        txtFilter = findViewById(R.id.txtFilter);
        txtFilter.setOnClickListener(this);
        // Only a row tap acts; the wish-list and cart callbacks are empty here.
        setOnItemClickListener(new onItemClickListener() {
            @Override
            public void onItemClickDetailList(int position) {
                // The tapped position indexes dataArrayList, the same list the adapter displays.
                Intent intent = new Intent(context, MealKitProductDetailsActivity.class);
                intent.putExtra("productId", dataArrayList.get(position).getProduct_id());
                intent.putExtra("mainCategoryId", mainCategoryId);
                intent.putExtra("position", position);
                startActivityForResult(intent, REQUEST_CODE_OCR);
            }

            @Override
            public void AddWishList(int position) {

            }

            @Override
            public void AddToCart(int position, int count) {

            }

            @Override
            public void RemoveToCart(int position, int itemCartCount) {

            }
        });

        linSearchHistoryContainer = findViewById(R.id.linSearchHistoryContainer);
        productList = findViewById(R.id.productList);
        linearLayoutManager = new WrapContentLinearLayoutManager(context);
        productList.setLayoutManager(linearLayoutManager);

        linProductListContainer = findViewById(R.id.linProductListContainer);
        linFilterContainer = findViewById(R.id.linFilterContainer);

        searchHistoryList = findViewById(R.id.searchHistoryList);
        searchHistoryList.setLayoutManager(new WrapContentLinearLayoutManager(context));


        // Start state: header and product list shown, filter and history panels hidden.
        linBaseHeader.setVisibility(View.VISIBLE);
        linProductListContainer.setVisibility(View.VISIBLE);
        linFilterContainer.setVisibility(View.GONE);
        linSearchHistoryContainer.setVisibility(View.GONE);


        productList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging starts when the last row is on screen. For example, 5 visible rows
                // starting at position 15 with 20 items gives 20 >= 20, so page 2 is requested.
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                if (!loading && !isLastPage) {
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && firstVisibleItemPosition >= 0 && totalItemCount >= PAGE_SIZE) {
                        // The null row is the footer the adapter shows while the next page loads.
                        // onSuccess or onFailure of that page removes it.
                        dataArrayList.add(null);
                        // The insert notification is posted so that it runs after the current
                        // scroll callback and does not change the adapter mid-scroll.
                        recyclerView.post(new Runnable() {
                            public void run() {
                                productListByCategoryAdapter.notifyItemInserted(dataArrayList.size() - 1);
                            }
                        });
                        orderPageNo++;
                        new GetProductListAsync().execute();
                        // loading is cleared in onSuccess when the page holds data, and in
                        // onFailure for a failed page. A page with no rows leaves it set, and no
                        // further pages are requested.
                        loading = true;
                    }
                }
            }
        });

        txtClear = findViewById(R.id.txtClear);
        txtClear.setOnClickListener(this);

        setOnKeyboardVisibilityListener(new OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    //visible
                    if (databaseHelper.getSearchHistoryCount() > 0) {
                        linProductListContainer.setVisibility(View.GONE);
                        linFilterContainer.setVisibility(View.GONE);
                        linSearchHistoryContainer.setVisibility(View.VISIBLE);

                        txtTotalResult.setVisibility(View.GONE);
                        // The adapter is rebuilt from the database on every keyboard open, so
                        // newly saved searches show up.
                        SearchHistoryListAdapter searchHistoryListAdapter = new SearchHistoryListAdapter(context, databaseHelper.getAllSearchHistory(), searchHistoryInterface);
                        searchHistoryList.setAdapter(searchHistoryListAdapter);
                    }
                } else {
                    //not visible
                    linProductListContainer.setVisibility(View.VISIBLE);
                    linFilterContainer.setVisibility(View.GONE);
                    linSearchHistoryContainer.setVisibility(View.GONE);
                    txtTotalResult.setVisibility(View.GONE);
                }
            }
        });
        // Passes the listener stored just above. setOnKeyboardVisibilityListener must run first,
        // because this call hands over whatever the field holds and the layout observer calls it
        // on the first keyboard change.
        setKeyboardListener(onKeyboardVisibilityListener);

        // A tapped history entry opens a new instance of this activity with the search and this
        // screen's extras, instead of searching in place.
        setSearchHistoryInterface(new SearchHistoryInterface() {
            @Override
            public void onBackFindText(String text) {
                // Copies the entry into the search box without running a search.
                edtFind.setText(text.trim());
                edtFind.setSelection(edtFind.length());
            }

            @Override
            public void onSearchText(String searchKey, String categoryId, String mainCategoryName, String subCategoryId, String resultCount) {
                edtFind.setText("");
                Intent intent = new Intent(context, MealKitProductListByCategoryActivity.class);
                intent.putExtra("ForSearch", true);
                intent.putExtra("SearchText", searchKey);

                if (!TextUtils.isEmpty(categoryId)) {
                    intent.putExtra("mainCategoryId", categoryId);
                    intent.putExtra("mainCategoryName", mainCategoryName);
                }
                if (!TextUtils.isEmpty(subCategoryId)) {
                    intent.putExtra("subCategoryIdFromSearch", subCategoryId);
                }
                intent.putExtra("ForWeeklyAd", ForWeeklyAd);
                intent.putExtra("current_sub_department_id",current_sub_department_id);
                intent.putExtra("is_mealkit",is_mealkit);
                intent.putExtra("data", categoryData);
                startActivity(intent);
            }
        });

        // A search passed in is shown in the box with the cursor at the end. GetProductListAsync
        // reads it from SearchText.
        if (!TextUtils.isEmpty(SearchText)) {
            edtFind.setText(SearchText);
            edtFind.setSelection(edtFind.length());
        }

        // Only the keyboard's search action submits. Other actions return false so the default
        // handling still applies.
        edtFind.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchToProduct(edtFind.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        imgBarcode.setOnClickListener(this);
        imgMic.setOnClickListener(this);


        imgFilterBack = findViewById(R.id.imgFilterBack);
        txtDialogApply = findViewById(R.id.txtDialogApply);
        txtClearAll = findViewById(R.id.txtClearAll);
        filterScrollView = findViewById(R.id.filterScrollView);
        linPriceRange = findViewById(R.id.linPriceRange);
        txtSeekbarPrice = findViewById(R.id.txtSeekbarPrice);
        seekBarPriceRange = findViewById(R.id.seekBarPriceRange);
        imgPriceRange = findViewById(R.id.imgPriceRange);
        imgWeeklyAds = findViewById(R.id.imgWeeklyAds);
        imgCheckFeatured = findViewById(R.id.imgCheckFeatured);
        imgItemsCouponCheck = findViewById(R.id.imgItemsCouponCheck);
        imgBestSellerCheck = findViewById(R.id.imgBestSellerCheck);
        linFromOurWeeklyAd = findViewById(R.id.linFromOurWeeklyAd);
        linFeaturedItems = findViewById(R.id.linFeaturedItems);
        itemWithCouponContainer = findViewById(R.id.itemWithCouponContainer);
        linBestSeller = findViewById(R.id.linBestSeller);
        txtDeptName = findViewById(R.id.txtDeptName);
        txtSubDeptName = findViewById(R.id.txtSubDeptName);
        linDepartmentContainer = findViewById(R.id.linDepartmentContainer);
        linSubDeptContainer = findViewById(R.id.linSubDeptContainer);
        departmentList = findViewById(R.id.departmentList);
        WrapContentLinearLayoutManager linearLayoutManager2 = new WrapContentLinearLayoutManager(context);
        departmentList.setLayoutManager(linearLayoutManager2);

        filterSubDepartmentList = findViewById(R.id.subDepartmentList);
        WrapContentLinearLayoutManager linearLayoutManager3 = new WrapContentLinearLayoutManager(context);
        filterSubDepartmentList.setLayoutManager(linearLayoutManager3);

        // Tapping the price row only flips isPriceRangeSelected and its icon; maxPrice keeps its
        // value.
        linPriceRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPriceRangeSelected) {
                    isPriceRangeSelected = true;
                    imgPriceRange.setImageResource(R.mipmap.ic_check_category);
                } else {
                    isPriceRangeSelected = false;
                    imgPriceRange.setImageResource(R.mipmap.ic_uncheck_category);
                }
            }
        });

        linFromOurWeeklyAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a weekly-ad screen "sales" is fixed, so taps on this row do nothing.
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

        linFeaturedItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tag row toggles its tag in iftsArrayList and rebuilds ift at once. The new
                // value goes out only when the filter is applied or left after Clear All.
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

        seekBarPriceRange.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shows the live value while dragging; maxPrice changes only when the drag ends.
                txtSeekbarPrice.setText("$" + String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the seek bar also ticks the price row. For example, releasing at 35
                // sets maxPrice to "35" and marks the filter selected.
                maxPrice = String.valueOf(seekBar.getProgress());
                if (!isPriceRangeSelected) {
                    isPriceRangeSelected = true;
                    imgPriceRange.setImageResource(R.mipmap.ic_check_category);
                }
            }
        });

        // Back closes the filter without applying it. After Clear All it instead reloads page 1
        // once with the cleared values and resets the flag.
        imgFilterBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linBaseHeader.setVisibility(View.VISIBLE);
                linProductListContainer.setVisibility(View.VISIBLE);
                linFilterContainer.setVisibility(View.GONE);

                if (fromClearAll) {
                    fromClearAll = false;
                    orderPageNo = 1;
                    new GetProductListAsync().execute();
                }
            }
        });

        // Apply shows the list again and reloads from page 1. GetProductListAsync copies the
        // current filter fields in its constructor.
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

        txtClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maxPrice = "";
                fromClearAll = true;
                isPriceRangeSelected = false;
                imgPriceRange.setImageResource(R.mipmap.ic_uncheck_category);

                imgCheckFeatured.setImageResource(R.mipmap.ic_uncheck_category);
                imgItemsCouponCheck.setImageResource(R.mipmap.ic_uncheck_category);
                imgBestSellerCheck.setImageResource(R.mipmap.ic_uncheck_category);
                imgBestSellerCheck.setImageResource(R.mipmap.ic_uncheck_category);

                // Emptying Utility's shared fields removes the tree selection from the next
                // request.
                Utility.txtLevel = "";
                Utility.txtValue = "";
                Utility.selectedPosition = -1;
                if (root.getChildren()!=null) {
                    // Collapses every top-level node, then deselects, so the tree reopens with
                    // nothing expanded or chosen.
                    for (int i = 0; i < root.getChildren().size(); i++) {
                        tView.collapseNode(root.getChildren().get(i));
                    }
                }
                if (tView != null) {
                    tView.deselectAll();
                }
                seekBarPriceRange.setProgress(0);
                // A new tag list replaces the old one. On a weekly-ad screen "sales" is put back,
                // so ift becomes "sales" instead of empty.
                iftsArrayList = new ArrayList<>();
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
        // The first load, for page 1, runs after all listeners are in place.
        new GetProductListAsync().execute();
    }

    /**
     * Fetches one page of products. Every value it sends is copied when the task is built, so
     * later filter changes affect only the next task.
     */
    public class GetProductListAsync extends BaseRestAsyncTask<Void, ResponseGetMealKitProductList> {
        Dialog progressbarfull;
        boolean isInBackgroundAPI;

        RequestGetProductList requestGetProductList;

        public GetProductListAsync() {
            // Becoming the current task as soon as it is built means the callbacks of any task
            // built earlier are ignored from then on.
            currentProductTask = this;
            requestGetProductList = new RequestGetProductList();
            requestGetProductList.setAog_search_keyword(TextUtils.isEmpty(SearchText) ? "" : SearchText);
            // PrefUtils.getUser must return a saved user here; its store id and member number go
            // into every request.
            requestGetProductList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestGetProductList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestGetProductList.setRsa_client_id(getString(R.string.client_id));
            requestGetProductList.setPage_no(orderPageNo);
            // The node chosen in the filter tree, shared through Utility. Empty strings send no
            // tree filter.
            requestGetProductList.setFuntional_text(Utility.txtValue);
            requestGetProductList.setFuntional_level(Utility.txtLevel);

            if (TextUtils.isEmpty(mainCategoryId)) {
                requestGetProductList.setCategory_ids("");
            } else {
                requestGetProductList.setCategory_ids(mainCategoryId);
            }

            requestGetProductList.setMax_price(maxPrice);
            requestGetProductList.setIft(ift);
            requestGetProductList.setSubcate_ids("");
            // Subcategory priority: ids from the filter first, then the one from a search, then
            // the id of the category passed in, else none.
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
            // Later pages show no dialog; the footer row marks their loading instead.
            if (orderPageNo != 1) {
                isInBackgroundAPI = true;
            } else {
                progressbarfull = new Dialog(context);
                progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (ForWeeklyAd) {
                    progressbarfull.setContentView(R.layout.full_process_dialog_weekly);
                } else {
                    progressbarfull.setContentView(R.layout.full_process_dialog);
                }
                progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // The dialog cannot be cancelled, so page 1 blocks the screen until onSuccess or
                // onFailure dismisses it.
                progressbarfull.setCancelable(false);
                progressbarfull.show();
            }
        }

        @Override
        protected Result<ResponseGetMealKitProductList> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().AogGetAllMealProducts(requestGetProductList);
        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            // A failed page 1 closes its dialog and shows the text from Utility.showError when
            // that returns one.
            if (!isInBackgroundAPI) {
                if (progressbarfull != null) {
                    try {
                        progressbarfull.dismiss();
                        progressbarfull = null;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    } catch (Error e1) {
                        e1.printStackTrace();
                    }
                }

                String msg = Utility.showError(e, context);
                if (msg != null) {
                    AlertUtil.showInfoDialog(context, msg);
                }
            } else if (this == currentProductTask && loading) {
                dataArrayList.remove(dataArrayList.size() - 1);
                productListByCategoryAdapter.notifyItemRemoved(dataArrayList.size());
                orderPageNo--;
                loading = false;
            }
        }

        @Override
        public void onSuccess(ResponseGetMealKitProductList responseGetMealKitProductList) {
            // The dialog is closed even for a task that is no longer current, so it does not stay
            // on screen.
            if (progressbarfull != null) {
                if (!isInBackgroundAPI) {
                    try {
                        progressbarfull.dismiss();
                        progressbarfull = null;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    } catch (Error e1) {
                        e1.printStackTrace();
                    }
                }
            }

            if (this != currentProductTask) {
                return;
            }

            // On later pages the footer added by the scroll listener is the last element, and it
            // is removed before the new rows are appended.
            if (loading && orderPageNo > 1) {
                dataArrayList.remove(dataArrayList.size() - 1);
                productListByCategoryAdapter.notifyItemRemoved(dataArrayList.size());
            }

            // Page 1 starts a new list and lets paging run again. The result count text is updated
            // here, but the label stays hidden.
            if (orderPageNo == 1) {
                txtTotalResult.setVisibility(View.GONE);
                dataArrayList = new ArrayList<>();
                isLastPage = false;
                if (!TextUtils.isEmpty(responseGetMealKitProductList.getTotal_records())) {
                    txtTotalResult.setText(responseGetMealKitProductList.getTotal_records() + " Results");
                } else {
                    txtTotalResult.setText("0 Results");
                }
            }
            if (responseGetMealKitProductList.getStatus().equalsIgnoreCase("success")) {
                if (responseGetMealKitProductList.getData() != null && responseGetMealKitProductList.getData().size() > 0) {
                    // Rows are appended in server order, so dataArrayList positions match the
                    // adapter positions used by the row click handler.
                    dataArrayList.addAll(responseGetMealKitProductList.getData());
                    loading = false;
                }

                if (dataArrayList.size() > 0) {
                    productList.setVisibility(View.VISIBLE);
                    // The adapter is created once and refreshed after that. refreshData receives
                    // the list because page 1 replaces dataArrayList with a new object.
                    if (productListByCategoryAdapter != null) {
                        productListByCategoryAdapter.refreshData(dataArrayList);
                    } else {
                        productListByCategoryAdapter = new MealKitProductListAdapter(
                                context,
                                dataArrayList,
                                onItemClickListener);
                        productList.setAdapter(productListByCategoryAdapter);
                    }
                } else {
                    productList.setVisibility(View.GONE);
                }
            } else {
                // A non-success reply for page 1 hides an empty list, stops paging and shows the
                // server's message when there is one. A non-success reply for a later page changes
                // nothing further, so loading stays set.
                if (orderPageNo == 1) {
                    if (responseGetMealKitProductList.getData() == null) {
                        productList.setVisibility(View.GONE);
                    }
                    if (responseGetMealKitProductList.getData() != null && responseGetMealKitProductList.getData().size() == 0) {
                        productList.setVisibility(View.GONE);
                    }
                    isLastPage = true;
                    try {
                        if (responseGetMealKitProductList.getMessage() != null) {
                            AlertUtil.showInfoDialog(context, responseGetMealKitProductList.getMessage());
                        } else {
                            productList.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is offered to the scanner parser, which returns null for results that are
        // not a scan. Voice and details results therefore skip both scanner blocks.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanningResult != null) {
            if (scanningResult.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + scanningResult.getContents(), Toast.LENGTH_LONG).show();
            }
        }
        // A non-empty scanned code is searched the same way as typed text.
        IntentResult scanningResult2 = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanningResult2 != null) {
            if (scanningResult2.getContents() != null) {
                String resString = scanningResult2.getContents();
                if (!TextUtils.isEmpty(resString)) {
                    searchToProduct(resString);
                }
            }
        }
        // The recognizer lists its matches best first, so the first one
        // is searched.
        if (requestCode == VOICE_SEARCH_REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> matches = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (!matches.isEmpty()) {
                String bestResult = matches.get(0);
                searchToProduct(bestResult);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgMic:
                startVoiceRecognitionActivity();
                break;
            case R.id.imgBarcode:
                // Without camera permission the request is made first. Once it is granted,
                // onRequestPermissionsResult clicks the barcode icon again.
                if (checkPermission()) {
                    IntentIntegrator integrator = new IntentIntegrator(MealKitProductListByCategoryActivity.this);
                    integrator.setOrientationLocked(false);
                    // Scans with CustomScannerActivity instead of the library's default screen,
                    // and the orientation is not locked.
                    integrator.setCaptureActivity(CustomScannerActivity.class);
                    integrator.initiateScan();

                } else {
                    requestPermission();
                }
                break;
            case R.id.txtFilter:
                // Opening the filter hides the header and the list, then setFilterData brings the
                // controls in line with the current filter state.
                linBaseHeader.setVisibility(View.GONE);
                linProductListContainer.setVisibility(View.GONE);
                linFilterContainer.setVisibility(View.VISIBLE);
                setFilterData();
                break;

            case R.id.txtClear:
                // Deletes every saved search and returns to the product list.
                databaseHelper.removeAll();
                linProductListContainer.setVisibility(View.VISIBLE);
                linFilterContainer.setVisibility(View.GONE);
                linSearchHistoryContainer.setVisibility(View.GONE);
                txtTotalResult.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Attaches one level of nodes returned by AogGetSubDepartmentTreeView, and the first item's
     * level decides where. Level "2" adds top-level nodes under root and builds the tree view.
     * Levels "3", "4" and "5" add children under the node path stored in currentPosition,
     * currentChildPos and currentChildPos2. Children are added only when the target has none yet,
     * and then the node is expanded.
     */
    public void ManageTreeView(ArrayList<ResponseAOGGetSubDepartmentTreeView.Data> responseSubDepartmentModel) {
        if (root == null) {
            root = TreeNode.root();
        }
        int currunt_Number = -1;
        int level_2_number = 0;
        int level_3_number = 0;
        int level_4_number = 0;
        // Copies each item with its selection cleared and pos set to its index in this response.
        // nodeClickListener later uses pos to find the node among its siblings.
        final ArrayList<ResponseAOGGetSubDepartmentTreeView.Data> all_items = new ArrayList<>();
        if (responseSubDepartmentModel.size() > 0) {
            for (int j = 0; j < responseSubDepartmentModel.size(); j++) {
                ResponseAOGGetSubDepartmentTreeView.Data get_models = new ResponseAOGGetSubDepartmentTreeView.Data();
                get_models.setIsselected(false);
                get_models.setId(responseSubDepartmentModel.get(j).getId());
                get_models.setLevel(responseSubDepartmentModel.get(j).getLevel());
                get_models.setText(responseSubDepartmentModel.get(j).getText());
                get_models.setParent(responseSubDepartmentModel.get(j).getParent());
                get_models.setFuntional_level(responseSubDepartmentModel.get(j).getFuntional_level());
                get_models.setPos(j);
                all_items.add(get_models);
            }
        }
        if (all_items.size() > 0) {
            // For example, a response whose first item has level "3" selects case 1, so every item
            // goes under root's child at currentPosition.
            String level = all_items.get(0).getLevel();
            switch (level) {
                case "2":
                    currunt_Number = 0;
                    break;
                case "3":
                    currunt_Number = 1;
                    break;
                case "4":
                    currunt_Number = 2;
                    break;
                case "5":
                    currunt_Number = 3;
                    break;
            }
            switch (currunt_Number) {
                case 0: {
                    for (int l = level_2_number; l < all_items.size(); l++) {
                        // The loop start values stay 0, so every returned item becomes a node.
                        TreeNode childRoot1 = new TreeNode(all_items.get(l));
                        root.addChild(childRoot1);
                    }
                    // The view is built after the top-level nodes are in place. nodeClickListener
                    // handles every node tap and MealkitIconTreeItemHolder draws each row.
                    tView = new AndroidTreeView(MealKitProductListByCategoryActivity.this, root);
                    tView.setDefaultAnimation(true);
                    tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
                    tView.setDefaultViewHolder(MealkitIconTreeItemHolder.class);
                    tView.setDefaultNodeClickListener(nodeClickListener);
                    tView.setSelectionModeEnabled(true);
                    try {
                        // If adding the view fails, the exception is logged and the tree stays off
                        // screen.
                        container.addView(tView.getView());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 1: {
                    if (root.getChildren().get(currentPosition).getChildren().size() == 0) {
                        for (int l = level_3_number; l < all_items.size(); l++) {
                            childRoot2 = new TreeNode(all_items.get(l));
                            root.getChildren().get(currentPosition).addChildren(childRoot2);
                        }
                    }
                    tView.expandNode(root.getChildren().get(currentPosition));
                }
                break;
                case 2: {
                    // Level-4 items go under the second-level node at currentChildPos, within the
                    // top node at currentPosition.
                    if (root.getChildren().get(currentPosition).getChildren().get(currentChildPos).size() == 0) {
                        for (int l = level_4_number; l < all_items.size(); l++) {
                            childRoot3 = new TreeNode(all_items.get(l));
                            root.getChildren().get(currentPosition).getChildren().get(currentChildPos).addChildren(childRoot3);
                        }
                    }
                    tView.expandNode(root.getChildren().get(currentPosition).getChildren().get(currentChildPos));
                }
                break;

                case 3: {
                    // Level-5 items go one step deeper, under the node at currentChildPos2.
                    if (root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().get(currentChildPos2).size() == 0) {
                        for (int l = level_4_number; l < all_items.size(); l++) {
                            childRoot4 = new TreeNode(all_items.get(l));
                            root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().get(currentChildPos2).addChildren(childRoot4);
                        }
                    }
                    tView.expandNode(root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().get(currentChildPos2));
                }
                break;

                // Any other level is placed by how much of the path is set, and the deepest
                // complete path wins. For example, with currentPosition 1, currentChildPos 0 and
                // currentChildPos2 -1, the items go under child 0 of root's child 1.
                default: {
                    if (currentPosition != -1 && currentChildPos != -1 && currentChildPos2 != -1) {
                        if (root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().get(currentChildPos2).size() == 0) {
                            for (int l = level_4_number; l < all_items.size(); l++) {
                                childRoot4 = new TreeNode(all_items.get(l));
                                root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().get(currentChildPos2).addChildren(childRoot4);
                            }
                        }
                        tView.expandNode(root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().get(currentChildPos2));
                    } else if (currentPosition != -1 && currentChildPos != -1) {
                        if (root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().size() == 0) {
                            for (int l = level_3_number; l < all_items.size(); l++) {
                                childRoot3 = new TreeNode(all_items.get(l));
                                root.getChildren().get(currentPosition).getChildren().get(currentChildPos).addChildren(childRoot3);
                            }
                        }
                        tView.expandNode(root.getChildren().get(currentPosition).getChildren().get(currentChildPos));
                    } else if (currentPosition != -1) {
                        if (root.getChildren().get(currentPosition).getChildren().size() == 0) {
                            for (int l = level_3_number; l < all_items.size(); l++) {
                                childRoot2 = new TreeNode(all_items.get(l));
                                root.getChildren().get(currentPosition).addChildren(childRoot2);
                            }
                        }
                        tView.expandNode(root.getChildren().get(currentPosition));
                    }
                }
                break;
            }
        }
    }

    /**
     * Tree state shared by ManageTreeView and nodeClickListener; a position of -1 means no node is
     * chosen at that depth.
     */
    TreeNode root = null;
    TreeNode childRoot2 = null;
    TreeNode childRoot3 = null;
    TreeNode childRoot4 = null;
    TreeNode childRoot5 = null;
    int currentPosition = -1;
    int currentChildPos = -1;
    int currentChildPos2 = -1;
    int currentChildPos3 = -1;

    /**
     * Handles taps on level "2", "3" and "4" nodes. It either removes the children of an expanded
     * node, or records the tapped node's path and requests its children. Any exception in the
     * handler is swallowed.
     */
    private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(final TreeNode node, Object value) {
            final ResponseAOGGetSubDepartmentTreeView.Data cardModel = (ResponseAOGGetSubDepartmentTreeView.Data) value;
            String levelStr = cardModel.getLevel();
            String text = cardModel.getText();
            try {
                int levelInt = -1;
                switch (levelStr) {
                    case "2":
                        levelInt = 0;
                        break;
                    case "3":
                        levelInt = 1;
                        break;
                    case "4":
                        levelInt = 2;
                        break;
                }
                switch (levelInt) {
                    case 0:
                        // An expanded top node has its children removed one at a time, always at
                        // index 0 because the list shrinks.
                        if (node.isExpanded()) {
                            try {
                                int size = root.getChildren().get(currentPosition).size();
                                for (int k = 0; k < size; k++) {
                                    tView.removeNode(root.getChildren().get(currentPosition).getChildren().get(0));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // Collapses the previously opened top node and clears the deeper
                                // positions before the new pos is stored, so later deeper taps
                                // build their path from this node.
                                tView.collapseNode(root.getChildren().get(currentPosition));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            currentChildPos = -1;
                            currentChildPos2 = -1;
                            currentChildPos3 = -1;
                            currentPosition = cardModel.getPos();
                            // Children are requested only when this node has none yet; a node
                            // already filled is not fetched again.
                            if (root.getChildren().get(currentPosition).getChildren() != null) {
                                if (root.getChildren().get(currentPosition).getChildren().size() == 0) {
                                    // called the sub department api
                                    new MealKitProductListByCategoryActivity.AogGetSubDepartmentTreeView(levelStr, text).execute();
                                }
                            } else {
                                // called the sub department api
                                new MealKitProductListByCategoryActivity.AogGetSubDepartmentTreeView(levelStr, text).execute();
                            }
                        }
                        break;
                    case 1:
                        if (node.isExpanded()) {
                            try {
                                // For a second-level tap, pos gives currentChildPos under the
                                // stored currentPosition.
                                currentChildPos = cardModel.getPos();
                                int size = root.getChildren().get(currentPosition).getChildren().get(currentChildPos).size();
                                for (int k = 0; k < size; k++) {
                                    tView.removeNode(root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().get(0));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            currentChildPos = cardModel.getPos();
                            if (root.getChildren().get(currentPosition).getChildren().get(currentChildPos) != null) {
                                if (root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().size() == 0) {
                                    // called the sub department api
                                    new MealKitProductListByCategoryActivity.AogGetSubDepartmentTreeView(levelStr, text).execute();
                                }
                            } else {
                                // called the sub department api
                                new MealKitProductListByCategoryActivity.AogGetSubDepartmentTreeView(levelStr, text).execute();
                            }
                        }
                        break;
                    case 2:
                        if (node.isExpanded()) {
                            try {
                                // A third-level node's parent supplies currentChildPos, and the
                                // tapped node's pos gives currentChildPos2.
                                currentChildPos = ((ResponseAOGGetSubDepartmentTreeView.Data) node.getParent().getValue()).getPos();
                                currentChildPos2 = cardModel.getPos();
                                int size = root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().get(currentChildPos2).size();
                                for (int k = 0; k < size; k++) {
                                    tView.removeNode(root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().get(currentChildPos2).getChildren().get(0));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            currentChildPos = ((ResponseAOGGetSubDepartmentTreeView.Data) node.getParent().getValue()).getPos();
                            currentChildPos2 = cardModel.getPos();
                            if (root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().get(currentChildPos2) != null) {
                                // Both branches request children, so every tap on a collapsed
                                // third-level node fetches.
                                if (root.getChildren().get(currentPosition).getChildren().get(currentChildPos).getChildren().get(currentChildPos2).getChildren().size() == 0) {
                                    // called the sub department api
                                    new MealKitProductListByCategoryActivity.AogGetSubDepartmentTreeView(levelStr, text).execute();
                                } else {
                                    // called the sub department api
                                    new MealKitProductListByCategoryActivity.AogGetSubDepartmentTreeView(levelStr, text).execute();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Fetches one level of the department tree for the current category and search text, sending
     * the level and text of the tapped node. A successful, non-empty reply shows the Filter button
     * and goes to ManageTreeView.
     */
    public class AogGetSubDepartmentTreeView extends BaseRestAsyncTask<Void, ResponseAOGGetSubDepartmentTreeView> {
        Dialog progressbarfull;
        RequestAogGetSubDepartmentTreeView requestAogGetSubDepartmentTreeView;
        String level, text;

        public AogGetSubDepartmentTreeView(String levelStr, String text) {
            level = levelStr;
            this.text = text;
            // The search text is read from the box when the task is built, not when it runs.
            String search = edtFind.getText().toString().trim();
            requestAogGetSubDepartmentTreeView = new RequestAogGetSubDepartmentTreeView();
            if (TextUtils.isEmpty(mainCategoryId)) {
                requestAogGetSubDepartmentTreeView.setCategory_id("");
            } else {
                requestAogGetSubDepartmentTreeView.setCategory_id(mainCategoryId);
            }
            // The store and client ids come from the saved user and from resources, as in the
            // product request.
            requestAogGetSubDepartmentTreeView.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestAogGetSubDepartmentTreeView.setRsa_client_id(getString(R.string.client_id));
            requestAogGetSubDepartmentTreeView.setText(text);
            requestAogGetSubDepartmentTreeView.setSearch(search);
            requestAogGetSubDepartmentTreeView.setLevel(levelStr);
            // current_sub_department_id is sent only when the intent carried one.
            if (current_sub_department_id!=null){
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
            // The dialog is built every time but shown only for node taps, not for the empty
            // initial request.
            if (!level.equals("") && !text.equals("")) {
                progressbarfull.show();
            }
        }

        @Override
        protected Result<ResponseAOGGetSubDepartmentTreeView> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().AogGetSubDepartmentTreeView(requestAogGetSubDepartmentTreeView);
        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e1) {
                    e1.printStackTrace();
                } catch (Error e1) {
                    e1.printStackTrace();
                }
            }

            // Every failure, including the initial top-level request, is reported with the text
            // from Utility.showError.
            String msg = Utility.showError(e, context);
            if (msg != null) {
                AlertUtil.showInfoDialog(context, msg);
            }
        }

        @Override
        public void onSuccess(ResponseAOGGetSubDepartmentTreeView response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e1) {
                    e1.printStackTrace();
                } catch (Error e1) {
                    e1.printStackTrace();
                }
            }

            // A non-success status or empty data leaves the tree and the Filter button untouched.
            if (response.getStatus().equalsIgnoreCase("success")) {
                if (response.getData() != null && response.getData().size() > 0) {
                    if (response.getData().size() > 0) {
                        txtFilter.setVisibility(View.VISIBLE);
                        ManageTreeView(response.getData());
                    }
                }
            }
        }
    }


    /**
     * Saves the keyword once per category, or once in the home history when there is no category.
     * It then shows the keyword in the box and reloads page 1 with it as SearchText.
     */
    private void searchToProduct(String searchKey) {
        edtFind.setText("");
        if (TextUtils.isEmpty(mainCategoryId)) {
            if (!databaseHelper.doesHistoryKeywordExitsInTableFROmHome(searchKey)) {
                databaseHelper.insertSearchHistoryFromHome(searchKey);
            }
        } else {
            if (!databaseHelper.doesHistoryKeywordExitsInTable(searchKey, mainCategoryId)) {
                databaseHelper.insertSearchHistory(searchKey, mainCategoryId, mainCategoryName);
            }
        }
        edtFind.setText(searchKey);
        edtFind.setSelection(edtFind.length());
        SearchText = searchKey;
        orderPageNo = 1;
        new GetProductListAsync().execute();
    }

    /**
     * The recognizer's result comes back to onActivityResult under VOICE_SEARCH_REQUEST_CODE.
     */
    private void startVoiceRecognitionActivity() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice searching...");
        startActivityForResult(intent, VOICE_SEARCH_REQUEST_CODE);
    }

    public void setOnItemClickListener(onItemClickListener onitemClickListener) {
        this.onItemClickListener = onitemClickListener;
    }

    /**
     * Passed to MealKitProductListAdapter; its positions refer to entries in dataArrayList.
     */
    public interface onItemClickListener {

        void onItemClickDetailList(int position);

        void AddWishList(int position);

        void AddToCart(int position, int itemCartCount);

        void RemoveToCart(int position, int itemCartCount);

    }

    private boolean checkPermission() {
        int cameraPermissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return (cameraPermissionResult == PackageManager.PERMISSION_GRANTED);
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // Only a grant of the first requested permission, the camera, counts as success.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imgBarcode.performClick();
            } else {
                Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Joins the tags with "|" in list order: ["sales", "coupon"] gives "sales|coupon", and an
     * empty list gives "".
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
     * Brings the panel's controls in line with iftsArrayList, isPriceRangeSelected and maxPrice
     * each time the panel opens, so toggles made earlier but not applied still show.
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
            // The price label falls back to "0" when no price has been set.
            txtSeekbarPrice.setText(TextUtils.isEmpty(maxPrice) ? "0" : maxPrice);
            imgPriceRange.setImageResource(R.mipmap.ic_check_category);
        } else {
            imgPriceRange.setImageResource(R.mipmap.ic_uncheck_category);
        }

        // maxPrice only holds seek bar progress or "", so parsing either gets digits or is
        // skipped.
        seekBarPriceRange.setProgress(TextUtils.isEmpty(maxPrice) ? 0 : Integer.parseInt(maxPrice));

        linDepartmentContainer.setVisibility(View.GONE);
        // The scroll is posted so it runs after the panel is laid out, which leaves the view at
        // the top.
        filterScrollView.post(new Runnable() {
            @Override
            public void run() {
                filterScrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }


    public void setSearchHistoryInterface(SearchHistoryInterface searchHistoryInterface) {
        this.searchHistoryInterface = searchHistoryInterface;
    }

    public void setOnKeyboardVisibilityListener(OnKeyboardVisibilityListener onKeyboardVisibilityListener) {
        this.onKeyboardVisibilityListener = onKeyboardVisibilityListener;
    }

    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Detects the soft keyboard on each layout pass by comparing the root view's height with the
     * visible window frame, and calls the listener only when the state changes.
     */
    public final void setKeyboardListener(final OnKeyboardVisibilityListener onKeyboardVisibilityListener) {
        final View activityRootView =
                ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final int DefaultKeyboardDP = 100;

            // On Lollipop and later, 48dp are added to the threshold
            private final int EstimatedKeyboardDP = DefaultKeyboardDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);
            private final Rect r = new Rect();
            private boolean wasOpened;

            @Override
            public void onGlobalLayout() {
                // Convert the dp to pixels.
                int estimatedKeyboardHeight = (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, activityRootView.getResources().getDisplayMetrics());

                // Conclude whether the keyboard is shown or not.
                activityRootView.getWindowVisibleDisplayFrame(r);
                // Example: a root height of 2000 px and a visible frame of 1200 px give 800. At
                // density 3 the 148 dp threshold is 444 px, so the keyboard counts as shown.
                int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                boolean isShown = heightDiff >= estimatedKeyboardHeight;

                // Layout passes that leave the state unchanged are ignored, so the listener hears
                // about each open and each close once.
                if (isShown == wasOpened) {
                    Log.d("Keyboard state", "Ignoring global layout change...");
                    return;
                }

                wasOpened = isShown;
                onKeyboardVisibilityListener.onVisibilityChanged(isShown);
            }
        });
    }

    /**
     * Clears the shared tree selection whenever the screen is paused; the level and text are
     * restored on resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pausedTxtLevel = Utility.txtLevel;
        pausedTxtValue = Utility.txtValue;
        Utility.txtLevel = "";
        Utility.txtValue = "";
        Utility.selectedPosition = -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores only when a pause stored values, so a resume without a prior pause leaves the
        // shared fields alone. selectedPosition is not restored and stays -1.
        if (pausedTxtLevel != null) {
            Utility.txtLevel = pausedTxtLevel;
            Utility.txtValue = pausedTxtValue;
            pausedTxtLevel = null;
            pausedTxtValue = null;
        }
    }
}
