/*
 * Runs the grocery app's home screen. initializeUI binds the views and hides most sections. It
 * then either draws the lists already held in Utility static fields, or logs in again when the
 * stored user has no AOG endpoint. setHomePageData starts BaseRestAsyncTask subclasses that fetch
 * deals, featured coupons, events, rewards, store settings and carts; each stores its result in
 * Utility statics or PrefUtils, then calls a manage or controller method that builds an adapter
 * and sets section visibility. Adapter clicks return through the addToCardInterface callbacks. The
 * deal and featured requests must run one after the other, because the shared isDealOfWeek flag
 * decides which list each response fills.
 */
package com.rsa.rsagroceryshop;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.rsa.rsagroceryshop.Interface.SearchHistoryInterface;
import com.rsa.rsagroceryshop.adapter.DealsOfTheWeekListAdapter;
import com.rsa.rsagroceryshop.adapter.FeaturedListAdapter;
import com.rsa.rsagroceryshop.adapter.FeaturedMealsListAdapter;
import com.rsa.rsagroceryshop.adapter.HomeRewardsListAdapter;
import com.rsa.rsagroceryshop.adapter.SearchHistoryListAdapter;
import com.rsa.rsagroceryshop.adapter.The_Slide_items_Pager_Adapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.database.DatabaseHelper;
import com.rsa.rsagroceryshop.models.CommonPostRequest;
import com.rsa.rsagroceryshop.models.CommonResponse;
import com.rsa.rsagroceryshop.models.GetAllProductListResponse;
import com.rsa.rsagroceryshop.models.GetEventsResponse;
import com.rsa.rsagroceryshop.models.GetMyCardAndSaveAmountDetails;
import com.rsa.rsagroceryshop.models.GetRewardsListResponse;
import com.rsa.rsagroceryshop.models.RequestAddToCardProduct;
import com.rsa.rsagroceryshop.models.RequestAogUpdateCustomerInfo;
import com.rsa.rsagroceryshop.models.RequestFeaturedMealList;
import com.rsa.rsagroceryshop.models.RequestGetClearList;
import com.rsa.rsagroceryshop.models.RequestGetMealKitClearList;
import com.rsa.rsagroceryshop.models.RequestLogin;
import com.rsa.rsagroceryshop.models.RequestMyCart;
import com.rsa.rsagroceryshop.models.RequestUpdateClientUserSetting;
import com.rsa.rsagroceryshop.models.RequestUpdateProfile;
import com.rsa.rsagroceryshop.models.ResponseAOGUpdateCustomerInfo;
import com.rsa.rsagroceryshop.models.ResponseAddToWishList;
import com.rsa.rsagroceryshop.models.ResponseAogGetApiUrl;
import com.rsa.rsagroceryshop.models.ResponseFeaturedMeals;
import com.rsa.rsagroceryshop.models.ResponseGetCart;
import com.rsa.rsagroceryshop.models.ResponseGetStoreList;
import com.rsa.rsagroceryshop.models.ResponseLogin;
import com.rsa.rsagroceryshop.models.ResponseMealKitGetCart;
import com.rsa.rsagroceryshop.models.SaveAddToProductResponse;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.GuestUserDialog;
import com.rsa.rsagroceryshop.utils.ItemOffsetDecoration;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.ScanCardDialog;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;
import com.rsa.rsagroceryshop.view.WrapContentLinearLayoutManager;
import com.rsa.rsagroceryshop.webapi.EnvironmentConfig;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.RetrofitError;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the speech recognizer. onActivityResult reads the first recognized phrase
     * only when this code arrives together with RESULT_OK.
     */
    private static final int VOICE_SEARCH_REQUEST_CODE = 1234;
    /**
     * Set to this activity at the start of initializeUI. Every task, dialog and PrefUtils call
     * below reads it, so no task may be constructed before initializeUI has run.
     */
    Context context;
    TextView lblMealOnTheGo;
    private ViewPager page;
    private TabLayout tabLayout;
    EditText edtFind;
    ImageView imgBarcodeScan, imgMic, imgDealOfTheWeek, imgFeaturedMeals, imgFeatured, imgFb;
    TextView txtTotalItems;
    TextView txtClear;
    LinearLayout linFBTopMenuContainer, linTopMenuContainer;
    RecyclerView dealOfTheWeekList, featuredCouponsList, FeaturedMealsList, rewardsList;
    DealsOfTheWeekListAdapter dealsOfTheWeekListAdapter;
    FeaturedListAdapter featuredListAdapter;
    FeaturedMealsListAdapter featuredMealsListAdapter;
    HomeRewardsListAdapter homeRewardsListAdapter;
    RelativeLayout eventsLayout;
    CustomTextView txtWelcome;
    CustomTextView txtWelcomeDetails;
    CustomTextView txtDealsOfWeek;
    RelativeLayout relStoreContainerHeader;
    LinearLayout linSearchHistoryContainer;
    RecyclerView searchHistoryList;
    DatabaseHelper databaseHelper;
    RelativeLayout relOurStoreContainer, relScanCardContainerHeader, relFindContainer, relFeaturedCouponContainer,
            relFeaturedMealsContainer, relCateringContainer, relEventsContainer, relShopByCategoryContainer, relShoppingCart, relScanCardContainer, relWeeklyAdContainer;
    TextView txtScanCardHeader, txtStoreName;
    LinearLayout relWeeklyAdFBContainer, relDOWFBContainer, relScanCardFBContainer, relMealkitContainer;
    CustomTextView txtWeeklyAd, shopCategory, txtStoreHeader, viewAllCoupan;
    RelativeLayout relDealOfTheWeekContainer;

    /**
     * Decides which list a GetDepartmentWiseListAsync response fills. setHomePageData sets it true
     * before the first request, and that request's onSuccess clears it before starting the second
     * one. Both tasks share this one flag, so the second request must only be started from inside
     * the first one's success path.
     */
    boolean isDealOfWeek;
    /**
     * Holds the store name returned by LocationActivity. UpdateUserProfileAsync copies it into the
     * stored user and the store-name preference once the profile update succeeds.
     */
    String clientStoreName = "";
    /**
     * Handed to every SearchHistoryListAdapter built when the keyboard opens. It is set near the
     * end of initializeUI, but the adapter is only built from a global layout callback, and that
     * callback runs after initializeUI returns.
     */
    SearchHistoryInterface searchHistoryInterface;
    NestedScrollView nestedScrollView;
    View viewAboveDealofWeek, viewTopDivider, viewAboveFeaturedFB, featuredDivider;
    /**
     * The first id in the comma-separated meal kit category preference, worked out in
     * checkMealKitController. For example, "12,15" gives "12". It is sent as mainCategoryId when
     * the meal kit button opens MealSubcategoryActivity.
     */
    String mealKitCategoryId;
    /**
     * Drives the automatic paging of the events carousel. manageEventsList cancels any earlier
     * timer before it creates a new one, and onDestroy cancels the current one.
     */
    Timer timer;

    /**
     * Callbacks that the list adapters call for row actions. ListType 1 selects
     * Utility.dealOfWeekList; any other value in these callbacks selects Utility.featuredList, and
     * the add and remove tasks treat 2 as the featured list.
     */
    public interface addToCardInterface {
        /**
         * @param position -populate into next activity
         */
        void addToCardDeals(int position, int ListType);

        void removeDeals(int position, int ListType);

        void onDetailsContainer(int position, int ListType);

        void onOrderNowFromFeaturedMeals(int position);

        void onEventsClick(int ListType);
    }

    /**
     * Receives keyboard open and close changes from the layout listener installed by
     * setKeyboardListener. The listener fires only when the detected state flips.
     */
    public interface OnKeyboardVisibilityListener {
        /**
         * listening for the status when Keyboard is visible on screen or not
         *
         * @param isOpen - true = keyBoard is open <br>
         *               -false = keyBoard is closed
         */
        void onVisibilityChanged(boolean isOpen);
    }

    /**
     * Must be assigned through setOnKeyboardVisibilityListener before setKeyboardListener is
     * called, because setKeyboardListener captures whatever value this field holds at that moment.
     */
    OnKeyboardVisibilityListener onKeyboardVisibilityListener;
    /**
     * Request for Notifications Permission
     **/
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // Only a refusal gets a response, an information dialog; a grant needs nothing
                // further. The launcher is registered while the fields are initialized, which
                // meets the AndroidX rule that launchers be registered before the activity is
                // started.
                if (!isGranted) {
                    AlertUtil.showInfoDialog(context, getString(R.string.keyPermissionNotificationMessage));
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // All setup lives in initializeUI, which also decides whether cached data can be shown at
        // once or a fresh login is needed first.
        initializeUI();
    }


    /**
     * Binds every view, sets its first visibility and click listeners, and installs the adapter,
     * search-history and keyboard callbacks. It then either shows cached lists and calls
     * setHomePageData, or starts loginAsync. The callbacks are installed before any adapter is
     * created, because adapters capture the interface at construction.
     */
    private void initializeUI() {
        // Must come first: askNotificationPermission, DatabaseHelper and every PrefUtils call
        // below read this field.
        context = this;
        //Check & Call Notification Permission Request
        askNotificationPermission();

        // Local store of search keywords, read when the keyboard opens and cleared by txtClear.
        databaseHelper = new DatabaseHelper(context);
        relShoppingCart = (RelativeLayout) findViewById(R.id.relShoppingCart);
        imgBarcodeScan = (ImageView) findViewById(R.id.imgBarcodeScan);
        imgMic = (ImageView) findViewById(R.id.imgMic);
        edtFind = (EditText) findViewById(R.id.edtFind);
        txtTotalItems = (TextView) findViewById(R.id.txtTotalItems);
        txtClear = (TextView) findViewById(R.id.txtClear);
        lblMealOnTheGo = (TextView) findViewById(R.id.lblMealOnTheGo);
        txtScanCardHeader = (TextView) findViewById(R.id.txtScanCardHeader);
        txtWeeklyAd = (CustomTextView) findViewById(R.id.txtWeeklyAd);
        shopCategory = (CustomTextView) findViewById(R.id.shopCategory);
        txtStoreHeader = (CustomTextView) findViewById(R.id.txtStoreHeader);
        viewAllCoupan = (CustomTextView) findViewById(R.id.viewAllCoupan);
        imgDealOfTheWeek = (ImageView) findViewById(R.id.imgDealOfTheWeek);
        imgFeaturedMeals = (ImageView) findViewById(R.id.imgFeaturedMeals);
        imgFeatured = (ImageView) findViewById(R.id.imgFeatured);
        imgFb = (ImageView) findViewById(R.id.imgFb);
        imgFb.setVisibility(View.GONE);
        viewAllCoupan.setOnClickListener(this);
        viewAboveFeaturedFB = findViewById(R.id.viewAboveFeaturedFB);
        viewAboveFeaturedFB.setVisibility(View.GONE);
        featuredDivider = findViewById(R.id.featuredDivider);
        viewTopDivider = findViewById(R.id.viewTopDivider);
        viewAboveDealofWeek = findViewById(R.id.viewAboveDealofWeek);

        relStoreContainerHeader = (RelativeLayout) findViewById(R.id.relStoreContainerHeader);
        relScanCardContainerHeader = (RelativeLayout) findViewById(R.id.relScanCardContainerHeader);
        // Guests get INVISIBLE rather than GONE, so the header keeps its space in the layout and
        // the rows next to it do not move.
        if (PrefUtils.getPrefIsGuestUser(context)) {
            relScanCardContainerHeader.setVisibility(View.INVISIBLE);
        }
        txtClear.setOnClickListener(this);
        relStoreContainerHeader.setOnClickListener(this);


        relOurStoreContainer = (RelativeLayout) findViewById(R.id.relOurStoreContainer);
        if (PrefUtils.getPrefIsGuestUser(context))
            relOurStoreContainer.setVisibility(View.GONE);

        page = (ViewPager) findViewById(R.id.my_pager);
        tabLayout = (TabLayout) findViewById(R.id.my_tablayout);
        eventsLayout = (RelativeLayout) findViewById(R.id.eventsLayout);
        eventsLayout.setVisibility(View.GONE);

        relWeeklyAdFBContainer = (LinearLayout) findViewById(R.id.relWeeklyAdFBContainer);
        relDOWFBContainer = (LinearLayout) findViewById(R.id.relDOWFBContainer);
        relScanCardFBContainer = (LinearLayout) findViewById(R.id.relScanCardFBContainer);
        relWeeklyAdFBContainer.setOnClickListener(this);
        relDOWFBContainer.setOnClickListener(this);
        relScanCardFBContainer.setOnClickListener(this);

        linFBTopMenuContainer = (LinearLayout) findViewById(R.id.linFBTopMenuContainer);
        linFBTopMenuContainer.setVisibility(View.GONE);

        linTopMenuContainer = (LinearLayout) findViewById(R.id.linTopMenuContainer);
        linTopMenuContainer.setVisibility(View.VISIBLE);

        dealOfTheWeekList = (RecyclerView) findViewById(R.id.dealOfTheWeekList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        dealOfTheWeekList.setLayoutManager(new WrapContentLinearLayoutManager(context));
        dealOfTheWeekList.setVisibility(View.GONE);
        relDealOfTheWeekContainer = (RelativeLayout) findViewById(R.id.relDealOfTheWeekContainer);
        relDealOfTheWeekContainer.setVisibility(View.GONE);
        shopCategory.setText(getString(R.string.key_shopByCategory));
        txtWeeklyAd.setText(getString(R.string.key_weeklyAd));
        relOurStoreContainer.setVisibility(View.INVISIBLE);

        imgDealOfTheWeek.setVisibility(View.VISIBLE);
        imgFeaturedMeals.setVisibility(View.VISIBLE);
        imgFeatured.setVisibility(View.VISIBLE);

        txtWelcomeDetails = (CustomTextView) findViewById(R.id.txtWelcomeDetails);
        txtWelcome = (CustomTextView) findViewById(R.id.txtWelcome);
        txtDealsOfWeek = (CustomTextView) findViewById(R.id.txtDealsOfWeek);

        // With online shopping on, HEADER_TEXT_LABLE decides the welcome line: null or empty hides
        // it, and any other text is shown. The store header is hidden in all three cases. With
        // online shopping off, the welcome line and cart are hidden instead, and only members see
        // the scan-card header. onResume repeats this logic using the label stored in preferences.
        if (PrefUtils.getPrefStoreEcomStatus(context)) {
            if (Utility.HEADER_TEXT_LABLE != null) {
                if (TextUtils.isEmpty(Utility.HEADER_TEXT_LABLE)) {
                    relStoreContainerHeader.setVisibility(View.GONE);
                    txtWelcomeDetails.setVisibility(View.GONE);
                } else {
                    txtWelcomeDetails.setText("" + Utility.HEADER_TEXT_LABLE);
                    relStoreContainerHeader.setVisibility(View.GONE);
                    txtWelcomeDetails.setVisibility(View.VISIBLE);
                }
            } else {
                relStoreContainerHeader.setVisibility(View.GONE);
                txtWelcomeDetails.setVisibility(View.GONE);
            }
        } else {
            txtWelcomeDetails.setVisibility(View.GONE);
            imgFb.setVisibility(View.GONE);
            if (!PrefUtils.getPrefIsGuestUser(context))
                relScanCardContainerHeader.setVisibility(View.VISIBLE);
            relStoreContainerHeader.setVisibility(View.GONE);
            relShoppingCart.setVisibility(View.GONE);
        }

        txtWelcome.setText("" + getString(R.string.app_name));
        txtDealsOfWeek.setText(getString(R.string.key_dealsOfTheWeek));

        relFindContainer = (RelativeLayout) findViewById(R.id.relFindContainer);
        // The search bar starts hidden; visibleViewsController or the store-change handling in
        // onResume shows it when online shopping is on.
        relFindContainer.setVisibility(View.GONE);
        relShoppingCart.setVisibility(View.GONE);

        relFeaturedCouponContainer = (RelativeLayout) findViewById(R.id.relFeaturedCouponContainer);
        relFeaturedCouponContainer.setVisibility(View.GONE);

        relFeaturedMealsContainer = (RelativeLayout) findViewById(R.id.relFeaturedMealsContainer);
        relFeaturedMealsContainer = (RelativeLayout) findViewById(R.id.relFeaturedMealsContainer);
        relScanCardContainer = (RelativeLayout) findViewById(R.id.relScanCardContainer);
        relFeaturedMealsContainer.setVisibility(View.GONE);

        relCateringContainer = (RelativeLayout) findViewById(R.id.relCateringContainer);
        relCateringContainer.setVisibility(View.GONE);
        relCateringContainer.setOnClickListener(this);

        relEventsContainer = (RelativeLayout) findViewById(R.id.relEventsContainer);
        relEventsContainer.setOnClickListener(this);

        relShopByCategoryContainer = (RelativeLayout) findViewById(R.id.relShopByCategoryContainer);
        relShopByCategoryContainer.setVisibility(View.GONE);
        relScanCardContainer.setVisibility(View.GONE);
        relMealkitContainer = (LinearLayout) findViewById(R.id.relMealkitContainer);//MealKit Button
        relMealkitContainer.setVisibility(View.GONE);
        relWeeklyAdContainer = (RelativeLayout) findViewById(R.id.relWeeklyAdContainer);
        relWeeklyAdContainer.setOnClickListener(this);
        relShopByCategoryContainer.setOnClickListener(this);
        relMealkitContainer.setOnClickListener(this);
        relShoppingCart.setOnClickListener(this);
        relScanCardContainer.setOnClickListener(this);
        relOurStoreContainer.setOnClickListener(this);
        relScanCardContainerHeader.setOnClickListener(this);
        imgMic.setOnClickListener(this);
        imgBarcodeScan.setOnClickListener(this);

        //Coupones list
        featuredCouponsList = (RecyclerView) findViewById(R.id.featuredCouponsList);
        // Hidden until manageFeaturedList finds at least one featured special.
        featuredCouponsList.setVisibility(View.GONE);

        //Meal kit list
        FeaturedMealsList = (RecyclerView) findViewById(R.id.FeaturedMealsList);
        FeaturedMealsList.setVisibility(View.GONE);

        //Rewards List
        rewardsList = (RecyclerView) findViewById(R.id.rewardsList);
        rewardsList.setLayoutManager(new WrapContentLinearLayoutManager(context));
        rewardsList.setVisibility(View.GONE);

        // Featured coupons are laid out two per row; the deal list and the rewards list use
        // single-column wrap-content managers.
        GridLayoutManager mLayoutManagerDeal = new GridLayoutManager(getApplicationContext(), 2);
        featuredCouponsList.setLayoutManager(mLayoutManagerDeal);

        searchHistoryList = (RecyclerView) findViewById(R.id.searchHistoryList);
        searchHistoryList.setLayoutManager(new WrapContentLinearLayoutManager(context));
        linSearchHistoryContainer = (LinearLayout) findViewById(R.id.linSearchHistoryContainer);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        linSearchHistoryContainer.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.VISIBLE);

        // Reacts only to the keyboard's search action and returns true to consume it. Any other
        // action returns false, so the default editor handling still runs.
        edtFind.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed before searching. This overload records the keyword in
                    // the history and opens the product list search; it does not run the coupon
                    // search.
                    searchToProduct(edtFind.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        // Installed before any manage... call below, because each adapter takes this field's value
        // when it is constructed. An adapter created earlier would hold null.
        setAddToCardInterface(new addToCardInterface() {
            @Override
            public void addToCardDeals(int position, int ListType) {
                // Guests are stopped with the login-required dialog before any request is built.
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    GuestUserLoginDialog();
                } else {
                    GetAllProductListResponse.Specials detailsData;
                    // The position indexes the static list chosen by ListType. It stays valid only
                    // while that list is the one the adapter was built from.
                    if (ListType == 1)
                        detailsData = Utility.dealOfWeekList.get(position);
                    else
                        detailsData = Utility.featuredList.get(position);

                    // The request combines offer fields from the selected special with the stored
                    // user's member number, first name and token. The UPC is always sent empty
                    // from this screen.
                    RequestAddToCardProduct requestAddToCardProduct = new RequestAddToCardProduct();
                    requestAddToCardProduct.setOfferId(detailsData.getSSNewsId());
                    requestAddToCardProduct.setCategoryId(detailsData.getNewsCategoryId());
                    requestAddToCardProduct.setMemberNumber(PrefUtils.getUser(context).getMemberNumber());
                    requestAddToCardProduct.setUserFirstName(PrefUtils.getUser(context).getFirstName());
                    requestAddToCardProduct.setNCRPromotionCode(detailsData.getNCRPromotionCode());
                    requestAddToCardProduct.setIsInNCRImpressions(detailsData.getIsInNCRImpressions());
                    requestAddToCardProduct.setTitle(detailsData.getTitle());
                    requestAddToCardProduct.setDetails(detailsData.getDetails());
                    requestAddToCardProduct.setAmount(detailsData.getAmount());
                    requestAddToCardProduct.setProductName(detailsData.getProductName());
                    requestAddToCardProduct.setValidFrom(detailsData.getValidFromDate());
                    requestAddToCardProduct.setExpiresOn(detailsData.getExpiresOn());
                    requestAddToCardProduct.setUPC("");
                    requestAddToCardProduct.setUserToken(PrefUtils.getPrefUserToken(context));

                    // The task keeps the position and ListType so its success handler can mark the
                    // same row as in cart.
                    new AddToCardAsync(position, requestAddToCardProduct, ListType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void removeDeals(int position, int ListType) {
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    GuestUserLoginDialog();
                } else {
                    GetAllProductListResponse.Specials detailsData;
                    if (ListType == 1)
                        detailsData = Utility.dealOfWeekList.get(position);
                    else
                        detailsData = Utility.featuredList.get(position);
                    // Picks the id to remove: CouponId when it is non-empty, otherwise SSNewsId,
                    // otherwise an empty string. For example, an empty CouponId and an SSNewsId of
                    // "A1" send "A1".
                    String productId = "";
                    if (detailsData.getCouponId() != null && !detailsData.getCouponId().equalsIgnoreCase(""))
                        productId = detailsData.getCouponId();
                    else if (detailsData.getSSNewsId() != null && !detailsData.getSSNewsId().equalsIgnoreCase(""))
                        productId = detailsData.getSSNewsId();
                    new RemoveToCardAsync(position, productId, detailsData.getTitle(), ListType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void onDetailsContainer(int position, int ListType) {
                // Opens the coupon details with the chosen special and its position. The request
                // code also tells onActivityResult which list and adapter to update; it is sent as
                // an extra and expected back as the result code.
                Intent mIntent = new Intent(context, CouponDetailsActivity.class);
                if (ListType == 1)
                    mIntent.putExtra("Details", Utility.dealOfWeekList.get(position));
                else
                    mIntent.putExtra("Details", Utility.featuredList.get(position));
                mIntent.putExtra("position", position);
                if (ListType == 1) {
                    mIntent.putExtra("requestCode", Utility.KEY_COUPON_DEAL_OF_WEEK);
                    startActivityForResult(mIntent, Utility.KEY_COUPON_DEAL_OF_WEEK);
                } else {
                    mIntent.putExtra("requestCode", Utility.KEY_COUPON_FEATURED);
                    startActivityForResult(mIntent, Utility.KEY_COUPON_FEATURED);
                }
            }

            @Override
            public void onOrderNowFromFeaturedMeals(int position) {
                // Featured-meal orders open the meal kit product details for that row.
                handleOrderNowBasedOnTimeSlot(position);
            }

            // The interface parameter named ListType is the event position here. Category 5 opens
            // shop by category, 6 and 7 switch to main tabs 1 and 2 while the main screen lives,
            // and any other category opens event details. Events reload when that screen returns
            // OK.
            @Override
            public void onEventsClick(int position) {
                //Click According to ShopCategory
                if (Utility.eventsArrayList.get(position).getEventCategoryID().equals("5")) {
                    relShopByCategoryContainer.performClick();
                } else if (Utility.eventsArrayList.get(position).getEventCategoryID().equals("6")) {//Weekly Ad
                    if (MainActivity.MainActivityContext != null)
                        ((MainActivity) MainActivity.MainActivityContext).tabHost.setCurrentTab(1);
                } else if (Utility.eventsArrayList.get(position).getEventCategoryID().equals("7")) {//Events
                    if (MainActivity.MainActivityContext != null)
                        ((MainActivity) MainActivity.MainActivityContext).tabHost.setCurrentTab(2);
                } else {
                    Intent intent = new Intent(context, EventsDetailsActivity.class);
                    intent.putExtra("eventDetails", Utility.eventsArrayList.get(position));
                    ((Activity) context).startActivityForResult(intent, Utility.KEY_EVENT_DETAILS);
                }
            }
        });
        // Guests see any deal or featured lists already loaded in this app session at once, and
        // setHomePageData then fetches fresh ones. Each manage call has its own try/catch, so a
        // failure in one list still lets the other render and lets the refresh start.
        if (PrefUtils.getPrefIsGuestUser(context)) {
            if (Utility.dealOfWeekListFlag) {
                try {
                    manageDealOfWeekList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (Utility.featuredListFlag) {
                try {
                    manageFeaturedList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            setHomePageData();
        } else {
            // A stored AOG endpoint means the member is set up: show cached lists, with featured
            // meals only when meal kits are on, then refresh. With no endpoint, loginAsync runs
            // instead, and its chain through AogUpdateCustomerInfoAsync ends in setHomePageData.
            if (!TextUtils.isEmpty(PrefUtils.getUser(context).getAOGApiEndPoint())) {
                if (Utility.IS_MEAL_KIT_ENABLE == 1) {
                    if (Utility.featuredMealsDataListFlag) {
                        try {
                            manageFeaturedMealList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (Utility.dealOfWeekListFlag) {
                    try {
                        manageDealOfWeekList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (Utility.featuredListFlag) {
                    try {
                        manageFeaturedList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                setHomePageData();
            } else {
                new loginAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        // When the keyboard opens and the history is not empty, the scroll view is swapped for the
        // history list, whose adapter is rebuilt from the database each time. On close the scroll
        // view returns, even if the history was never shown.
        setOnKeyboardVisibilityListener(new OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen) {
                    if (databaseHelper.getSearchHistoryCount() > 0) {
                        linSearchHistoryContainer.setVisibility(View.VISIBLE);
                        nestedScrollView.setVisibility(View.GONE);
                        SearchHistoryListAdapter searchHistoryListAdapter = new SearchHistoryListAdapter(context, databaseHelper.getAllSearchHistory(), searchHistoryInterface);
                        searchHistoryList.setAdapter(searchHistoryListAdapter);
                    }
                } else {
                    linSearchHistoryContainer.setVisibility(View.GONE);
                    nestedScrollView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Must follow setOnKeyboardVisibilityListener, since this call captures the field's
        // current value as the callback.
        setKeyboardListener(onKeyboardVisibilityListener);
        // onBackFindText copies a history entry into the search field and moves the cursor to its
        // end. onSearchText clears the field and opens the product search, adding category extras
        // only for ids that are non-empty.
        setSearchHistoryInterface(new SearchHistoryInterface() {
            @Override
            public void onBackFindText(String searchText) {
                edtFind.setText(searchText.trim());
                edtFind.setSelection(edtFind.length());
            }

            @Override
            public void onSearchText(String searchText, String mainCategoryId, String mainCategoryName, String SubCategoryId, String SubCategoryName) {
                edtFind.setText("");
                Intent intent = new Intent(context, ProductListByCategoryActivity.class);
                intent.putExtra("ForSearch", true);
                intent.putExtra("SearchText", searchText);
                if (!TextUtils.isEmpty(mainCategoryId)) {
                    intent.putExtra("mainCategoryId", mainCategoryId);
                    intent.putExtra("mainCategoryName", mainCategoryName);
                }
                if (!TextUtils.isEmpty(SubCategoryId))
                    intent.putExtra("subCategoryIdFromSearch", SubCategoryId);
                startActivity(intent);
            }
        });
    }

    /**
     * Ask for permission
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // On Android 13 and later, when the system says a rationale should be shown, the
                // app's confirm dialog comes first and receives the launcher to ask with;
                // otherwise the request starts at once. Either way, the answer reaches the
                // launcher's callback.
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    AlertUtil.showConfirmDialogForPermission(context, requestPermissionLauncher);
                } else {
                    // Directly ask for the permission
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
    }

    /**
     * Shows the login-required dialog fragment; guests reach it from the add and remove callbacks.
     */
    private void GuestUserLoginDialog() {
        GuestUserDialog rateDialog = GuestUserDialog.newInstance(context);
        rateDialog.setCancelable(true);
        rateDialog.show(getSupportFragmentManager(), "login_required");
    }

    /**
     * A string made only of digits, which matches() must cover entirely, is searched as type "U"
     * with spaces removed. Anything else is trimmed and searched as type "N". For example,
     * "012345" becomes U and "milk" becomes N; "0123 45" contains a space, so it is type N.
     */
    private void CheckIsUPCOrText(String scanData) {
        if (scanData.matches("[0-9]+")) {
            String upc = scanData.trim().replace(" ", "");
            searchToProduct(upc, "U");
        } else {
            searchToProduct((scanData.trim()), "N");
        }
    }

    /**
     * Opens the meal kit product details using the product id and parent category of the featured
     * meal at this position. The position must index the current featuredMealsDataList.
     */
    private void handleOrderNowBasedOnTimeSlot(int position) {

        Intent goToMealKitDetails = new Intent(context, MealKitProductDetailsActivity.class);
        goToMealKitDetails.putExtra("productId", Utility.featuredMealsDataList.getFeature_mealkit_product_list().get(position).getProduct_id());
        goToMealKitDetails.putExtra("mainCategoryId", Utility.featuredMealsDataList.getFeature_mealkit_product_list().get(position).getParent_category());
        goToMealKitDetails.putExtra("position", position);
        startActivity(goToMealKitDetails);

    }

    /**
     * The central refresh: a dialog for an unprocessed previous order, the endpoint setup, the
     * card barcode fetch for members, the deal then featured chain, events, rewards, and then
     * store-based controllers. It runs from initializeUI, after the customer-info update and after
     * a store change.
     */
    private void setHomePageData() {
        if (PrefUtils.getPrefPreviousOrderNotProcess(context) && !PrefUtils.getPrefIsGuestUser(context))
            AlertUtil.PreviousOrderNotProcessDialog(context, getString(R.string.previous_order_not_processed));
        // Passes the stored endpoint to EnvironmentConfig before any AOG request below is started.
        if (!TextUtils.isEmpty(PrefUtils.getUser(context).getAOGApiEndPoint()))
            EnvironmentConfig.getEndPointFromLogin(PrefUtils.getUser(context).getAOGApiEndPoint());

        if (!PrefUtils.getPrefIsGuestUser(context)) {
            new GetMyCardAndSaveAmountInfoAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Must be set before the first department request, so that request's response fills the
        // deal list and then starts the featured request.
        isDealOfWeek = true;
        // Requests department "10002" first; its onSuccess starts "10001" for the featured list.
        new GetDepartmentWiseListAsync("10002").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new GetEventsListAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new GetRewardsListAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // A null store cache skips all store handling. An empty cache fetches the store list, and
        // that task's onSuccess applies the controllers. A filled cache applies the meal kit and
        // online-shopping controllers at once from the stored preferences.
        if (Utility.GetClientStores != null) {
            if (Utility.GetClientStores.size() == 0)
                new GetClientStoreAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else {
                checkMealKitController();
                //Check Controller of ECOM ON and OFF
                if (PrefUtils.getPrefStoreEcomStatus(context))
                    visibleViewsController();
                else manageControllerWhenEcomOff();

                //Guest user without an AOG endpoint: fetch it when online shop or meal kit is enabled
                if (PrefUtils.getPrefStoreEcomStatus(context) || PrefUtils.getPrefContinueasguestmealkitenable(context)) {
                    // Type 0 means the endpoint lookup's success handler will not call
                    // visibleViewsController, unlike the type 1 lookup started after the store
                    // list loads.
                    if (PrefUtils.getPrefIsGuestUser(context)) {
                        if (TextUtils.isEmpty(PrefUtils.getUser(context).getAOGApiEndPoint()))
                            new AogGetApiUrlAsync(PrefUtils.getUser(context).getClientStoreId(), PrefUtils.getPrefStoreName(context), 0).execute();
                    }
                }
            }
        }
        // Set on every refresh, whatever branch ran above.
        Utility.isChangeStoreFORMEALKIT = true;
    }

    /**
     * With the meal kit preference on, it sets IS_MEAL_KIT_ENABLE to 1, starts the featured meal
     * and meal cart fetches for members, and shows the meal kit button. Both the category id and
     * the label take the first comma-separated item; for example, a label of "Meals,Kits" shows
     * "Meals". With the preference off, the flag becomes 0 and the button is hidden.
     */
    private void checkMealKitController() {
        if (PrefUtils.getPrefContinueasguestmealkitenable(context)) {
            Utility.IS_MEAL_KIT_ENABLE = 1;
            if (!PrefUtils.getPrefIsGuestUser(context)) {
                new GetFeaturedMealsListAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                new GetMealMyCartListAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);//Get Cart
            }
            if (PrefUtils.getPrefMealkitcategoryidsguest(context).contains(","))
                mealKitCategoryId = PrefUtils.getPrefMealkitcategoryidsguest(context).substring(0, PrefUtils.getPrefMealkitcategoryidsguest(context).indexOf(","));
            else mealKitCategoryId = PrefUtils.getPrefMealkitcategoryidsguest(context);
            relMealkitContainer.setVisibility(View.VISIBLE);//Show

            if (PrefUtils.getPrefMealkitNameGuest(context).contains(","))
                lblMealOnTheGo.setText(PrefUtils.getPrefMealkitNameGuest(context).substring(0, PrefUtils.getPrefMealkitNameGuest(context).indexOf(",")));
            else
                lblMealOnTheGo.setText(PrefUtils.getPrefMealkitNameGuest(context));
        } else {
            Utility.IS_MEAL_KIT_ENABLE = 0;
            relMealkitContainer.setVisibility(View.GONE);//Hide
        }
    }

    /**
     * Used for the search action, barcode scans and voice results. The database helper decides
     * whether the keyword already exists, so duplicates are not stored twice. The field is cleared
     * before the product search screen opens.
     */
    private void searchToProduct(String searchText) {
        edtFind.setText("");
        if (!databaseHelper.doesHistoryKeywordExitsInTableFROmHome(searchText))
            databaseHelper.insertSearchHistoryFromHome(searchText);

        Intent intent = new Intent(context, ProductListByCategoryActivity.class);
        intent.putExtra("ForSearch", true);
        intent.putExtra("SearchText", searchText);
        startActivity(intent);
    }

    /**
     * Runs the coupon search, hiding the keyboard first. Anything shorter than 3 characters only
     * shows a hint. For example, "ab" is rejected and "abc" starts SearchToProductAsync with the
     * given type.
     */
    public void searchToProduct(String searchText, String Type) {
        hideKeyboard();
        if (searchText.length() >= 3) {
            new SearchToProductAsync(searchText, Type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AlertUtil.showInfoDialog(context, getString(R.string.key_EnterMinimum3Digit));
        }
    }

    /**
     * Uses the search field's window token, so it closes the keyboard that field opened.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtFind.getWindowToken(), 0);
    }

    /**
     * Free-form recognition; the result arrives in onActivityResult under
     * VOICE_SEARCH_REQUEST_CODE.
     */
    private void startVoiceRecognitionActivity() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice searching...");
        startActivityForResult(intent, VOICE_SEARCH_REQUEST_CODE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Every view handled here was registered with this listener in
        // initializeUI.
        switch (v.getId()) {
            case R.id.imgMic:

                startVoiceRecognitionActivity();

                break;
            // Starts the zxing scan using CustomScannerActivity with orientation unlocked.
            // IntentIntegrator.parseActivityResult picks up the result in onActivityResult.
            case R.id.imgBarcodeScan:
                IntentIntegrator integrator = new IntentIntegrator(this);
                integrator.setOrientationLocked(false);
                integrator.setCaptureActivity(CustomScannerActivity.class);
                integrator.initiateScan();

                break;

            // Deletes every history row and returns to the main scroll view straight away.
            case R.id.txtClear:
                databaseHelper.removeAll();
                linSearchHistoryContainer.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.VISIBLE);
                break;

            case R.id.relShopByCategoryContainer:
                // The endpoint is checked first: a missing endpoint, or one equal to the fixed
                // string here, shows the endpoint error. Only after that does online-shopping
                // status choose between opening categories and the online-shop message.
                if (TextUtils.isEmpty(PrefUtils.getUser(context).getAOGApiEndPoint())
                        || PrefUtils.getUser(context).getAOGApiEndPoint().equals("https://endpoint.store.example/service"))
                    AlertUtil.showInfoDialog(context, getString(R.string.key_aogEndPointError));
                else if (PrefUtils.getPrefStoreEcomStatus(context))
                    startActivity(new Intent(context, ShopByCategoryListActivity.class));
                else
                    AlertUtil.showInfoDialog(context, getString(R.string.key_onlineShopAvailable));
                break;
            case R.id.relScanCardContainer:
                openLoginDialg();
                break;
            case R.id.relOurStoreContainer:
                Intent intent = new Intent(context, LocationActivity.class);
                intent.putExtra("requestCode", Utility.KEY_CHANGE_STORE);
                startActivityForResult(intent, Utility.KEY_CHANGE_STORE);
                break;
            // With no endpoint, the error dialog is shown. With online shopping on, meal kits turn
            // the cart into a popup from Utility.CustomPopUp, otherwise the grocery cart opens.
            // With online shopping off, the meal kit cart opens.
            case R.id.relShoppingCart:
                if (TextUtils.isEmpty(PrefUtils.getUser(context).getAOGApiEndPoint()))
                    AlertUtil.showInfoDialog(context, getString(R.string.key_aogEndPointError));
                else if (PrefUtils.getPrefStoreEcomStatus(context)) {
                    if (Utility.IS_MEAL_KIT_ENABLE == 1)
                        Utility.CustomPopUp(relShoppingCart, context);
                    else
                        startActivity(new Intent(context, MyCartActivity.class));
                } else if (!PrefUtils.getPrefStoreEcomStatus(context)) {
                    startActivity(new Intent(context, MealkitMyCartActivity.class));
                } else {
                    AlertUtil.showInfoDialog(context, getString(R.string.key_onlineShopAvailable));
                }
                break;
            case R.id.relMealkitContainer:
                // Uses the same endpoint check as shop by category. It then passes the category id
                // and label text worked out in checkMealKitController, with is_mealkit "1".
                if (TextUtils.isEmpty(PrefUtils.getUser(context).getAOGApiEndPoint()) || PrefUtils.getUser(context).getAOGApiEndPoint().equals("https://endpoint.store.example/service"))
                    AlertUtil.showInfoDialog(context, getString(R.string.key_aogEndPointError));
                else {
                    Intent intentMealCategory = new Intent(context, MealSubcategoryActivity.class);
                    intentMealCategory.putExtra("mainCategoryId", mealKitCategoryId);
                    intentMealCategory.putExtra("is_mealkit", "1");//type
                    intentMealCategory.putExtra("mainCategoryName", lblMealOnTheGo.getText().toString().trim());
                    startActivity(intentMealCategory);
                }
                break;
            case R.id.relWeeklyAdContainer:
                startActivity(new Intent(context, WeeklyAdActivity.class));
                break;
            case R.id.relWeeklyAdFBContainer:
                startActivity(new Intent(context, WeeklyAdActivity.class));
                break;
            // Opens the department product list for "10002", the same department id that
            // setHomePageData fetches for the deal list.
            case R.id.relDOWFBContainer:
                Intent i = new Intent(context, GetDepartmentWiseProductListActivity.class);
                i.putExtra("productId", "10002");
                i.putExtra("productName", "Deals of the Week");
                startActivity(i);
                break;
            case R.id.relScanCardFBContainer:
                openLoginDialg();
                break;
            case R.id.relEventsContainer:
                startActivity(new Intent(context, EventsActivity.class));
                break;
            case R.id.relCateringContainer:
                // Routes through the shop-by-category click, so catering gets the same endpoint
                // and online-shopping checks.
                relShopByCategoryContainer.performClick();
                break;
            case R.id.relScanCardContainerHeader:
                openLoginDialg();
                break;
            case R.id.relStoreContainerHeader:
                Intent intent1 = new Intent(context, LocationActivity.class);
                intent1.putExtra("requestCode", Utility.KEY_CHANGE_STORE);
                startActivityForResult(intent1, Utility.KEY_CHANGE_STORE);
                break;
            case R.id.viewAllCoupan:
                // Relies on Utility.mainActivity being set. It switches the main tab host to tab 1
                // and then reapplies the tab colours.
                Utility.mainActivity.tabHost.setCurrentTab(1);
                Utility.mainActivity.setTabColor(Utility.mainActivity.tabHost);
                break;
        }
    }

    /**
     * From Android M, the scan starts only when camera permission is granted; otherwise permission
     * is requested under CAMERA_REQUEST_CODE. Below M, the scan starts at once.
     */
    private void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission(Manifest.permission.CAMERA, context)) {
                IntentIntegrator integrator = new IntentIntegrator(this);
                integrator.setOrientationLocked(false);
                integrator.setCaptureActivity(CustomScannerActivity.class);
                integrator.initiateScan();
            } else requestPermission(HomeActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
        } else {
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setOrientationLocked(false);
            integrator.setCaptureActivity(CustomScannerActivity.class);
            integrator.initiateScan();
        }
    }

    /**
     * Shared by requestPermission callers and onRequestPermissionsResult to recognise the camera
     * request.
     */
    private static final int CAMERA_REQUEST_CODE = 2000;

    /**
     * Always builds a new adapter over Utility.dealOfWeekList with the current callbacks. The
     * container and list are shown only when the list has items. The list must not be null, since
     * its size is read.
     */
    public void manageDealOfWeekList() {
        dealsOfTheWeekListAdapter = new DealsOfTheWeekListAdapter(context, Utility.dealOfWeekList, addToCardInterface);
        dealOfTheWeekList.setAdapter(dealsOfTheWeekListAdapter);
        if (Utility.dealOfWeekList.size() > 0) {
            relDealOfTheWeekContainer.setVisibility(View.VISIBLE);
            dealOfTheWeekList.setVisibility(View.VISIBLE);
        } else {
            dealOfTheWeekList.setVisibility(View.GONE);
            relDealOfTheWeekContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Same pattern for Utility.featuredList: a new adapter, with the section shown only when the
     * list has items.
     */
    public void manageFeaturedList() {
        featuredListAdapter = new FeaturedListAdapter(context, Utility.featuredList, addToCardInterface);
        featuredCouponsList.setAdapter(featuredListAdapter);
        if (Utility.featuredList.size() > 0) {
            relFeaturedCouponContainer.setVisibility(View.VISIBLE);
            featuredCouponsList.setVisibility(View.VISIBLE);
        } else {
            relFeaturedCouponContainer.setVisibility(View.GONE);
            featuredCouponsList.setVisibility(View.GONE);
        }
    }

    /**
     * When events exist, it rebuilds the pager adapter and restarts the carousel: the first
     * advance comes after 3000 ms, then one every 4000 ms. The old timer is cancelled first so two
     * timers never move the pager at once. The TabLayout is linked to the pager as a page
     * indicator.
     */
    public void manageEventsList() {
        if (Utility.eventsArrayList.size() > 0) {
            eventsLayout.setVisibility(View.VISIBLE);
            The_Slide_items_Pager_Adapter mAdapter = new The_Slide_items_Pager_Adapter(this, Utility.eventsArrayList, addToCardInterface);
            page.setAdapter(mAdapter);
            if (timer != null) timer.cancel();
            timer = new Timer();
            timer.scheduleAtFixedRate(new The_slide_timer(), 3000, 4000);
            tabLayout.setupWithViewPager(page, true);
        } else eventsLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the rewards list with a new adapter only when Utility.rewardsArrayList has items; an
     * empty list hides it.
     */
    public void manageRewardsList() {
        if (Utility.rewardsArrayList.size() > 0) {
            rewardsList.setVisibility(View.VISIBLE);
            homeRewardsListAdapter = new HomeRewardsListAdapter(context, Utility.rewardsArrayList, addToCardInterface);
            rewardsList.setAdapter(homeRewardsListAdapter);
        } else rewardsList.setVisibility(View.GONE);
    }

    /**
     * Needs a non-null product list with at least one item. The meals are laid out as a single
     * horizontal row. The spacing decoration is added only when none exists, so repeated refreshes
     * do not stack the padding.
     */
    public void manageFeaturedMealList() {

        if (Utility.featuredMealsDataList.getFeature_mealkit_product_list() != null && Utility.featuredMealsDataList.getFeature_mealkit_product_list().size() > 0) {
            relFeaturedMealsContainer.setVisibility(View.VISIBLE);
            FeaturedMealsList.setVisibility(View.VISIBLE);
            featuredMealsListAdapter = new FeaturedMealsListAdapter(context, Utility.featuredMealsDataList.getFeature_mealkit_product_list(), addToCardInterface);
            FeaturedMealsList.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
            ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(context, R.dimen._3sdp);
            if (FeaturedMealsList.getItemDecorationCount() == 0)
                FeaturedMealsList.addItemDecoration(itemDecoration);
            FeaturedMealsList.setAdapter(featuredMealsListAdapter);
        } else {
            relFeaturedMealsContainer.setVisibility(View.GONE);
            FeaturedMealsList.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a non-cancelable zip code dialog with the given header. Both the keyboard's done
     * action and the OK button accept only exactly 5 characters: "1234" and an empty field show
     * the error, while "12345" dismisses the dialog and sends the setting. The dialog is shown
     * only when the given context's activity is not finishing.
     */
    public void enterZipCodeDialog(final Context context, String headerText, final String settingsId) {

        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        wlmp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wlmp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_enter_zipcode);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(headerText);
        final EditText edtZipCodeNo = (EditText) dialog.findViewById(R.id.edtZipCodeNo);

        edtZipCodeNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for the done action even when the input is invalid, so the error
                // stays in view instead of the default done handling running.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String edtZip = edtZipCodeNo.getText().toString();
                    if (TextUtils.isEmpty(edtZip)) {
                        edtZipCodeNo.setError(context.getResources().getString(R.string.key_validMsgZipCode));
                    } else if (edtZip.length() != 5) {
                        edtZipCodeNo.setError(context.getResources().getString(R.string.key_validMsgZipCode));
                    } else {
                        dialog.dismiss();
                        callRequestZipCodeService(settingsId, edtZipCodeNo.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String edtZip = edtZipCodeNo.getText().toString();
                if (TextUtils.isEmpty(edtZip)) {
                    edtZipCodeNo.setError(context.getResources().getString(R.string.key_validMsgZipCode));
                } else if (edtZip.length() != 5) {
                    edtZipCodeNo.setError(context.getResources().getString(R.string.key_validMsgZipCode));
                } else {
                    dialog.dismiss();
                    callRequestZipCodeService(settingsId, edtZipCodeNo.getText().toString());
                }
            }
        });

        // Showing a dialog for an activity that is finishing fails on Android, so the dialog is
        // skipped in that case.
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Sends the zip code as the value of the setting settingsId. The caller takes that id from the
     * first featured special's CustomerID. The request also carries the app's bundle id, name,
     * client id, device id, user detail id and token.
     */
    private void callRequestZipCodeService(String settingsId, String zipCode) {
        RequestUpdateClientUserSetting requestUpdateClientUserSetting = new RequestUpdateClientUserSetting();
        requestUpdateClientUserSetting.setBundleID("com.example.store");
        requestUpdateClientUserSetting.setClientAppName(context.getResources().getString(R.string.app_name));
        requestUpdateClientUserSetting.setClientId(context.getResources().getString(R.string.client_id));
        requestUpdateClientUserSetting.setDeviceTypeID(Utility.device_id);
        requestUpdateClientUserSetting.setSettingID(settingsId);
        requestUpdateClientUserSetting.setSettingValue(zipCode);
        requestUpdateClientUserSetting.setUserDetailID(PrefUtils.getUser(context).getUserDetailId());
        requestUpdateClientUserSetting.setUserToken(PrefUtils.getPrefUserToken(context));
        new UpdateClientUserSetting(requestUpdateClientUserSetting).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * True only when the permission is already granted.
     */
    public static boolean checkPermission(String permission, Context context) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows a short toast when a rationale is called for, then requests permission from this
     * activity in every case, so the answer comes to onRequestPermissionsResult.
     */
    public void requestPermission(HomeActivity context, String[] permissions, int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, permissions[0])) {
            Toast.makeText(context, "Application need permission", Toast.LENGTH_SHORT).show();
        }
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant clicks the barcode button again, so the scan starts without a second tap. A
        // refusal only shows a toast.
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imgBarcodeScan.performClick();
            } else {
                Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseActivityResult returns null for request codes that are not zxing scans, so the scan
        // block runs only for scan results. A scanned code goes to the product search, not the
        // coupon search.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            if (scanResult.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + scanResult.getContents(), Toast.LENGTH_LONG).show();
                String barcodeNo = scanResult.getContents();
                if (!TextUtils.isEmpty(barcodeNo)) {
                    searchToProduct(barcodeNo);
                }
            }
        }

        // Only the first recognition result is used. RESULT_OK guarantees a data intent.
        if (requestCode == VOICE_SEARCH_REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> results = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (!results.isEmpty()) {
                searchToProduct(results.get(0));
            }
        }

        // The details screen reports back with a result code equal to the request code. Its
        // isAddRemoveToCard string becomes that row's isInCart value, and only that row is
        // redrawn.
        if (requestCode == Utility.KEY_COUPON_DEAL_OF_WEEK && resultCode == Utility.KEY_COUPON_DEAL_OF_WEEK) {
            String isAddRemoveToCard = intent.getStringExtra("isAddRemoveToCard");
            int position = intent.getIntExtra("position", -1);
            Utility.dealOfWeekList.get(position).setIsInCart(isAddRemoveToCard);
            dealsOfTheWeekListAdapter.notifyItemChanged(position);
        }
        if (requestCode == Utility.KEY_COUPON_FEATURED && resultCode == Utility.KEY_COUPON_FEATURED) {
            String isAddRemoveToCard = intent.getStringExtra("isAddRemoveToCard");
            int position = intent.getIntExtra("position", -1);
            Utility.featuredList.get(position).setIsInCart(isAddRemoveToCard);
            featuredListAdapter.notifyItemChanged(position);
        }

        // After a store change, the change flags for other screens are set, the new store name is
        // shown, and the store-dependent containers are hidden. UpdateUserProfileAsync then saves
        // the store and calls setHomePageData again.
        if (requestCode == Utility.KEY_CHANGE_STORE && resultCode == Utility.KEY_CHANGE_STORE) {
            Utility.isRewardsItemChanged = true;
            Utility.isItemChanged = true;
            Utility.isMakeMyStoreChange = true;
            String clientStoreId = intent.getStringExtra("clientStoreId");
            clientStoreName = intent.getStringExtra("clientStoreName");
            txtStoreHeader.setText("" + clientStoreName);
            relShopByCategoryContainer.setVisibility(View.GONE);
            relScanCardContainer.setVisibility(View.GONE);
            new UpdateUserProfileAsync(clientStoreId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Returning OK from event details reloads the events, which also restarts the carousel
        // timer in manageEventsList.
        if (requestCode == Utility.KEY_EVENT_DETAILS && resultCode == RESULT_OK) {
            //Back From EventDetails
            new GetEventsListAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Shows the scan-card dialog fragment; three different card buttons open it.
     */
    private void openLoginDialg() {
        ScanCardDialog scanCardDialog = ScanCardDialog.newInstance(this);
        scanCardDialog.setCancelable(true);
        scanCardDialog.show(getSupportFragmentManager(), "login_required");
    }

    /**
     * Fetches the specials for one department id. The response fills the deal list or the featured
     * list depending on isDealOfWeek. On a successful deal response it starts the featured
     * request, so both lists load in a fixed order.
     */
    public class GetDepartmentWiseListAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {

        String productId;
        Dialog progressbarfull;

        public GetDepartmentWiseListAsync(String productId) {
            this.productId = productId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task builds its own full-screen progress dialog with no title and a transparent
            // background. requestWindowFeature has to be called before setContentView, as Android
            // requires.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            // For "10002" the spinner shows on every load. For "10001" it shows only while the
            // featured list has never loaded, so later refreshes run silently. Both flags are set
            // when the request starts, and initializeUI reads them to decide whether cached lists
            // can be drawn.
            if (productId.equals("10002")) {
                progressbarfull.show();
                Utility.dealOfWeekListFlag = true;
            }
            if (productId.equals("10001")) {
                if (!Utility.featuredListFlag) {
                    progressbarfull.show();
                }
                Utility.featuredListFlag = true;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // Dismissal is wrapped to catch both Exception and Error, so a dismiss failure is only
            // logged. The field is then nulled so the dialog is never dismissed twice.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // Utility.showError returns a message or null; only a message leads to a dialog.
            String err = Utility.showError(error, context);
            if (err != null)
                AlertUtil.showInfoDialog(context, err);
        }

        @Override
        public void onSuccess(GetAllProductListResponse response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // An offline message wins over everything else when it is non-null, non-empty and not
            // the text "null". In that case no list changes and the featured request is not
            // started.
            if (!(response.getErrorMessage().getOfflineMessage() == null) && !response.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !response.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, response.getErrorMessage().getOfflineMessage());
            } else {
                // Error code "1", compared without regard to case, is the success value in every
                // response handled in this class.
                if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                    if (isDealOfWeek) {//Get DealOfWeek
                        if (response.getSpecials() != null && response.getSpecials().size() > 0) {
                            Utility.dealOfWeekList = response.getSpecials();
                            manageDealOfWeekList();
                        } else {
                            relDealOfTheWeekContainer.setVisibility(View.GONE);
                            dealOfTheWeekList.setVisibility(View.GONE);
                        }
                        // The flag is cleared before the featured request starts. A failed or
                        // offline deal response ends the chain, so the featured list is not
                        // fetched on that refresh.
                        isDealOfWeek = false;
                        new GetDepartmentWiseListAsync("10001").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {//Get Featured
                        // For members, RequiredAcceptTerms equal to "true" shows the terms dialog
                        // and skips the zip check. Otherwise, when the first special has
                        // SendNotification "false", members get the zip dialog titled with its
                        // CustomerName and keyed by its CustomerID. Either way, the list is still
                        // updated below.
                        if (!(response.getRequiredAcceptTerms() == null) && !response.getRequiredAcceptTerms().equalsIgnoreCase("") && response.getRequiredAcceptTerms().equalsIgnoreCase("true") && !PrefUtils.getPrefIsGuestUser(context)) {
                            Utility.isJustForYouFragmentResume = false;
                            AlertUtil.viewTermsAndConditionDialog(context, getResources().getString(R.string.key_termsAccept));
                        } else if (response.getSpecials() != null && response.getSpecials().size() > 0) {
                            if (!TextUtils.isEmpty(response.getSpecials().get(0).getSendNotification())) {
                                if (response.getSpecials().get(0).getSendNotification().equalsIgnoreCase("false")) {//check for show dialog
                                    if (!PrefUtils.getPrefIsGuestUser(context)) {
                                        Utility.isJustForYouFragmentResume = false;
                                        enterZipCodeDialog(context, response.getSpecials().get(0).getCustomerName(), response.getSpecials().get(0).getCustomerID());
                                    }
                                }
                            }
                        }

                        // Utility.featuredList is replaced only by a non-empty response; an empty
                        // one hides the section and keeps the previous list in memory.
                        if (response.getSpecials() != null && response.getSpecials().size() > 0) {
                            Utility.featuredList = response.getSpecials();
                            manageFeaturedList();
                        } else {
                            relFeaturedCouponContainer.setVisibility(View.GONE);
                            featuredCouponsList.setVisibility(View.GONE);
                        }

                    }
                } else {
                    try {
                        // For any other error code the server's details text is shown when it is
                        // present. Exceptions raised while reading it are logged.
                        if (!(response.getErrorMessage().getErrorDetails() == null) && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                            AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected Result<GetAllProductListResponse> doInBackground(Void... values) {

            // The body is an empty CommonPostRequest; the department id, user token and "0" are
            // passed as separate arguments.
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            return PetesFreshApiService.getInstance().getDepartmentWiseProductList(
                    productId, PrefUtils.getPrefUserToken(context), "0", commonPostRequest);
        }
    }

    /**
     * Loads the rewards. The spinner shows only on the first load in the app session, because the
     * flag is set when the request starts.
     */
    public class GetRewardsListAsync extends BaseRestAsyncTask<Void, GetRewardsListResponse> {

        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            if (!Utility.rewardsLIstFlag) {
                progressbarfull.show();
            }
            Utility.rewardsLIstFlag = true;
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String err = Utility.showError(error, context);
            if (err != null)
                AlertUtil.showInfoDialog(context, err);
        }

        @Override
        public void onSuccess(GetRewardsListResponse response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            if (!(response.getErrorMessage().getOfflineMessage() == null) && !response.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !response.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, response.getErrorMessage().getOfflineMessage());
            } else {
                if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {

                    // A non-null rewards list, even an empty one, replaces the cached list;
                    // manageRewardsList then hides the section if it is empty.
                    if (response.getLMRewards() != null) {
                        Utility.rewardsArrayList = response.getLMRewards();
                        manageRewardsList();
                    } else rewardsList.setVisibility(View.GONE);

                } else {
                    try {
                        if (!(response.getErrorMessage().getErrorDetails() == null) && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                            AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected Result<GetRewardsListResponse> doInBackground(Void... values) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            return PetesFreshApiService.getInstance().getRewardsList(PrefUtils.getPrefUserToken(context), commonPostRequest);
        }
    }

    /**
     * Loads the events carousel data. Like rewards, it shows a spinner only on the first load, and
     * it is run again when event details return OK.
     */
    public class GetEventsListAsync extends BaseRestAsyncTask<Void, GetEventsResponse> {

        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            if (!Utility.eventsLIstFlag) {
                progressbarfull.show();
            }
            Utility.eventsLIstFlag = true;
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;

                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String err = Utility.showError(error, context);
            if (err != null)
                AlertUtil.showInfoDialog(context, err);
        }

        @Override
        public void onSuccess(GetEventsResponse response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            if (!(response.getErrorMessage().getOfflineMessage() == null) && !response.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !response.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, response.getErrorMessage().getOfflineMessage());
            } else {
                if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {

                    // A non-null events list replaces the cached list; manageEventsList hides the
                    // carousel if it is empty.
                    if (response.getEvents() != null) {
                        Utility.eventsArrayList = response.getEvents();
                        manageEventsList();
                    } else eventsLayout.setVisibility(View.GONE);

                } else {
                    try {
                        if (!(response.getErrorMessage().getErrorDetails() == null) && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                            AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected Result<GetEventsResponse> doInBackground(Void... values) {
            return PetesFreshApiService.getInstance().GetEvents(PrefUtils.getPrefUserToken(context));
        }
    }

    /**
     * Runs on the Timer's background thread, so the page change is posted to the UI thread. It
     * advances one page and wraps to the start: with 3 events the pages go 0, 1, 2, 0.
     */
    public class The_slide_timer extends TimerTask {

        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (page.getCurrentItem() < Utility.eventsArrayList.size() - 1) {
                        page.setCurrentItem(page.getCurrentItem() + 1);
                    } else {
                        page.setCurrentItem(0);
                    }
                }
            });
        }
    }

    /**
     * Coupon search by text, with type "U" for digit strings or "N" otherwise, as set by
     * CheckIsUPCOrText. The spinner always shows. On success the field is cleared, the specials
     * are saved to preferences, and CouponSearchActivity opens with only the search text in its
     * intent.
     */
    public class SearchToProductAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {

        String searchText, productType;
        Dialog progressbarfull;

        public SearchToProductAsync(String search_Text, String productType) {
            searchText = search_Text;
            this.productType = productType;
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
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String err = Utility.showError(error, context);
            if (err != null)
                AlertUtil.showInfoDialog(context, err);
        }

        @Override
        public void onSuccess(GetAllProductListResponse response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;

                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            // Unlike the list tasks, this one does not check for an offline message; only the
            // error code decides the outcome.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {

                edtFind.setText("");
                Intent mIntent = new Intent(context, CouponSearchActivity.class);
                mIntent.putExtra("searchText", searchText);
                PrefUtils.setPrefCouponSearchResult(context, response.getSpecials());
                startActivity(mIntent);

            } else {
                try {
                    if (!(response.getErrorMessage().getErrorDetails() == null) && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<GetAllProductListResponse> doInBackground(Void... values) {

            CommonPostRequest commonPostRequest = new CommonPostRequest();
            return PetesFreshApiService.getInstance().searchCouponInfoResponse(
                    PrefUtils.getPrefUserToken(context), productType, searchText, commonPostRequest);
        }
    }

    /**
     * Call AOG UpdateCustomerInfo Api
     */
    public class AogUpdateCustomerInfoAsync extends BaseRestAsyncTask<Void, ResponseAOGUpdateCustomerInfo> {

        Dialog progressbarfull;
        RequestAogUpdateCustomerInfo requestAogUpdateCustomerInfo;


        /**
         * Never assigned in this class, so it stays false and the success path always dismisses
         * the spinner.
         */
        boolean isInBackgroundAPI;

        public AogUpdateCustomerInfoAsync() {
            requestAogUpdateCustomerInfo = new RequestAogUpdateCustomerInfo();
            requestAogUpdateCustomerInfo.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestAogUpdateCustomerInfo.setRsa_client_id(getString(R.string.client_id));
            requestAogUpdateCustomerInfo.setDevice_type(Utility.device_type);
            requestAogUpdateCustomerInfo.setVersion(Utility.getAppVersion());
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

            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }

                // The error dialog shows only while the spinner still exists. A failure never
                // reaches setHomePageData.
                String err = Utility.showError(error, context);
                if (err != null)
                    AlertUtil.showInfoDialog(context, err);
            }
        }

        @Override
        public void onSuccess(ResponseAOGUpdateCustomerInfo response) {

            if (progressbarfull != null && !isInBackgroundAPI) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            setHomePageData();
        }

        @Override
        protected Result<ResponseAOGUpdateCustomerInfo> doInBackground(Void... values) {
            return PetesFreshApiService.getInstance().aogUpdateCustomerInfo(requestAogUpdateCustomerInfo);
        }
    }

    /**
     * Call AOG UpdateCustomerInfo Api WITHOUT PROGRESS
     */
    public class AogUpdateCustomerInfoAsyncWithoutProgress extends BaseRestAsyncTask<Void, ResponseAOGUpdateCustomerInfo> {

        Dialog progressbarfull;
        RequestAogUpdateCustomerInfo requestAogUpdateCustomerInfo;


        boolean isInBackgroundAPI;

        public AogUpdateCustomerInfoAsyncWithoutProgress() {
            requestAogUpdateCustomerInfo = new RequestAogUpdateCustomerInfo();
            requestAogUpdateCustomerInfo.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestAogUpdateCustomerInfo.setRsa_client_id(getString(R.string.client_id));
            requestAogUpdateCustomerInfo.setDevice_type(Utility.device_type);
            requestAogUpdateCustomerInfo.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onFailure(RetrofitError error) {
        }

        @Override
        public void onSuccess(ResponseAOGUpdateCustomerInfo response) {
        }

        @Override
        protected Result<ResponseAOGUpdateCustomerInfo> doInBackground(Void... values) {
            return PetesFreshApiService.getInstance().aogUpdateCustomerInfo(requestAogUpdateCustomerInfo);
        }
    }

    /**
     * Adds an offer to the member's card. On success it marks the row as in cart ("true") and
     * redraws it. It then finds the same offer in the other list by SSNewsId and marks that row
     * too, so both lists agree. Finally it flags other screens to reload.
     */
    public class AddToCardAsync extends BaseRestAsyncTask<Void, SaveAddToProductResponse> {

        int position, type;
        RequestAddToCardProduct requestAddToCardProduct;
        Dialog progressbarfull;

        public AddToCardAsync(int position, RequestAddToCardProduct requestAddToCardProduct, int ListType) {
            this.position = position;
            this.type = ListType;
            this.requestAddToCardProduct = requestAddToCardProduct;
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
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String err = Utility.showError(error, context);
            if (err != null)
                AlertUtil.showInfoDialog(context, err);
        }

        @Override
        public void onSuccess(SaveAddToProductResponse response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {

                if (type == 1) {//DealOfWeek
                    Utility.dealOfWeekList.get(position).setIsInCart("true");
                    dealsOfTheWeekListAdapter.notifyItemChanged(position);
                    String SsNewsId = Utility.dealOfWeekList.get(position).getSSNewsId();
                    if (!TextUtils.isEmpty(SsNewsId)) {
                        if (Utility.featuredList != null && Utility.featuredList.size() > 0) {
                            GetAllProductListResponse getAllProductListResponse = new GetAllProductListResponse();
                            // Specials is an inner, non-static class, so the probe needs an outer
                            // response instance. The probe carries only the SSNewsId; indexOf
                            // finds a match only if Specials.equals compares that id. For example,
                            // a deal with SSNewsId "X" at row 2 also flags featured row 5 when row
                            // 5 holds "X".
                            GetAllProductListResponse.Specials specials = getAllProductListResponse.new Specials();
                            specials.setSSNewsId(SsNewsId);
                            int pos = Utility.featuredList.indexOf(specials);
                            if (pos != -1) {
                                Utility.featuredList.get(pos).setIsInCart("true");
                                featuredListAdapter.notifyItemChanged(pos);
                            }
                        }
                    }
                } else if (type == 2) {//Featured
                    Utility.featuredList.get(position).setIsInCart("true");
                    featuredListAdapter.notifyItemChanged(position);
                    String SsNewsId = Utility.featuredList.get(position).getSSNewsId();
                    if (!TextUtils.isEmpty(SsNewsId)) {
                        if (Utility.dealOfWeekList != null && Utility.dealOfWeekList.size() > 0) {
                            GetAllProductListResponse getAllProductListResponse = new GetAllProductListResponse();
                            GetAllProductListResponse.Specials specials = getAllProductListResponse.new Specials();
                            specials.setSSNewsId(SsNewsId);
                            int pos = Utility.dealOfWeekList.indexOf(specials);
                            if (pos != -1) {
                                Utility.dealOfWeekList.get(pos).setIsInCart("true");
                                dealsOfTheWeekListAdapter.notifyItemChanged(pos);
                            }
                        }
                    }
                }

                //re-load Coupon list
                Utility.setIsItemChanged();
            } else {
                try {
                    if (!(response.getErrorMessage().getErrorDetails() == null) && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<SaveAddToProductResponse> doInBackground(Void... values) {

            return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCardProduct);
        }
    }

    /**
     * Removes an offer using the id chosen in removeDeals. On success, it sets isInCart to "false"
     * on the row and on any matching row in the other list, found by the same SSNewsId probe as
     * AddToCardAsync.
     */
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {

        int position, type;
        String productId, productTitle;
        Dialog progressbarfull;

        public RemoveToCardAsync(int position, String productId, String productTitle, int ListType) {
            this.position = position;
            this.productId = productId;
            this.productTitle = productTitle;
            this.type = ListType;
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
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String err = Utility.showError(error, context);
            if (err != null)
                AlertUtil.showInfoDialog(context, err);
        }

        @Override
        public void onSuccess(CommonResponse response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {

                if (type == 1) {//DealOfWeek
                    Utility.dealOfWeekList.get(position).setIsInCart("false");
                    dealsOfTheWeekListAdapter.notifyItemChanged(position);

                    String SsNewsId = Utility.dealOfWeekList.get(position).getSSNewsId();
                    if (!TextUtils.isEmpty(SsNewsId)) {
                        if (Utility.featuredList != null && Utility.featuredList.size() > 0) {
                            GetAllProductListResponse getAllProductListResponse = new GetAllProductListResponse();
                            GetAllProductListResponse.Specials specials = getAllProductListResponse.new Specials();
                            specials.setSSNewsId(SsNewsId);
                            int pos = Utility.featuredList.indexOf(specials);
                            if (pos != -1) {
                                Utility.featuredList.get(pos).setIsInCart("false");
                                featuredListAdapter.notifyItemChanged(pos);
                            }
                        }
                    }
                } else if (type == 2) {//Featured
                    Utility.featuredList.get(position).setIsInCart("false");
                    featuredListAdapter.notifyItemChanged(position);

                    String SsNewsId = Utility.featuredList.get(position).getSSNewsId();
                    if (!TextUtils.isEmpty(SsNewsId)) {
                        if (Utility.dealOfWeekList != null && Utility.dealOfWeekList.size() > 0) {
                            GetAllProductListResponse getAllProductListResponse = new GetAllProductListResponse();
                            GetAllProductListResponse.Specials specials = getAllProductListResponse.new Specials();
                            specials.setSSNewsId(SsNewsId);
                            int pos = Utility.dealOfWeekList.indexOf(specials);
                            if (pos != -1) {
                                Utility.dealOfWeekList.get(pos).setIsInCart("false");
                                dealsOfTheWeekListAdapter.notifyItemChanged(pos);
                            }
                        }
                    }
                }
                //re-load Coupon list
                Utility.setIsItemChanged();

            } else {
                try {
                    if (!(response.getErrorMessage().getErrorDetails() == null) && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... values) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            return PetesFreshApiService.getInstance().removeToCardProduct(productId, PrefUtils.getPrefUserToken(context), commonPostRequest);
        }
    }

    /**
     * Saves one user setting, here the zip code. Success is silent; only error details are shown.
     */
    public class UpdateClientUserSetting extends BaseRestAsyncTask<Void, CommonResponse> {

        RequestUpdateClientUserSetting clientUserSetting;
        Dialog progressbarfull;

        public UpdateClientUserSetting(RequestUpdateClientUserSetting clientUserSetting) {
            this.clientUserSetting = clientUserSetting;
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
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String err = Utility.showError(error, context);
            if (err != null)
                AlertUtil.showInfoDialog(context, err);
        }

        @Override
        public void onSuccess(CommonResponse response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            if (!response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                try {
                    if (!(response.getErrorMessage().getErrorDetails() == null) && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... values) {
            return PetesFreshApiService.getInstance().UpdateClientUserSetting(clientUserSetting);
        }
    }

    /**
     * Logs in again with the stored email, PIN and device token. It sends fixed values for the
     * customer id, OS name and registration id, an OS version built as "kernel(incremental)" and a
     * model built as "MODEL (PRODUCT)". The request is built on the UI thread when the task is
     * constructed.
     */
    public class loginAsync extends BaseRestAsyncTask<Void, ResponseLogin> {

        RequestLogin requestLogin;
        Dialog progressbarfull;


        public loginAsync() {
            RequestLogin login = new RequestLogin();
            login.setUserName(PrefUtils.getPrefUserEmail(context));
            login.setPassword(PrefUtils.getPrefUserPIN(context));
            login.setDeviceInfo(PrefUtils.getPrefDeviceToken(context));
            login.setDeviceId(Utility.device_id);
            login.setCustomerId("1");
            login.setMobileOS("android");
            login.setDeviceRegistrationId("1.0.9");
            login.setMobileOSVersion(System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")");
            login.setMobileModel(Build.MODEL + " (" + Build.PRODUCT + ")");
            requestLogin = login;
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
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String err = Utility.showError(error, context);
            if (err != null)
                AlertUtil.showInfoDialog(context, err);
        }

        @Override
        public void onSuccess(ResponseLogin response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            // Success needs error code "1", a non-empty member number and a non-empty AOG
            // endpoint. A missing member number or endpoint each shows its own error and stops the
            // chain.
            if (response.getErrorMesasge().getErrorCode().equalsIgnoreCase("1")) {

                if (!TextUtils.isEmpty(response.getMemberNumber())) {
                    if (!TextUtils.isEmpty(response.getAOGApiEndPoint())) {
                        // Defaults are reset before the new user is stored, and the endpoint
                        // reaches EnvironmentConfig before the customer-info task starts; that
                        // task then calls setHomePageData.
                        Utility.setDefaultValue(context);
                        PrefUtils.setUser(context, response);
                        EnvironmentConfig.getEndPointFromLogin(PrefUtils.getUser(context).getAOGApiEndPoint());
                        //call AogUpdateCustomerInfo Api
                        new AogUpdateCustomerInfoAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else
                        AlertUtil.showInfoDialog(context, getString(R.string.key_aogEndPointError));
                } else {
                    AlertUtil.showInfoDialog(context, getString(R.string.key_memberNoError));
                }

            } else {
                try {
                    if (!(response.getErrorMesasge().getErrorDetails() == null) && !response.getErrorMesasge().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMesasge().getErrorDetails());
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected Result<ResponseLogin> doInBackground(Void... values) {
            return PetesFreshApiService.getInstance().createUserLogin(requestLogin);
        }
    }

    /**
     * Runs with no UI and only sets Utility.scanCardImage. It uses the server's barcode URL when
     * it is non-empty, otherwise the stored user's barcode path when that is non-empty. A network
     * failure copies the stored path as it is.
     */
    public class GetMyCardAndSaveAmountInfoAsync extends BaseRestAsyncTask<Void, GetMyCardAndSaveAmountDetails> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            Utility.scanCardImage = PrefUtils.getUser(context).getMyCardBarCodeImagePath();

        }

        @Override
        public void onSuccess(GetMyCardAndSaveAmountDetails response) {
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                if (response.getBarCodeUrl() != null && !response.getBarCodeUrl().equalsIgnoreCase("")) {
                    Utility.scanCardImage = response.getBarCodeUrl();
                } else if (PrefUtils.getUser(context).getMyCardBarCodeImagePath() != null && !PrefUtils.getUser(context).getMyCardBarCodeImagePath().equalsIgnoreCase(""))
                    Utility.scanCardImage = PrefUtils.getUser(context).getMyCardBarCodeImagePath();

            } else {
                if (PrefUtils.getUser(context).getMyCardBarCodeImagePath() != null && !PrefUtils.getUser(context).getMyCardBarCodeImagePath().equalsIgnoreCase(""))
                    Utility.scanCardImage = PrefUtils.getUser(context).getMyCardBarCodeImagePath();
            }
        }

        @Override
        protected Result<GetMyCardAndSaveAmountDetails> doInBackground(Void... values) {
            return PetesFreshApiService.getInstance().GetMyCardAndSaveAmountInfo(PrefUtils.getPrefUserToken(context));
        }
    }

    /**
     * Get Api EndPoint from AogGetApiUrl Api
     */
    public class AogGetApiUrlAsync extends BaseRestAsyncTask<Void, ResponseAogGetApiUrl> {

        Dialog progressbarfull;
        RequestAogUpdateCustomerInfo requestAogGetApiUrl;
        String clientStoreId, clientStoreName;
        int type;

        public AogGetApiUrlAsync(String clientStoreId, String clientStoreName, int type) {
            this.clientStoreId = clientStoreId;
            this.clientStoreName = clientStoreName;
            this.type = type;
            requestAogGetApiUrl = new RequestAogUpdateCustomerInfo();
            requestAogGetApiUrl.setMember_number("0");
            requestAogGetApiUrl.setRsa_client_id(getString(R.string.client_id));
            requestAogGetApiUrl.setClientStoreId(clientStoreId);
            requestAogGetApiUrl.setDevice_type(Utility.device_type);
            requestAogGetApiUrl.setVersion(Utility.getAppVersion());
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

        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }

                String err = Utility.showError(error, context);
                if (err != null)
                    AlertUtil.showInfoDialog(context, err);
            }
        }

        @Override
        public void onSuccess(ResponseAogGetApiUrl response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            // "success" with a non-empty endpoint passes the endpoint to EnvironmentConfig and
            // saves it, with the store id and name, into the stored user. A missing endpoint shows
            // the endpoint error.
            if (response.getStatus().equalsIgnoreCase("success")) {
                if (!TextUtils.isEmpty(response.getData().getApiEndPointAOG())) {
                    EnvironmentConfig.getEndPointFromLogin(response.getData().getApiEndPointAOG());
                    ResponseLogin user;
                    // With no stored user, a new ResponseLogin is created, so a guest still ends
                    // up with a saved record holding the endpoint.
                    if (PrefUtils.getUser(context) == null) {
                        user = new ResponseLogin();
                    } else {
                        user = PrefUtils.getUser(context);
                    }
                    user.setAOGApiEndPoint(response.getData().getApiEndPointAOG());
                    user.setClientStoreId(clientStoreId);
                    user.setClientStoreName(clientStoreName);

                    PrefUtils.setUser(context, user);
                    //Only for Guest user when online Shop is enabled
                    if (PrefUtils.getPrefStoreEcomStatus(context) && type == 1)
                        visibleViewsController();
                } else {
                    AlertUtil.showInfoDialog(context, getString(R.string.key_aogEndPointError));
                }
            } else {
                try {
                    // A non-success message is shown unless it is null or exactly "No new orders
                    // available.", which is ignored without regard to case.
                    if (!(response.getMessage() == null) && !response.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, response.getMessage());
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<ResponseAogGetApiUrl> doInBackground(Void... values) {
            return PetesFreshApiService.getInstance().aogGetApiUrl(requestAogGetApiUrl);
        }
    }

    /**
     * Saves the newly chosen store to the member's profile, sending the stored token, names and
     * mobile number (empty when absent). Whatever the error code, onSuccess ends in
     * setHomePageData, so the home screen always reloads after the attempt.
     */
    public class UpdateUserProfileAsync extends BaseRestAsyncTask<Void, CommonResponse> {

        RequestUpdateProfile requestUpdateProfile;
        Dialog progressbarfull;
        String clientStoreId;

        public UpdateUserProfileAsync(String clientStoreId) {
            this.clientStoreId = clientStoreId;
            RequestUpdateProfile updateProfile = new RequestUpdateProfile();
            //General updateprofile data....
            updateProfile.setClientStoreId(clientStoreId);
            updateProfile.setUserToken(PrefUtils.getUser(context).getUserToken());
            updateProfile.setFirstName(PrefUtils.getUser(context).getFirstName());
            updateProfile.setLastName(PrefUtils.getUser(context).getLastName());


            updateProfile.setPhoneNumber(!TextUtils.isEmpty(PrefUtils.getUser(context).getMobileNumber()) ? PrefUtils.getUser(context).getMobileNumber() : "");

            requestUpdateProfile = updateProfile;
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
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String err = Utility.showError(error, context);
            if (err != null)
                AlertUtil.showInfoDialog(context, err);
        }

        @Override
        public void onSuccess(CommonResponse response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                //Call clear current cart Api when location is changed
                if (!TextUtils.isEmpty(PrefUtils.getPrefUserCartId(context)))
                    new ClearCartAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                if (!TextUtils.isEmpty(PrefUtils.getPrefMealKitCartId(context)))
                    new ClearMealKitCartAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                ResponseLogin user = PrefUtils.getUser(context);
                user.setClientStoreId(clientStoreId);
                // clientStoreName is the activity field set from LocationActivity's result, not a
                // field of this task.
                user.setClientStoreName(clientStoreName);

                PrefUtils.setUser(context, user);
                PrefUtils.setPrefStoreName(context, clientStoreName);

                //MEALKIT DETAILS
                ArrayList<ResponseGetStoreList.GetClientStores> getClientStores = PrefUtils.getStore(context).getGetClientStores();
                ResponseGetStoreList responseGetStoreList = new ResponseGetStoreList();
                ResponseGetStoreList.GetClientStores clientStores = responseGetStoreList.new GetClientStores();
                clientStores.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
                int pos = getClientStores.indexOf(clientStores);
                if (pos != -1) {
                    ResponseGetStoreList.GetClientStores clientStoreList = getClientStores.get(pos);
                    if (clientStoreList != null) {
                        PrefUtils.setPrefStoreName(context, clientStoreList.getClientStoreName());//Store Name
                        // When the store has online shopping, this sets the preference, the
                        // isChangeStoreAndEcomStatus flag that onResume consumes, and the header
                        // label. It then sends the customer-info update in the background when an
                        // endpoint is stored, and shows the endpoint error otherwise.
                        if (clientStoreList.isEcomandroidstatus()) {
                            PrefUtils.setPrefStoreEcomStatus(context, true);
                            Utility.isChangeStoreAndEcomStatus = true;
                            PrefUtils.setPrefEcomLabel(context, clientStoreList.getEcomlabel());
                            if (!TextUtils.isEmpty(PrefUtils.getUser(context).getAOGApiEndPoint())) {
                                //Hit AogUpdate CustomerInfo API
                                new AogUpdateCustomerInfoAsyncWithoutProgress().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else
                                AlertUtil.showInfoDialog(context, getString(R.string.key_aogEndPointError));
                        }
                        // A store with meal kits turns on the meal kit preference and saves the
                        // department number and label that checkMealKitController splits on
                        // commas.
                        if (clientStoreList.isMealkitandroidstatus()) {
                            PrefUtils.setPrefContinueasguestmealkitenable(context, true);
                            PrefUtils.setPrefMealkitcategoryidsguest(context, clientStoreList.getMealkitdeptnumber());//For Meal Kit
                            PrefUtils.setPrefMealkitNameGuest(context, clientStoreList.getMealkitlabel());//For Header Text
                        }
                    }
                }

            } else {
                try {
                    if (!(response.getErrorMessage().getErrorDetails() == null) && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }

            // Runs after both the success and the error branch.
            setHomePageData();


        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... values) {
            return PetesFreshApiService.getInstance().UpdateUserProfile(requestUpdateProfile);
        }
    }

    /**
     * Clears the grocery cart after a store change. On a "success" status it sets the cart count
     * to 0 and the stored cart id to an empty string, so the next cart fetch saves a new id.
     */
    public class ClearCartAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {

        RequestGetClearList requestGetClearList = new RequestGetClearList();


        public ClearCartAsync() {
            requestGetClearList.setCart_id(PrefUtils.getPrefUserCartId(context));
            requestGetClearList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestGetClearList.setRsa_client_id(getString(R.string.client_id));
            requestGetClearList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestGetClearList.setDevice_type(Utility.device_type);
            requestGetClearList.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            String err = Utility.showError(error, context);
            if (err != null)
                AlertUtil.showInfoDialog(context, err);
        }

        @Override
        public void onSuccess(ResponseAddToWishList response) {
            if (response.getStatus().equalsIgnoreCase("success")) {
                Utility.TOTAL_CART_ITEMS = 0;
                PrefUtils.setPrefUserCartId(context, "");
            }
        }

        @Override
        protected Result<ResponseAddToWishList> doInBackground(Void... values) {
            return PetesFreshApiService.getInstance().aogClearCart(requestGetClearList);
        }
    }

    /**
     * Clears the meal kit cart the same way, also setting isChangeStoreFORMEALKIT. A failure is
     * only logged; showError's message is not displayed.
     */
    public class ClearMealKitCartAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {

        RequestGetMealKitClearList requestGetMealKitClearList = new RequestGetMealKitClearList();


        public ClearMealKitCartAsync() {
            requestGetMealKitClearList.setMeal_cart_id(PrefUtils.getPrefMealKitCartId(context));
            requestGetMealKitClearList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestGetMealKitClearList.setRsa_client_id(getString(R.string.client_id));
            requestGetMealKitClearList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestGetMealKitClearList.setDevice_type(Utility.device_type);
            requestGetMealKitClearList.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            Utility.showError(error, context);
        }

        @Override
        public void onSuccess(ResponseAddToWishList response) {
            if (response.getStatus().equalsIgnoreCase("success")) {
                Utility.TOTAL_MEALKIT_CART_ITEMS = 0;
                PrefUtils.setPrefMealKitCartId(context, "");
                Utility.isChangeStoreFORMEALKIT = true;
            }
        }

        @Override
        protected Result<ResponseAddToWishList> doInBackground(Void... values) {
            return PetesFreshApiService.getInstance().AogClearMealKitCart(requestGetMealKitClearList);
        }
    }

    /**
     * Loads the store list when the cache is empty. The dialog is built but never shown. On
     * success it first turns the online-shopping and meal kit preferences off, saves the list,
     * then turns each preference back on only when the current user's store has that feature.
     */
    public class GetClientStoreAsync extends BaseRestAsyncTask<Void, ResponseGetStoreList> {

        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String err = Utility.showError(error, context);
            if (err != null)
                AlertUtil.showInfoDialog(context, err);
        }

        @Override
        public void onSuccess(ResponseGetStoreList response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                //DEFAULT VALUES
                PrefUtils.setPrefStoreEcomStatus(context, false);
                PrefUtils.setPrefContinueasguestmealkitenable(context, false);

                PrefUtils.setStore(context, response);
                Utility.GetClientStores = response.getGetClientStores();

                ResponseGetStoreList responseGetStoreList = new ResponseGetStoreList();
                ResponseGetStoreList.GetClientStores clientStores = responseGetStoreList.new GetClientStores();
                clientStores.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());

                // Matches the user's store by a probe holding only its id. When no store matches,
                // both preferences stay off and no view controller runs.
                int pos = response.getGetClientStores().indexOf(clientStores);
                if (pos != -1) {
                    try {
                        ResponseGetStoreList.GetClientStores clientStoreList = response.getGetClientStores().get(pos);
                        if (clientStoreList != null) {

                            PrefUtils.setPrefStoreName(context, clientStoreList.getClientStoreName());//Store Name
                            if (clientStoreList.isEcomandroidstatus() || clientStoreList.isMealkitandroidstatus()) {

                                if (clientStoreList.isEcomandroidstatus()) {
                                    PrefUtils.setPrefStoreEcomStatus(context, true);
                                    PrefUtils.setPrefEcomLabel(context, clientStoreList.getEcomlabel());
                                }
                                if (clientStoreList.isMealkitandroidstatus()) {
                                    PrefUtils.setPrefContinueasguestmealkitenable(context, true);
                                    PrefUtils.setPrefMealkitcategoryidsguest(context, clientStoreList.getMealkitdeptnumber());//For Meal Kit
                                    PrefUtils.setPrefMealkitNameGuest(context, clientStoreList.getMealkitlabel());//For Header Text
                                    // Runs at once, so the meal kit button, label and fetches
                                    // follow the preferences just saved.
                                    checkMealKitController();
                                }

                                // Guests first look up the store's endpoint with type 1, and
                                // online-shopping views follow when that lookup succeeds. Members
                                // get the controller directly. A store with neither feature gets
                                // the online-shopping-off controller.
                                if (PrefUtils.getPrefIsGuestUser(context)) {
                                    //Only for Guest user
                                    new AogGetApiUrlAsync(clientStoreList.getClientStoreId(), clientStoreList.getClientStoreName(), 1).execute();
                                } else {
                                    if (clientStoreList.isEcomandroidstatus())
                                        visibleViewsController();
                                    else manageControllerWhenEcomOff();
                                }

                            } else
                                manageControllerWhenEcomOff();

                        }
                    } catch (Exception c) {
                        c.printStackTrace();
                    }
                }

            } else {
                try {
                    if (!(response.getErrorMessage().getErrorDetails() == null) && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<ResponseGetStoreList> doInBackground(Void... values) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            return PetesFreshApiService.getInstance().getClientStore(commonPostRequest);
        }
    }

    /**
     * Hides the FB image and shows the scan-card header to members. With online shopping off, the
     * cart icon stays for members when meal kits are on, handed to Utility.HideVisibleCartIcon
     * with false, so the meal kit cart stays reachable. In every other case it is hidden.
     */
    private void manageControllerWhenEcomOff() {
        imgFb.setVisibility(View.GONE);
        if (!PrefUtils.getPrefIsGuestUser(context))
            relScanCardContainerHeader.setVisibility(View.VISIBLE);
        if (!PrefUtils.getPrefStoreEcomStatus(context)) {
            if (Utility.IS_MEAL_KIT_ENABLE == 1) {
                if (!PrefUtils.getPrefIsGuestUser(context)) {
                    Utility.HideVisibleCartIcon(false, relShoppingCart);
                } else
                    relShoppingCart.setVisibility(View.GONE);
            } else
                relShoppingCart.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the online-shopping layout. Members fetch their cart count, the search bar appears,
     * the store and scan-card headers are hidden, and the shop-by-category, scan-card and cart
     * containers are passed to the Utility helper; guests skip the scan-card and cart ones.
     */
    private void visibleViewsController() {
        if (!PrefUtils.getPrefIsGuestUser(context))//Normal User
            new GetMyCartListAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);//Get Cart

        relFindContainer.setVisibility(View.VISIBLE);
        Utility.HideCartIconManuallyForFoodBazaar(relShopByCategoryContainer);
        relStoreContainerHeader.setVisibility(View.GONE);

        relScanCardContainerHeader.setVisibility(View.GONE);
        if (!PrefUtils.getPrefIsGuestUser(context))
            Utility.HideCartIconManuallyForFoodBazaar(relScanCardContainer);
        if (!PrefUtils.getPrefIsGuestUser(context))
            Utility.HideCartIconManuallyForFoodBazaar(relShoppingCart);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The badge is rebuilt from the static counts on every resume. With meal kits on it shows
        // the sum: for example, 3 grocery and 2 meal kit items show 5.
        if (Utility.IS_MEAL_KIT_ENABLE == 1)
            Utility.setMixCount(txtTotalItems, (Utility.TOTAL_CART_ITEMS + Utility.TOTAL_MEALKIT_CART_ITEMS));
        else
            Utility.setCount(txtTotalItems, Utility.TOTAL_CART_ITEMS);

        // The flag is reset first, so the store-change layout is applied once per change.
        if (Utility.isChangeStoreAndEcomStatus) {//Store changed to one with online shop enabled
            Utility.isChangeStoreAndEcomStatus = false;
            relFindContainer.setVisibility(View.VISIBLE);
            Utility.HideVisibleCartIcon(false, relShopByCategoryContainer);//ShopByCat
            if (!PrefUtils.getPrefIsGuestUser(context)) {
                Utility.HideVisibleCartIcon(false, relScanCardContainer);
                Utility.HideCartIconManuallyForFoodBazaar(relShoppingCart);//CART
            }
        }


        // Repeats initializeUI's header logic, but copies the label from preferences into
        // HEADER_TEXT_LABLE first, so a store change shows the new label.
        if (PrefUtils.getPrefStoreEcomStatus(context)) {
            Utility.HEADER_TEXT_LABLE = PrefUtils.getPrefEcomLabel(context);
            if (TextUtils.isEmpty(Utility.HEADER_TEXT_LABLE)) {
                relStoreContainerHeader.setVisibility(View.GONE);
                txtWelcomeDetails.setVisibility(View.GONE);
            } else {
                txtWelcomeDetails.setText("" + Utility.HEADER_TEXT_LABLE);
                relStoreContainerHeader.setVisibility(View.GONE);
                txtWelcomeDetails.setVisibility(View.VISIBLE);
            }
        } else {
            txtWelcomeDetails.setVisibility(View.GONE);
            imgFb.setVisibility(View.GONE);
            if (!PrefUtils.getPrefIsGuestUser(context))
                relScanCardContainerHeader.setVisibility(View.VISIBLE);
            relStoreContainerHeader.setVisibility(View.GONE);
            relShoppingCart.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches page 1 of the grocery cart and uses the number of items on that page as the cart
     * count. The first item's cart id is saved, which ClearCartAsync later reads. An empty cart
     * hides the badge and sets the count to 0. Failures are only logged.
     */
    public class GetMyCartListAsync extends BaseRestAsyncTask<Void, ResponseGetCart> {

        RequestMyCart requestMyCart = new RequestMyCart();
        boolean isInBackgroundAPI;

        public GetMyCartListAsync() {
            requestMyCart.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestMyCart.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestMyCart.setRsa_client_id(getString(R.string.client_id));
            requestMyCart.setPage_no(String.valueOf(1));
            requestMyCart.setDevice_type(Utility.device_type);
            requestMyCart.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
        }

        @Override
        public void onSuccess(ResponseGetCart response) {
            if (response.getStatus().equalsIgnoreCase("success")) {
                if (response.getData() != null && response.getData().getItems().size() > 0) {
                    txtTotalItems.setText("" + response.getData().getItems().size());
                    txtTotalItems.setVisibility(View.VISIBLE);
                    Utility.TOTAL_CART_ITEMS = response.getData().getItems().size();
                    if (Utility.IS_MEAL_KIT_ENABLE == 1)
                        Utility.setMixCount(txtTotalItems, (Utility.TOTAL_CART_ITEMS + Utility.TOTAL_MEALKIT_CART_ITEMS));
                    else
                        Utility.setCount(txtTotalItems, Utility.TOTAL_CART_ITEMS);

                    PrefUtils.setPrefUserCartId(context, response.getData().getItems().get(0).getCart_id());
                } else {
                    txtTotalItems.setVisibility(View.GONE);
                    Utility.TOTAL_CART_ITEMS = 0;
                }
            }
        }

        @Override
        protected Result<ResponseGetCart> doInBackground(Void... values) {
            return PetesFreshApiService.getInstance().aogGetCart(requestMyCart);
        }
    }

    @Override
    public void onBackPressed() {
        // Guests leave this screen for a fresh login task, since the flags clear the back stack.
        // Members get a sign-out confirmation instead, and super is not called, so back never
        // simply closes the screen.
        if (PrefUtils.getPrefIsGuestUser(context)) {
            ((Activity) context).finish();
            Intent callLoginIntent = new Intent(context, LoginActivity.class);
            callLoginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ((Activity) context).startActivity(callLoginIntent);
        } else {
            AlertUtil.showConfirmDialogWithLogoutActivity(context, getString(R.string.key_signoutAlertMsg));
        }
    }

    /**
     * Fetches the meal kit cart and saves its item count and the first item's meal cart id. The
     * badge always shows the sum of both carts: for example, 3 grocery items plus 2 meal kits show
     * 5, and an empty meal kit cart shows 3.
     */
    public class GetMealMyCartListAsync extends BaseRestAsyncTask<Void, ResponseMealKitGetCart> {

        RequestMyCart requestMyCart = new RequestMyCart();
        boolean isInBackgroundAPI;
        Dialog progressbarfull;

        public GetMealMyCartListAsync() {
            requestMyCart.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestMyCart.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestMyCart.setRsa_client_id(getString(R.string.client_id));
            requestMyCart.setDevice_type(Utility.device_type);
            requestMyCart.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
        }

        @Override
        public void onSuccess(ResponseMealKitGetCart response) {
            if (response.getStatus().equalsIgnoreCase("success")) {
                if (response.getData() != null && response.getData().getItems().size() > 0) {
                    Utility.TOTAL_MEALKIT_CART_ITEMS = response.getData().getItems().size();
                    Utility.setMixCount(txtTotalItems, (Utility.TOTAL_CART_ITEMS + Utility.TOTAL_MEALKIT_CART_ITEMS));
                    PrefUtils.setPrefMealKitCartId(context, response.getData().getItems().get(0).getMeal_cart_id());
                } else {
                    Utility.TOTAL_MEALKIT_CART_ITEMS = 0;
                    Utility.setMixCount(txtTotalItems, Utility.TOTAL_CART_ITEMS);
                }
            }
        }

        @Override
        protected Result<ResponseMealKitGetCart> doInBackground(Void... values) {
            return PetesFreshApiService.getInstance().AogGetMealkitCart(requestMyCart);
        }
    }

    /**
     * Loads the featured meal kits for the stored store and member. The spinner shows only while
     * the list has never loaded. On "success" with data it replaces the cached list and redraws
     * it; failures only dismiss the spinner.
     */
    public class GetFeaturedMealsListAsync extends BaseRestAsyncTask<Void, ResponseFeaturedMeals> {

        RequestFeaturedMealList requestFeaturedMealList;
        String productId;
        Dialog progressbarfull;

        public GetFeaturedMealsListAsync() {
            requestFeaturedMealList = new RequestFeaturedMealList();
            requestFeaturedMealList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestFeaturedMealList.setRsa_client_id(getString(R.string.client_id));
            requestFeaturedMealList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestFeaturedMealList.setDevice_type(Utility.device_type);
            requestFeaturedMealList.setVersion(Utility.getAppVersion());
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
            if (!Utility.featuredMealsDataListFlag) {
                progressbarfull.show();
            }
            // Marks featured meals as loaded once the task starts, so initializeUI renders
            // the cached list on later creations.
            Utility.featuredMealsDataListFlag = true;

        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSuccess(ResponseFeaturedMeals response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            if (response.getStatus().equalsIgnoreCase("success")) {
                if (response.getData() != null) {
                    Utility.featuredMealsDataList = response.getData();
                    manageFeaturedMealList();
                }
            }
        }

        @Override
        protected Result<ResponseFeaturedMeals> doInBackground(Void... values) {
            return PetesFreshApiService.getInstance().AogGetFeaturedMeals(requestFeaturedMealList);
        }
    }

    public void setAddToCardInterface(addToCardInterface addToCardInterface) {
        // Adapters keep the instance they receive, so replacing this later does not affect
        // adapters that already exist.
        this.addToCardInterface = addToCardInterface;
    }

    addToCardInterface addToCardInterface;

    public void setSearchHistoryInterface(SearchHistoryInterface searchHistoryInterface) {
        this.searchHistoryInterface = searchHistoryInterface;
    }

    /**
     * Sets the listener for knowing the keyboard visibility state.
     *
     * @param onKeyboardVisibilityListener the callback which receives the keyboard visibility state.
     */
    public void setOnKeyboardVisibilityListener(final OnKeyboardVisibilityListener onKeyboardVisibilityListener) {
        // Only stores the listener; setKeyboardListener must be called afterwards for it to
        // receive anything.
        this.onKeyboardVisibilityListener = onKeyboardVisibilityListener;
    }

    /**
     * Watches layout changes of the root view to detect whether the keyboard is shown or hidden
     *
     * @param listener - callback to get status of keyboard
     */
    public final void setKeyboardListener(final OnKeyboardVisibilityListener listener) {
        // The first child of the content frame is the layout from setContentView; its height
        // changes are what reveal the keyboard.
        final View activityRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private final int DefaultKeyboardDP = 100;
            // The threshold is 148 dp on API 21 and later and 100 dp before that.
            private final int EstimatedKeyboardDP = DefaultKeyboardDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);
            private final Rect visibleFrame = new Rect();
            private boolean wasOpened;

            @Override
            public void onGlobalLayout() {
                // The threshold is converted to pixels and compared with the root height minus the
                // visible frame height. At density 3.0 the threshold is 444 px: a 2400 px root
                // with a 1600 px visible frame gives 800, so the keyboard counts as open.
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, activityRootView.getResources().getDisplayMetrics());
                activityRootView.getWindowVisibleDisplayFrame(visibleFrame);
                int heightDiff = activityRootView.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top);
                boolean isShown = heightDiff >= estimatedKeyboardHeight;
                // wasOpened starts false, and the callback fires only when the state flips, so
                // repeated layouts do not rebuild the history adapter.
                if (isShown == wasOpened) {
                    Log.d("Keyboard state", "Ignoring global layout change...");
                    return;
                }
                wasOpened = isShown;
                listener.onVisibilityChanged(isShown);
            }
        };
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the carousel task so it cannot post page changes to a pager whose activity is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context passes through LocaleHelper.onAttach before any resource lookup, so
        // every getString call in this activity resolves through the context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    public void setData() {
    }

}
