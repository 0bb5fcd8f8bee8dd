/*
 * Runs the signed-in or guest home screen, which shows two coupon lists backed by the shared
 * static lists in Utility: a vertical deals-of-the-week list and a two-column featured grid.
 * initializeUI first draws whatever those static lists already hold, then starts a chained fetch
 * that refreshes the deals list and then the featured list. Each network call is an inner
 * BaseRestAsyncTask whose doInBackground calls the API service singleton and whose onSuccess or
 * onFailure updates the static lists, their adapters and section visibility. Adding or removing a
 * coupon changes its isInCart flag and copies that flag to the matching entry in the other list by
 * news id. The activity also turns barcode scan results into coupon searches, asks for
 * notification permission, and may prompt for terms acceptance or a zip code.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.rsa.rsagroceryshop.adapter.LowesDealsOfTheWeekListAdapter;
import com.rsa.rsagroceryshop.adapter.LowesFeaturedListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.CommonPostRequest;
import com.rsa.rsagroceryshop.models.CommonResponse;
import com.rsa.rsagroceryshop.models.GetAllProductListResponse;
import com.rsa.rsagroceryshop.models.GetMyCardAndSaveAmountDetails;
import com.rsa.rsagroceryshop.models.RequestAddToCardProduct;
import com.rsa.rsagroceryshop.models.RequestUpdateClientUserSetting;
import com.rsa.rsagroceryshop.models.SaveAddToProductResponse;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.GuestUserDialog;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.ScanCardDialog;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.WrapContentLinearLayoutManager;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

/**
 * Implements View.OnClickListener so that the single onClick method handles the four views that
 * initializeUI registers with this.
 */
public class FoodKingHomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in initializeUI; every inner task, dialog and PrefUtils call reads it,
     * so it must be assigned before any of them run.
     */
    Context context;
    /**
     * Picks which branch of GetDepartmentWiseListAsync.onSuccess runs: true for the first (deals)
     * response, then false for every response after it.
     */
    boolean isDealOfWeek;
    RecyclerView featuredCouponsList, dealOfTheWeekList;
    RelativeLayout relDealOfTheWeekContainer, relFeaturedCouponContainer, relScanItemContainer;
    LowesDealsOfTheWeekListAdapter dealsOfTheWeekListAdapter;
    LowesFeaturedListAdapter featuredListAdapter;
    TextView viewDealOfTheWeekAllCoupan, viewfeaturedCoupons, viewWeeklyAd;
    /**
     * Callback handed to both adapters; it holds the add, remove and details behaviour built in
     * initializeUI.
     */
    addToCardInterface addToCardInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be inflated before initializeUI, because every findViewById there
        // looks in this content view.
        setContentView(R.layout.activity_foodking_home);

        initializeUI();
        // Runs after the UI is built, because the rationale branch shows a dialog through the
        // context field that initializeUI assigns.
        askNotificationPermission();
    }

    private void initializeUI() {
        context = FoodKingHomeActivity.this;
        relDealOfTheWeekContainer = (RelativeLayout) findViewById(R.id.relDealOfTheWeekContainer);
        viewWeeklyAd = (TextView) findViewById(R.id.viewWeeklyAd);
        relFeaturedCouponContainer = (RelativeLayout) findViewById(R.id.relFeaturedCouponContainer);
        relScanItemContainer = (RelativeLayout) findViewById(R.id.relScanItemContainer);
        // Tapping the scan row opens the scan-card dialog in onClick; for guests the row is made
        // INVISIBLE further down.
        relScanItemContainer.setOnClickListener(this);

        dealOfTheWeekList = (RecyclerView) findViewById(R.id.dealOfTheWeekList);
        // The deals section is a vertical list that uses the project's wrap-content layout
        // manager.
        dealOfTheWeekList.setLayoutManager(new WrapContentLinearLayoutManager(context));
        // Starts the chain in its deals phase, so the first GetDepartmentWiseListAsync response
        // fills the deals list.
        isDealOfWeek = true;
        // Both sections stay hidden until manageDealOfWeekList or manageFeaturedList finds entries
        // to show.
        relDealOfTheWeekContainer.setVisibility(View.GONE);
        dealOfTheWeekList.setVisibility(View.GONE);

        relFeaturedCouponContainer.setVisibility(View.GONE);
        featuredCouponsList = (RecyclerView) findViewById(R.id.featuredCouponsList);
        // The featured section is a grid with two columns.
        featuredCouponsList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        featuredCouponsList.setVisibility(View.GONE);


        viewDealOfTheWeekAllCoupan = (TextView) findViewById(R.id.viewDealOfTheWeekAllCoupan);
        viewfeaturedCoupons = (TextView) findViewById(R.id.viewfeaturedCoupons);
        viewDealOfTheWeekAllCoupan.setOnClickListener(this);
        viewfeaturedCoupons.setOnClickListener(this);
        viewWeeklyAd.setOnClickListener(this);

        // The callback is set before manageDealOfWeekList, manageFeaturedList and the fetch tasks
        // run, because those methods pass the addToCardInterface field into new adapters and would
        // otherwise hand them null.
        setAddToCardInterface(new addToCardInterface() {
            @Override
            public void addToCardDeals(int position, int type) {
                // Guests get the login-required dialog in place of any cart call, here and in
                // removeDeals.
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    GuestUserLoginDialog();
                } else {
                    GetAllProductListResponse.Specials specials = null;
                    // Type 1 reads the deals list and any other type reads the featured list, at
                    // the adapter position passed in.
                    if (type == 1) {
                        specials = Utility.dealOfWeekList.get(position);

                    } else {
                        specials = Utility.featuredList.get(position);
                    }
                    RequestAddToCardProduct requestAddToProductDTO = new RequestAddToCardProduct();
                    requestAddToProductDTO.setOfferId(specials.getSSNewsId());
                    requestAddToProductDTO.setCategoryId(specials.getNewsCategoryId());
                    // Member number, first name and token come from the stored user, so this
                    // branch relies on a logged-in user being present in PrefUtils.
                    requestAddToProductDTO.setMemberNumber(PrefUtils.getUser(context).getMemberNumber());
                    requestAddToProductDTO.setUserFirstName(PrefUtils.getUser(context).getFirstName());
                    requestAddToProductDTO.setNCRPromotionCode(specials.getNCRPromotionCode());
                    requestAddToProductDTO.setIsInNCRImpressions(specials.getIsInNCRImpressions());
                    requestAddToProductDTO.setTitle(specials.getTitle());
                    requestAddToProductDTO.setDetails(specials.getDetails());
                    requestAddToProductDTO.setAmount(specials.getAmount());
                    requestAddToProductDTO.setProductName(specials.getProductName());
                    requestAddToProductDTO.setValidFrom(specials.getValidFromDate());
                    requestAddToProductDTO.setExpiresOn(specials.getExpiresOn());
                    // The UPC is sent as an empty string, and the remaining fields are copied from
                    // the chosen special.
                    requestAddToProductDTO.setUPC("");
                    requestAddToProductDTO.setUserToken(PrefUtils.getPrefUserToken(context));
                    // Position and type travel with the task so that onSuccess can change the flag
                    // on the same row and list.
                    new AddToCardAsync(position, requestAddToProductDTO, type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void removeDeals(int position, int type) {
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    GuestUserLoginDialog();
                } else {
                    GetAllProductListResponse.Specials specials = null;
                    if (type == 1) {
                        specials = Utility.dealOfWeekList.get(position);

                    } else {
                        specials = Utility.featuredList.get(position);
                    }
                    // Starts empty and stays empty when both ids are null or blank, and the remove
                    // call is still sent with that value.
                    String productId = "";
                    // The coupon id takes priority over the news id; for example, coupon id "A1"
                    // with news id "N9" sends "A1", while a blank coupon id with news id "N9"
                    // sends "N9".
                    if (specials.getCouponId() != null && !specials.getCouponId().equalsIgnoreCase("")) {
                        productId = specials.getCouponId();
                    } else if (specials.getSSNewsId() != null && !specials.getSSNewsId().equalsIgnoreCase("")) {
                        productId = specials.getSSNewsId();
                    }
                    new RemoveToCardAsync(position, productId, specials.getTitle(), type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void onDetailsContainer(int position, int type) {
                // Opens the details screen with the tapped special and its position, and the
                // request code tells onActivityResult which list to update when the screen
                // returns.
                Intent iDetail = new Intent(context, CouponDetailsActivity.class);
                if (type == 1) {
                    iDetail.putExtra("Details", Utility.dealOfWeekList.get(position));
                } else {
                    iDetail.putExtra("Details", Utility.featuredList.get(position));
                }
                iDetail.putExtra("position", position);
                if (type == 1) {
                    iDetail.putExtra("requestCode", Utility.KEY_COUPON_DEAL_OF_WEEK);
                    startActivityForResult(iDetail, Utility.KEY_COUPON_DEAL_OF_WEEK);
                } else {
                    iDetail.putExtra("requestCode", Utility.KEY_COUPON_FEATURED);
                    startActivityForResult(iDetail, Utility.KEY_COUPON_FEATURED);
                }
            }

            // These two callbacks are part of the shared interface, and this screen gives them no
            // behaviour.
            @Override
            public void onEventsClick(int position) {
            }

            @Override
            public void onOrderNowFromFeaturedMeals(int position) {
            }


        });

        // Only signed-in users see the scan row and fetch their card barcode; guests get
        // INVISIBLE, which keeps the row's layout space but hides it.
        if (!PrefUtils.getPrefIsGuestUser(context)) {
            relScanItemContainer.setVisibility(View.VISIBLE);
            new GetMyCardAndSaveAmountInfoAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            relScanItemContainer.setVisibility(View.INVISIBLE);
        }
        // The flags are set by GetDepartmentWiseListAsync.onPreExecute, so on a later visit the
        // cached static lists are drawn at once, before the new fetch returns; errors while
        // drawing are printed and ignored.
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

        // "10002" loads the deals of the week; its success then loads the featured list ("10001")
        new GetDepartmentWiseListAsync("10002").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        // The two coupon links switch the main activity's tab host to tab 1 and the weekly-ad link
        // to tab 2, then recolour the tabs; this needs Utility.mainActivity to be set.
        switch (v.getId()) {
            case R.id.relScanItemContainer:
                openLoginDialg();
                break;
            case R.id.viewDealOfTheWeekAllCoupan:
                Utility.mainActivity.tabHost.setCurrentTab(1);
                Utility.mainActivity.setTabColor(Utility.mainActivity.tabHost);
                break;
            case R.id.viewWeeklyAd:
                Utility.mainActivity.tabHost.setCurrentTab(2);
                Utility.mainActivity.setTabColor(Utility.mainActivity.tabHost);
                break;
            case R.id.viewfeaturedCoupons:
                Utility.mainActivity.tabHost.setCurrentTab(1);
                Utility.mainActivity.setTabColor(Utility.mainActivity.tabHost);
                break;
        }
    }

    /**
     * Does nothing below API 33; above it, the flow is: already granted does nothing, a rationale
     * case shows an info dialog, and otherwise the system prompt is launched.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                // Notifications are already allowed.
            } else if (shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
                // The static flag stops the info dialog from showing again once it has been set,
                // and this launcher callback uses the same flag.
                if (!Utility.isPermissionDialogDisplay) {
                    AlertUtil.showInfoDialog(context, getString(R.string.keyPermissionNotificationMessage));
                }
                Utility.isPermissionDialogDisplay = true;
            } else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * Registered in a field initializer, so registration happens while the activity is being
     * constructed, before it starts, as registerForActivityResult requires.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    // Notifications are allowed.
                } else {
                    // A denial shows the same explanation dialog as the rationale branch, at most
                    // once while the static flag stays set.
                    if (!Utility.isPermissionDialogDisplay) {
                        AlertUtil.showInfoDialog(context, getString(R.string.keyPermissionNotificationMessage));
                    }
                    Utility.isPermissionDialogDisplay = true;
                }
            });


    /**
     * Shows the scan-card dialog fragment under the tag "login_required", the same tag the guest
     * login dialog uses.
     */
    private void openLoginDialg() {
        ScanCardDialog loginRequired = ScanCardDialog.newInstance(FoodKingHomeActivity.this);
        loginRequired.setCancelable(true);
        loginRequired.show(getSupportFragmentManager(), "login_required");
    }


    /**
     * Builds a new adapter over the shared static deals list on each call, so entries replaced in
     * Utility.dealOfWeekList are shown from the new list.
     */
    public void manageDealOfWeekList() {
        dealsOfTheWeekListAdapter = new LowesDealsOfTheWeekListAdapter(context, Utility.dealOfWeekList, null, null, addToCardInterface, null, 3, 0);
        dealOfTheWeekList.setAdapter(dealsOfTheWeekListAdapter);
        // An empty list hides both the section container and the list view.
        if (Utility.dealOfWeekList.size() > 0) {
            relDealOfTheWeekContainer.setVisibility(View.VISIBLE);
            dealOfTheWeekList.setVisibility(View.VISIBLE);
        } else {
            relDealOfTheWeekContainer.setVisibility(View.GONE);
            dealOfTheWeekList.setVisibility(View.GONE);
        }
    }

    /**
     * Works the same way as manageDealOfWeekList but for the featured grid and its container.
     */
    public void manageFeaturedList() {
        featuredListAdapter = new LowesFeaturedListAdapter(context, Utility.featuredList, null, null, addToCardInterface, null, 3);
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
     * Removes one coupon from the user's cart; on success it sets isInCart to "false" on the
     * tapped row and on any matching row in the other list.
     */
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        String productId, productTitle;
        int position, type;

        public RemoveToCardAsync(int position, String productId, String productTitle, int type) {
            this.position = position;
            this.productId = productId;
            this.productTitle = productTitle;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The full-screen progress dialog is transparent and undimmed, and it cannot be
            // cancelled, so the user cannot interact until onSuccess or onFailure dismisses it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // requestWindowFeature is called before setContentView because Android rejects window
            // features once content has been added.
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onSuccess(CommonResponse memberResponse) {
            // Dismissal is wrapped in catches for both Exception and Error, and the field is then
            // nulled so that a second callback skips the dismiss.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // Only an error code of "1" counts as success; any other code falls through to showing
            // the server's error details.
            if (memberResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                if (type == 1) {
                    Utility.dealOfWeekList.get(position).setIsInCart("false");
                    dealsOfTheWeekListAdapter.notifyItemChanged(position);
                    // Copies the change into the featured list; the news id is read from the deals
                    // row and looked up there, and the step is skipped when the id is blank or the
                    // other list is null or empty.
                    String newaId = Utility.dealOfWeekList.get(position).getSSNewsId();
                    if (!TextUtils.isEmpty(newaId) && Utility.featuredList != null && Utility.featuredList.size() > 0) {
                        GetAllProductListResponse tempResponse = new GetAllProductListResponse();
                        GetAllProductListResponse.Specials specials = tempResponse.new Specials();
                        specials.setSSNewsId(newaId);

                        // The probe special holds only the news id, and List.indexOf compares with
                        // equals, so whether a row is found depends on how Specials defines
                        // equality; -1 means no match and nothing is updated.
                        int index = Utility.featuredList.indexOf(specials);
                        if (index != -1) {
                            Utility.featuredList.get(index).setIsInCart("false");
                            featuredListAdapter.notifyItemChanged(index);
                        }
                    }
                } else if (type == 2) {
                    Utility.featuredList.get(position).setIsInCart("false");
                    featuredListAdapter.notifyItemChanged(position);
                    String newaId = Utility.featuredList.get(position).getSSNewsId();
                    if (!TextUtils.isEmpty(newaId) && Utility.dealOfWeekList != null && Utility.dealOfWeekList.size() > 0) {
                        GetAllProductListResponse tempResponse = new GetAllProductListResponse();
                        GetAllProductListResponse.Specials specials = tempResponse.new Specials();
                        specials.setSSNewsId(newaId);

                        int index = Utility.dealOfWeekList.indexOf(specials);
                        if (index != -1) {
                            Utility.dealOfWeekList.get(index).setIsInCart("false");
                            dealsOfTheWeekListAdapter.notifyItemChanged(index);
                        }
                    }
                }
                // Runs after either list is updated; a type other than 1 or 2 changes no row but
                // still reaches this call.
                Utility.setIsItemChanged();
            } else {
                try {
                    // A null or blank error detail shows nothing, and any exception while reading
                    // the nested error is printed and swallowed.
                    if (memberResponse.getErrorMessage().getErrorDetails() != null && !memberResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, memberResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            // A transport failure dismisses the progress dialog, then shows the message from
            // Utility.showError only when that message is non-null.
            retrofitError.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String errorMessage = Utility.showError(retrofitError, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... params) {
            CommonPostRequest requestCommon = new CommonPostRequest();
            // Sends the chosen id and the stored token along with an empty common request body.
            return PetesFreshApiService.getInstance().removeToCardProduct(productId, PrefUtils.getPrefUserToken(context), requestCommon);
        }
    }


    /**
     * Adds one coupon to the user's cart using the request built in addToCardDeals; it mirrors
     * RemoveToCardAsync but sets isInCart to "true".
     */
    public class AddToCardAsync extends BaseRestAsyncTask<Void, SaveAddToProductResponse> {
        Dialog progressbarfull;
        int position, type;
        RequestAddToCardProduct requestAddToCardProduct;

        public AddToCardAsync(int position, RequestAddToCardProduct requestAddToCardProduct, int type) {
            this.position = position;
            this.type = type;
            this.requestAddToCardProduct = requestAddToCardProduct;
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
        public void onSuccess(SaveAddToProductResponse memberResponse) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // On code "1" the tapped row is marked "true", and any row in the other list with the
            // same news id is marked "true" as well.
            if (memberResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                if (type == 1) {
                    Utility.dealOfWeekList.get(position).setIsInCart("true");
                    dealsOfTheWeekListAdapter.notifyItemChanged(position);
                    String newaId = Utility.dealOfWeekList.get(position).getSSNewsId();
                    if (!TextUtils.isEmpty(newaId) && Utility.featuredList != null && Utility.featuredList.size() > 0) {
                        GetAllProductListResponse tempResponse = new GetAllProductListResponse();
                        GetAllProductListResponse.Specials specials = tempResponse.new Specials();
                        specials.setSSNewsId(newaId);

                        // The same probe-by-news-id lookup as in the remove task, so a featured
                        // row that shares the deal's news id changes along with it.
                        int index = Utility.featuredList.indexOf(specials);
                        if (index != -1) {
                            Utility.featuredList.get(index).setIsInCart("true");
                            featuredListAdapter.notifyItemChanged(index);
                        }
                    }
                } else if (type == 2) {
                    Utility.featuredList.get(position).setIsInCart("true");
                    featuredListAdapter.notifyItemChanged(position);
                    String newaId = Utility.featuredList.get(position).getSSNewsId();
                    if (!TextUtils.isEmpty(newaId) && Utility.dealOfWeekList != null && Utility.dealOfWeekList.size() > 0) {
                        GetAllProductListResponse tempResponse = new GetAllProductListResponse();
                        GetAllProductListResponse.Specials specials = tempResponse.new Specials();
                        specials.setSSNewsId(newaId);

                        int index = Utility.dealOfWeekList.indexOf(specials);
                        if (index != -1) {
                            Utility.dealOfWeekList.get(index).setIsInCart("true");
                            dealsOfTheWeekListAdapter.notifyItemChanged(index);
                        }
                    }
                }
                Utility.setIsItemChanged();
            } else {
                try {
                    if (memberResponse.getErrorMessage().getErrorDetails() != null && !memberResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, memberResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String errorMessage = Utility.showError(retrofitError, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        protected Result<SaveAddToProductResponse> doInBackground(Void... params) {
            // The whole request object, including the user token, is the only input to the call.
            return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCardProduct);
        }
    }

    /**
     * Fetches the signed-in user's card barcode without a progress dialog and stores its image
     * path in Utility.scanCardImage.
     */
    public class GetMyCardAndSaveAmountInfoAsync extends BaseRestAsyncTask<Void, GetMyCardAndSaveAmountDetails> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onSuccess(GetMyCardAndSaveAmountDetails memberResponse) {
            // On code "1" the server's barcode URL is used when it is non-blank; otherwise the
            // path cached on the stored user is used when that is non-blank, and if both are blank
            // the previous value is kept.
            if (memberResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                if (memberResponse.getBarCodeUrl() != null && !memberResponse.getBarCodeUrl().equalsIgnoreCase("")) {
                    Utility.scanCardImage = memberResponse.getBarCodeUrl();
                } else {
                    if (PrefUtils.getUser(context).getMyCardBarCodeImagePath() != null && !PrefUtils.getUser(context).getMyCardBarCodeImagePath().equalsIgnoreCase("")) {
                        Utility.scanCardImage = PrefUtils.getUser(context).getMyCardBarCodeImagePath();
                    }
                }
            } else {
                // A non-"1" code uses only the cached path, and again only when that path is
                // non-blank.
                if (PrefUtils.getUser(context).getMyCardBarCodeImagePath() != null && !PrefUtils.getUser(context).getMyCardBarCodeImagePath().equalsIgnoreCase("")) {
                    Utility.scanCardImage = PrefUtils.getUser(context).getMyCardBarCodeImagePath();
                }
            }
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
            // On a transport failure the cached path is assigned without a blank check, so this is
            // the one branch that can store null or an empty path.
            Utility.scanCardImage = PrefUtils.getUser(context).getMyCardBarCodeImagePath();
        }

        @Override
        protected Result<GetMyCardAndSaveAmountDetails> doInBackground(Void... params) {
            // The only input is the stored user token.
            return PetesFreshApiService.getInstance().GetMyCardAndSaveAmountInfo(PrefUtils.getPrefUserToken(context));
        }
    }

    /**
     * Loads one department's specials; the chain runs it first for the deals list and then, from
     * its own onSuccess, for the featured list.
     */
    public class GetDepartmentWiseListAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {
        Dialog progressbarfull;
        String productId;

        public GetDepartmentWiseListAsync(String productId) {
            this.productId = productId;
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
            // The deals request always shows the spinner and marks the deals cache as loaded
            // before the response arrives.
            if (productId.equals("10002")) {
                progressbarfull.show();
                Utility.dealOfWeekListFlag = true;
            }
            // The featured request shows the spinner only on its first load, while the flag is
            // still false, and then sets the flag; later loads refresh silently over the cached
            // grid.
            if (productId.equals("10001")) {
                if (!Utility.featuredListFlag) {
                    progressbarfull.show();
                }
                Utility.featuredListFlag = true;
            }
        }

        @Override
        public void onSuccess(GetAllProductListResponse memberResponse) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            // A non-blank offline message, including anything other than the literal "null", takes
            // priority: it is shown, the lists are left as they were, and the featured request is
            // not chained.
            if (memberResponse.getErrorMessage().getOfflineMessage() != null && !memberResponse.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !memberResponse.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, memberResponse.getErrorMessage().getOfflineMessage());
            } else {
                if (memberResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                    // The branch follows the isDealOfWeek field, not productId, so the first
                    // successful response fills the deals list and every later one fills the
                    // featured list.
                    if (isDealOfWeek) {
                        if (memberResponse.getSpecials() != null && memberResponse.getSpecials().size() > 0) {
                            Utility.dealOfWeekList = memberResponse.getSpecials();
                            manageDealOfWeekList();
                        } else {
                            relDealOfTheWeekContainer.setVisibility(View.GONE);
                            dealOfTheWeekList.setVisibility(View.GONE);
                        }
                        // The featured request starts only from this success path; offline
                        // messages, error codes and failures on the deals request leave the
                        // featured grid without a refresh.
                        isDealOfWeek = false;
                        new GetDepartmentWiseListAsync("10001").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        // When the server requires terms acceptance for a signed-in user, the
                        // terms dialog is shown and the zip-code prompt is skipped for that
                        // response.
                        if (memberResponse.getRequiredAcceptTerms() != null && !memberResponse.getRequiredAcceptTerms().equalsIgnoreCase("") && memberResponse.getRequiredAcceptTerms().equalsIgnoreCase("true") &&
                                !PrefUtils.getPrefIsGuestUser(context)) {
                            Utility.isJustForYouFragmentResume = false;
                            AlertUtil.viewTermsAndConditionDialog(context, getResources().getString(R.string.key_termsAccept));
                        }
                        // Ask for a zip code when the first special's send-notification flag is "false"
                        else if (memberResponse.getSpecials() != null && memberResponse.getSpecials().size() > 0 && !TextUtils.isEmpty(memberResponse.getSpecials().get(0).getSendNotification()) && memberResponse.getSpecials().get(0).getSendNotification().equalsIgnoreCase("false") && !PrefUtils.getPrefIsGuestUser(context)) {
                            Utility.isJustForYouFragmentResume = false;
                            enterZipCodeDialog(context, memberResponse.getSpecials().get(0).getCustomerName(), memberResponse.getSpecials().get(0).getCustomerID());
                        }

                        // The featured list is refreshed whether or not either dialog was shown;
                        // an empty or null specials list hides the section and leaves
                        // Utility.featuredList unchanged.
                        if (memberResponse.getSpecials() != null && memberResponse.getSpecials().size() > 0) {
                            Utility.featuredList = memberResponse.getSpecials();
                            manageFeaturedList();
                        } else {
                            relFeaturedCouponContainer.setVisibility(View.GONE);
                            featuredCouponsList.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A non-"1" code shows the server's error details when they are present, and
                    // exceptions while reading them are swallowed.
                    try {
                        if (memberResponse.getErrorMessage().getErrorDetails() != null && !memberResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                            AlertUtil.showInfoDialog(context, memberResponse.getErrorMessage().getErrorDetails());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String errorMessage = Utility.showError(retrofitError, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        protected Result<GetAllProductListResponse> doInBackground(Void... params) {
            CommonPostRequest commonRequest = new CommonPostRequest();
            // Sends the department id, the token, the literal "0" and an empty common request
            // body.
            return PetesFreshApiService.getInstance().getDepartmentWiseProductList(productId, PrefUtils.getPrefUserToken(context), "0", commonRequest);
        }
    }

    /**
     * Shows a non-cancellable dialog that asks for a zip code, with message as its text;
     * settingsId is passed on to the update request, and the caller passes the first special's
     * customer id here.
     */
    public void enterZipCodeDialog(Context context, String message,
                                   final String settingsId) {
        final Dialog dialog = new Dialog(context,
                R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Dims the screen behind the dialog at 20 percent.
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_enter_zipcode);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // With ADJUST_NOTHING, the window neither resizes nor pans when the keyboard opens.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);

        final EditText edtZipCodeNo = (EditText) dialog.findViewById(R.id.edtZipCodeNo);

        // The keyboard's Done action runs the same validation as the OK button, so either one can
        // submit.
        edtZipCodeNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String phoneNo = edtZipCodeNo.getText().toString();
                    // Empty input and any length other than five get the same error; for example,
                    // "1234" or "123456" shows the error and "12345" dismisses the dialog and
                    // sends the setting.
                    if (TextUtils.isEmpty(phoneNo)) {
                        edtZipCodeNo.setError(context.getResources().getString(R.string.key_validMsgZipCode));
                    } else if (phoneNo.length() != 5) {
                        edtZipCodeNo.setError(context.getResources().getString(R.string.key_validMsgZipCode));
                    } else {
                        dialog.dismiss();
                        callRequestZipCodeService(settingsId, edtZipCodeNo.getText().toString());
                    }
                    // Returning true consumes the Done action even when validation fails, so the
                    // keyboard stays on the field with its error.
                    return true;
                }
                return false;
            }
        });

        // Same checks as the Done action: only a value exactly five characters long closes the
        // dialog and calls the update.
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phoneNo = edtZipCodeNo.getText().toString();
                if (TextUtils.isEmpty(phoneNo)) {
                    edtZipCodeNo.setError(context.getResources().getString(R.string.key_validMsgZipCode));
                } else if (phoneNo.length() != 5) {
                    edtZipCodeNo.setError(context.getResources().getString(R.string.key_validMsgZipCode));
                } else {
                    dialog.dismiss();
                    callRequestZipCodeService(settingsId, edtZipCodeNo.getText().toString());
                }
            }
        });
        // The context is cast to Activity, so callers must pass an activity; the dialog is shown
        // only if it is not already showing and that activity is not finishing.
        if (!dialog.isShowing()
                && !((Activity) (context)).isFinishing())
            dialog.show();
    }


    /**
     * Builds the client user-setting request from app resources, the device id, the stored user
     * and token, and the entered value, then sends it with a progress dialog.
     */
    private void callRequestZipCodeService(String settingsId, String enterNumber) {
        RequestUpdateClientUserSetting updateClientUserSetting = new RequestUpdateClientUserSetting();
        updateClientUserSetting.setBundleID("com.foodking");
        updateClientUserSetting.setClientAppName(context.getResources().getString(R.string.app_name));
        updateClientUserSetting.setClientId(context.getResources().getString(R.string.client_id));
        updateClientUserSetting.setDeviceTypeID(Utility.device_id);
        // The setting id and value pair come from the zip-code dialog, using the id it received
        // and the five-character value the user entered.
        updateClientUserSetting.setSettingID(settingsId);
        updateClientUserSetting.setSettingValue(enterNumber);
        updateClientUserSetting.setUserDetailID(PrefUtils.getUser(context).getUserDetailId());
        updateClientUserSetting.setUserToken(PrefUtils.getPrefUserToken(context));
        new UpdateClientUserSetting(updateClientUserSetting).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends one client user-setting update; success has no visible effect beyond removing the
     * progress dialog.
     */
    public class UpdateClientUserSetting extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        RequestUpdateClientUserSetting clientUserSetting;

        public UpdateClientUserSetting(RequestUpdateClientUserSetting clientUserSetting) {
            this.clientUserSetting = clientUserSetting;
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
        public void onSuccess(CommonResponse memberResponse) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // Code "1" intentionally does nothing more, and any other code shows the server's
            // error details if they are present.
            if (memberResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {

            } else {
                try {
                    if (memberResponse.getErrorMessage().getErrorDetails() != null && !memberResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, memberResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String errorMessage = Utility.showError(retrofitError, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... params) {

            // The prepared request object is the only input.
            return PetesFreshApiService.getInstance().UpdateClientUserSetting(clientUserSetting);
        }
    }


    /**
     * Callback that the two coupon adapters use to report taps on a row. Type 1 means the
     * deals-of-the-week list and any other value means the featured list, and position is the row
     * index in that list. In this activity, onEventsClick and onOrderNowFromFeaturedMeals have no
     * behaviour.
     */
    public interface addToCardInterface {
        void addToCardDeals(int position, int type);

        void removeDeals(int position, int type);

        void onEventsClick(int position);

        void onOrderNowFromFeaturedMeals(int position);

        void onDetailsContainer(int position, int type);
    }

    /**
     * Must be called before either adapter is built, because manageDealOfWeekList and
     * manageFeaturedList read the field at construction time.
     */
    public void setAddToCardInterface(addToCardInterface addToCardInterface) {
        this.addToCardInterface = addToCardInterface;
    }


    /**
     * Shows the login-required dialog fragment to guests who try to change their cart.
     */
    private void GuestUserLoginDialog() {
        GuestUserDialog loginRequired = GuestUserDialog.newInstance(context);
        loginRequired.setCancelable(true);
        loginRequired.show(getSupportFragmentManager(), "login_required");
    }


    /**
     * Handles two kinds of result: a barcode scan parsed by the ZXing integrator, and a return
     * from the coupon details screen for either list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        /*BarCode Reading start*/
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        // The integrator returns null for results that are not scans; a null content means the
        // scan was cancelled, which shows a toast.
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + result.getContents(), Toast.LENGTH_LONG).show();
                String barcodeId = result.getContents();
                // A non-empty scan starts a product search of type "U", which must pass the
                // three-character minimum in searchToProduct.
                if (!TextUtils.isEmpty(barcodeId))
                    searchToProduct(barcodeId, "U");
            }
        }
        /*BarCode Reading end*/

        if (requestCode == Utility.KEY_COUPON_DEAL_OF_WEEK && resultCode == Utility.KEY_COUPON_DEAL_OF_WEEK) {
            // Handled only when both the request code and the result code equal the deals key; the
            // position comes from the "position" extra that the details screen receives from
            // onDetailsContainer.
            String isAddRemoveToCard = intent.getStringExtra("isAddRemoveToCard");
            int position = intent.getIntExtra("position", -1);
            // Sets the flag on the returned row without notifying the adapter; the row is redrawn
            // through handleCouponsAddRemove, which also updates matching rows in both lists.
            Utility.dealOfWeekList.get(position).setIsInCart(isAddRemoveToCard);
            handleCouponsAddRemove(Utility.dealOfWeekList.get(position).getSSNewsId(), isAddRemoveToCard);
        }
        if (requestCode == Utility.KEY_COUPON_FEATURED && resultCode == Utility.KEY_COUPON_FEATURED) {
            String isAddRemoveToCard = intent.getStringExtra("isAddRemoveToCard");
            int position = intent.getIntExtra("position", -1);
            Utility.featuredList.get(position).setIsInCart(isAddRemoveToCard);
            handleCouponsAddRemove(Utility.featuredList.get(position).getSSNewsId(), isAddRemoveToCard);
        }
    }


    /**
     * Sets isInCart to the given value on every list that holds a special with this news id, then
     * redraws that row; a blank id, or a null or empty list, skips that list.
     */
    public void handleCouponsAddRemove(String newsId, String isAddRemoveToCard) {
        if (!TextUtils.isEmpty(newsId) && Utility.dealOfWeekList != null && Utility.dealOfWeekList.size() > 0) {
            GetAllProductListResponse tempResponse = new GetAllProductListResponse();
            GetAllProductListResponse.Specials specials = tempResponse.new Specials();
            specials.setSSNewsId(newsId);

            // Uses the same single-field probe and equals-based indexOf as the cart tasks, and
            // redraws only the first match in each list.
            int index = Utility.dealOfWeekList.indexOf(specials);
            if (index != -1) {
                Utility.dealOfWeekList.get(index).setIsInCart(isAddRemoveToCard);
                dealsOfTheWeekListAdapter.notifyItemChanged(index);
            }
        }

        if (!TextUtils.isEmpty(newsId) && Utility.featuredList != null && Utility.featuredList.size() > 0) {
            GetAllProductListResponse tempResponse = new GetAllProductListResponse();
            GetAllProductListResponse.Specials specials = tempResponse.new Specials();
            specials.setSSNewsId(newsId);

            int index = Utility.featuredList.indexOf(specials);
            if (index != -1) {
                Utility.featuredList.get(index).setIsInCart(isAddRemoveToCard);
                featuredListAdapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Queries shorter than three characters show an alert and send no request; for example, "12"
     * is rejected and "012" is searched.
     */
    public void searchToProduct(String searchQuartary, String productType) {
        if (searchQuartary.length() >= 3) {
            new SearchToProductAsync(searchQuartary, productType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AlertUtil.showInfoDialog(context, getString(R.string.key_EnterMinimum3Digit));
        }
    }

    /**
     * Searches coupons by text and product type, then opens the search screen with the results.
     */
    public class SearchToProductAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {
        Dialog progressbarfull;
        String searchText, productType;

        public SearchToProductAsync(String searchText, String productType) {
            this.searchText = searchText;
            this.productType = productType;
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
        public void onSuccess(GetAllProductListResponse memberResponse) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // The specials are saved through PrefUtils before the search screen starts, so they
            // are already stored when that screen opens; the intent carries only the search text.
            if (memberResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Intent iSearchResult = new Intent(context, CouponSearchActivity.class);
                iSearchResult.putExtra("searchText", searchText);
                PrefUtils.setPrefCouponSearchResult(context, memberResponse.getSpecials());
                startActivity(iSearchResult);
            } else {
                try {
                    if (memberResponse.getErrorMessage().getErrorDetails() != null && !memberResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, memberResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String errorMessage = Utility.showError(retrofitError, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        protected Result<GetAllProductListResponse> doInBackground(Void... params) {
            CommonPostRequest requestCommon = new CommonPostRequest();
            // Sends the token, product type and search text with an empty common request body.
            return PetesFreshApiService.getInstance().searchCouponInfoResponse(PrefUtils.getPrefUserToken(context), productType, searchText, requestCommon);
        }
    }

    /**
     * Signed-in users get a sign-out confirmation dialog; guests are sent straight to the login
     * screen, and the default back behaviour never runs.
     */
    @Override
    public void onBackPressed() {
        if (!PrefUtils.getPrefIsGuestUser(context)) {
            AlertUtil.showConfirmDialogWithLogoutActivity(context, getString(R.string.key_signoutAlertMsg));
        } else {
            ((Activity) (context)).finish();
            Intent loginActivity = new Intent(context, LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK clears the existing task, so the login screen
            // becomes its only activity and back cannot return here.
            loginActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ((Activity) (context)).startActivity(loginActivity);
        }
    }

    /**
     * Wraps the base context with the one LocaleHelper returns before the activity attaches, so
     * that resources and strings resolve through that context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
