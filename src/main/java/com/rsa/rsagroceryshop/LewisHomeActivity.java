/*
 * Shows three coupon sections, personalized offers, deals of the week and featured coupons, backed
 * by static lists on Utility, and lets a signed-in user add or remove coupons, open their details,
 * scan a code to search and submit a zip code. Creation renders lists Utility already holds, then
 * chains refreshes: the 10003 response fills the personalized list and starts 10002, which fills
 * the deals list and starts 10001, which fills the featured list. Adapters receive one
 * addToCardInterface whose callbacks start add or remove tasks, and on success those tasks sync
 * isInCart across all three lists by SSNewsId. Guests get a login dialog instead.
 */
package com.rsa.rsagroceryshop;

import android.Manifest;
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
 * Also serves as the click listener for the scan container and the three view-all links, which
 * onClick tells apart by view id. The task classes below are inner classes so they can reach
 * context, the adapters and the section views directly.
 */
public class LewisHomeActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Holds this activity once initializeUI runs; the tasks, the dialogs and the Activity casts in
     * onBackPressed depend on it being an Activity rather than the application context.
     */
    Context context;
    RelativeLayout relScanItemContainer, relDealOfTheWeekContainer, relFeaturedCouponContainer, relPersonalizedOffersContainer;
    RecyclerView dealOfTheWeekList, featuredCouponsList, personalizedOffersList;
    /**
     * One adapter class serves two sections: it is constructed with 1 for deals and 4 for
     * personalized offers in the same argument position, the same codes the callbacks switch on.
     */
    LowesDealsOfTheWeekListAdapter dealsOfTheWeekListAdapter, personalizeListAdapter;
    LowesFeaturedListAdapter featuredListAdapter;
    boolean isDealOfWeek;
    /**
     * Passed into every adapter by the manage methods, so setAddToCardInterface in initializeUI
     * has to run before any of them; an adapter built earlier would hold null.
     */
    addToCardInterface addToCardInterface;
    TextView viewAllCoupan;
    TextView viewDealOfTheWeekAllCoupan, viewfeaturedCoupons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initializeUI, whose findViewById calls find nothing
        // without the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lowes_home);
        initializeUI();
    }
    // Initalize The UI
    private void initializeUI() {
        // Assigned first because askNotificationPermission and the permission callback pass
        // context to AlertUtil.
        context = LewisHomeActivity.this;

        askNotificationPermission();

        relDealOfTheWeekContainer = findViewById(R.id.relDealOfTheWeekContainer);
        relPersonalizedOffersContainer = findViewById(R.id.relPersonalizedOffersContainer);
        relFeaturedCouponContainer = findViewById(R.id.relFeaturedCouponContainer);
        relScanItemContainer = findViewById(R.id.relScanItemContainer);

        relScanItemContainer.setOnClickListener(this);

        personalizedOffersList = findViewById(R.id.personalizedOffersList);
        // Deals and personalized offers scroll as vertical lists through
        // WrapContentLinearLayoutManager, while the featured list below uses a two-column grid.
        personalizedOffersList.setLayoutManager(new WrapContentLinearLayoutManager(context));

        dealOfTheWeekList = findViewById(R.id.dealOfTheWeekList);
        dealOfTheWeekList.setLayoutManager(new WrapContentLinearLayoutManager(context));

        // Every section and its list start hidden; only a manage method called with a non-empty
        // list makes them visible, so a section stays hidden until some list for it has items.
        isDealOfWeek = true;
        relDealOfTheWeekContainer.setVisibility(View.GONE);
        relPersonalizedOffersContainer.setVisibility(View.GONE);

        dealOfTheWeekList.setVisibility(View.GONE);
        personalizedOffersList.setVisibility(View.GONE);

        relFeaturedCouponContainer.setVisibility(View.GONE);
        featuredCouponsList = findViewById(R.id.featuredCouponsList);
        featuredCouponsList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        featuredCouponsList.setVisibility(View.GONE);
        viewAllCoupan = findViewById(R.id.viewAllCoupan);
        viewDealOfTheWeekAllCoupan = findViewById(R.id.viewDealOfTheWeekAllCoupan);
        viewfeaturedCoupons = findViewById(R.id.viewfeaturedCoupons);

        viewAllCoupan.setOnClickListener(this);
        viewDealOfTheWeekAllCoupan.setOnClickListener(this);
        viewfeaturedCoupons.setOnClickListener(this);

        // Shared callback for all three adapters. In each method type 1 reads
        // Utility.dealOfWeekList, type 4 reads Utility.personalizeList and any other value reads
        // Utility.featuredList, and position is an index into that list, so it has to match the
        // list Utility holds at the moment of the tap.
        setAddToCardInterface(new LewisHomeActivity.addToCardInterface() {
            @Override
            public void addToCardDeals(final int position, int type) {
                // Guests may browse but not change the cart; they get the login dialog and no
                // request is sent.
                if (PrefUtils.getPrefIsGuestUser(context)){
                    GuestUserLoginDialog();
                }else {
                    GetAllProductListResponse.Specials details;
                    if(type == 1){
                        details = Utility.dealOfWeekList.get(position);
                    }else if(type == 4){
                        details = Utility.personalizeList.get(position);
                    }else {
                        details = Utility.featuredList.get(position);
                    }

                    // The add request copies the offer fields from the chosen Specials, takes
                    // member number and first name from the stored user and the token from
                    // preferences, and always sends an empty UPC.
                    RequestAddToCardProduct requestAddToCardProduct = new RequestAddToCardProduct();
                    requestAddToCardProduct.setOfferId(details.getSSNewsId());
                    requestAddToCardProduct.setCategoryId(details.getNewsCategoryId());
                    // PrefUtils.getUser is expected to return a stored user here, since guests
                    // were turned away above.
                    requestAddToCardProduct.setMemberNumber(PrefUtils.getUser(context).getMemberNumber());
                    requestAddToCardProduct.setUserFirstName(PrefUtils.getUser(context).getFirstName());
                    requestAddToCardProduct.setNCRPromotionCode(details.getNCRPromotionCode());
                    requestAddToCardProduct.setIsInNCRImpressions(details.getIsInNCRImpressions());
                    requestAddToCardProduct.setTitle(details.getTitle());
                    requestAddToCardProduct.setDetails(details.getDetails());
                    requestAddToCardProduct.setAmount(details.getAmount());
                    requestAddToCardProduct.setProductName(details.getProductName());
                    requestAddToCardProduct.setValidFrom(details.getValidFromDate());
                    requestAddToCardProduct.setExpiresOn(details.getExpiresOn());
                    requestAddToCardProduct.setUPC("");
                    requestAddToCardProduct.setUserToken(PrefUtils.getPrefUserToken(context));

                    // Position and type travel with the task so onSuccess can mark the same entry
                    // and the matching adapter once the server answers; nothing changes locally
                    // before that.
                    new AddToCardAsync(position, requestAddToCardProduct, type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void removeDeals(int position, int type) {
                if (PrefUtils.getPrefIsGuestUser(context)){
                    GuestUserLoginDialog();
                }else {
                    GetAllProductListResponse.Specials details;
                    if(type == 1){
                        details = Utility.dealOfWeekList.get(position);
                    }else if(type == 4){
                        details = Utility.personalizeList.get(position);
                    }else{
                        details = Utility.featuredList.get(position);
                    }

                    // Prefers CouponId, falls back to SSNewsId, and sends an empty id when both
                    // are null or empty. Example: CouponId "" and SSNewsId "S1" send "S1".
                    String productId = "";
                    if(details.getCouponId() != null && !details.getCouponId().equalsIgnoreCase("")){
                        productId = details.getCouponId();
                    }else if(details.getSSNewsId() != null && !details.getSSNewsId().equalsIgnoreCase("")){
                        productId = details.getSSNewsId();
                    }

                    new RemoveToCardAsync(position , productId,details.getTitle(), type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void onDetailsContainer(int position, int type) {
                // Opens the detail screen with the chosen Specials as an extra, which compiles
                // only because Specials is Serializable or Parcelable; any change it reports comes
                // back through onActivityResult.
                Intent intent = new Intent(context, CouponDetailsActivity.class);

                if(type == 1){
                    intent.putExtra("Details", Utility.dealOfWeekList.get(position));
                }else if(type == 4){
                    intent.putExtra("Details", Utility.personalizeList.get(position));
                }
                else {
                    intent.putExtra("Details", Utility.featuredList.get(position));
                }

                // The position and request code extras are what the detail screen hands back;
                // onActivityResult uses the returned position to index the list picked by the
                // request code. Each constant serves both as request code and as the expected
                // result code.
                intent.putExtra("position", position);
                if(type == 1){
                    intent.putExtra("requestCode", Utility.KEY_COUPON_DEAL_OF_WEEK);
                    startActivityForResult(intent, Utility.KEY_COUPON_DEAL_OF_WEEK);
                }else if(type == 4){
                    intent.putExtra("requestCode", Utility.KEY_PERSONALIZE_COUPONS);
                    startActivityForResult(intent, Utility.KEY_PERSONALIZE_COUPONS);
                }
                else {
                    intent.putExtra("requestCode", Utility.KEY_COUPON_FEATURED);
                    startActivityForResult(intent, Utility.KEY_COUPON_FEATURED);                }
            }

            // Neither of these two callbacks does anything on this screen.
            @Override
            public void onEventsClick(int position) {

            }

            @Override
            public void onOrderNowFromFeaturedMeals(int position) {

            }
        });

        // Only registered users get the scan section and the card lookup task, which fills
        // Utility.scanCardImage.
        if (!PrefUtils.getPrefIsGuestUser(context)){
            relScanItemContainer.setVisibility(View.VISIBLE);
            new GetMyCardAndSaveAmountInfoAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            relScanItemContainer.setVisibility(View.GONE);
        }

        // Renders the personalized list left from an earlier visit at once, before the network
        // refresh; the try keeps a rendering exception from aborting activity creation.
        if (Utility.personalizeList != null && Utility.personalizeList.size()>0){
            try {
                managePersonalizeList();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        // Deals and featured lists are gated by flags instead of a size check. Those flags are set
        // in GetDepartmentWiseListAsync.onPreExecute when a request starts, so a flag can be true
        // while its list is still null; the try catches whatever the manage method then throws.
        if (Utility.dealOfWeekListFlag){
            try {
                manageDealOfWeekList();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        if (Utility.featuredListFlag){
            try {
                manageFeaturedList();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        // Starts the refresh chain. The 10002 and 10001 requests are started from the previous
        // request's onSuccess, so they run one after another even on the thread-pool executor, and
        // a failure, an error code or an offline message stops the chain.
        new GetDepartmentWiseListAsync("10003").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        // The three view-all links do the same thing: switch the main screen's tab host to index 1
        // and recolor its tabs. Utility.mainActivity has to be set by then or these cases throw.
        switch (v.getId()) {
            case R.id.relScanItemContainer:
                // Opens the card scan dialog fragment; unlike the progress and zip-code dialogs it
                // can be cancelled.
                ScanCardDialog scanCardDialog = ScanCardDialog.newInstance(this);
                scanCardDialog.setCancelable(true);
                scanCardDialog.show(getSupportFragmentManager(), "login_required");
                break;
            case R.id.viewAllCoupan:
                Utility.mainActivity.tabHost.setCurrentTab(1);
                Utility.mainActivity.setTabColor(Utility.mainActivity.tabHost);
                break;
            case R.id.viewDealOfTheWeekAllCoupan:
                Utility.mainActivity.tabHost.setCurrentTab(1);
                Utility.mainActivity.setTabColor(Utility.mainActivity.tabHost);
                break;
            case R.id.viewfeaturedCoupons:
                Utility.mainActivity.tabHost.setCurrentTab(1);
                Utility.mainActivity.setTabColor(Utility.mainActivity.tabHost);
                break;
        }
    }

    /**
     * Acts only on API 33 and above when POST_NOTIFICATIONS is not yet granted. If the system says
     * a rationale should be shown, the user gets an info dialog instead of a new request;
     * otherwise the launcher asks directly.
     */
    private void askNotificationPermission() {
        // This is only necessary for API Level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // Utility.isPermissionDialogDisplay is static, so the info dialog appears at most
                // once per process across this method and the launcher callback, unless other code
                // resets the flag.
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
     * Registered in a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED; registering later, from a click or a callback, throws.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // A grant needs no action; a denial shows the same one-time info dialog as the
                // rationale path.
                if (!isGranted) {
                    // Inform the user once that notifications will not be shown
                    if (!Utility.isPermissionDialogDisplay) {
                        AlertUtil.showInfoDialog(context, getString(R.string.keyPermissionNotificationMessage));
                    }
                    Utility.isPermissionDialogDisplay = true;
                }
            });

    // manage DealOfweek list
    public void manageDealOfWeekList() {
        // Builds a fresh adapter over the shared static list on each call, replacing the previous
        // one, so later notifyItemChanged calls reach the adapter currently attached. The adapter
        // is set even for an empty list; only visibility depends on the size.
        dealsOfTheWeekListAdapter = new LowesDealsOfTheWeekListAdapter(context, Utility.dealOfWeekList, addToCardInterface,null,null,null,1,0);
        dealOfTheWeekList.setAdapter(dealsOfTheWeekListAdapter);
        if(Utility.dealOfWeekList.size() >0 ){
            relDealOfTheWeekContainer.setVisibility(View.VISIBLE);
            dealOfTheWeekList.setVisibility(View.VISIBLE);
        }else{
            relDealOfTheWeekContainer.setVisibility(View.GONE);
            dealOfTheWeekList.setVisibility(View.GONE);
        }
    }

    // manage PersonalizeList list
    public void managePersonalizeList() {
        // Same pattern as manageDealOfWeekList with type code 4; called from initializeUI for
        // cached data and from the 10003 response.
        personalizeListAdapter = new LowesDealsOfTheWeekListAdapter(context, Utility.personalizeList, addToCardInterface,null,null,null,4,0);
        personalizedOffersList.setAdapter(personalizeListAdapter);
        if(Utility.personalizeList.size() >0 ){
            relPersonalizedOffersContainer.setVisibility(View.VISIBLE);
            personalizedOffersList.setVisibility(View.VISIBLE);
        }else{
            relPersonalizedOffersContainer.setVisibility(View.GONE);
            personalizedOffersList.setVisibility(View.GONE);
        }
    }
    // manage Featured list
    public void manageFeaturedList() {
        // Featured coupons use their own adapter class in the two-column grid;
        // Utility.featuredList must be non-null here, which the callers either check or guard with
        // a try.
        featuredListAdapter = new LowesFeaturedListAdapter(context, Utility.featuredList,addToCardInterface,null,null,null,1);
        featuredCouponsList.setAdapter(featuredListAdapter);
        if(Utility.featuredList.size() >0 ){
            relFeaturedCouponContainer.setVisibility(View.VISIBLE);
            featuredCouponsList.setVisibility(View.VISIBLE);
        }else{
            relFeaturedCouponContainer.setVisibility(View.GONE);
            featuredCouponsList.setVisibility(View.GONE);
        }
    }

    // manage ZipCode Dialog
    public void enterZipCodeDialog(final Context context, String cutomerName, String customerId){
        // Builds a non-cancelable dialog asking for a zip code, with the customer name as its
        // message, and sends the value through callRequestZipCodeService once it passes
        // validation. The context parameter shadows the field and must be an Activity because of
        // the isFinishing cast.
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_enter_zipcode);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // SOFT_INPUT_ADJUST_NOTHING keeps the window from resizing or panning when the keyboard
        // opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        TextView btnOk = dialog.findViewById(R.id.btnOk);
        TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
        final EditText edtZipCodeNo = dialog.findViewById(R.id.edtZipCodeNo);
        txtDialogMessage.setText(cutomerName);

        // The keyboard Done action and the OK button apply the same rule, so either one can
        // submit.
        edtZipCodeNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String zipCode = edtZipCodeNo.getText().toString();
                    // Only emptiness and length are checked: "" or "1234" sets the error on the
                    // field, while "12345" dismisses the dialog and sends the request.
                    if (TextUtils.isEmpty(zipCode)) {
                        edtZipCodeNo.setError(context.getResources().getString(R.string.key_validMsgZipCode));
                    } else if (zipCode.length() != 5) {
                        edtZipCodeNo.setError(context.getResources().getString(R.string.key_validMsgZipCode));
                    } else {
                        dialog.dismiss();
                        callRequestZipCodeService(customerId,edtZipCodeNo.getText().toString());
                    }
                    // Returning true consumes Done even when validation fails, so the default
                    // editor handling doesn't run; other actions return false and keep it.
                    return true;
                }
                return false;
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String zipCode = edtZipCodeNo.getText().toString();
                if (TextUtils.isEmpty(zipCode)) {
                    edtZipCodeNo.setError(context.getResources().getString(R.string.key_validMsgZipCode));
                } else if (zipCode.length() != 5) {
                    edtZipCodeNo.setError(context.getResources().getString(R.string.key_validMsgZipCode));
                } else {
                    dialog.dismiss();
                    callRequestZipCodeService(customerId,edtZipCodeNo.getText().toString());
                }
            }
        });

        // Showing a dialog for a finishing activity fails with a window token error, so the dialog
        // appears only while the Activity behind context is still alive.
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    // Call zip code service
    private void callRequestZipCodeService(String customerId, String zipCodeNo){
        // Packs the customer id as SettingID and the zip code as SettingValue, along with the app
        // name and client id from resources, Utility.device_id, the stored user's detail id and
        // the token.
        RequestUpdateClientUserSetting clientUserSettting = new RequestUpdateClientUserSetting();
        clientUserSettting.setBundleID("com.example.groceryapp");
        clientUserSettting.setClientAppName(context.getResources().getString(R.string.app_name));
        clientUserSettting.setClientId(context.getResources().getString(R.string.client_id));
        clientUserSettting.setDeviceTypeID(Utility.device_id);
        clientUserSettting.setSettingID(customerId);
        clientUserSettting.setSettingValue(zipCodeNo);
        clientUserSettting.setUserDetailID(PrefUtils.getUser(context).getUserDetailId());
        clientUserSettting.setUserToken(PrefUtils.getPrefUserToken(context));

        new UpdateClientUserSetting(clientUserSettting).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Manage Callback ofr Coupon Add Remove
    public interface addToCardInterface{
        void addToCardDeals(int position, int type);
        void removeDeals(int position, int type);
        void onDetailsContainer(int position, int type);
        void onEventsClick(int position);
        void onOrderNowFromFeaturedMeals(int  position);
    }

    public void setAddToCardInterface(LewisHomeActivity.addToCardInterface mAddToCardInterface){

        addToCardInterface = mAddToCardInterface;
    }

    /**
     * Shown by addToCardDeals and removeDeals for guests; it uses the same fragment tag as the
     * scan dialog.
     */
    private void GuestUserLoginDialog() {
        GuestUserDialog dialogFragment = GuestUserDialog.newInstance(context);
        dialogFragment.setCancelable(true);
        dialogFragment.show(getSupportFragmentManager(), "login_required");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns non-null only for a ZXing scan result, so this first branch
        // handles scans and every other result also goes to super. Null contents means the scan
        // was cancelled.
        IntentResult que = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (que != null) {
            if (que.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + que.getContents(), Toast.LENGTH_LONG).show();
                String searchText = que.getContents();
                if(!TextUtils.isEmpty(searchText)){
                    // A non-empty scan is searched with product type U; searchToProduct still
                    // rejects codes shorter than three characters.
                    searchToProduct(searchText, "U");
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Coupon detail results. The detail screen signals a change by returning its request code
        // as the result code, and its extras carry the new in-cart value and the position
        // onDetailsContainer sent out. The entry is updated in its own list first, then
        // handleCouponsAddRemove copies the value to each list holding the same SSNewsId.
        if(requestCode == Utility.KEY_COUPON_DEAL_OF_WEEK && resultCode == Utility.KEY_COUPON_DEAL_OF_WEEK){
            String isAddedToCard = data.getStringExtra("isAddRemoveToCard");
            int position = data.getIntExtra("position",-1);
            Utility.dealOfWeekList.get(position).setIsInCart(isAddedToCard);

            handleCouponsAddRemove(Utility.dealOfWeekList.get(position).getSSNewsId(),isAddedToCard);
        }
        if(requestCode == Utility.KEY_PERSONALIZE_COUPONS && resultCode == Utility.KEY_PERSONALIZE_COUPONS){
            String isAddedToCard = data.getStringExtra("isAddRemoveToCard");
            int position = data.getIntExtra("position",-1);
            Utility.personalizeList.get(position).setIsInCart(isAddedToCard);

            handleCouponsAddRemove(Utility.personalizeList.get(position).getSSNewsId(),isAddedToCard);
        }

        if(requestCode == Utility.KEY_COUPON_FEATURED && resultCode == Utility.KEY_COUPON_FEATURED){

            String isAddedToCard = data.getStringExtra("isAddRemoveToCard");
            int position = data.getIntExtra("position",-1);
            Utility.featuredList.get(position).setIsInCart(isAddedToCard);

            handleCouponsAddRemove(Utility.featuredList.get(position).getSSNewsId(),isAddedToCard);

        }
    }

    /**
     * Copies an in-cart value to every section holding the coupon, so a coupon shown in several
     * sections stays consistent. Example: id A at index 2 in the deals list and index 0 in the
     * featured list gets both entries set and notifies those two adapter rows; an empty id changes
     * nothing.
     */
    public void handleCouponsAddRemove(String couponId, String isAddedToCard) {
        if(!TextUtils.isEmpty(couponId)) {
            if (Utility.dealOfWeekList != null && Utility.dealOfWeekList.size() > 0) {
                GetAllProductListResponse listResponse = new GetAllProductListResponse();
                // Specials is an inner class, so an outer GetAllProductListResponse is created
                // only to build this probe with just SSNewsId set. List.indexOf compares with
                // equals, so a match depends on Specials.equals judging by that id, and each list
                // yields only its first match.
                GetAllProductListResponse.Specials specials = listResponse. new Specials();
                specials.setSSNewsId(couponId);
                int index = Utility.dealOfWeekList.indexOf(specials);
                if(index != -1){
                    Utility.dealOfWeekList.get(index).setIsInCart(isAddedToCard);
                    dealsOfTheWeekListAdapter.notifyItemChanged(index);
                }
            }
        }
        if(!TextUtils.isEmpty(couponId)) {
            if (Utility.featuredList != null && Utility.featuredList.size() > 0) {
                GetAllProductListResponse listResponse = new GetAllProductListResponse();
                GetAllProductListResponse.Specials specials = listResponse. new Specials();
                specials.setSSNewsId(couponId);
                int index = Utility.featuredList.indexOf(specials);
                if(index != -1){
                    Utility.featuredList.get(index).setIsInCart(isAddedToCard);
                    featuredListAdapter.notifyItemChanged(index);
                }
            }
        }
        if(!TextUtils.isEmpty(couponId)) {
            if (Utility.personalizeList != null && Utility.personalizeList.size() > 0) {
                GetAllProductListResponse listResponse = new GetAllProductListResponse();
                GetAllProductListResponse.Specials specials = listResponse. new Specials();
                specials.setSSNewsId(couponId);
                int index = Utility.personalizeList.indexOf(specials);
                if(index != -1){
                    Utility.personalizeList.get(index).setIsInCart(isAddedToCard);
                    personalizeListAdapter.notifyItemChanged(index);
                }
            }
        }
    }

    /**
     * Needs at least three characters: "12" shows the minimum-length message, "123" starts the
     * search. isCoupon is sent as the product type.
     */
    public void searchToProduct(String searchText, String isCoupon){
        if(searchText.length() >= 3){
            new SearchToProductAsync(searchText,isCoupon).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            AlertUtil.showInfoDialog(context, getString(R.string.key_EnterMinimum3Digit));
        }
    }

    @Override
    public void onBackPressed() {
        // Back never performs the default finish: a signed-in user gets a sign-out confirmation,
        // and a guest is sent to LoginActivity in a new task with the old task cleared.
        if(!PrefUtils.getPrefIsGuestUser(context)) {
            AlertUtil.showConfirmDialogWithLogoutActivity(context, getString(R.string.key_signoutAlertMsg));
        }else{
            ((Activity)context).finish();
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ((Activity)context).startActivity(intent);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup in this activity, including the getString calls for dialogs and
        // messages, goes through the context LocaleHelper.onAttach returns.
        super.attachBaseContext( LocaleHelper.onAttach(newBase) );
    }

    // Search Product API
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
            // onPreExecute runs on the UI thread before doInBackground, so this non-cancelable
            // progress dialog covers the whole request.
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
            // Dismissal pattern shared by the tasks here: any Exception or Error from dismiss is
            // printed rather than thrown, and nulling the field keeps a later callback from
            // dismissing it twice.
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

            // Utility.showError turns the Retrofit error into a message; a null result means no
            // dialog is shown.
            final String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        public void onSuccess(GetAllProductListResponse response) {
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
            // Error code 1 marks success in every response handled in this file; other codes show
            // ErrorDetails only when it is non-empty.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")){

                Intent in = new Intent(context, CouponSearchActivity.class);
                in.putExtra("searchText",searchText);
                // The result list is saved with PrefUtils.setPrefCouponSearchResult; the intent
                // itself carries only the search text.
                PrefUtils.setPrefCouponSearchResult(context, response.getSpecials());
                startActivity(in);
            }else{
                try {
                    if(response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<GetAllProductListResponse> doInBackground(Void... arg) {

            CommonPostRequest commonRequests = new CommonPostRequest();
            // doInBackground runs on a pool thread; the body object is empty and the token, type
            // and text travel as separate arguments.
            return PetesFreshApiService.getInstance().searchCouponInfoResponse(PrefUtils.getPrefUserToken(context), productType, searchText , commonRequests);
        }
    }

    // update Client User Setting
    public class UpdateClientUserSetting extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        RequestUpdateClientUserSetting clientUserSettting;
        public UpdateClientUserSetting(RequestUpdateClientUserSetting clientUserSettting) {
            this.clientUserSettting = clientUserSettting;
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
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            final String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        public void onSuccess(CommonResponse response) {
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
            if (!response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                try {
                    if(response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... arg) {
            return PetesFreshApiService.getInstance().UpdateClientUserSetting(clientUserSettting);
        }
    }

    // Remove To card API
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        int position, type;
        String productId, productTitle;

        public RemoveToCardAsync(int position, String productId, String productTitle, int type) {
            this.position = position;
            this.productId = productId;
            this.productTitle = productTitle;
            this.type = type;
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
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            final String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        public void onSuccess(CommonResponse response) {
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
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")){
                if(type == 1) {
                    // position is used as-is, so it indexes whatever list Utility holds when the
                    // response arrives.
                    Utility.dealOfWeekList.get(position).setIsInCart("false");
                    dealsOfTheWeekListAdapter.notifyItemChanged(position);

                    // The cross-section lookup uses SSNewsId even when the server call used
                    // CouponId, so other sections match on SSNewsId only.
                    String couponId = Utility.dealOfWeekList.get(position).getSSNewsId();
                    if(!TextUtils.isEmpty(couponId)) {
                        if (Utility.featuredList != null && Utility.featuredList.size() > 0) {
                            GetAllProductListResponse listResponse = new GetAllProductListResponse();
                            GetAllProductListResponse.Specials specials = listResponse. new Specials();
                            specials.setSSNewsId(couponId);
                            int index = Utility.featuredList.indexOf(specials);
                            if(index != -1){
                                Utility.featuredList.get(index).setIsInCart("false");
                                featuredListAdapter.notifyItemChanged(index);
                            }
                        }
                    }
                    if(!TextUtils.isEmpty(couponId)) {
                        if (Utility.personalizeList != null && Utility.personalizeList.size() > 0) {
                            GetAllProductListResponse listResponse = new GetAllProductListResponse();
                            GetAllProductListResponse.Specials specials = listResponse. new Specials();
                            specials.setSSNewsId(couponId);
                            int index = Utility.personalizeList.indexOf(specials);
                            if(index != -1){
                                Utility.personalizeList.get(index).setIsInCart("false");
                                personalizeListAdapter.notifyItemChanged(index);
                            }
                        }
                    }
                }else if(type == 2) {
                    Utility.featuredList.get(position).setIsInCart("false");
                    featuredListAdapter.notifyItemChanged(position);

                    String couponId = Utility.featuredList.get(position).getSSNewsId();
                    if(!TextUtils.isEmpty(couponId)) {
                        if (Utility.dealOfWeekList != null && Utility.dealOfWeekList.size() > 0) {
                            GetAllProductListResponse listResponse = new GetAllProductListResponse();
                            GetAllProductListResponse.Specials specials = listResponse. new Specials();
                            specials.setSSNewsId(couponId);
                            int index = Utility.dealOfWeekList.indexOf(specials);
                            if(index != -1){
                                Utility.dealOfWeekList.get(index).setIsInCart("false");
                                dealsOfTheWeekListAdapter.notifyItemChanged(index);
                            }
                        }
                    }
                    if(!TextUtils.isEmpty(couponId)) {
                        if (Utility.personalizeList != null && Utility.personalizeList.size() > 0) {
                            GetAllProductListResponse listResponse = new GetAllProductListResponse();
                            GetAllProductListResponse.Specials specials = listResponse. new Specials();
                            specials.setSSNewsId(couponId);
                            int index = Utility.personalizeList.indexOf(specials);
                            if(index != -1){
                                Utility.personalizeList.get(index).setIsInCart("false");
                                personalizeListAdapter.notifyItemChanged(index);
                            }
                        }
                    }
                }else if(type == 4) {
                    Utility.personalizeList.get(position).setIsInCart("false");
                    personalizeListAdapter.notifyItemChanged(position);

                    String couponId = Utility.personalizeList.get(position).getSSNewsId();
                    if(!TextUtils.isEmpty(couponId)) {
                        if (Utility.dealOfWeekList != null && Utility.dealOfWeekList.size() > 0) {
                            GetAllProductListResponse listResponse = new GetAllProductListResponse();
                            GetAllProductListResponse.Specials specials = listResponse. new Specials();
                            specials.setSSNewsId(couponId);
                            int index = Utility.dealOfWeekList.indexOf(specials);
                            if(index != -1){
                                Utility.dealOfWeekList.get(index).setIsInCart("false");
                                dealsOfTheWeekListAdapter.notifyItemChanged(index);
                            }
                        }
                    }
                    if(!TextUtils.isEmpty(couponId)) {
                        if (Utility.featuredList != null && Utility.featuredList.size() > 0) {
                            GetAllProductListResponse listResponse = new GetAllProductListResponse();
                            GetAllProductListResponse.Specials specials = listResponse. new Specials();
                            specials.setSSNewsId(couponId);
                            int index = Utility.featuredList.indexOf(specials);
                            if(index != -1){
                                Utility.featuredList.get(index).setIsInCart("false");
                                featuredListAdapter.notifyItemChanged(index);
                            }
                        }
                    }
                }
                // Called after any code-1 response, whatever the type, and never on a failure or
                // an error code.
                Utility.setIsItemChanged();
            }else{
                try {
                    if(response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... arg) {
            CommonPostRequest commonRequests = new CommonPostRequest();

            // The request carries only the product id and the user token; the body object is
            // empty.
            return PetesFreshApiService.getInstance().removeToCardProduct(productId,
                    PrefUtils.getPrefUserToken(context), commonRequests);
        }
    }

    // Add To card API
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
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            final String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        public void onSuccess(SaveAddToProductResponse response) {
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
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")){
                if(type == 1) {
                    // isInCart holds the strings "true" and "false" rather than booleans.
                    Utility.dealOfWeekList.get(position).setIsInCart("true");
                    dealsOfTheWeekListAdapter.notifyItemChanged(position);

                    String couponId = Utility.dealOfWeekList.get(position).getSSNewsId();
                    if(!TextUtils.isEmpty(couponId)) {
                        if (Utility.featuredList != null && Utility.featuredList.size() > 0) {
                            GetAllProductListResponse listResponse = new GetAllProductListResponse();
                            GetAllProductListResponse.Specials specials = listResponse. new Specials();
                            specials.setSSNewsId(couponId);
                            int index = Utility.featuredList.indexOf(specials);
                            if(index != -1){
                                Utility.featuredList.get(index).setIsInCart("true");
                                featuredListAdapter.notifyItemChanged(index);
                            }
                        }
                    }
                    if(!TextUtils.isEmpty(couponId)) {
                        if (Utility.personalizeList != null && Utility.personalizeList.size() > 0) {
                            GetAllProductListResponse listResponse = new GetAllProductListResponse();
                            GetAllProductListResponse.Specials specials = listResponse. new Specials();
                            specials.setSSNewsId(couponId);
                            int index = Utility.personalizeList.indexOf(specials);
                            if(index != -1){
                                Utility.personalizeList.get(index).setIsInCart("true");
                                personalizeListAdapter.notifyItemChanged(index);
                            }
                        }
                    }
                }else if(type == 2) {
                    Utility.featuredList.get(position).setIsInCart("true");
                    featuredListAdapter.notifyItemChanged(position);

                    String couponId = Utility.featuredList.get(position).getSSNewsId();
                    if(!TextUtils.isEmpty(couponId)) {
                        if (Utility.dealOfWeekList != null && Utility.dealOfWeekList.size() > 0) {
                            GetAllProductListResponse listResponse = new GetAllProductListResponse();
                            GetAllProductListResponse.Specials specials = listResponse. new Specials();
                            specials.setSSNewsId(couponId);
                            int index = Utility.dealOfWeekList.indexOf(specials);
                            if(index != -1){
                                Utility.dealOfWeekList.get(index).setIsInCart("true");
                                dealsOfTheWeekListAdapter.notifyItemChanged(index);
                            }
                        }
                    }
                    if(!TextUtils.isEmpty(couponId)) {
                        if (Utility.personalizeList != null && Utility.personalizeList.size() > 0) {
                            GetAllProductListResponse listResponse = new GetAllProductListResponse();
                            GetAllProductListResponse.Specials specials = listResponse. new Specials();
                            specials.setSSNewsId(couponId);
                            int index = Utility.personalizeList.indexOf(specials);
                            if(index != -1){
                                Utility.personalizeList.get(index).setIsInCart("true");
                                personalizeListAdapter.notifyItemChanged(index);
                            }
                        }
                    }
                }else if(type == 4) {
                    Utility.personalizeList.get(position).setIsInCart("true");
                    personalizeListAdapter.notifyItemChanged(position);

                    String couponId = Utility.personalizeList.get(position).getSSNewsId();
                    if(!TextUtils.isEmpty(couponId)) {
                        if (Utility.dealOfWeekList != null && Utility.dealOfWeekList.size() > 0) {
                            GetAllProductListResponse listResponse = new GetAllProductListResponse();
                            GetAllProductListResponse.Specials specials = listResponse. new Specials();
                            specials.setSSNewsId(couponId);
                            int index = Utility.dealOfWeekList.indexOf(specials);
                            if(index != -1){
                                Utility.dealOfWeekList.get(index).setIsInCart("true");
                                dealsOfTheWeekListAdapter.notifyItemChanged(index);
                            }
                        }
                    }
                    if(!TextUtils.isEmpty(couponId)) {
                        if (Utility.featuredList != null && Utility.featuredList.size() > 0) {
                            GetAllProductListResponse listResponse = new GetAllProductListResponse();
                            GetAllProductListResponse.Specials specials = listResponse. new Specials();
                            specials.setSSNewsId(couponId);
                            int index = Utility.featuredList.indexOf(specials);
                            if(index != -1){
                                Utility.featuredList.get(index).setIsInCart("true");
                                featuredListAdapter.notifyItemChanged(index);
                            }
                        }
                    }
                }
                Utility.setIsItemChanged();
            }else{
                try {
                    if(response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<SaveAddToProductResponse> doInBackground(Void... arg) {
            return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCardProduct);
        }
    }

    // Department wise list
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
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            // Progress dialog per id: 10003 always shows it, 10002 only when no deals are cached,
            // and 10001 only the first time, since featuredListFlag stays true afterwards. With
            // deals already cached, for example, the 10002 refresh runs without a dialog.
            if (productId.equals("10003")) {
                progressbarfull.show();
            }
            if (productId.equals("10002")) {
                if (Utility.dealOfWeekList == null || Utility.dealOfWeekList.size() <= 0) {
                    progressbarfull.show();
                }
                // Flags are set when the request starts, not when it succeeds, and initializeUI
                // reads them on the next creation to decide whether to render cached lists.
                Utility.dealOfWeekListFlag = true;

            }
            if (productId.equals("10001")) {
                if (!Utility.featuredListFlag){
                    progressbarfull.show();
                }
                Utility.featuredListFlag = true;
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

            final String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        public void onSuccess(GetAllProductListResponse response) {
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
            // An offline message wins over everything else: it is shown and the rest of the
            // response is ignored, which also stops the chain. The literal text null counts as no
            // message.
            if (response.getErrorMessage().getOfflineMessage() != null && !response.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !response.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, response.getErrorMessage().getOfflineMessage());

            } else {
                if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                    if (productId.equals("10003")) {
                        // The personalized list is replaced only when the response has items; an
                        // empty answer hides the section but leaves the old static list in place,
                        // and the deals request starts either way.
                        if(response.getSpecials() != null && response.getSpecials().size() > 0) {
                            Utility.personalizeList = response.getSpecials();
                            managePersonalizeList();
                        }else{
                            relPersonalizedOffersContainer.setVisibility(View.GONE);
                            personalizedOffersList.setVisibility(View.GONE);
                        }
                        new GetDepartmentWiseListAsync("10002").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    if (productId.equals("10002")) {
                        if(response.getSpecials() != null && response.getSpecials().size() > 0) {
                            Utility.dealOfWeekList = response.getSpecials();
                            manageDealOfWeekList();
                        }else{
                            relDealOfTheWeekContainer.setVisibility(View.GONE);
                            dealOfTheWeekList.setVisibility(View.GONE);
                        }
                        // isDealOfWeek becomes false once the deals response has been handled.
                        isDealOfWeek = false;
                        new GetDepartmentWiseListAsync("10001").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    } else if (productId.equals("10001")){
                        // Terms acceptance comes first: when RequiredAcceptTerms is true, ignoring
                        // case, for a registered user, the terms dialog opens and the zip-code
                        // check is skipped. Both dialogs clear Utility.isJustForYouFragmentResume
                        // before opening.
                        if (response.getRequiredAcceptTerms() != null && !response.getRequiredAcceptTerms().equalsIgnoreCase("") && response.getRequiredAcceptTerms().equalsIgnoreCase("true") && !PrefUtils.getPrefIsGuestUser(context)) {
                            Utility.isJustForYouFragmentResume = false;
                            AlertUtil.viewTermsAndConditionDialog(context, getResources().getString(R.string.key_termsAccept));
                        } else if (response.getSpecials() != null && response.getSpecials().size() > 0) {
                            // The zip-code dialog opens when the first special's SendNotification
                            // is false, ignoring case, and the user is registered; that first
                            // special also supplies the customer name and id.
                            if(!TextUtils.isEmpty(response.getSpecials().get(0).getSendNotification()) && response.getSpecials().get(0).getSendNotification().equalsIgnoreCase("false") && !PrefUtils.getPrefIsGuestUser(context)){
                                Utility.isJustForYouFragmentResume = false;
                                enterZipCodeDialog(context, response.getSpecials().get(0).getCustomerName(), response.getSpecials().get(0).getCustomerID());
                            }
                        }

                        // The featured list is rendered whether or not a dialog was opened above.
                        if(response.getSpecials() != null && response.getSpecials().size() > 0) {
                            Utility.featuredList = response.getSpecials();
                            manageFeaturedList();
                        }else{
                            relFeaturedCouponContainer.setVisibility(View.GONE);
                            featuredCouponsList.setVisibility(View.GONE);
                        }
                    }
                } else {
                    try{
                        if(response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                            AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected Result<GetAllProductListResponse> doInBackground(Void... arg) {
            CommonPostRequest commonRequests = new CommonPostRequest();

            // productId selects the department and the token identifies the user; the body is
            // empty.
            return PetesFreshApiService.getInstance().getDepartmentWiseProductList(productId,
                    PrefUtils.getPrefUserToken(context),"0",commonRequests);
        }
    }

    // Get MyCard Scan Image

    public class GetMyCardAndSaveAmountInfoAsync extends BaseRestAsyncTask<Void, GetMyCardAndSaveAmountDetails> {

        /**
         * Loads the card barcode URL quietly, with no progress dialog and no error messages. Its
         * only effect is setting Utility.scanCardImage, falling back to the path saved on the
         * stored user.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // On network failure the saved path is copied even when null or empty, while the
            // success branches below copy it only when non-empty.
            Utility.scanCardImage = PrefUtils.getUser(context).getMyCardBarCodeImagePath();
        }

        @Override
        public void onSuccess(GetMyCardAndSaveAmountDetails response) {
            // A non-empty BarCodeUrl from a code-1 response wins; otherwise the saved user path is
            // used when present, and Utility.scanCardImage keeps its old value when neither
            // exists.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                if (response.getBarCodeUrl() != null && !response.getBarCodeUrl().equalsIgnoreCase("")){
                    Utility.scanCardImage = response.getBarCodeUrl();
                }else {
                    if (PrefUtils.getUser(context).getMyCardBarCodeImagePath() != null && !PrefUtils.getUser(context).getMyCardBarCodeImagePath().equalsIgnoreCase("")){
                        Utility.scanCardImage = PrefUtils.getUser(context).getMyCardBarCodeImagePath();
                    }
                }
            } else {
                if (PrefUtils.getUser(context).getMyCardBarCodeImagePath() != null && !PrefUtils.getUser(context).getMyCardBarCodeImagePath().equalsIgnoreCase("")){
                    Utility.scanCardImage = PrefUtils.getUser(context).getMyCardBarCodeImagePath();
                }
            }
        }

        @Override
        protected Result<GetMyCardAndSaveAmountDetails> doInBackground(Void... arg) {
            // Only the user token is sent.
            return PetesFreshApiService.getInstance().GetMyCardAndSaveAmountInfo( PrefUtils.getPrefUserToken(context));
        }
    }
}
