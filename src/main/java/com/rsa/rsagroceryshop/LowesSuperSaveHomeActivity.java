/*
 * Drives a coupon home screen with three sections: a paged horizontal deal list, a two-column
 * featured grid and a horizontal category strip. Each section draws from a static list in Utility,
 * so lists fetched on an earlier run are drawn at once and then refreshed by new requests. Setup
 * starts a chain of department requests: the response to "10002" fills the deal list, and that
 * success starts "10001", whose response fills the featured list and may raise a terms or zip code
 * prompt. A separate request fills the categories. The adapters call back through one shared
 * interface to add, remove or open a coupon, and the add and remove tasks keep the in-cart state
 * of a coupon in step across both coupon lists by matching SSNewsId.
 */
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
import android.util.DisplayMetrics;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.rsa.rsagroceryshop.adapter.LowesDealsOfTheWeekListAdapter;
import com.rsa.rsagroceryshop.adapter.LowesSuperSaveFeaturedListAdapter;
import com.rsa.rsagroceryshop.adapter.SuperSaveDepartmentsListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.CommonPostRequest;
import com.rsa.rsagroceryshop.models.CommonResponse;
import com.rsa.rsagroceryshop.models.GetAllProductListResponse;
import com.rsa.rsagroceryshop.models.GetCategoriesForCoupons;
import com.rsa.rsagroceryshop.models.GetMyCardAndSaveAmountDetails;
import com.rsa.rsagroceryshop.models.RequestAddToCardProduct;
import com.rsa.rsagroceryshop.models.RequestUpdateClientUserSetting;
import com.rsa.rsagroceryshop.models.ResponseGetStoreList;
import com.rsa.rsagroceryshop.models.SaveAddToProductResponse;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.GuestUserDialog;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.ScanCardDialog;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Also handles clicks for the scan entry and the two "view" links. The inner task classes read
 * this activity's context and adapters directly, so they only work while the activity exists.
 */
public class LowesSuperSaveHomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The deal list snaps one page at a time, the featured list is a two-column grid, and the
     * category list scrolls sideways.
     */
    RecyclerView dealOfTheWeekList, featuredCouponsList, categroyList;
    Context context;
    /**
     * Each container is the outer section whose visibility is switched together with its list.
     */
    RelativeLayout relScanItemContainer, relFeaturedCouponContainer, relCategoryContainer;
    /**
     * The adapters are rebuilt each time a manage method runs. The async tasks keep a reference to
     * them so they can refresh a single row with notifyItemChanged.
     */
    LowesDealsOfTheWeekListAdapter dealsOfTheWeekListAdapter;
    SuperSaveDepartmentsListAdapter superSaveDepartmentsListAdapter;
    LowesSuperSaveFeaturedListAdapter featuredListAdapter;

    /**
     * Routes each GetDepartmentWiseListAsync response. It is true until the first response has
     * been handled, so that response fills the deal list and later ones fill the featured list.
     */
    boolean isDealOfWeek;
    /**
     * Screen width in pixels, read once during setup and passed to the deal adapter.
     */
    int width;
    TextView viewfeaturedCoupons, viewAllCategory, txtStoreHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lowes_supersave_home);
        // Must run after initializeUI, because the permission path shows dialogs through the
        // context field that initializeUI assigns.
        initializeUI();
        askNotificationPermission();
    }

    private void initializeUI() {
        // Assigned first, because every later step uses it, including the callbacks of tasks
        // started at the end of this method.
        context = this;
        relFeaturedCouponContainer = findViewById(R.id.relFeaturedCouponContainer);
        relScanItemContainer = findViewById(R.id.relScanItemContainer);
        relScanItemContainer.setOnClickListener(this);

        //Deal of the week
        dealOfTheWeekList = findViewById(R.id.dealOfTheWeekList);
        // The deal list scrolls sideways without reversed order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        dealOfTheWeekList.setLayoutManager(layoutManager);

        // PagerSnapHelper makes a swipe settle on a single item, so the deal list behaves like a
        // pager.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(dealOfTheWeekList);
        // getMetrics fills the DisplayMetrics object it is given. The width taken from it is kept
        // for the deal adapter.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        // Set before the first department request is started below, so its response is treated as
        // the deal list.
        isDealOfWeek = true;
        // Every section starts hidden. The manage methods show a section only when its list has at
        // least one item.
        dealOfTheWeekList.setVisibility(View.GONE);
        relCategoryContainer = findViewById(R.id.relCategoryContainer);
        relCategoryContainer.setVisibility(View.GONE);
        //Featured Coupons
        relFeaturedCouponContainer.setVisibility(View.GONE);
        featuredCouponsList = findViewById(R.id.featuredCouponsList);
        // The featured grid uses two columns, so items flow left to right in pairs.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        featuredCouponsList.setLayoutManager(gridLayoutManager);
        featuredCouponsList.setVisibility(View.GONE);
        //Category
        categroyList = findViewById(R.id.categroyList);
        // The same local variable is reused for a new horizontal manager. Each RecyclerView needs
        // its own LayoutManager instance.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        categroyList.setLayoutManager(layoutManager);

        viewfeaturedCoupons = findViewById(R.id.viewfeaturedCoupons);
        viewAllCategory = findViewById(R.id.viewAllCategory);
        txtStoreHeader = findViewById(R.id.txtStoreHeader);

        // The store header stays hidden unless the user's saved store is found below.
        txtStoreHeader.setVisibility(View.GONE);
        try {
            // Any exception from reading the saved stores or the user is printed and skipped,
            // which leaves the header hidden.
            ArrayList<ResponseGetStoreList.GetClientStores> getClientStores = PrefUtils.getStore(context).getGetClientStores();
            ResponseGetStoreList storeListResponse = new ResponseGetStoreList();
            // A probe object with only the client store id set. indexOf finds a match through
            // GetClientStores' own equals, so the lookup depends on how that equals compares ids.
            ResponseGetStoreList.GetClientStores search = storeListResponse.new GetClientStores();
            search.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            int index = getClientStores.indexOf(search);
            // An index of -1 means no saved store matched the user's store id.
            if (index != -1) {
                ResponseGetStoreList.GetClientStores getClientStore = getClientStores.get(index);
                if (getClientStore != null) {
                    txtStoreHeader.setVisibility(View.VISIBLE);
                    // The header shows city and state joined by a comma and a space. For example,
                    // city "Springfield" and state "IL" give "Springfield, IL".
                    txtStoreHeader.setText(getClientStore.getCity() + ", " + getClientStore.getStateName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewfeaturedCoupons.setOnClickListener(this);
        viewAllCategory.setOnClickListener(this);

        // Registered before the manage methods run further down. Those methods read the
        // addToCardInterface field when they build adapters, so setting it later would hand the
        // adapters a null callback.
        setAddToCardInterface(new addToCardInterface() {

            @Override
            public void addToCardDeals(int pos, int coupon_type) {
                // Guests get the login prompt instead of a network call.
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    GuestUserLoginDialog();
                } else {
                    GetAllProductListResponse.Specials specials;
                    // coupon_type 1 reads the deal list and any other value reads the featured
                    // list. For example, (3, 2) takes featured item 3.
                    if (coupon_type == 1) {
                        specials = Utility.dealOfWeekList.get(pos);
                    } else {
                        specials = Utility.featuredList.get(pos);
                    }
                    RequestAddToCardProduct requestAddToCardProduct = new RequestAddToCardProduct();
                    // The request copies the coupon's identifiers and display fields from the
                    // chosen item, and the member number and first name from the saved user.
                    requestAddToCardProduct.setOfferId(specials.getSSNewsId());
                    requestAddToCardProduct.setCategoryId(specials.getNewsCategoryId());
                    requestAddToCardProduct.setMemberNumber(PrefUtils.getUser(context).getMemberNumber());
                    requestAddToCardProduct.setUserFirstName(PrefUtils.getUser(context).getFirstName());

                    requestAddToCardProduct.setNCRPromotionCode(specials.getNCRPromotionCode());
                    requestAddToCardProduct.setIsInNCRImpressions(specials.getIsInNCRImpressions());
                    requestAddToCardProduct.setTitle(specials.getTitle());
                    requestAddToCardProduct.setDetails(specials.getDetails());
                    requestAddToCardProduct.setAmount(specials.getAmount());
                    requestAddToCardProduct.setProductName(specials.getProductName());
                    requestAddToCardProduct.setValidFrom(specials.getValidFromDate());
                    requestAddToCardProduct.setExpiresOn(specials.getExpiresOn());

                    // Coupons added from this screen always send an empty UPC.
                    requestAddToCardProduct.setUPC("");

                    requestAddToCardProduct.setUserToken(PrefUtils.getPrefUserToken(context));
                    // Position and type travel with the task so its onSuccess can mark the same
                    // row as in cart.
                    new AddToCardAsync(pos, requestAddToCardProduct, coupon_type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void removeDeals(int pos, int coupon_type) {
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    GuestUserLoginDialog();
                } else {
                    GetAllProductListResponse.Specials specials;
                    if (coupon_type == 1) {
                        specials = Utility.dealOfWeekList.get(pos);
                    } else {
                        specials = Utility.featuredList.get(pos);
                    }
                    // The id sent for removal is CouponId when it is non-empty, otherwise
                    // SSNewsId, otherwise it stays empty. For example, CouponId null and SSNewsId
                    // "55" send "55".
                    String productid = "";
                    if (specials.getCouponId() != null && !specials.getCouponId().equalsIgnoreCase("")) {
                        productid = specials.getCouponId();
                    } else if (specials.getSSNewsId() != null && !specials.getSSNewsId().equalsIgnoreCase("")) {
                        productid = specials.getSSNewsId();
                    }
                    String productTitle = specials.getTitle();
                    // The title is handed to the task together with the position and type of the
                    // row being removed.
                    new RemoveToCardAsync(pos, productid, productTitle, coupon_type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void onDetailsContainer(int pos, int coupon_type) {
                // The details screen receives the chosen item and its position. The request code
                // tells onActivityResult which list the returned position belongs to.
                Intent mIntent = new Intent(context, CouponDetailsActivity.class);
                if (coupon_type == 1) {
                    mIntent.putExtra("Details", Utility.dealOfWeekList.get(pos));
                } else {
                    mIntent.putExtra("Details", Utility.featuredList.get(pos));
                }
                // The same key is sent both as an extra and as the request code. onActivityResult
                // later requires the result code to equal this key as well.
                mIntent.putExtra("position", pos);
                if (coupon_type == 1) {
                    mIntent.putExtra("requestCode", Utility.KEY_COUPON_DEAL_OF_WEEK);
                    startActivityForResult(mIntent, Utility.KEY_COUPON_DEAL_OF_WEEK);
                } else {
                    mIntent.putExtra("requestCode", Utility.KEY_COUPON_FEATURED);
                    startActivityForResult(mIntent, Utility.KEY_COUPON_FEATURED);
                }
            }

            @Override
            public void setOnItemClickListener(int pos) {
                // NoOfCoupons is compared as text. A category whose value is "0" shows an info
                // dialog instead of opening its product list.
                if (!Utility.productCategoriesArrayList.get(pos).getNoOfCoupons().equalsIgnoreCase("0")) {
                    Intent intent = new Intent(context, GetDepartmentWiseProductListActivity.class);
                    intent.putExtra("productId", Utility.productCategoriesArrayList.get(pos).getProductCategoryId());
                    intent.putExtra("productName", Utility.productCategoriesArrayList.get(pos).getProductCategoryName());
                    startActivity(intent);
                } else {
                    AlertUtil.showInfoDialog(context, getString(R.string.key_noCouponsAvailable));
                }
            }
        });

        // Only signed-in users see the scan entry and trigger the barcode fetch that fills
        // Utility.scanCardImage.
        if (!PrefUtils.getPrefIsGuestUser(context)) {
            relScanItemContainer.setVisibility(View.VISIBLE);
            new GetMyCardAndSaveAmountInfoAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            relScanItemContainer.setVisibility(View.GONE);
        }

        // A true flag means an earlier run already started this fetch, so the cached static list
        // is drawn right away while the requests below refresh it. Each draw is wrapped in its own
        // try/catch, so a failure in one section does not stop the rest of setup.
        if (Utility.dealOfWeekListFlag) {
            try {
                manageDealOfWeekList(); // Show Deal of the week list
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Utility.featuredListFlag) {
            try {
                manageFeaturedList(); // Show featured Coupons list
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Utility.categoryListFlag) {
            try {
                manageCategoryList();// Show Category list
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Starts the department chain. The "10001" request is started from this request's
        // onSuccess, not from here.
        new GetDepartmentWiseListAsync("10002").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Uses plain execute(), which runs on AsyncTask's serial executor, unlike the other tasks
        // here, which use the thread pool.
        new GetCategoriesForCouponsAsync().execute();

    }

    @Override
    public void onClick(View v) {
        // Both view links move the host's tab widget to tab index 1 through the static
        // Utility.mainActivity reference and then recolor the tabs. The scan container opens the
        // card dialog.
        switch (v.getId()) {
            case R.id.viewfeaturedCoupons:
                Utility.mainActivity.tabHost.setCurrentTab(1);
                Utility.mainActivity.setTabColor(Utility.mainActivity.tabHost);
                break;
            case R.id.viewAllCategory:
                Utility.mainActivity.tabHost.setCurrentTab(1);
                Utility.mainActivity.setTabColor(Utility.mainActivity.tabHost);
                break;
            // This view is only visible to signed-in users, so guests never reach this branch.
            case R.id.relScanItemContainer:
                openLoginDialg();
                break;
        }
    }

    /**
     * Runtime notification permission only exists from API 33, so older devices do nothing here.
     * On newer devices there are three outcomes: already granted does nothing, a rationale case
     * shows an info dialog, and otherwise the system permission request is launched.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                // Permission already granted.
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // inform user that you have a feature requiring this permission
                if (!Utility.isPermissionDialogDisplay) {
                    // The static flag keeps this explanation to one showing for as long as the
                    // flag stays true in the process, even across new instances of this activity.
                    AlertUtil.showInfoDialog(context, getString(R.string.keyPermissionNotificationMessage));
                }
                // The flag is set even when the dialog was skipped, so the rationale path and the
                // denial path share a single showing.
                Utility.isPermissionDialogDisplay = true;
            } else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the activity is started. Registering later, for example from a click, throws.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // A denial shows the same one-time explanation that the rationale path uses. A
                // grant needs no action.
                if (!isGranted) {
                    if (!Utility.isPermissionDialogDisplay) {
                        AlertUtil.showInfoDialog(context, getString(R.string.keyPermissionNotificationMessage));
                    }
                    Utility.isPermissionDialogDisplay = true;
                }
            });

    /**
     * Shows the card scanning dialog fragment. The user can dismiss it.
     */
    private void openLoginDialg() {
        ScanCardDialog myOptionsDialog = ScanCardDialog.newInstance(context);
        myOptionsDialog.setCancelable(true);
        // This uses the same fragment tag as the guest login dialog.
        myOptionsDialog.show(getSupportFragmentManager(), "login_required");
    }

    /**
     * Builds a new adapter over the shared static deal list each time, passing the callback
     * interface and the screen width.
     */
    public void manageDealOfWeekList() {
        dealsOfTheWeekListAdapter = new LowesDealsOfTheWeekListAdapter(context, Utility.dealOfWeekList, null, null, null, addToCardInterface, 5, width);
        dealOfTheWeekList.setAdapter(dealsOfTheWeekListAdapter);
        // The list is shown only when it has items. An empty list hides it again, so a refresh
        // that returns nothing clears the section.
        if (Utility.dealOfWeekList.size() > 0) {
            dealOfTheWeekList.setVisibility(View.VISIBLE);
        } else {
            dealOfTheWeekList.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the featured grid over the shared static list with the same callback interface that
     * the deal list uses.
     */
    public void manageFeaturedList() {
        featuredListAdapter = new LowesSuperSaveFeaturedListAdapter(context, Utility.featuredList, addToCardInterface);
        featuredCouponsList.setAdapter(featuredListAdapter);
        // The container and the grid are shown or hidden together, so an empty list removes the
        // whole section.
        if (Utility.featuredList.size() > 0) {
            relFeaturedCouponContainer.setVisibility(View.VISIBLE);
            featuredCouponsList.setVisibility(View.VISIBLE);
        } else {
            relFeaturedCouponContainer.setVisibility(View.GONE);
            featuredCouponsList.setVisibility(View.GONE);
        }
    }

    /**
     * The categories use the same callback interface, but only its setOnItemClickListener path,
     * with positions taken from Utility.productCategoriesArrayList.
     */
    public void manageCategoryList() {
        superSaveDepartmentsListAdapter = new SuperSaveDepartmentsListAdapter(context, Utility.productCategoriesArrayList, addToCardInterface);
        categroyList.setAdapter(superSaveDepartmentsListAdapter);

        // As with the featured list, an empty list hides both the section and its list.
        if (Utility.productCategoriesArrayList.size() > 0) {
            relCategoryContainer.setVisibility(View.VISIBLE);
            categroyList.setVisibility(View.VISIBLE);
        } else {
            relCategoryContainer.setVisibility(View.GONE);
            categroyList.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a dialog that cannot be dismissed until a zip code of exactly five characters is
     * entered. Pressing Done on the keyboard and pressing OK run the same check. For example,
     * "1234" sets an error on the field, while "12345" closes the dialog and sends that text with
     * settingsId as the setting id.
     */
    public void enterZipCodeDialog(final Context mContext, String message, final String settingsId) {
        final Dialog dialog = new Dialog(mContext, R.style.AlertDialogCustom);
        // The animation style is set on the window attributes before they are read back for the
        // dim change, so both edits go through the same attributes object.
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        // A dim amount of 0.2 takes effect only together with FLAG_DIM_BEHIND, which is added
        // below.
        wlmp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wlmp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_enter_zipcode);
        dialog.setCancelable(false);
        // A fully transparent window background lets the layout's own shape show without a frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // ADJUST_NOTHING keeps the dialog from resizing or moving when the keyboard opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        TextView btnOk = dialog.findViewById(R.id.btnOk);
        TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);

        final EditText edtZipCodeNo = dialog.findViewById(R.id.edtZipCodeNo);
        // Lets the keyboard's Done action submit without touching OK.
        edtZipCodeNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done is consumed. Returning false for other actions leaves them to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String zipCode = edtZipCodeNo.getText().toString();
                    if (TextUtils.isEmpty(zipCode)) {
                        edtZipCodeNo.setError(mContext.getResources().getString(R.string.key_validMsgZipCode));
                    } else if (zipCode.length() != 5) {
                        edtZipCodeNo.setError(mContext.getResources().getString(R.string.key_validMsgZipCode));
                    } else {
                        // The dialog is dismissed before the request starts, so the request's own
                        // progress dialog is not stacked over it.
                        dialog.dismiss();
                        callRequestZipCodeService(settingsId, edtZipCodeNo.getText().toString());
                    }
                    // Done is consumed even when validation fails, so the keyboard stays up for a
                    // correction.
                    return true;
                }
                return false;
            }
        });

        // Runs the same empty and length checks as the Done handler.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String zipCode = edtZipCodeNo.getText().toString();
                if (TextUtils.isEmpty(zipCode)) {
                    edtZipCodeNo.setError(mContext.getResources().getString(R.string.key_validMsgZipCode));
                } else if (zipCode.length() != 5) {
                    edtZipCodeNo.setError(mContext.getResources().getString(R.string.key_validMsgZipCode));
                } else {
                    dialog.dismiss();
                    callRequestZipCodeService(settingsId, edtZipCodeNo.getText().toString());
                }
            }


        });
        // mContext is cast to Activity, so callers must pass an Activity context. Showing a dialog
        // on a finishing activity would fail because its window is being torn down.
        if (!dialog.isShowing()) {
            if (!((Activity) mContext).isFinishing())
                dialog.show();
        }
    }

    /**
     * Builds the user setting update from app resources, Utility.device_id, the saved user and
     * token, and the given setting id and value. It then sends the update in the background.
     */
    private void callRequestZipCodeService(String settingsId, String settingValue) {
        RequestUpdateClientUserSetting requestUpdateClientUserSetting = new RequestUpdateClientUserSetting();
        requestUpdateClientUserSetting.setBundleID("com.foodking");
        requestUpdateClientUserSetting.setClientAppName(context.getResources().getString(R.string.app_name));
        requestUpdateClientUserSetting.setClientId(context.getResources().getString(R.string.client_id));
        // The device type comes from a static field in Utility.
        requestUpdateClientUserSetting.setDeviceTypeID(Utility.device_id);
        requestUpdateClientUserSetting.setSettingID(settingsId);
        requestUpdateClientUserSetting.setSettingValue(settingValue);
        requestUpdateClientUserSetting.setUserDetailID(PrefUtils.getUser(context).getUserDetailId());
        requestUpdateClientUserSetting.setUserToken(PrefUtils.getPrefUserToken(context));
        // The task shows its own progress dialog and reports only server errors.
        new UpdateClientUserSetting(requestUpdateClientUserSetting).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Adapters call back through this interface. For the three coupon methods, coupon_type 1 means
     * the deal list and other values mean the featured list. setOnItemClickListener indexes the
     * category list.
     */
    public interface addToCardInterface {
        void addToCardDeals(int position, int coupon_type);

        void removeDeals(int pos, int coupon_type);

        void onDetailsContainer(int pos, int coupon_type);

        void setOnItemClickListener(int pos);
    }

    /**
     * Must be called before the manage methods, because they capture the current field value when
     * they create adapters.
     */
    public void setAddToCardInterface(addToCardInterface addToCardInterface) {
        this.addToCardInterface = addToCardInterface;
    }

    /**
     * Read by every manage method when it creates an adapter.
     */
    addToCardInterface addToCardInterface;

    /**
     * Shown whenever a guest tries to add or remove a coupon.
     */
    private void GuestUserLoginDialog() {
        GuestUserDialog myOptionsDialog = GuestUserDialog.newInstance(context);
        myOptionsDialog.setCancelable(true);
        myOptionsDialog.show(getSupportFragmentManager(), "login_required");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // parseActivityResult returns null for any result that did not come from a ZXing scan, so
        // coupon detail results pass this block untouched.
        IntentResult result1 = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result1 != null) {
            // Null contents means the scan was backed out of.
            if (result1.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + result1.getContents(), Toast.LENGTH_LONG).show();
                String productSearch = result1.getContents();
                if (!TextUtils.isEmpty(productSearch)) {
                    // Scanned text is searched with type "U". searchToProduct still rejects values
                    // shorter than three characters.
                    searchToProduct(productSearch, "U");
                }
            }
        }

        // Both the request code and the result code must equal the same key. A details screen that
        // returns some other result code leaves the list as it is.
        if (requestCode == Utility.KEY_COUPON_DEAL_OF_WEEK && resultCode == Utility.KEY_COUPON_DEAL_OF_WEEK) {
            String isAddRemoveToCard = data.getStringExtra("isAddRemoveToCard");
            // The position that went out with the details intent comes back here and indexes the
            // same shared list.
            int position = data.getIntExtra("position", -1);
            Utility.dealOfWeekList.get(position).setIsInCart(isAddRemoveToCard);
            String ssNewsId = Utility.dealOfWeekList.get(position).getSSNewsId();
            // The row is updated directly and then synced by SSNewsId in both lists, so the same
            // coupon shown in the other section also changes.
            handleCouponsAddRemove(ssNewsId, isAddRemoveToCard);
        }

        // Same flow for coupons opened from the featured grid.
        if (requestCode == Utility.KEY_COUPON_FEATURED && resultCode == Utility.KEY_COUPON_FEATURED) {
            String isAddRemoveToCard = data.getStringExtra("isAddRemoveToCard");
            int position = data.getIntExtra("position", -1);
            Utility.featuredList.get(position).setIsInCart(isAddRemoveToCard);
            String ssNewsId = Utility.featuredList.get(position).getSSNewsId();
            handleCouponsAddRemove(ssNewsId, isAddRemoveToCard);
        }
    }

    /**
     * For each coupon list that is non-empty, finds the first item whose SSNewsId matches, sets
     * its in-cart text and refreshes only that row. An empty ssNewsId changes nothing.
     */
    public void handleCouponsAddRemove(String ssNewsId, String isAddRemoveToCard) {
        // The probe below carries only SSNewsId, so a match depends on how Specials defines
        // equals.
        if (!TextUtils.isEmpty(ssNewsId) && Utility.dealOfWeekList != null && Utility.dealOfWeekList.size() > 0) {
            GetAllProductListResponse getAllProductListResponse = new GetAllProductListResponse();
            GetAllProductListResponse.Specials search = getAllProductListResponse.new Specials();
            search.setSSNewsId(ssNewsId);
            // indexOf returns the first match only. A duplicate SSNewsId later in the same list
            // keeps its old state.
            int index = Utility.dealOfWeekList.indexOf(search);
            if (index != -1) {
                Utility.dealOfWeekList.get(index).setIsInCart(isAddRemoveToCard);
                dealsOfTheWeekListAdapter.notifyItemChanged(index);
            }
        }

        // Repeats the sync on the featured list, using featuredListAdapter for the row refresh.
        if (!TextUtils.isEmpty(ssNewsId) && Utility.featuredList != null && Utility.featuredList.size() > 0) {
            GetAllProductListResponse getAllProductListResponse = new GetAllProductListResponse();
            GetAllProductListResponse.Specials search = getAllProductListResponse.new Specials();
            search.setSSNewsId(ssNewsId);
            int index = Utility.featuredList.indexOf(search);
            if (index != -1) {
                Utility.featuredList.get(index).setIsInCart(isAddRemoveToCard);
                featuredListAdapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Searches only when the text has at least three characters. For example, "12" shows the
     * minimum-length message, while "123" starts SearchToProductAsync.
     */
    public void searchToProduct(String searchText, String searchType) {
        if (searchText.length() >= 3) {
            new SearchToProductAsync(searchText, searchType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AlertUtil.showInfoDialog(context, getString(R.string.key_EnterMinimum3Digit));
        }
    }

    /**
     * The default back behaviour is replaced entirely. Signed-in users get a sign-out
     * confirmation, and guests leave for the login screen.
     */
    @Override
    public void onBackPressed() {
        // The confirm dialog handles the sign-out, so nothing else happens here for signed-in
        // users.
        if (!PrefUtils.getPrefIsGuestUser(context)) {
            AlertUtil.showConfirmDialogWithLogoutActivity(context, getString(R.string.key_signoutAlertMsg));
        } else {
            ((Activity) context).finish();
            Intent intent = new Intent(context, LoginActivity.class);
            // These flags start the login screen in a fresh task and clear the current back stack,
            // so back from login does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ((Activity) context).startActivity(intent);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Every resource lookup in this activity, including the strings in the dialogs, goes
        // through the context that LocaleHelper returns.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    /**
     * Runs a coupon search with the user token, search type and text behind a blocking progress
     * dialog. On success, the results are stored in preferences and the search screen is opened.
     */
    public class SearchToProductAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {
        Dialog progressbarfull;
        String searchText;
        String productType;

        public SearchToProductAsync(String searchText, String productType) {
            this.searchText = searchText;
            this.productType = productType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Every task here builds its progress dialog the same way: transparent background, no
            // title and not cancelable, so the user cannot dismiss it while the call runs.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            // requestWindowFeature must come before setContentView. Android refuses to add window
            // features once content has been set.
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        /**
         * The dismiss is guarded because the window may already be gone. Both exceptions and
         * errors are printed and swallowed. Utility.showError decides whether there is a message
         * to show, and null means none.
         */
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
            String message = Utility.showError(error, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        /**
         * The dialog is cleared first so it never outlives the response, whatever the outcome.
         */
        @Override
        public void onSuccess(GetAllProductListResponse getAllProductListResponse) {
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
            // Error code "1" is the success value for this call. Any other code shows ErrorDetails
            // when present.
            if (getAllProductListResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Intent intentSearch = new Intent(context, CouponSearchActivity.class);
                intentSearch.putExtra("searchText", searchText);
                // The results go through preferences rather than the intent, and only the search
                // text is passed as an extra.
                PrefUtils.setPrefCouponSearchResult(context, getAllProductListResponse.getSpecials());
                startActivity(intentSearch);
            } else {
                try {
                    if (getAllProductListResponse.getErrorMessage().getErrorDetails() != null && !getAllProductListResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, getAllProductListResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        protected Result<GetAllProductListResponse> doInBackground(Void... params) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // Sends an empty request body. The token, type and text travel as separate arguments.
            return PetesFreshApiService.getInstance().searchCouponInfoResponse(PrefUtils.getPrefUserToken(context), productType, searchText, commonPostRequest);
        }
    }

    /**
     * One task class serves both department ids. The id decides whether the progress dialog shows
     * and which static flag is set, and isDealOfWeek decides where the response goes.
     */
    public class GetDepartmentWiseListAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {
        Dialog progressbarfull;
        String productId;

        public GetDepartmentWiseListAsync(String productId) {
            this.productId = productId;
        }

        /**
         * The dialog is built for any id but shown only for the two ids checked below.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            // The first request always shows the dialog and marks the deal list as fetched before
            // any response arrives.
            if (productId.equals("10002")) {
                progressbarfull.show();
                Utility.dealOfWeekListFlag = true;
            }
            // The second request shows its dialog only the first time. On later runs the cached
            // featured list is already on screen, so it refreshes silently.
            if (productId.equals("10001")) {
                if (!Utility.featuredListFlag) {
                    progressbarfull.show();
                }
                // The flag is set even when no dialog was shown, so later runs skip the dialog.
                Utility.featuredListFlag = true;
            }
        }

        /**
         * The same guarded dismiss and error display as in the search task.
         */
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
            String message = Utility.showError(error, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        /**
         * Runs on the main thread, which is why it can touch views and start the follow-up request
         * directly.
         */
        @Override
        public void onSuccess(GetAllProductListResponse getAllProductListResponse) {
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
            // A non-empty offline message that is not the literal text "null" is shown, and
            // processing stops. Neither list changes, and after the first request the "10001"
            // follow-up is never started.
            if (getAllProductListResponse.getErrorMessage().getOfflineMessage() != null && !getAllProductListResponse.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !getAllProductListResponse.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, getAllProductListResponse.getErrorMessage().getOfflineMessage());
                return;
            } else if (getAllProductListResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // For the first response, items replace the static deal list and are drawn, while
                // an empty result hides the list. The flag then flips and the second request
                // starts, so its response takes the featured branch.
                if (isDealOfWeek) {
                    if (getAllProductListResponse.getSpecials() != null && getAllProductListResponse.getSpecials().size() > 0) {
                        Utility.dealOfWeekList = getAllProductListResponse.getSpecials();
                        manageDealOfWeekList();
                    } else {
                        dealOfTheWeekList.setVisibility(View.GONE);
                    }
                    // Flipped here so the response of the request started on the next line fills
                    // the featured list.
                    isDealOfWeek = false;
                    // The follow-up starts only after a successful first response. An error code
                    // or a failure ends the chain.
                    new GetDepartmentWiseListAsync("10001").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {

                    // A signed-in user whose response has RequiredAcceptTerms equal to "true", in
                    // any case, gets the terms dialog. Otherwise, if the first special's
                    // SendNotification is "false", the zip code dialog opens with CustomerName as
                    // its message and CustomerID as the setting id.
                    if (getAllProductListResponse.getRequiredAcceptTerms() != null && !getAllProductListResponse.getRequiredAcceptTerms().equalsIgnoreCase("") && getAllProductListResponse.getRequiredAcceptTerms().equalsIgnoreCase("true") && !PrefUtils.getPrefIsGuestUser(context)) {
                        Utility.isJustForYouFragmentResume = false;
                        AlertUtil.viewTermsAndConditionDialog(context, getResources().getString(R.string.key_termsAccept));
                    } else if (getAllProductListResponse.getSpecials() != null && getAllProductListResponse.getSpecials().size() > 0 &&
                            !TextUtils.isEmpty(getAllProductListResponse.getSpecials().get(0).getSendNotification()) && getAllProductListResponse.getSpecials().get(0).getSendNotification().equalsIgnoreCase("false") && !PrefUtils.getPrefIsGuestUser(context)) {
                        // Both prompts clear isJustForYouFragmentResume before they open.
                        Utility.isJustForYouFragmentResume = false;
                        enterZipCodeDialog(context, getAllProductListResponse.getSpecials().get(0).getCustomerName(), getAllProductListResponse.getSpecials().get(0).getCustomerID());
                    }
                    // The featured list is still replaced and drawn after either prompt, so the
                    // prompts do not block the data.
                    if (getAllProductListResponse.getSpecials() != null && getAllProductListResponse.getSpecials().size() > 0) {

                        Utility.featuredList = getAllProductListResponse.getSpecials();
                        manageFeaturedList();
                    } else {
                        relFeaturedCouponContainer.setVisibility(View.GONE);
                        featuredCouponsList.setVisibility(View.GONE);
                    }
                }
            } else {
                // A non-"1" code shows ErrorDetails when it is non-empty. Any exception while
                // reading it is printed.
                try {
                    if (getAllProductListResponse.getErrorMessage().getErrorDetails() != null && !getAllProductListResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, getAllProductListResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Runs on the background thread and returns the result that BaseRestAsyncTask turns into
         * onSuccess or onFailure.
         */
        @Override
        protected Result<GetAllProductListResponse> doInBackground(Void... params) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // Sends the department id, the user token and a fixed "0" with an empty request body.
            return PetesFreshApiService.getInstance().getDepartmentWiseProductList(productId, PrefUtils.getPrefUserToken(context), "0", commonPostRequest);
        }
    }

    /**
     * Adds a coupon to the card. On success the tapped row is marked "true", and the same SSNewsId
     * in the other list is marked too, so a coupon shown in both sections agrees.
     */
    public class AddToCardAsync extends BaseRestAsyncTask<Void, SaveAddToProductResponse> {
        Dialog progressbarfull;
        /**
         * The request is fully built by the caller. This task only sends it.
         */
        RequestAddToCardProduct requestAddToCardProduct;
        int position;
        int type;

        public AddToCardAsync(int pos, RequestAddToCardProduct requestAddToCardProduct, int type) {
            this.position = pos;
            this.type = type;
            this.requestAddToCardProduct = requestAddToCardProduct;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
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
            String message = Utility.showError(error, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        /**
         * Error code "1" means the add succeeded. Other codes leave every row untouched and show
         * ErrorDetails.
         */
        @Override
        public void onSuccess(SaveAddToProductResponse saveAddToProductResponse) {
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
            // Type 1 starts from the deal list and type 2 from the featured list. Any other type
            // marks no rows but still calls setIsItemChanged.
            if (saveAddToProductResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                if (type == 1) {
                    // The position is the one captured when the tap happened, so it indexes the
                    // shared list as it stood at that time.
                    Utility.dealOfWeekList.get(position).setIsInCart("true");
                    dealsOfTheWeekListAdapter.notifyItemChanged(position);
                    String ssNewsId = Utility.dealOfWeekList.get(position).getSSNewsId();
                    // The other list is searched only when the id is non-empty and that list has
                    // items.
                    if (!TextUtils.isEmpty(ssNewsId) && Utility.featuredList != null && Utility.featuredList.size() > 0) {
                        GetAllProductListResponse getAllProductListResponse = new GetAllProductListResponse();
                        GetAllProductListResponse.Specials search = getAllProductListResponse.new Specials();
                        search.setSSNewsId(ssNewsId);
                        int index = Utility.featuredList.indexOf(search);
                        if (index != -1) {
                            Utility.featuredList.get(index).setIsInCart("true");
                            featuredListAdapter.notifyItemChanged(index);
                        }
                    }
                } else if (type == 2) {
                    // Mirror of the deal case, starting from the featured list and syncing into
                    // the deal list.
                    Utility.featuredList.get(position).setIsInCart("true");
                    featuredListAdapter.notifyItemChanged(position);
                    String ssNewsId = Utility.featuredList.get(position).getSSNewsId();
                    if (!TextUtils.isEmpty(ssNewsId) && Utility.dealOfWeekList != null && Utility.dealOfWeekList.size() > 0) {
                        GetAllProductListResponse getAllProductListResponse = new GetAllProductListResponse();
                        GetAllProductListResponse.Specials search = getAllProductListResponse.new Specials();
                        search.setSSNewsId(ssNewsId);
                        int index = Utility.dealOfWeekList.indexOf(search);
                        if (index != -1) {
                            Utility.dealOfWeekList.get(index).setIsInCart("true");
                            dealsOfTheWeekListAdapter.notifyItemChanged(index);
                        }
                    }
                }
                // Called after every successful add, whichever list it came from.
                Utility.setIsItemChanged();
            } else {
                // Any exception while reading the error details is printed, and no dialog is
                // shown.
                try {
                    if (saveAddToProductResponse.getErrorMessage().getErrorDetails() != null && !saveAddToProductResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, saveAddToProductResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Sends the prepared request on the background thread.
         */
        @Override
        protected Result<SaveAddToProductResponse> doInBackground(Void... params) {
            // The user token is already inside the request object, so it is not passed separately.
            return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCardProduct);
        }
    }

    /**
     * Removes a coupon from the card by the id chosen in removeDeals. On success it clears the
     * in-cart text to "false" in the tapped row and in the matching row of the other list.
     */
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        int position;
        String productId, productTitle;
        int type;

        public RemoveToCardAsync(int pos, String productId, String productTitle, int type) {
            this.position = pos;
            this.productId = productId;
            this.productTitle = productTitle;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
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
            String message = Utility.showError(error, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        /**
         * Error code "1" means the removal succeeded. Any other code leaves every row unchanged.
         */
        @Override
        public void onSuccess(CommonResponse commonResponse) {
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
            // The branching mirrors AddToCardAsync, writing "false" instead of "true".
            if (commonResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                if (type == 1) {
                    // The position indexes the list named by type: 1 for the deal list, 2 for the
                    // featured list.
                    Utility.dealOfWeekList.get(position).setIsInCart("false");
                    dealsOfTheWeekListAdapter.notifyItemChanged(position);
                    String ssNewsId = Utility.dealOfWeekList.get(position).getSSNewsId();
                    if (!TextUtils.isEmpty(ssNewsId) && Utility.featuredList != null && Utility.featuredList.size() > 0) {
                        GetAllProductListResponse getAllProductListResponse = new GetAllProductListResponse();
                        GetAllProductListResponse.Specials search = getAllProductListResponse.new Specials();
                        search.setSSNewsId(ssNewsId);
                        int index = Utility.featuredList.indexOf(search);
                        if (index != -1) {
                            Utility.featuredList.get(index).setIsInCart("false");
                            featuredListAdapter.notifyItemChanged(index);
                        }
                    }
                } else if (type == 2) {
                    // Featured removal, synced into the deal list by SSNewsId.
                    Utility.featuredList.get(position).setIsInCart("false");
                    featuredListAdapter.notifyItemChanged(position);
                    String ssNewsId = Utility.featuredList.get(position).getSSNewsId();
                    if (!TextUtils.isEmpty(ssNewsId) && Utility.dealOfWeekList != null && Utility.dealOfWeekList.size() > 0) {
                        GetAllProductListResponse getAllProductListResponse = new GetAllProductListResponse();
                        GetAllProductListResponse.Specials search = getAllProductListResponse.new Specials();
                        search.setSSNewsId(ssNewsId);
                        int index = Utility.dealOfWeekList.indexOf(search);
                        if (index != -1) {
                            Utility.dealOfWeekList.get(index).setIsInCart("false");
                            dealsOfTheWeekListAdapter.notifyItemChanged(index);
                        }
                    }
                }
                // Called after every successful removal, as after an add.
                Utility.setIsItemChanged();
            } else {
                try {
                    if (commonResponse.getErrorMessage().getErrorDetails() != null && !commonResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, commonResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * The removal request sends the product id and the user token with an empty body.
         */
        @Override
        protected Result<CommonResponse> doInBackground(Void... params) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // The id may be empty when the coupon had neither CouponId nor SSNewsId.
            return PetesFreshApiService.getInstance().removeToCardProduct(productId, PrefUtils.getPrefUserToken(context), commonPostRequest);
        }
    }

    /**
     * Fetches the user's card barcode without a progress dialog and stores the image source in
     * Utility.scanCardImage for the scan card flow.
     */
    public class GetMyCardAndSaveAmountInfoAsync extends BaseRestAsyncTask<Void, GetMyCardAndSaveAmountDetails> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * A network failure falls back to the saved user's barcode path as it is, even when that
         * path is empty.
         */
        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // The value from preferences is used as-is.
            Utility.scanCardImage = PrefUtils.getUser(context).getMyCardBarCodeImagePath();
        }

        /**
         * With code "1", a non-empty server URL wins. For example, a server URL "u" and a saved
         * path "p" give "u", while an empty URL and saved path "p" give "p".
         */
        @Override
        public void onSuccess(GetMyCardAndSaveAmountDetails myCardAndSaveAmountDetails) {
            // If both sources are empty, scanCardImage keeps whatever value it already held.
            if (myCardAndSaveAmountDetails.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                if (myCardAndSaveAmountDetails.getBarCodeUrl() != null && !myCardAndSaveAmountDetails.getBarCodeUrl().equalsIgnoreCase("")) {
                    Utility.scanCardImage = myCardAndSaveAmountDetails.getBarCodeUrl();
                } else if (PrefUtils.getUser(context).getMyCardBarCodeImagePath() != null && !PrefUtils.getUser(context).getMyCardBarCodeImagePath().equalsIgnoreCase("")) {
                    Utility.scanCardImage = PrefUtils.getUser(context).getMyCardBarCodeImagePath();
                }
            } else {
                // On an error code only the saved path is considered, and only when it is
                // non-empty.
                if (PrefUtils.getUser(context).getMyCardBarCodeImagePath() != null && !PrefUtils.getUser(context).getMyCardBarCodeImagePath().equalsIgnoreCase("")) {
                    Utility.scanCardImage = PrefUtils.getUser(context).getMyCardBarCodeImagePath();
                }
            }
        }

        @Override
        protected Result<GetMyCardAndSaveAmountDetails> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().GetMyCardAndSaveAmountInfo(PrefUtils.getPrefUserToken(context));
        }

    }

    /**
     * Sends the zip code setting behind a progress dialog. Success is silent, and only an error
     * code reaches the user.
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
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        /**
         * The same guarded dismiss and error display as the other tasks.
         */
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
            String message = Utility.showError(error, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        /**
         * The dialog is cleared before the response is checked.
         */
        @Override
        public void onSuccess(CommonResponse commonResponse) {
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
            // Unlike the other tasks, success needs no action, so only the non-"1" branch exists.
            if (!commonResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                try {
                    if (commonResponse.getErrorMessage().getErrorDetails() != null && !commonResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, commonResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * The request object is built by callRequestZipCodeService and sent as-is.
         */
        @Override
        protected Result<CommonResponse> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().UpdateClientUserSetting(clientUserSetting);
        }

    }

    /**
     * Loads the coupon categories. If an earlier run already did so, it runs in background mode
     * with no progress dialog and no error dialogs, except for the offline message.
     */
    public class GetCategoriesForCouponsAsync extends BaseRestAsyncTask<Void, GetCategoriesForCoupons> {
        Dialog progressbarfull;
        /**
         * True when categoryListFlag was already set. It silences failure and error-detail dialogs
         * for this run.
         */
        boolean isInBackgroundAPI;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A cached category list has already been drawn by initializeUI, so this run only
            // refreshes it.
            if (Utility.categoryListFlag) {
                // progressbarfull stays null in this mode, so no dismiss is ever attempted.
                isInBackgroundAPI = true;

            } else {
                progressbarfull = new Dialog(context);
                progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
                progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressbarfull.setContentView(R.layout.full_process_dialog);
                progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                progressbarfull.setCancelable(false);
                progressbarfull.show();
                Utility.categoryListFlag = true;
            }
        }

        /**
         * Failures in background mode are printed only. Otherwise the dialog is dismissed and the
         * error text is shown.
         */
        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // Only the run that showed a dialog reports the failure to the user.
            if (!isInBackgroundAPI) {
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
                String message = Utility.showError(error, context);
                if (message != null) {
                    AlertUtil.showInfoDialog(context, message);
                }
            }
        }

        /**
         * Dismisses the dialog only if this run created one.
         */
        @Override
        public void onSuccess(GetCategoriesForCoupons getCategoriesForCouponsResponse) {
            // In background mode there is nothing to dismiss.
            if (!isInBackgroundAPI) {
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
            }
            // An offline message is shown in both modes and stops processing, so the cached
            // categories stay on screen.
            if (getCategoriesForCouponsResponse.getErrorMessage().getOfflineMessage() != null && !getCategoriesForCouponsResponse.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !getCategoriesForCouponsResponse.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, getCategoriesForCouponsResponse.getErrorMessage().getOfflineMessage());
                return;
            } else if (getCategoriesForCouponsResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("0")) {
                // For this call, error code "0" is the success value, unlike the "1" that the
                // other tasks check. A successful but empty result hides the category section.
                if (getCategoriesForCouponsResponse.getGetProductCategories() != null && getCategoriesForCouponsResponse.getGetProductCategories().size() > 0) {
                    ArrayList<GetCategoriesForCoupons.GetProductCategories> getProductCategories = getCategoriesForCouponsResponse.getGetProductCategories();
                    if (getProductCategories == null) {
                        getProductCategories = new ArrayList<>();
                    }
                    // The entry with product category id "10001" is removed before storing,
                    // matched through the category's own equals. For example, ids [10001, A, B]
                    // become [A, B]. Only the first such entry is removed.
                    GetCategoriesForCoupons getCategoriesForCoupons=new GetCategoriesForCoupons();
                    GetCategoriesForCoupons.GetProductCategories categories = getCategoriesForCoupons.new GetProductCategories();
                    categories.setProductCategoryId("10001");
                    // The probe has only its id set, so the match depends on how
                    // GetProductCategories defines equals.
                    int index = getProductCategories.indexOf(categories);
                    if (index != -1) {
                        // Removing by index shifts later items down by one, so the positions the
                        // adapter sees refer to the list after removal.
                        getProductCategories.remove(index);
                    }
                    // Replaces the shared list that the category click callback indexes, then
                    // rebuilds the adapter over it.
                    Utility.productCategoriesArrayList = getProductCategories;
                    manageCategoryList();
                } else {
                    // An empty category result hides the section even when an earlier run had
                    // drawn it.
                    relCategoryContainer.setVisibility(View.GONE);
                    categroyList.setVisibility(View.GONE);
                }
            } else if (!isInBackgroundAPI) {
                // Error details are shown only when this run showed a progress dialog.
                try {
                    if (getCategoriesForCouponsResponse.getErrorMessage().getErrorDetails() != null && !getCategoriesForCouponsResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, getCategoriesForCouponsResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Fetches the categories on the background thread with the user token and an empty body.
         */
        @Override
        protected Result<GetCategoriesForCoupons> doInBackground(Void... params) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // The response's error code decides between the success and error paths in onSuccess.
            return PetesFreshApiService.getInstance().getCategoriesForCoupons(PrefUtils.getPrefUserToken(context), commonPostRequest);
        }
    }
}
