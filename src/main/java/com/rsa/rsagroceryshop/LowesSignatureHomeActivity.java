package com.rsa.rsagroceryshop;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
 * Acts as the click listener for the scan container, both view-all links and both weekly ad views,
 * so all of those taps go through onClick below.
 */
public class LowesSignatureHomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The deals list uses a wrap-content linear layout and the featured list a two-column grid;
     * both stay GONE until data is bound.
     */
    RecyclerView dealOfTheWeekList, featuredCouponsList;
    /**
     * Callback handed to both adapters; it is assigned in initializeUI before either adapter is
     * built, because manageDealOfWeekList and manageFeaturedList pass this field in at
     * construction.
     */
    addToCardInterface addToCardInterface;
    RelativeLayout relDealOfTheWeekContainer, relFeaturedCouponContainer, relScanItemContainer;
    TextView viewDealOfTheWeekAllCoupan, viewfeaturedCoupons, viewWeeklyAd, txtWeeklyAd;
    LowesDealsOfTheWeekListAdapter dealsOfTheWeekListAdapter;
    /**
     * Set to this activity at the start of initializeUI; every dialog, task and preference read
     * below uses it, so nothing that reads it may run before initializeUI.
     */
    Context context;
    /**
     * True until the first successful list response of this activity;
     * GetDepartmentWiseListAsync.onSuccess uses it, not the request id, to decide whether a
     * response is the deals list or the featured list, and flips it to false so the next response
     * is treated as featured.
     */
    boolean isDealOfWeek;
    /**
     * Built in manageFeaturedList; the add, remove and sync paths call notifyItemChanged on it, so
     * those paths rely on manageFeaturedList having run first.
     */
    LowesFeaturedListAdapter featuredListAdapter;

    /**
     * Registered as a field initializer so registration happens during construction, before the
     * activity reaches STARTED, as the Activity Result API requires. A grant needs no action; a
     * denial shows the notification info dialog only while Utility.isPermissionDialogDisplay is
     * still false, then sets it, so that dialog appears at most once while the flag stays set.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                } else {
                    if (!Utility.isPermissionDialogDisplay) {
                        AlertUtil.showInfoDialog(context, getString(R.string.keyPermissionNotificationMessage));
                    }
                    Utility.isPermissionDialogDisplay = true;
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lowes_signature_home);
        // initializeUI must come first because it assigns context, which the dialog path of
        // askNotificationPermission reads.
        initializeUI();
        askNotificationPermission();
    }


    /**
     * When already granted nothing happens; when the system says a rationale should be shown, the
     * shared info dialog appears once; in any other case the system request is launched and its
     * answer arrives in requestPermissionLauncher.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // Uses the same Utility.isPermissionDialogDisplay flag as the launcher callback,
                // so the rationale dialog and the denial dialog together appear at most once.
                if (!Utility.isPermissionDialogDisplay) {
                    AlertUtil.showInfoDialog(context, getString(R.string.keyPermissionNotificationMessage));
                }
                Utility.isPermissionDialogDisplay = true;
            } else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * Binds views, hides both list sections, installs the adapter callback, starts the card
     * barcode lookup for signed-in users, redraws any lists already held on Utility, and finally
     * starts the chained list download.
     */
    private void initializeUI() {
        context = this;
        relDealOfTheWeekContainer = (RelativeLayout) findViewById(R.id.relDealOfTheWeekContainer);
        viewWeeklyAd = (TextView) findViewById(R.id.viewWeeklyAd);
        txtWeeklyAd = (TextView) findViewById(R.id.txtWeeklyAd);
        relFeaturedCouponContainer = (RelativeLayout) findViewById(R.id.relFeaturedCouponContainer);
        relScanItemContainer = (RelativeLayout) findViewById(R.id.relScanItemContainer);
        relScanItemContainer.setOnClickListener(this);
        dealOfTheWeekList = (RecyclerView) findViewById(R.id.dealOfTheWeekList);

        WrapContentLinearLayoutManager linearlayoutManager = new WrapContentLinearLayoutManager(context);
        dealOfTheWeekList.setLayoutManager(linearlayoutManager);
        // Reset to true on each creation so the first list response received by this activity is
        // read as the deals list.
        isDealOfWeek = true;
        // Sections start hidden and become visible only through manageDealOfWeekList or
        // manageFeaturedList when their list has items.
        relDealOfTheWeekContainer.setVisibility(View.GONE);
        dealOfTheWeekList.setVisibility(View.GONE);
        relFeaturedCouponContainer.setVisibility(View.GONE);

        featuredCouponsList = (RecyclerView) findViewById(R.id.featuredCouponsList);
        // Two columns: positions 0 and 1 share the first row, 2 and 3 the second, 4 and 5 the
        // third.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        featuredCouponsList.setLayoutManager(mLayoutManager);
        featuredCouponsList.setVisibility(View.GONE);


        viewDealOfTheWeekAllCoupan = (TextView) findViewById(R.id.viewDealOfTheWeekAllCoupan);
        viewfeaturedCoupons = (TextView) findViewById(R.id.viewfeaturedCoupons);
        viewDealOfTheWeekAllCoupan.setOnClickListener(this);
        viewfeaturedCoupons.setOnClickListener(this);
        // txtWeeklyAd forwards its click to viewWeeklyAd in onClick, so both views open the same
        // tab.
        viewWeeklyAd.setOnClickListener(this);
        txtWeeklyAd.setOnClickListener(this);

        // The type argument selects the list: 1 means Utility.dealOfWeekList and any other value
        // means Utility.featuredList; position is an index into that list.
        setAddToCardInterface(new addToCardInterface() {
            @Override
            public void onEventsClick(int position) {
            }

            @Override
            public void onOrderNowFromFeaturedMeals(int position) {
            }

            @Override
            public void addToCardDeals(int position, int type) {

                // Guests cannot change a card; they get the login dialog and no request is sent.
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    GuestUserLoginDialog();
                } else {
                    GetAllProductListResponse.Specials mList = null;
                    if (type == 1) {
                        mList = Utility.dealOfWeekList.get(position);
                    } else {
                        mList = Utility.featuredList.get(position);
                    }
                    // The request copies the coupon's identifiers, text, amount and validity
                    // dates, plus the member number, first name and token of the stored user; UPC
                    // is always sent empty from this screen.
                    RequestAddToCardProduct addToCardProduct = new RequestAddToCardProduct();

                    addToCardProduct.setOfferId(mList.getSSNewsId());
                    addToCardProduct.setCategoryId(mList.getNewsCategoryId());
                    addToCardProduct.setMemberNumber(PrefUtils.getUser(context).getMemberNumber());
                    addToCardProduct.setUserFirstName(PrefUtils.getUser(context).getFirstName());
                    addToCardProduct.setNCRPromotionCode(mList.getNCRPromotionCode());
                    addToCardProduct.setIsInNCRImpressions(mList.getIsInNCRImpressions());
                    addToCardProduct.setTitle(mList.getTitle());
                    addToCardProduct.setDetails(mList.getDetails());
                    addToCardProduct.setAmount(mList.getAmount());
                    addToCardProduct.setProductName(mList.getProductName());
                    addToCardProduct.setValidFrom(mList.getValidFromDate());
                    addToCardProduct.setExpiresOn(mList.getExpiresOn());
                    addToCardProduct.setUPC("");
                    addToCardProduct.setUserToken(PrefUtils.getPrefUserToken(context));
                    // Position and type travel with the task so onSuccess can mark the same row as
                    // in cart once the server answers with success.
                    new AddToCardAsync(position, addToCardProduct, type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }

            @Override
            public void removeDeals(int position, int type) {
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    GuestUserLoginDialog();
                } else {
                    GetAllProductListResponse.Specials mList = null;
                    if (type == 1) {
                        mList = Utility.dealOfWeekList.get(position);
                    } else {
                        mList = Utility.featuredList.get(position);
                    }

                    // Prefers CouponId and falls back to SSNewsId; if both are null or empty the
                    // id sent is the empty string. Example: CouponId "" and SSNewsId "A7" gives
                    // "A7".
                    String couponId = "";
                    if (mList.getCouponId() != null && !mList.getCouponId().equalsIgnoreCase("")) {
                        couponId = mList.getCouponId();
                    } else if (mList.getSSNewsId() != null && !mList.getSSNewsId().equalsIgnoreCase("")) {
                        couponId = mList.getSSNewsId();
                    }

                    new RemoveToCardAsync(position, couponId, mList.getTitle(), type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void onDetailsContainer(int position, int type) {
                // Opens the details screen with the coupon and its index; the request code is both
                // put in the intent and used to start the activity, and onActivityResult applies
                // the change only when that screen returns the same value as its result code.
                Intent intent = new Intent(context, CouponDetailsActivity.class);
                if (type == 1) {
                    intent.putExtra("Details", Utility.dealOfWeekList.get(position));
                } else {
                    intent.putExtra("Details", Utility.featuredList.get(position));
                }
                intent.putExtra("position", position);
                if (type == 1) {
                    intent.putExtra("requestCode", Utility.KEY_COUPON_DEAL_OF_WEEK);
                    startActivityForResult(intent, Utility.KEY_COUPON_DEAL_OF_WEEK);
                } else {
                    intent.putExtra("requestCode", Utility.KEY_COUPON_FEATURED);
                    startActivityForResult(intent, Utility.KEY_COUPON_FEATURED);
                }
            }
        });

        // Guests have no card, so the scan entry is hidden and no barcode lookup is made.
        if (!PrefUtils.getPrefIsGuestUser(context)) {
            relScanItemContainer.setVisibility(View.VISIBLE);
            // Runs without a progress dialog and only updates Utility.scanCardImage.
            new GetMyCardAndSaveAmountInfoAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            relScanItemContainer.setVisibility(View.GONE);
        }


        // Utility.dealOfWeekListFlag is set in onPreExecute of a deals request, so once such a
        // request has started, a later creation draws the list already held on Utility right away;
        // exceptions are only logged so drawing that list cannot stop the rest of initializeUI.
        if (Utility.dealOfWeekListFlag) {
            try {
                manageDealOfWeekList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Same early draw for the featured list, keyed on Utility.featuredListFlag.
        if (Utility.featuredListFlag) {
            try {
                manageFeaturedList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Always starts with the deals request; the featured request is chained from its
        // onSuccess, so a failure, an offline message or an error code other than "1" here leaves
        // the featured list unrequested.
        new GetDepartmentWiseListAsync("10002").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View view) {

        // Both view-all links switch the host activity's tab host to index 1 and the weekly ad
        // views to index 2; each switch is followed by setTabColor on the same tab host.
        switch (view.getId()) {

            case R.id.txtWeeklyAd:
                // performClick runs viewWeeklyAd's listener, which is this same onClick, so the
                // tab logic lives in a single case.
                viewWeeklyAd.performClick();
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

            case R.id.relScanItemContainer:
                // Opens the scan card dialog; this container is visible only to signed-in users.
                openLoginDialg();
                break;

        }

    }

    /**
     * Shows ScanCardDialog through the support fragment manager under the tag "login_required",
     * the same tag the guest login dialog uses.
     */
    private void openLoginDialg() {
        ScanCardDialog dialog = ScanCardDialog.newInstance(this);
        dialog.setCancelable(true);
        dialog.show(getSupportFragmentManager(), "login_required");
    }

    /**
     * Builds a new adapter over the shared Utility.dealOfWeekList on every call, so it must run
     * again whenever that list object is replaced; the section is visible only when the list has
     * at least one item.
     */
    public void manageDealOfWeekList() {

        dealsOfTheWeekListAdapter = new LowesDealsOfTheWeekListAdapter(context, Utility.dealOfWeekList, null, addToCardInterface, null, null, 2, 0);
        dealOfTheWeekList.setAdapter(dealsOfTheWeekListAdapter);
        if (Utility.dealOfWeekList.size() > 0) {
            relDealOfTheWeekContainer.setVisibility(View.VISIBLE);
            dealOfTheWeekList.setVisibility(View.VISIBLE);
        } else {
            relDealOfTheWeekContainer.setVisibility(View.GONE);
            dealOfTheWeekList.setVisibility(View.GONE);
        }
    }

    /**
     * Same as manageDealOfWeekList for Utility.featuredList and the grid, so it must also run
     * again whenever that list object is replaced.
     */
    public void manageFeaturedList() {

        featuredListAdapter = new LowesFeaturedListAdapter(context, Utility.featuredList, null, addToCardInterface, null, null, 2);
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
     * Loads one list by id; this one task class serves both the deals request and the featured
     * request, and isDealOfWeek decides where the response goes.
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
            // requestWindowFeature must be called before setContentView, or the platform throws
            // when the feature is requested.
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Not cancelable, so the user waits until onSuccess or onFailure dismisses it.
            progressbarfull.setCancelable(false);
            // The deals request always shows the progress dialog; the featured request shows it
            // only while featuredListFlag is still false. Each request then sets its flag, which
            // initializeUI reads on a later creation to draw the list already held on Utility.
            if (productId.equals("10002")) {
                progressbarfull.show();
                Utility.dealOfWeekListFlag = true;
            }
            if (productId.equals("10001")) {
                if (!Utility.featuredListFlag)
                    progressbarfull.show();
                Utility.featuredListFlag = true;
            }
        }

        @Override
        protected Result<GetAllProductListResponse> doInBackground(Void... voids) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // Sends the id, the stored user token, "0" and an empty request body through the API
            // service; this runs on a worker thread, off the UI thread.
            return PetesFreshApiService.getInstance().getDepartmentWiseProductList(productId, PrefUtils.getPrefUserToken(context), "0", commonPostRequest);
        }

        @Override
        public void onSuccess(GetAllProductListResponse allProductListResponse) {
            // Dismissal is guarded and the field cleared so a second attempt is skipped; both
            // Exception and Error are caught so a failing dismiss is only logged and the response
            // is still handled.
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
            // An offline message takes priority over everything else; null, empty or the literal
            // text "null" count as no message, and no list is touched when a message is shown.
            if (allProductListResponse.getErrorMessage().getOfflineMessage() != null && !allProductListResponse.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !allProductListResponse.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, allProductListResponse.getErrorMessage().getOfflineMessage());
            } else {
                // Error code "1" marks success here and in every task of this screen.
                if (allProductListResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                    // First successful response of this activity: store it as the deals list or
                    // hide that section when it is empty, then request the featured list.
                    if (isDealOfWeek) {
                        if (allProductListResponse.getSpecials() != null && allProductListResponse.getSpecials().size() > 0) {
                            // Replaces the shared list object, so manageDealOfWeekList runs right
                            // after to rebind the adapter to the new list.
                            Utility.dealOfWeekList = allProductListResponse.getSpecials();
                            manageDealOfWeekList();
                        } else {
                            relDealOfTheWeekContainer.setVisibility(View.GONE);
                            dealOfTheWeekList.setVisibility(View.GONE);
                        }

                        // Flipped before the next request starts so its response takes the
                        // featured branch.
                        isDealOfWeek = false;
                        new GetDepartmentWiseListAsync("10001").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        // Terms take priority: a non-guest whose RequiredAcceptTerms equals "true"
                        // in any case gets the terms dialog and not the zip dialog, even when the
                        // zip condition also holds.
                        if (allProductListResponse.getRequiredAcceptTerms() != null && !allProductListResponse.getRequiredAcceptTerms().equalsIgnoreCase("") && allProductListResponse.getRequiredAcceptTerms().equalsIgnoreCase("true") && !PrefUtils.getPrefIsGuestUser(context)) {
                            Utility.isJustForYouFragmentResume = false;
                            AlertUtil.viewTermsAndConditionDialog(context, getResources().getString(R.string.key_termsAccept));
                        } else if (allProductListResponse.getSpecials() != null && allProductListResponse.getSpecials().size() > 0 && !TextUtils.isEmpty(allProductListResponse.getSpecials().get(0).getSendNotification()) && allProductListResponse.getSpecials().get(0).getSendNotification().equalsIgnoreCase("false") && !PrefUtils.getPrefIsGuestUser(context)) {
                            Utility.isJustForYouFragmentResume = false;
                            enterZipCodeDialog(context, allProductListResponse.getSpecials().get(0).getCustomerName(), allProductListResponse.getSpecials().get(0).getCustomerID());
                        }
                        // The featured list is stored and drawn whether or not a dialog opened
                        // above.
                        if (allProductListResponse.getSpecials() != null && allProductListResponse.getSpecials().size() > 0) {
                            Utility.featuredList = allProductListResponse.getSpecials();
                            manageFeaturedList();

                        } else {
                            relFeaturedCouponContainer.setVisibility(View.GONE);
                            featuredCouponsList.setVisibility(View.GONE);
                        }
                    }
                } else {
                    try {
                        // Details are shown only when present; null or empty text shows nothing,
                        // and any exception while reading them is only logged.
                        if (allProductListResponse.getErrorMessage().getErrorDetails() != null && !allProductListResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                            AlertUtil.showInfoDialog(context, allProductListResponse.getErrorMessage().getErrorDetails());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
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
            // Utility.showError turns the Retrofit error into text; a null result means no dialog
            // is shown.
            String strError = Utility.showError(error, context);
            if (strError != null) {
                AlertUtil.showInfoDialog(context, strError);
            }
        }

    }

    /**
     * Shows a non-cancelable dialog asking for a zip code, with message as its text and settingId
     * kept for the update. The keyboard Done action and the OK button apply the same check: the
     * text must be exactly five characters, so "1234" and "123456" set the field error while
     * "12345" closes the dialog and sends the value. The code checks only the length.
     */
    public void enterZipCodeDialog(Context context, String message, String settingId) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        // Dims the screen behind to 20 percent, and SOFT_INPUT_ADJUST_NOTHING keeps the window
        // from resizing or panning when the keyboard opens.
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_enter_zipcode);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtMessage.setText(message);
        final EditText edtZipCodeNo = (EditText) dialog.findViewById(R.id.edtZipCodeNo);
        edtZipCodeNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String strZipCode = edtZipCodeNo.getText().toString();
                    if (TextUtils.isEmpty(strZipCode)) {
                        edtZipCodeNo.setError(context.getResources().getString(R.string.key_validMsgZipCode));
                    } else if (strZipCode.length() != 5) {
                        edtZipCodeNo.setError(context.getResources().getString(R.string.key_validMsgZipCode));
                    } else {
                        dialog.dismiss();
                        callRequestZipCodeService(settingId, edtZipCodeNo.getText().toString());
                    }
                    // Returning true consumes the Done action so the keyboard's default handling
                    // does not run; any other action returns false and keeps its default behavior.
                    return true;
                }
                return false;
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strZipCode = edtZipCodeNo.getText().toString();
                if (TextUtils.isEmpty(strZipCode)) {
                    edtZipCodeNo.setError(context.getResources().getString(R.string.key_validMsgZipCode));
                } else if (strZipCode.length() != 5) {
                    edtZipCodeNo.setError(context.getResources().getString(R.string.key_validMsgZipCode));
                } else {
                    dialog.dismiss();
                    callRequestZipCodeService(settingId, edtZipCodeNo.getText().toString());
                }
            }
        });
        // Showing is skipped when the host activity is finishing; context must be an Activity
        // because of this cast.
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Builds the user-setting update from app resources, Utility.device_id and the stored user's
     * detail id and token, then sends it; here settingId comes from the featured response's
     * CustomerID and settingValue is the five-character zip code.
     */
    private void callRequestZipCodeService(String settingId, String settingValue) {
        RequestUpdateClientUserSetting clientUserSetting = new RequestUpdateClientUserSetting();
        clientUserSetting.setBundleID("com.foodking");
        clientUserSetting.setClientAppName(context.getResources().getString(R.string.app_name));
        clientUserSetting.setClientId(context.getResources().getString(R.string.client_id));
        clientUserSetting.setDeviceTypeID(Utility.device_id);
        clientUserSetting.setSettingID(settingId);
        clientUserSetting.setSettingValue(settingValue);
        clientUserSetting.setUserDetailID(PrefUtils.getUser(context).getUserDetailId());
        clientUserSetting.setUserToken(PrefUtils.getPrefUserToken(context));
        new UpdateClientUserSetting(clientUserSetting).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends one user-setting update behind a progress dialog; success needs no further UI work,
     * and any other error code shows the server's details.
     */
    public class UpdateClientUserSetting extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        RequestUpdateClientUserSetting clientUserSetting;

        public UpdateClientUserSetting(RequestUpdateClientUserSetting pClientUserSetting) {
            this.clientUserSetting = pClientUserSetting;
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

        public void onFailure(RetrofitError error) {
            error.printStackTrace();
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

            final String strError = Utility.showError(error, context);
            if (strError != null)
                AlertUtil.showInfoDialog(context, strError);
        }

        @Override
        public void onSuccess(CommonResponse mJustForYouListResponse) {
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

            if (mJustForYouListResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {

            } else {
                try {
                    if (mJustForYouListResponse.getErrorMessage().getErrorDetails() != null && !mJustForYouListResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, mJustForYouListResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().UpdateClientUserSetting(clientUserSetting);
        }

    }

    /**
     * Looks up coupons by searchText and productType behind a progress dialog.
     */
    public class SearchToProductAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {
        Dialog progressbarfull;
        String searchText;
        String productType;

        public SearchToProductAsync(String pSearchText, String pProductType) {
            searchText = pSearchText;
            productType = pProductType;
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
        protected Result<GetAllProductListResponse> doInBackground(Void... voids) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            return PetesFreshApiService.getInstance().searchCouponInfoResponse(PrefUtils.getPrefUserToken(context), productType, searchText, commonPostRequest);
        }

        @Override
        public void onSuccess(GetAllProductListResponse allProductListResponse) {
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
            if (allProductListResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Intent intent = new Intent(context, CouponSearchActivity.class);
                intent.putExtra("searchText", searchText);
                // On success the result list goes to preferences and the intent carries only the
                // search text, so the results reach CouponSearchActivity through PrefUtils; they
                // are stored before startActivity so they are in place when that screen starts.
                PrefUtils.setPrefCouponSearchResult(context, allProductListResponse.getSpecials());
                startActivity(intent);

            } else {
                try {
                    if (allProductListResponse.getErrorMessage().getErrorDetails() != null && !allProductListResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, allProductListResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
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
            String strError = Utility.showError(error, context);
            if (strError != null) {
                AlertUtil.showInfoDialog(context, strError);
            }
        }

    }

    /**
     * Callback from the adapters into this activity; position indexes the list picked by type, 1
     * for deals and any other value for featured.
     */
    public interface addToCardInterface {
        public void onEventsClick(int position);

        public void onOrderNowFromFeaturedMeals(int position);

        public void addToCardDeals(int position, int type);

        public void removeDeals(int position, int type);

        public void onDetailsContainer(int position, int type);
    }

    public void setAddToCardInterface(addToCardInterface pmAddToCardInterface) {
        this.addToCardInterface = pmAddToCardInterface;
    }

    /**
     * Adds one coupon to the user's card, then marks its row as in cart and mirrors the flag into
     * the other list.
     */
    public class AddToCardAsync extends BaseRestAsyncTask<Void, SaveAddToProductResponse> {
        Dialog progressbarfull;
        RequestAddToCardProduct requestAddToCardProduct;
        int position, type;

        public AddToCardAsync(int pPosition, RequestAddToCardProduct pRequestAddToCardProduct, int pType) {
            this.position = pPosition;
            this.type = pType;
            this.requestAddToCardProduct = pRequestAddToCardProduct;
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

        public void onFailure(RetrofitError error) {
            error.printStackTrace();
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

            final String strError = Utility.showError(error, context);
            if (strError != null)
                AlertUtil.showInfoDialog(context, strError);
        }

        @Override
        public void onSuccess(SaveAddToProductResponse mSaveAddToProductResponse) {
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
            // On success type 1 updates the deals row and type 2 the featured row; any other type
            // updates no row but still reaches Utility.setIsItemChanged.
            if (mSaveAddToProductResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                if (type == 1) {
                    Utility.dealOfWeekList.get(position).setIsInCart("true");
                    dealsOfTheWeekListAdapter.notifyItemChanged(position);

                    // A coupon can appear in both lists, so the other list is searched by
                    // SSNewsId. indexOf compares with Specials.equals against a probe that carries
                    // only SSNewsId, so a match depends on how that equals compares; -1 means no
                    // twin and nothing else changes.
                    String SSNewsId = Utility.dealOfWeekList.get(position).getSSNewsId();
                    if (!TextUtils.isEmpty(SSNewsId)) {
                        if (Utility.featuredList != null && Utility.featuredList.size() > 0) {
                            GetAllProductListResponse getAllProductListResponse = new GetAllProductListResponse();
                            // Specials is an inner class, so an enclosing
                            // GetAllProductListResponse instance is needed to create the probe.
                            GetAllProductListResponse.Specials dummyItem = getAllProductListResponse.new Specials();
                            dummyItem.setSSNewsId(SSNewsId);
                            int index = Utility.featuredList.indexOf(dummyItem);
                            if (index != -1) {
                                Utility.featuredList.get(index).setIsInCart("true");
                                featuredListAdapter.notifyItemChanged(index);
                            }
                        }
                    }

                } else if (type == 2) {
                    Utility.featuredList.get(position).setIsInCart("true");
                    featuredListAdapter.notifyItemChanged(position);

                    // Same mirror step in the other direction, from the featured row into the
                    // deals list.
                    String SSNewsId = Utility.featuredList.get(position).getSSNewsId();
                    if (!TextUtils.isEmpty(SSNewsId)) {
                        if (Utility.dealOfWeekList != null && Utility.dealOfWeekList.size() > 0) {
                            GetAllProductListResponse getAllProductListResponse = new GetAllProductListResponse();
                            GetAllProductListResponse.Specials dummyItem = getAllProductListResponse.new Specials();
                            dummyItem.setSSNewsId(SSNewsId);
                            int index = Utility.dealOfWeekList.indexOf(dummyItem);
                            if (index != -1) {
                                Utility.dealOfWeekList.get(index).setIsInCart("true");
                                dealsOfTheWeekListAdapter.notifyItemChanged(index);
                            }
                        }
                    }
                }
                Utility.setIsItemChanged();

            } else {
                try {
                    if (mSaveAddToProductResponse.getErrorMessage().getErrorDetails() != null && !mSaveAddToProductResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, mSaveAddToProductResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<SaveAddToProductResponse> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCardProduct);
        }

    }

    /**
     * Shown to guests on add or remove; uses the same fragment tag as the scan card dialog.
     */
    private void GuestUserLoginDialog() {
        GuestUserDialog dialog = GuestUserDialog.newInstance(context);
        dialog.setCancelable(true);
        dialog.show(getSupportFragmentManager(), "login_required");
    }

    /**
     * Handles two kinds of result. IntentIntegrator.parseActivityResult returns null unless the
     * request code is the barcode scanner's; a scan toasts its content and, when non-empty,
     * searches it with type "U", while any other code is passed to super.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + result.getContents(), Toast.LENGTH_LONG).show();
                String searchText = result.getContents();
                if (!TextUtils.isEmpty(searchText)) {
                    searchToProduct(searchText, "U");
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }

        // Details-screen result: request code and result code must both equal the key used at
        // launch. The returned isAddRemoveToCard text is written to the row at the returned
        // position, then handleCouponsAddRemove writes it to the matching entries of both lists.
        if (requestCode == Utility.KEY_COUPON_DEAL_OF_WEEK && resultCode == Utility.KEY_COUPON_DEAL_OF_WEEK) {
            String isAddRemoveToCard = intent.getStringExtra("isAddRemoveToCard");
            int position = intent.getIntExtra("position", -1);
            Utility.dealOfWeekList.get(position).setIsInCart(isAddRemoveToCard);
            String SSNewsId = Utility.dealOfWeekList.get(position).getSSNewsId();
            handleCouponsAddRemove(SSNewsId, isAddRemoveToCard);
        }

        if (requestCode == Utility.KEY_COUPON_FEATURED && resultCode == Utility.KEY_COUPON_FEATURED) {
            String isAddRemoveToCard = intent.getStringExtra("isAddRemoveToCard");
            int position = intent.getIntExtra("position", -1);
            Utility.featuredList.get(position).setIsInCart(isAddRemoveToCard);
            String SSNewsId = Utility.featuredList.get(position).getSSNewsId();
            handleCouponsAddRemove(SSNewsId, isAddRemoveToCard);
        }

    }

    /**
     * Writes isInCart to the first entry with this SSNewsId in each list, found through indexOf on
     * a probe item, and refreshes that row. A null or empty SSNewsId changes nothing, and a null
     * or empty list is skipped. The row the caller already set is matched again and gets the same
     * value.
     */
    public void handleCouponsAddRemove(String SSNewsId, String isInCart) {
        if (!TextUtils.isEmpty(SSNewsId)) {
            if (Utility.dealOfWeekList != null && Utility.dealOfWeekList.size() > 0) {
                GetAllProductListResponse getAllProductListResponse = new GetAllProductListResponse();
                GetAllProductListResponse.Specials dummyItem = getAllProductListResponse.new Specials();
                dummyItem.setSSNewsId(SSNewsId);
                int index = Utility.dealOfWeekList.indexOf(dummyItem);
                if (index != -1) {
                    Utility.dealOfWeekList.get(index).setIsInCart(isInCart);
                    dealsOfTheWeekListAdapter.notifyItemChanged(index);
                }
            }
        }

        if (!TextUtils.isEmpty(SSNewsId)) {
            if (Utility.featuredList != null && Utility.featuredList.size() > 0) {
                GetAllProductListResponse getAllProductListResponse = new GetAllProductListResponse();
                GetAllProductListResponse.Specials dummyItem = getAllProductListResponse.new Specials();
                dummyItem.setSSNewsId(SSNewsId);
                int index = Utility.featuredList.indexOf(dummyItem);
                if (index != -1) {
                    Utility.featuredList.get(index).setIsInCart(isInCart);
                    featuredListAdapter.notifyItemChanged(index);
                }
            }
        }
    }

    /**
     * Search needs at least three characters: "12" shows the minimum-length dialog and "123"
     * starts the search.
     */
    public void searchToProduct(String searchText, String productType) {
        if (searchText.length() >= 3) {
            new SearchToProductAsync(searchText, productType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AlertUtil.showInfoDialog(context, getString(R.string.key_EnterMinimum3Digit));
        }
    }

    /**
     * Removes a coupon from the card by id; on success the row is marked "false" and the flag is
     * mirrored into the other list by SSNewsId, as AddToCardAsync does for "true".
     */
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        int position, type;
        String productId, productTitle;

        public RemoveToCardAsync(int pPosition, String pProductId, String pProductTitle, int pType) {
            this.position = pPosition;
            this.productId = pProductId;
            this.productTitle = pProductTitle;
            this.type = pType;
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

        public void onFailure(RetrofitError error) {
            error.printStackTrace();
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

            final String strError = Utility.showError(error, context);
            if (strError != null)
                AlertUtil.showInfoDialog(context, strError);
        }

        @Override
        public void onSuccess(CommonResponse mSaveAddToProductResponse) {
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
            // Only error code "1" changes rows; type 1 updates the deals row, type 2 the featured
            // row.
            if (mSaveAddToProductResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                if (type == 1) {
                    Utility.dealOfWeekList.get(position).setIsInCart("false");
                    dealsOfTheWeekListAdapter.notifyItemChanged(position);

                    String SSNewsId = Utility.dealOfWeekList.get(position).getSSNewsId();
                    if (!TextUtils.isEmpty(SSNewsId)) {
                        if (Utility.featuredList != null && Utility.featuredList.size() > 0) {
                            GetAllProductListResponse getAllProductListResponse = new GetAllProductListResponse();
                            GetAllProductListResponse.Specials dummyItem = getAllProductListResponse.new Specials();
                            dummyItem.setSSNewsId(SSNewsId);
                            int index = Utility.featuredList.indexOf(dummyItem);
                            if (index != -1) {
                                Utility.featuredList.get(index).setIsInCart("false");
                                featuredListAdapter.notifyItemChanged(index);
                            }
                        }
                    }
                } else if (type == 2) {
                    Utility.featuredList.get(position).setIsInCart("false");
                    featuredListAdapter.notifyItemChanged(position);

                    String SSNewsId = Utility.featuredList.get(position).getSSNewsId();
                    if (!TextUtils.isEmpty(SSNewsId)) {
                        if (Utility.dealOfWeekList != null && Utility.dealOfWeekList.size() > 0) {
                            GetAllProductListResponse getAllProductListResponse = new GetAllProductListResponse();
                            GetAllProductListResponse.Specials dummyItem = getAllProductListResponse.new Specials();
                            dummyItem.setSSNewsId(SSNewsId);
                            int index = Utility.dealOfWeekList.indexOf(dummyItem);
                            if (index != -1) {
                                Utility.dealOfWeekList.get(index).setIsInCart("false");
                                dealsOfTheWeekListAdapter.notifyItemChanged(index);
                            }
                        }
                    }
                }
                Utility.setIsItemChanged();

            } else {
                try {
                    if (mSaveAddToProductResponse.getErrorMessage().getErrorDetails() != null && !mSaveAddToProductResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, mSaveAddToProductResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // Sends the id chosen in removeDeals, the stored user token and an empty body.
            return PetesFreshApiService.getInstance().removeToCardProduct(productId, PrefUtils.getPrefUserToken(context), commonPostRequest);
        }

    }

    /**
     * Refreshes Utility.scanCardImage from the server and falls back to the path stored on the
     * user; it shows no progress dialog.
     */
    public class GetMyCardAndSaveAmountInfoAsync extends BaseRestAsyncTask<Void, GetMyCardAndSaveAmountDetails> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * On a network failure the stored user's barcode path is copied as it is.
         */
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            Utility.scanCardImage = PrefUtils.getUser(context).getMyCardBarCodeImagePath();
        }

        @Override
        public void onSuccess(GetMyCardAndSaveAmountDetails pmGetMyCardAndSaveAmountDetails) {
            // Order of preference: the server's BarCodeUrl when non-empty, else the stored user's
            // path when non-empty; if both are empty the previous Utility.scanCardImage stays. An
            // error code other than "1" skips the server URL and uses only the stored path.
            if (pmGetMyCardAndSaveAmountDetails.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                if (pmGetMyCardAndSaveAmountDetails.getBarCodeUrl() != null && !pmGetMyCardAndSaveAmountDetails.getBarCodeUrl().equalsIgnoreCase("")) {
                    Utility.scanCardImage = pmGetMyCardAndSaveAmountDetails.getBarCodeUrl();
                } else if (PrefUtils.getUser(context).getMyCardBarCodeImagePath() != null && !PrefUtils.getUser(context).getMyCardBarCodeImagePath().equalsIgnoreCase("")) {
                    Utility.scanCardImage = PrefUtils.getUser(context).getMyCardBarCodeImagePath();
                }
            } else {
                if (PrefUtils.getUser(context).getMyCardBarCodeImagePath() != null && !PrefUtils.getUser(context).getMyCardBarCodeImagePath().equalsIgnoreCase("")) {
                    Utility.scanCardImage = PrefUtils.getUser(context).getMyCardBarCodeImagePath();
                }
            }
        }

        @Override
        protected Result<GetMyCardAndSaveAmountDetails> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().GetMyCardAndSaveAmountInfo(PrefUtils.getPrefUserToken(context));
        }
    }

    @Override
    public void onBackPressed() {
        // Signed-in users get a sign-out confirmation instead of leaving; guests go straight back
        // to login.
        if (!PrefUtils.getPrefIsGuestUser(context)) {
            AlertUtil.showConfirmDialogWithLogoutActivity(context, getString(R.string.key_signoutAlertMsg));
        } else {
            ((Activity) context).finish();
            Intent i = new Intent(context, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK empties the current task, so the login screen becomes its
            // only activity and back does not return here.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ((Activity) context).startActivity(i);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the base context through LocaleHelper.onAttach before the activity uses it, so
        // resources such as strings resolve through the context that helper returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
