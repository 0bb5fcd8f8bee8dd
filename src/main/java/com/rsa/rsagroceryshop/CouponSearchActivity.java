/*
 * Shows a searchable list of coupon specials and lets the user clip or unclip each one. The list
 * starts from a result cached in preferences; new searches come from the keyboard's search action
 * or a barcode scan, pass through CheckIsUPCOrText and searchToProduct, and run in
 * SearchToProductAsync, whose success replaces productInfoArrayList and builds a fresh adapter.
 * The adapter calls back through the addToCardInterface built in initializeUIControl, which either
 * opens the guest login dialog or starts AddToCardAsync or RemoveToCardAsync. Those tasks read
 * productInfoArrayList and searchProductListAdapter when they finish, so their stored position
 * indexes whichever list is current at that moment.
 */
package com.rsa.rsagroceryshop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.rsa.rsagroceryshop.adapter.CouponSearchProductListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.CommonPostRequest;
import com.rsa.rsagroceryshop.models.CommonResponse;
import com.rsa.rsagroceryshop.models.GetAllProductListResponse;
import com.rsa.rsagroceryshop.models.RequestAddToCardProduct;
import com.rsa.rsagroceryshop.models.SaveAddToProductResponse;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.GuestUserDialog;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.WrapContentLinearLayoutManager;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * The activity is its own click listener for the scan and back icons, so onClick tells them apart
 * by view id.
 */
public class CouponSearchActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView ic_scan,imgBack;
    Context context;
    /**
     * Null until loaded from preferences, then replaced as a whole by each non-empty search
     * result; row positions from the adapter, the tasks and the detail screen all index into it.
     */
    ArrayList<GetAllProductListResponse.Specials> productInfoArrayList = null;
    RecyclerView productSearchList;
    /**
     * Static handle to the live instance; onDestroy clears it only if it still points at this
     * instance, so a newer instance that set it first keeps its handle.
     */
    public static CouponSearchActivity searchActivity;
    /**
     * Passed to every adapter when the adapter is built, so it must be set before the adapter is
     * created.
     */
    addToCardInterface addToCardInterface;
    CouponSearchProductListAdapter searchProductListAdapter;
    EditText edt_search_product;
    TextView txtNoData;
    RelativeLayout relCouponSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_search);
        // Runs after setContentView because every findViewById lookup inside needs the inflated
        // layout.
        initializeUIControl();
    }

    private void initializeUIControl() {
        context = this;
        searchActivity = this;
        ic_scan = (ImageView) findViewById(R.id.ic_scan);
        ic_scan.setOnClickListener(this);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        try {
            // If reading the cache throws, the exception is logged and the list stays null, which
            // later sends setup into the no-data branch.
            productInfoArrayList = PrefUtils.getPrefCouponSearchResult(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        edt_search_product = (EditText) findViewById(R.id.edt_search_product);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        txtNoData.setVisibility(View.GONE);
        try {
            // A searchText extra only fills the box and moves the cursor to its end; it does not
            // start a search, so the rows shown still come from the cached result.
            if (getIntent().getStringExtra("searchText") != null) {
                String searchText = getIntent().getStringExtra("searchText");
                edt_search_product.setText(searchText);
                edt_search_product.setSelection(searchText.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        productSearchList = (RecyclerView) findViewById(R.id.productSearchList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        productSearchList.setLayoutManager(new WrapContentLinearLayoutManager(context));

        relCouponSearch=(RelativeLayout)findViewById(R.id.relCouponSearch);
        // Set here, ahead of both places that build CouponSearchProductListAdapter, so each
        // adapter receives this callback rather than null.
        setAddToCardInterface(new addToCardInterface() {
            @Override
            public void addToCardProduct(int position) {
                // A guest gets the login dialog instead of a request; nothing is sent and the row
                // keeps its current cart state.
                if(PrefUtils.getPrefIsGuestUser(context)){
                    GuestUserLoginDialog();
                }else {
                    // The request copies the coupon's offer, category, promotion and text fields
                    // from the row, and the member number, first name and token from stored
                    // preferences; the UPC is always sent as an empty string.
                    GetAllProductListResponse.Specials productObj = productInfoArrayList.get(position);
                    RequestAddToCardProduct requestAddToCardProduct = new RequestAddToCardProduct();
                    requestAddToCardProduct.setOfferId(productObj.getSSNewsId());
                    requestAddToCardProduct.setCategoryId(productObj.getNewsCategoryId());
                    requestAddToCardProduct.setMemberNumber(PrefUtils.getUser(context).getMemberNumber());
                    requestAddToCardProduct.setUserFirstName(PrefUtils.getUser(context).getFirstName());
                    requestAddToCardProduct.setNCRPromotionCode(productObj.getNCRPromotionCode());
                    requestAddToCardProduct.setIsInNCRImpressions(productObj.getIsInNCRImpressions());
                    requestAddToCardProduct.setTitle(productObj.getTitle());
                    requestAddToCardProduct.setDetails(productObj.getDetails());
                    requestAddToCardProduct.setAmount(productObj.getAmount());
                    requestAddToCardProduct.setProductName(productObj.getProductName());
                    requestAddToCardProduct.setValidFrom(productObj.getValidFromDate());
                    requestAddToCardProduct.setExpiresOn(productObj.getExpiresOn());
                    requestAddToCardProduct.setUPC("");
                    requestAddToCardProduct.setUserToken(PrefUtils.getPrefUserToken(context));

                    new AddToCardAsync(position, requestAddToCardProduct).execute();
                }
            }

            @Override
            public void removeProduct(int position) {
                if(PrefUtils.getPrefIsGuestUser(context)){
                    GuestUserLoginDialog();
                }else {
                    GetAllProductListResponse.Specials productObj = productInfoArrayList.get(position);
                    // The id prefers a non-empty CouponId and falls back to a non-empty SSNewsId;
                    // for example CouponId "" and SSNewsId "42" gives "42", and when both are
                    // empty or null the empty string is sent.
                    String id = "";
                    if (productObj.getCouponId() != null && !productObj.getCouponId().equalsIgnoreCase("")) {
                        id = productObj.getCouponId();
                    } else if (productObj.getSSNewsId() != null && !productObj.getSSNewsId().equalsIgnoreCase("")) {
                        id = productObj.getSSNewsId();
                    }
                    new RemoveToCardAsync(position, id, productObj.getTitle()).execute();
                }
            }

            @Override
            public void setOnItemClickListener(int position) {
                // Sends the coupon, its row position and the request code so the detail screen can
                // report a cart change back; onActivityResult only acts on it when both request
                // and result code equal KEY_COUPON_SEARCH_CODE.
                Intent i = new Intent(context, CouponDetailsActivity.class);
                i.putExtra("Details", productInfoArrayList.get(position));
                i.putExtra("position", position);
                i.putExtra("requestCode",Utility.KEY_COUPON_SEARCH_CODE);
                startActivityForResult(i, Utility.KEY_COUPON_SEARCH_CODE);
            }
        });

        edt_search_product.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Search IME action starts a search, using the trimmed box text; any
                // other action returns false so the system handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CheckIsUPCOrText(edt_search_product.getText().toString().trim());

                    return true; // consume.
                }
                return false;
            }
        });

        // With a null or empty list the no-data text shows and no adapter is attached, so
        // searchProductListAdapter stays null until a search returns rows.
        if (productInfoArrayList != null && productInfoArrayList.size() > 0) {
            txtNoData.setVisibility(View.GONE);
            productSearchList.setVisibility(View.VISIBLE);

            searchProductListAdapter = new CouponSearchProductListAdapter(context, productInfoArrayList, addToCardInterface);
            productSearchList.setAdapter(searchProductListAdapter);
        } else {
            txtNoData.setVisibility(View.VISIBLE);
            productSearchList.setVisibility(View.GONE);
        }
    }

    /**
     * Searches coupons by text or UPC; a blocking progress dialog opens before the network call,
     * runs while doInBackground performs it, and is dismissed in both onSuccess and onFailure.
     */
    public class SearchToProductAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {
        String searchText, productType;
        Dialog progressbarfull;

        public SearchToProductAsync(String searchText, String productType) {
            this.searchText = searchText;
            this.productType = productType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Window features must be requested before setContentView, which is why
            // requestWindowFeature comes first; the dialog is transparent, undimmed and not
            // cancelable, so it blocks input until a callback dismisses it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(final RetrofitError error) {
            error.printStackTrace();

            // Nulling the field after dismissing stops a second dismiss on this task; failures
            // while dismissing, including Errors, are only logged so the callback still goes on to
            // report the result.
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

            // Utility.showError yields the text to display, and a dialog appears only when that
            // text is not null.
            String msg = Utility.showError(error, context);
            if (msg != null) {
                AlertUtil.showInfoDialog(context, msg);
            }
        }

        @Override
        public void onSuccess(final GetAllProductListResponse response) {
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
            // An error code of "1", compared as a string ignoring case, counts as success.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                if (response.getSpecials() != null && response.getSpecials().size() > 0) {

                    txtNoData.setVisibility(View.GONE);
                    productSearchList.setVisibility(View.VISIBLE);

                    productInfoArrayList = response.getSpecials();
                    searchProductListAdapter = new CouponSearchProductListAdapter(context, productInfoArrayList, addToCardInterface);
                    productSearchList.setAdapter(searchProductListAdapter);
                } else {
                    txtNoData.setVisibility(View.VISIBLE);
                    productSearchList.setVisibility(View.GONE);
                }
            } else {
                try {
                    // A failure code shows the server's details only when they are non-empty; an
                    // exception while reading them is logged and nothing is shown.
                    if (response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<GetAllProductListResponse> doInBackground(final Void... params) {

            CommonPostRequest mPostRequest = new CommonPostRequest();
            // The type is "U" or "N" from CheckIsUPCOrText; the text and token go as separate
            // arguments with an empty CommonPostRequest as the body.
            return PetesFreshApiService.getInstance().searchCouponInfoResponse(PrefUtils.getPrefUserToken(context), productType, searchText, mPostRequest);

        }
    }

    /**
     * Needs at least 3 characters: "ab" only sets an error on the search box, while "abc" hides
     * the keyboard and starts the search task.
     */
    public void searchToProduct(String searchText, String productType) {
        if (searchText.length() >= 3) {
            hideKeyboard();
            new SearchToProductAsync(searchText, productType).execute();
        } else {
            edt_search_product.setError(getString(R.string.key_EnterMinimum3Digit));
        }
    }

    // digits only are searched as a UPC, anything else as a name
    private void CheckIsUPCOrText(String searchText){
        // The pattern must match the whole string, so "012345" searches as "U" while "12 34" or
        // "12a" searches as "N"; an empty string also goes to "N" and then fails the length check.
        if (searchText.matches("[0-9]+"))
        {
            searchToProduct(searchText.trim().replace(" ", ""),"U");
        }else{
            searchToProduct(searchText.trim(),"N");
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search box's window token, so it closes the keyboard opened for that box.
        inputManager.hideSoftInputFromWindow(edt_search_product.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_scan:
                // Starts a ZXing scan in CustomScannerActivity with rotation allowed; the scanned
                // text comes back through onActivityResult.
                IntentIntegrator integrator = new IntentIntegrator(this);
                integrator.setOrientationLocked(false);
                integrator.setCaptureActivity(CustomScannerActivity.class);
                integrator.initiateScan();
                break;

            case R.id.imgBack:
                onBackPressed();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results not produced by the scanner, such as the
        // detail screen's result, and those go to the superclass instead.
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (intentResult != null) {
            // Null contents means the scan was cancelled; non-empty scanned text goes into the box
            // and is classified like typed text, so an all-digit barcode searches as a UPC.
            if (intentResult.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + intentResult.getContents(), Toast.LENGTH_LONG).show();
                String scanuid = intentResult.getContents();
                if (!TextUtils.isEmpty(scanuid)) {
                    edt_search_product.setText(scanuid);
                    CheckIsUPCOrText(scanuid);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

        // cart state changed on the coupon details screen
        if (requestCode == Utility.KEY_COUPON_SEARCH_CODE && resultCode == Utility.KEY_COUPON_SEARCH_CODE) {

            // Copies the detail screen's cart flag string into the row at the returned position
            // and redraws every row, since only that flag is updated here.
            String isInCart = data.getStringExtra("isAddRemoveToCard");
            int position = data.getIntExtra("position", -1);
            productInfoArrayList.get(position).setIsInCart(isInCart);
            searchProductListAdapter.notifyDataSetChanged();
        }
    }
    public  void  setDataFromScanner() {
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Storing null clears the cached result that initializeUIControl loads, so a later
        // instance starts from whatever is cached afresh rather than this screen's last search.
        PrefUtils.setPrefCouponSearchResult(context, null);
        if (searchActivity == this) {
            searchActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Row callbacks the adapter invokes with an adapter position, which is used directly as an
     * index into productInfoArrayList.
     */
    public interface addToCardInterface {
        void addToCardProduct(int position);

        void removeProduct(int position);

        void setOnItemClickListener(int position);
    }

    public void setAddToCardInterface(addToCardInterface addToCardInterface) {
        this.addToCardInterface = addToCardInterface;
    }

    /**
     * Clips one coupon; position is kept so the success callback can update exactly that row once
     * the server confirms.
     */
    public class AddToCardAsync extends BaseRestAsyncTask<Void, SaveAddToProductResponse> {
        Dialog progressbarfull;
        int position;
        RequestAddToCardProduct requestAddToCardProduct;

        public AddToCardAsync(int position, RequestAddToCardProduct requestAddToCardProduct) {
            this.position = position;
            this.requestAddToCardProduct = requestAddToCardProduct;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same blocking, non-cancelable progress dialog as the search task, shown for the
            // length of the add request.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(final RetrofitError error) {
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

            // Network failures leave the row's cart flag untouched and only show the message, if
            // any.
            String msg = Utility.showError(error, context);
            if (msg != null) {
                AlertUtil.showInfoDialog(context, msg);
            }
        }

        @Override
        public void onSuccess(final SaveAddToProductResponse response) {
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
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // The cart flag is a string, set to "true" here and "false" on removal;
                // notifyItemChanged redraws just this row, and Utility.setIsItemChanged records
                // that an item's state changed.
                productInfoArrayList.get(position).setIsInCart("true");
                searchProductListAdapter.notifyItemChanged(position);
                Utility.setIsItemChanged();
            } else {
                try {
                    // A non-success code keeps the row as it was and shows the server's details
                    // when non-empty.
                    if (response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<SaveAddToProductResponse> doInBackground(final Void... params) {
            // The token travels inside the request body built in addToCardProduct, not as a
            // separate argument.
            return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCardProduct);

        }
    }

    /**
     * Unclips one coupon by the id chosen in removeProduct and, on success, marks the row at
     * position as not in the cart.
     */
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        int position;
        String productTitle, productId;

        public RemoveToCardAsync(int position, String productId, String productTitle) {
            this.position = position;
            this.productId = productId;
            this.productTitle = productTitle;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same blocking, non-cancelable progress dialog as the other two tasks, shown for the
            // length of the remove request.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(final RetrofitError error) {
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

            // As with adding, a failed request leaves the row's cart flag unchanged and only shows
            // the message.
            String msg = Utility.showError(error, context);
            if (msg != null) {
                AlertUtil.showInfoDialog(context, msg);
            }
        }

        @Override
        public void onSuccess(final CommonResponse response) {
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
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // Mirrors the add task: the flag becomes "false", only this row is redrawn, and
                // the change is recorded through Utility.
                productInfoArrayList.get(position).setIsInCart("false");
                searchProductListAdapter.notifyItemChanged(position);
                Utility.setIsItemChanged();
            } else {
                try {
                    if (response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<CommonResponse> doInBackground(final Void... params) {
            CommonPostRequest mPostRequest = new CommonPostRequest();
            // Sends the chosen coupon id and stored token with an empty CommonPostRequest body; an
            // empty id is passed as is.
            return PetesFreshApiService.getInstance().removeToCardProduct(productId, PrefUtils.getPrefUserToken(context), mPostRequest);

        }
    }

    /**
     * Shown instead of any cart request when the stored user is a guest; the user may dismiss it,
     * and it is tagged "login_required" in the fragment manager.
     */
    private void GuestUserLoginDialog() {
        GuestUserDialog mGuestUserDialog = GuestUserDialog.newInstance(context);
        mGuestUserDialog.setCancelable(true);
        mGuestUserDialog.show(getSupportFragmentManager(), "login_required");
    }

    /**
     * Tints every non-null compound drawable of the field with SRC_IN, so each keeps its shape but
     * takes the given colour; color is a resource id, resolved with Context.getColor on API 23 and
     * later and Resources.getColor before that.
     */
    private void setTextViewDrawableColor(EditText textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    drawable.setColorFilter(new PorterDuffColorFilter(getColor(color), PorterDuff.Mode.SRC_IN));
                } else {
                    drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_IN));
                }

            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with LocaleHelper.onAttach before the superclass attaches it, so
        // the activity's resources and strings come from the returned context.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
