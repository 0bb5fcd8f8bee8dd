/*
 * Shows one store's name, address, phone, email and hours and lets the user make it their store.
 * initializeUIControl picks the store id from the intent extra or the saved user, and showStore
 * looks that id up in the saved store list; when the lookup fails, GetClientStoreAsync fetches a
 * fresh list and saves it. For a signed-in user, a store change goes to the server through
 * UpdateUserProfileAsync, which may start ClearCartAsync and then saves the store locally. For a
 * guest, the change stays on the device: makeGuestStore may fetch an endpoint with
 * AogGetApiUrlAsync, then saveGuestStore restarts the main screen. The field store is set only by
 * showStore, and the phone and store-change paths read it.
 */
package com.rsa.rsagroceryshop;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.CommonPostRequest;
import com.rsa.rsagroceryshop.models.CommonResponse;
import com.rsa.rsagroceryshop.models.RequestAogUpdateCustomerInfo;
import com.rsa.rsagroceryshop.models.RequestGetClearList;
import com.rsa.rsagroceryshop.models.RequestUpdateProfile;
import com.rsa.rsagroceryshop.models.ResponseAddToWishList;
import com.rsa.rsagroceryshop.models.ResponseAogGetApiUrl;
import com.rsa.rsagroceryshop.models.ResponseGetStoreList;
import com.rsa.rsagroceryshop.models.ResponseLogin;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.EnvironmentConfig;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

/**
 * Details of one store: the one picked in the store list ("clientStoreId" extra) or, without the
 * extra, the user's own store. Another store can be made the user's store from here.
 */
public class MyStoreActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this activity in initializeUIControl. The inner tasks use it for dialogs, preferences
     * and error messages.
     */
    Context context;
    ImageView imgBack;
    TextView txtStoreName, txtStoreAddress, txtStorePhoneNO, txtStoreEmail, txtStoreHours,
            txtMyStoreLabel, txtMakeMyStore;
    LinearLayout linStoreInfo;

    /**
     * Id of the store on show. It comes from the extra, or from the saved user when the extra is
     * missing or empty. It may stay empty, and showStore then shows no store.
     */
    String clientStoreId;
    /**
     * True whenever the intent carries the extra, even when its value is empty. Only when it is
     * true does a successful change also finish the store list screen.
     */
    boolean isFromStoreList;
    /**
     * Null until showStore finds a match, and reset to null at the start of each lookup. Dialing
     * and both store-change paths read it.
     */
    ResponseGetStoreList.GetClientStores store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_store);
        initializeUIControl();
    }

    private void initializeUIControl() {
        context = this;
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        txtStoreName = findViewById(R.id.txtStoreName);
        txtStoreAddress = findViewById(R.id.txtStoreAddress);
        txtStorePhoneNO = findViewById(R.id.txtStorePhoneNO);
        txtStorePhoneNO.setOnClickListener(this);
        txtStoreEmail = findViewById(R.id.txtStoreEmail);
        txtStoreHours = findViewById(R.id.txtStoreHours);
        txtMyStoreLabel = findViewById(R.id.txtMyStoreLabel);
        txtMakeMyStore = findViewById(R.id.txtMakeMyStore);
        txtMakeMyStore.setOnClickListener(this);
        linStoreInfo = findViewById(R.id.linStoreInfo);

        isFromStoreList = getIntent().hasExtra("clientStoreId");
        clientStoreId = getIntent().getStringExtra("clientStoreId");
        // An empty or missing extra means the user's own store. With no saved user the id stays
        // empty, so the fetch below runs and then "no store assigned" is shown.
        if (TextUtils.isEmpty(clientStoreId) && PrefUtils.getUser(context) != null) {
            clientStoreId = PrefUtils.getUser(context).getClientStoreId();
        }
        // The stored store list is used when it holds the store; otherwise it is loaded again.
        if (!showStore(PrefUtils.getStore(context))) {
            new GetClientStoreAsync().execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.txtStorePhoneNO:
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in. The catch turns
                    // a device with no dialer app into a short toast instead of a crash.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + store.getStorePhoneNumber()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, R.string.No_dial, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.txtMakeMyStore:
                // Guests have no server profile to update, so their choice is kept on the device.
                // Signed-in users must get the server's approval before anything is saved.
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    makeGuestStore();
                } else {
                    new UpdateUserProfileAsync().execute();
                }
                break;
        }
    }

    /**
     * Shows the store with clientStoreId from the list, or "no store assigned". Returns false
     * when the list does not hold it.
     */
    private boolean showStore(ResponseGetStoreList storeList) {
        // Cleared first so that a failed lookup never leaves an earlier store in place.
        store = null;
        if (!TextUtils.isEmpty(clientStoreId) && storeList != null && storeList.getGetClientStores() != null) {
            // The probe carries only the id. indexOf returns the first list element that equals
            // it, so the match depends on how GetClientStores defines equals.
            ResponseGetStoreList.GetClientStores probe = new ResponseGetStoreList().new GetClientStores();
            probe.setClientStoreId(clientStoreId);
            int index = storeList.getGetClientStores().indexOf(probe);
            if (index != -1) {
                store = storeList.getGetClientStores().get(index);
            }
        }
        // A missing id, a missing list and a failed match all end here. The caller treats false as
        // a reason to fetch the list again.
        if (store == null) {
            txtStoreName.setText(R.string.no_store_assigned);
            linStoreInfo.setVisibility(View.GONE);
            return false;
        }
        linStoreInfo.setVisibility(View.VISIBLE);
        txtStoreName.setText(textOf(store.getClientStoreName()));

        // Street lines, then "City, State - Zip", leaving out empty parts.
        String cityLine = textOf(store.getCity());
        if (!TextUtils.isEmpty(store.getStateName())) {
            cityLine = cityLine.isEmpty() ? store.getStateName().trim() : cityLine + ", " + store.getStateName().trim();
        }
        if (!TextUtils.isEmpty(store.getZipCode())) {
            cityLine = cityLine.isEmpty() ? store.getZipCode().trim() : cityLine + " - " + store.getZipCode().trim();
        }
        StringBuilder address = new StringBuilder();
        for (String line : new String[]{textOf(store.getAddressLine1()), textOf(store.getAddressLine2()), cityLine}) {
            if (!line.isEmpty()) {
                address.append(address.length() > 0 ? "\n" : "").append(line);
            }
        }
        txtStoreAddress.setText(address.toString());
        // The formatted number is for display only. Dialing uses the raw number held in store.
        txtStorePhoneNO.setText(Utility.PhoneNoFormat(store.getStorePhoneNumber()));
        txtStoreEmail.setText(textOf(store.getStoreEmail()));
        txtStoreHours.setText(textOf(store.getStoreTimings()));

        // clientStoreId is non-empty here because a store was found, so equals is never called on
        // null. A user whose saved store has this id sees the label; anyone else sees the
        // make-my-store button.
        boolean isMyStore = PrefUtils.getUser(context) != null && clientStoreId.equals(PrefUtils.getUser(context).getClientStoreId());
        txtMyStoreLabel.setVisibility(isMyStore ? View.VISIBLE : View.GONE);
        txtMakeMyStore.setVisibility(isMyStore ? View.GONE : View.VISIBLE);
        return true;
    }

    private String textOf(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Saves the store's online shop and meal kit settings, both off unless the store has them.
     */
    private void saveStoreFeatures() {
        // Both flags are cleared before being set from the store. That way a previous store's
        // online shop or meal kit settings never carry over to a store without them.
        PrefUtils.setPrefStoreEcomStatus(context, false);
        PrefUtils.setPrefContinueasguestmealkitenable(context, false);
        if (store.isEcomandroidstatus()) {
            // Raised only when the new store has the online shop; this method never lowers it.
            Utility.isChangeStoreAndEcomStatus = true;
            PrefUtils.setPrefStoreEcomStatus(context, true);
            PrefUtils.setPrefEcomLabel(context, store.getEcomlabel());
        }
        if (store.isMealkitandroidstatus()) {
            PrefUtils.setPrefContinueasguestmealkitenable(context, true);
            PrefUtils.setPrefMealkitcategoryidsguest(context, store.getMealkitdeptnumber());
            PrefUtils.setPrefMealkitNameGuest(context, store.getMealkitlabel());
        }
    }

    /**
     * A guest's store is only kept on the device, as when a guest picks a store in the store
     * list: a store with online shop or meal kits first needs its AOG endpoint.
     */
    private void makeGuestStore() {
        // Features are saved before any network call, so they are already stored when the endpoint
        // fetch below runs or fails.
        saveStoreFeatures();
        Utility.isDefaultStoreForGuestUser = false;
        // A store with neither feature needs no endpoint and is saved at once. Passing null keeps
        // whatever endpoint the saved user already had.
        if (!store.isEcomandroidstatus() && !store.isMealkitandroidstatus()) {
            saveGuestStore(null);
        } else {
            new AogGetApiUrlAsync().execute();
        }
    }

    /**
     * Starts a fresh guest session at this store and reopens the main screen for it.
     */
    private void saveGuestStore(String aogApiEndPoint) {
        Utility.setDefaultValue(context);
        // Guest sessions use the fixed token "mobileguest" in place of a login token.
        PrefUtils.setPrefUserToken(context, "mobileguest");
        // The saved user is reused when there is one, so its other fields survive. Otherwise a
        // blank ResponseLogin is filled and saved.
        ResponseLogin responseLogin = PrefUtils.getUser(context) == null ? new ResponseLogin() : PrefUtils.getUser(context);
        // With a null endpoint, neither the saved user's endpoint nor EnvironmentConfig is
        // touched.
        if (aogApiEndPoint != null) {
            responseLogin.setAOGApiEndPoint(aogApiEndPoint);
            EnvironmentConfig.getEndPointFromLogin(aogApiEndPoint);
        }
        responseLogin.setClientStoreId(store.getClientStoreId());
        responseLogin.setClientStoreName(store.getClientStoreName());
        PrefUtils.setUser(context, responseLogin);
        PrefUtils.setPrefStoreName(context, store.getClientStoreName());

        Intent go = new Intent(context, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task. MainActivity therefore
        // starts fresh for the new store, and back cannot return here.
        go.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(go);
        finish();
    }

    /**
     * Loads the store list when the stored one lacks the store, and stores it.
     */
    public class GetClientStoreAsync extends BaseRestAsyncTask<Void, ResponseGetStoreList> {
        /**
         * Non-cancelable progress dialog shown while the request runs. Either callback dismisses
         * it and sets it to null.
         */
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestWindowFeature must be called before setContentView, which Android requires.
            // The transparent, undimmed window shows only the layout's own content.
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseGetStoreList> doInBackground(Void... voids) {
            // The whole store list is requested with an empty CommonPostRequest.
            return PetesFreshApiService.getInstance().getClientStore(new CommonPostRequest());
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
            // showError turns the Retrofit error into text; a null result means no dialog is
            // shown.
            String errorMessage = Utility.showError(retrofitError, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        public void onSuccess(ResponseGetStoreList responseGetStoreList) {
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
            // An error code of "1" marks success in these responses. The list is saved before
            // showStore, so later visits find the store without a fetch. If the list still lacks
            // the id, "no store assigned" is shown.
            if (responseGetStoreList.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                PrefUtils.setStore(context, responseGetStoreList);
                showStore(responseGetStoreList);
            } else {
                try {
                    // Other codes show the server's details when present; a null or empty detail
                    // shows nothing.
                    if (responseGetStoreList.getErrorMessage().getErrorDetails() != null && !responseGetStoreList.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, responseGetStoreList.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Makes this store the signed-in user's store on the server, then saves it on the device and
     * goes back.
     */
    public class UpdateUserProfileAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        RequestUpdateProfile requestUpdateProfile;
        Dialog progressbarfull;

        /**
         * Built when the button is tapped, from the saved user and the store on show. Only
         * clientStoreId changes; name, token and phone are resent as they were.
         */
        public UpdateUserProfileAsync() {
            ResponseLogin user = PrefUtils.getUser(context);
            requestUpdateProfile = new RequestUpdateProfile();
            requestUpdateProfile.setClientStoreId(store.getClientStoreId());
            requestUpdateProfile.setUserToken(user.getUserToken());
            requestUpdateProfile.setFirstName(user.getFirstName());
            requestUpdateProfile.setLastName(user.getLastName());
            // A missing mobile number is sent as an empty string rather than null.
            requestUpdateProfile.setPhoneNumber(!TextUtils.isEmpty(user.getMobileNumber()) ? user.getMobileNumber() : "");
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
        protected Result<CommonResponse> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().UpdateUserProfile(requestUpdateProfile);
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
            if (commonResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // The cart belongs to the previous store; the clear request is built before the
                // user is saved, so it still names that store.
                if (!TextUtils.isEmpty(PrefUtils.getPrefUserCartId(context))) {
                    new ClearCartAsync().execute();
                }
                // The saved user changes only after the server accepts the store. This also
                // happens after ClearCartAsync has read the old store id.
                ResponseLogin responseLogin = PrefUtils.getUser(context);
                responseLogin.setClientStoreId(store.getClientStoreId());
                responseLogin.setClientStoreName(store.getClientStoreName());
                PrefUtils.setUser(context, responseLogin);
                PrefUtils.setPrefStoreName(context, store.getClientStoreName());
                // Feature flags follow the new store the same way as for guests.
                saveStoreFeatures();

                // Screens showing the store or its offers reload when they come back.
                Utility.isMakeMyStoreChange = true;
                Utility.isRewardsItemChanged = true;
                Utility.isItemChanged = true;
                // Opened from the store list, that list is closed as well.
                if (isFromStoreList && LocationActivity.locationActivity != null) {
                    LocationActivity.locationActivity.finish();
                }
                // RESULT_OK tells the caller that the store changed.
                setResult(RESULT_OK);
                finish();
            } else {
                try {
                    if (commonResponse.getErrorMessage().getErrorDetails() != null && !commonResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, commonResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears the previous store's grocery cart after a store change, without a progress dialog.
     */
    public class ClearCartAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {
        RequestGetClearList requestGetClearList = new RequestGetClearList();

        public ClearCartAsync() {
            requestGetClearList.setCart_id(PrefUtils.getPrefUserCartId(context));
            requestGetClearList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            // Client id, device type and app version are filled the same way as in
            // AogGetApiUrlAsync.
            requestGetClearList.setRsa_client_id(getString(R.string.client_id));
            requestGetClearList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestGetClearList.setDevice_type(Utility.device_type);
            requestGetClearList.setVersion(Utility.getAppVersion());
        }

        @Override
        protected Result<ResponseAddToWishList> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().aogClearCart(requestGetClearList);
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            // A failed clear is only logged. The store change has already gone through, and the
            // cart id stays saved.
            retrofitError.printStackTrace();
        }

        @Override
        public void onSuccess(ResponseAddToWishList response) {
            // Only a "success" status zeroes the local cart count, empties the saved cart id and
            // raises the meal kit store-change flag.
            if (response.getStatus().equalsIgnoreCase("success")) {
                Utility.TOTAL_CART_ITEMS = 0;
                PrefUtils.setPrefUserCartId(context, "");
                Utility.isChangeStoreFORMEALKIT = true;
            }
        }
    }

    /**
     * Fetches the AOG endpoint of this store for a guest.
     */
    public class AogGetApiUrlAsync extends BaseRestAsyncTask<Void, ResponseAogGetApiUrl> {
        Dialog progressbarfull;
        RequestAogUpdateCustomerInfo requestAogGetApiUrl;

        public AogGetApiUrlAsync() {
            requestAogGetApiUrl = new RequestAogUpdateCustomerInfo();
            // Guest requests send "0" as the member number.
            requestAogGetApiUrl.setMember_number("0");
            requestAogGetApiUrl.setRsa_client_id(getString(R.string.client_id));
            // Built when the task is created, from the store on show.
            requestAogGetApiUrl.setClientStoreId(store.getClientStoreId());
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
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseAogGetApiUrl> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().aogGetApiUrl(requestAogGetApiUrl);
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
        public void onSuccess(ResponseAogGetApiUrl response) {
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
            // On success with a non-empty endpoint the guest store is saved and the main screen
            // restarts. An empty endpoint shows an error and saves nothing. A failed status with
            // no message shows nothing at all.
            if (response.getStatus().equalsIgnoreCase("success")) {
                if (!TextUtils.isEmpty(response.getData().getApiEndPointAOG())) {
                    saveGuestStore(response.getData().getApiEndPointAOG());
                } else {
                    AlertUtil.showInfoDialog(context, getString(R.string.key_aogEndPointError));
                }
            } else if (!TextUtils.isEmpty(response.getMessage())) {
                AlertUtil.showInfoDialog(context, response.getMessage());
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // LocaleHelper wraps the base context so that this screen's resources use the locale it
        // picks.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
