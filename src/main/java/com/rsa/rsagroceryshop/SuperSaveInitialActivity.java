/*
 * Shows the entry screen where a shopper picks sign in, sign up, continue as guest or a language.
 * On creation it fetches company settings, which decide whether sign-up is offered, whether it
 * goes through a loyalty-card prompt, and the member-card length limits kept in Utility. The guest
 * path stores a guest ResponseLogin through PrefUtils, then takes the cached store list or fetches
 * it with GetClientStoreAsync. EcomStoreBasedSetData then picks where to go: straight to
 * MainActivity, to MainActivity after AogGetApiUrlAsync supplies an endpoint, or to
 * LocationActivity, whose OK result runs the same store check again. These steps share the
 * activity context, saved preferences and static Utility fields.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.CommonPostRequest;
import com.rsa.rsagroceryshop.models.RequestAogUpdateCustomerInfo;
import com.rsa.rsagroceryshop.models.RequestGetCompanySettingsByStoreGroup;
import com.rsa.rsagroceryshop.models.ResponseAogGetApiUrl;
import com.rsa.rsagroceryshop.models.ResponseContactList;
import com.rsa.rsagroceryshop.models.ResponseGetStoreList;
import com.rsa.rsagroceryshop.models.ResponseLogin;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.ChooseLanguageDialog;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.EnvironmentConfig;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class SuperSaveInitialActivity extends AppCompatActivity implements View.OnClickListener {


    TextView txtWelcomeGrocery, txtWelcomeLabel;
    TextView txtChooseLanguage, txtContinueAsGuest;
    TextView lblNewUser, lblLogin;
    /**
     * Set to this activity in InitializeUI and used by the inner tasks and the result callback, so
     * nothing may read it before InitializeUI has run.
     */
    Context context;
    /**
     * Written only by a successful settings response and false until then. When true, tapping
     * sign-up shows the loyalty-card link prompt instead of opening RegisterActivity.
     */
    boolean isvisible_btn_registerwith_card;
    NestedScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supersaveinitial);
        // Must follow setContentView, because the findViewById calls need the inflated layout.
        InitializeUI();
    }

    private void InitializeUI() {
        context = this;

        txtWelcomeGrocery = findViewById(R.id.txtWelcomeGrocery);
        txtWelcomeLabel = findViewById(R.id.txtWelcomeLabel);
        txtChooseLanguage = findViewById(R.id.txtChooseLanguage);
        txtChooseLanguage.setOnClickListener(this);
        txtChooseLanguage.setVisibility(View.VISIBLE);
        lblNewUser = findViewById(R.id.lblNewUser);
        lblLogin = findViewById(R.id.lblLogin);
        txtContinueAsGuest = findViewById(R.id.txtContinueAsGuest);
        txtContinueAsGuest.setOnClickListener(this);
        lblNewUser.setOnClickListener(this);
        lblLogin.setOnClickListener(this);

        // Runs once per creation. Until it succeeds, lblNewUser keeps its layout visibility and
        // the link-card flag stays false.
        new GetGlobalContactSettingsAsync().execute();
    }

    @Override
    public void onClick(View view) {
        Intent i;
        switch (view.getId()) {
            case R.id.lblNewUser:
                // Uses the value set by the settings response; a tap before that response arrives
                // opens RegisterActivity.
                if (isvisible_btn_registerwith_card) {
                    String str = getString(R.string.loyalty_card);
                    AlertUtil.createConfirmDialogForLinkCard(context, str);
                } else {
                    i = new Intent(context, RegisterActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.lblLogin:
                i = new Intent(context, LoginActivity.class);
                startActivity(i);
                break;
            case R.id.txtContinueAsGuest:
                // The guest flag is saved before anything else because EcomStoreBasedSetData
                // branches on it in several places.
                PrefUtils.setPrefIsGuestUser(context, true);
                ResponseLogin responseLogin;
                // A guest user is created only when none is stored, so a store chosen earlier is
                // kept. The isDefaultStoreForGuestUser flag marks that the store id is only the
                // environment default, which later sends a guest with several stores to
                // LocationActivity.
                if (PrefUtils.getUser(context) == null) {
                    responseLogin = new ResponseLogin();
                    Utility.isDefaultStoreForGuestUser = true;
                    responseLogin.setClientStoreId(EnvironmentConfig.GetClientStore());
                    PrefUtils.setUser(context, responseLogin);
                }
                // A store list cached by an earlier fetch is reused with no request. Otherwise the
                // list is fetched with no login attached and the same store check runs on success.
                ResponseGetStoreList responseGetStoreList = PrefUtils.getStore(context);
                if (responseGetStoreList != null && responseGetStoreList.getGetClientStores() != null) {
                    ArrayList<ResponseGetStoreList.GetClientStores> getClientStores = responseGetStoreList.getGetClientStores();
                    Utility.GetClientStores = responseGetStoreList.getGetClientStores();
                    EcomStoreBasedSetData(getClientStores, null);

                } else {
                    new SuperSaveInitialActivity.GetClientStoreAsync(null).execute();
                }
                break;
            case R.id.txtChooseLanguage:
                // Opened as a cancelable dialog fragment tagged "language"; this activity does not
                // pause while it is shown.
                ChooseLanguageDialog chooseLanguageDialog = ChooseLanguageDialog.newInstance(context, ChooseLanguageDialog.TYPE_ENTRY);
                chooseLanguageDialog.setCancelable(true);
                chooseLanguageDialog.show(getSupportFragmentManager(), "language");
                break;
        }
    }

    /**
     * Works out whether the stored user's store is in the given list and what that store offers,
     * saves the matching flags and labels, then moves on to MainActivity or LocationActivity. The
     * ecom and meal-kit flags are cleared first so values from an earlier store do not carry over
     * to one without those features.
     */
    private void EcomStoreBasedSetData(ArrayList<ResponseGetStoreList.GetClientStores> getClientStores, ResponseLogin responseLogin) {
        PrefUtils.setPrefStoreEcomStatus(context, false);
        PrefUtils.setPrefContinueasguestmealkitenable(context, false);
        ResponseGetStoreList responseGetStoreList = new ResponseGetStoreList();
        ResponseGetStoreList.GetClientStores getClientStores1 = responseGetStoreList.new GetClientStores();
        Intent i;
        // A guest with only one store available gets that store as default
        if (PrefUtils.getPrefIsGuestUser(context)) {
            // With exactly one store there is nothing to choose. For example, a one-entry list
            // holding store X gives the guest user X's id and name.
            if (getClientStores.size() == 1) {
                ResponseLogin responseLogin1;
                if (PrefUtils.getUser(context) == null) {
                    responseLogin1 = new ResponseLogin();
                    responseLogin1.setClientStoreId(getClientStores.get(0).getClientStoreId());
                    responseLogin1.setClientStoreName(getClientStores.get(0).getClientStoreName());
                } else {
                    responseLogin1 = PrefUtils.getUser(context);
                    responseLogin1.setClientStoreId(getClientStores.get(0).getClientStoreId());
                    responseLogin1.setClientStoreName(getClientStores.get(0).getClientStoreName());
                }
                PrefUtils.setUser(context, responseLogin1);
            }
        }
        // The probe holds only the stored user's store id, and indexOf matches it against the list
        // through the element type's equals. A result of -1 sends the user to LocationActivity
        // below.
        getClientStores1.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
        int index = getClientStores.indexOf(getClientStores1);
        ResponseLogin responseLogin1;
        if (index != -1) {
            try {
                ResponseGetStoreList.GetClientStores getClientStores2 = getClientStores.get(index);
                if (getClientStores2 != null) {
                    PrefUtils.setPrefStoreName(context, getClientStores2.getClientStoreName());
                    // For example, a store with ecom true and meal kit false saves ecom status
                    // true and its label, while the meal-kit flag stays false from the reset
                    // above.
                    if (getClientStores2.isEcomandroidstatus() || getClientStores2.isMealkitandroidstatus()) {
                        if (getClientStores2.isEcomandroidstatus()) {
                            PrefUtils.setPrefStoreEcomStatus(context, true);
                            PrefUtils.setPrefEcomLabel(context, getClientStores2.getEcomlabel());

                        }
                        if (getClientStores2.isMealkitandroidstatus()) {
                            PrefUtils.setPrefContinueasguestmealkitenable(context, true);
                            PrefUtils.setPrefMealkitcategoryidsguest(context, getClientStores2.getMealkitdeptnumber());
                            PrefUtils.setPrefMealkitNameGuest(context, getClientStores2.getMealkitlabel());


                        }
                        // A guest whose stored endpoint is non-empty and differs from the fixed
                        // string on the next line goes straight to MainActivity. Any other guest
                        // first needs AogGetApiUrlAsync to fetch and store an endpoint.
                        if (PrefUtils.getPrefIsGuestUser(context)) {
                            if (PrefUtils.getUser(context) != null && !TextUtils.isEmpty(PrefUtils.getUser(context).getAOGApiEndPoint()) && !PrefUtils.getUser(context).getAOGApiEndPoint().equals("https://api.example/api")) {
                                Utility.setDefaultValue(context);
                                // Guests run under this fixed token string instead of a login
                                // token.
                                PrefUtils.setPrefUserToken(context, "mobileguest");
                                i = new Intent(context, MainActivity.class);
                                startActivity(i);
                                finish();
                            } else {
                                new SuperSaveInitialActivity.AogGetApiUrlAsync(getClientStores2.getClientStoreId(), getClientStores2.getClientStoreName()).execute();
                            }
                        }
                    } else {
                        // The store offers neither ecom nor meal kit. A guest still on the default
                        // store with a list other than exactly one store is asked to pick a
                        // location; this launch uses plain startActivity, so no result comes back
                        // here.
                        if (PrefUtils.getPrefIsGuestUser(context)) {
                            if (getClientStores.size() != 1 && Utility.isDefaultStoreForGuestUser) {
                                if (Utility.isDefaultStoreForGuestUser) {
                                    i = new Intent(context, LocationActivity.class);
                                    i.putExtra("AsGuest", true);
                                    startActivity(i);
                                }
                            } else {
                                // Any other guest adopts the matched store, saved on the stored or
                                // a new user, and goes straight to MainActivity.
                                PrefUtils.setPrefUserToken(context, "mobileguest");
                                if (PrefUtils.getUser(context) == null) {
                                    responseLogin1 = new ResponseLogin();
                                } else {
                                    responseLogin1 = PrefUtils.getUser(context);
                                }
                                responseLogin1.setClientStoreId(getClientStores2.getClientStoreId());
                                responseLogin1.setClientStoreName(getClientStores2.getClientStoreName());
                                PrefUtils.setUser(context, responseLogin1);
                                Utility.setDefaultValue(context);
                                i = new Intent(context, MainActivity.class);
                                startActivity(i);
                                finish();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An exception is only printed, so the user stays on this screen with whatever
                // preferences were already written.
                e.printStackTrace();
            }

        } else {
            // The stored store is not in the list, so a location must be chosen. The extra tells
            // LocationActivity whether this is a guest or a normal login.
            i = new Intent(context, LocationActivity.class);
            if (PrefUtils.getPrefIsGuestUser(context))
                i.putExtra("AsGuest", true);
            else
                i.putExtra("AsNormalLogin", true);
            // Launched for a result so that a RESULT_OK return runs the store check again with the
            // newly chosen store.
            locationActivityResultLauncher.launch(i);
        }
    }

    /**
     * Registered in a field initializer, which runs while the activity is being constructed. The
     * Activity Result API requires registration before the activity reaches STARTED, so this
     * placement meets that rule.
     */
    ActivityResultLauncher<Intent> locationActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Results other than OK are ignored and the user stays on this screen.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // There are no request codes
                        ResponseGetStoreList responseGetStoreList = PrefUtils.getStore(context);
                        if (responseGetStoreList != null && responseGetStoreList.getGetClientStores() != null) {
                            ArrayList<ResponseGetStoreList.GetClientStores> getClientStores = responseGetStoreList.getGetClientStores();
                            // Reuses the cached list when one exists, otherwise fetches it,
                            // passing the stored user along in both cases.
                            EcomStoreBasedSetData(getClientStores, PrefUtils.getUser(context));

                        } else {
                            new SuperSaveInitialActivity.GetClientStoreAsync(PrefUtils.getUser(context)).execute();
                        }
                    }
                }
            });

    @Override
    protected void attachBaseContext(Context context) {
        // The base context is wrapped by LocaleHelper so resources follow the saved language from
        // the start.
        super.attachBaseContext(LocaleHelper.onAttach(context));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Text is reapplied on every resume, for example on return from LocationActivity or from a
        // sign-in screen.
        setLocalization();
    }


    /**
     * Strings are read from a context built for the saved locale, not from the activity's own
     * resources, so the labels follow the saved preference. It relies on context and the views
     * being set, which InitializeUI does before the first onResume.
     */
    public void setLocalization() {
        Context context1 = LocaleHelper.setLocale(context, PrefUtils.getPrefLocale(context));
        Resources resources = context1.getResources();

        txtWelcomeGrocery.setText(resources.getString(R.string.key_welcome_grocery));
        txtWelcomeLabel.setText(resources.getString(R.string.key_welcome_lowes));
        lblLogin.setText(resources.getString(R.string.key_SignIn));
        lblNewUser.setText(resources.getString(R.string.key_SignUp));
        String likeText = resources.getString(R.string.continue_as_guest);
        // Wrapping the text in u tags and passing it through Html.fromHtml shows the guest option
        // underlined.
        txtContinueAsGuest.setText(Html.fromHtml("<u>" + likeText + "</u>"));
    }


    /**
     * Loads company settings behind a blocking progress dialog and applies them to the sign-up
     * label, the link-card flag and the static loyalty settings in Utility.
     */
    public class GetGlobalContactSettingsAsync extends BaseRestAsyncTask<Void, ResponseContactList> {

        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, has a transparent background and no dimming, and
            // blocks input until a callback dismisses it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseContactList> doInBackground(Void... voids) {

            // Utility.isPhoneNOLookup picks between two services: a general-info request with a
            // fixed argument, or a settings request built from app name, client id, store group
            // and store id.
            if (Utility.isPhoneNOLookup == true) {
                return PetesFreshApiService.getInstance().GetClientGeneralInfo("1385525211");
            } else {
                RequestGetCompanySettingsByStoreGroup requestGetCompanySettingsByStoreGroup = new RequestGetCompanySettingsByStoreGroup();
                requestGetCompanySettingsByStoreGroup.setClientAppName(getString(R.string.app_name));
                requestGetCompanySettingsByStoreGroup.setClientId(getString(R.string.client_id));
                requestGetCompanySettingsByStoreGroup.setStoreGroupId(EnvironmentConfig.GetClientStore());
                // The store id comes from Utility's before-login lookup, since no user store may
                // be known yet.
                String storeId = Utility.getStoreIdForContactBeforeLogin();
                requestGetCompanySettingsByStoreGroup.setStoreId(storeId);
                return PetesFreshApiService.getInstance().GetCompanySettingsAndContactInfo(requestGetCompanySettingsByStoreGroup);
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // The dialog is dismissed and nulled in a try block, so a failed dismiss still lets
            // the error message below show.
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
            // Utility.showError turns the error into display text, and no dialog is shown when it
            // returns null.
            String message = Utility.showError(error, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        @Override
        public void onSuccess(ResponseContactList responseContactList) {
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
            // An error code of "1" counts as success; any other code leaves every setting at its
            // previous value with no message shown.
            if (responseContactList.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {

                ResponseContactList.CompanySettings companySettings = null;
                // Both results have the same CompanySettings type, and the general-info result
                // wins when present.
                if (responseContactList.getClientGeneralInfo() != null) {
                    Log.v("TAG", "getClientGeneralInfo");
                    companySettings = responseContactList.getClientGeneralInfo();
                } else {
                    Log.v("TAG", "getCompanySettings");
                    companySettings = responseContactList.getCompanySettings();
                }
                // Compared with equalsIgnoreCase, so "TRUE" also counts; any other value hides the
                // sign-up label.
                if (companySettings.getAllowNewRegistration().equalsIgnoreCase("true")) {
                    lblNewUser.setVisibility(View.VISIBLE);
                } else {
                    lblNewUser.setVisibility(View.GONE);
                }

                if (companySettings.getAllowLinkCardRegistration().equalsIgnoreCase("true")) {
                    isvisible_btn_registerwith_card = true;
                } else {
                    isvisible_btn_registerwith_card = false;
                }
                // An empty value stores -1 in place of a length. For example, "8" stores 8, while
                // a non-numeric value would make Integer.parseInt throw NumberFormatException out
                // of this callback.
                if (!TextUtils.isEmpty(companySettings.getMemberCardMinLength())) {
                    Utility.MemberCardMinLength = Integer.parseInt(companySettings.getMemberCardMinLength());
                } else {
                    Utility.MemberCardMinLength = -1;
                }
                if (!TextUtils.isEmpty(companySettings.getMemberCardMaxLength())) {
                    Utility.MemberCardMaxLength = Integer.parseInt(companySettings.getMemberCardMaxLength());
                } else {
                    Utility.MemberCardMaxLength = -1;
                }
                // Saved to Utility so other screens know whether the phone number is used as the
                // loyalty number.
                if (companySettings.getUsePhoneNumberAsLoyaltyNumber().equalsIgnoreCase("true")) {
                    Utility.usePhoneNumberAsLoyaltyNumber = true;
                } else {
                    Utility.usePhoneNumberAsLoyaltyNumber = false;
                }


            }
        }
    }

    /**
     * Fetches the client store list, then hands it to EcomStoreBasedSetData along with the
     * ResponseLogin given to the constructor, which may be null.
     */
    public class GetClientStoreAsync extends BaseRestAsyncTask<Void, ResponseGetStoreList> {

        Dialog progressbarfull;
        ResponseLogin responseLogin;

        public GetClientStoreAsync(ResponseLogin responseLogin) {
            this.responseLogin = responseLogin;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseGetStoreList> doInBackground(Void... voids) {
            // Sent with a freshly built CommonPostRequest and no fields set here.
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            return PetesFreshApiService.getInstance().getClientStore(commonPostRequest);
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
            // On success the list is saved through PrefUtils and in Utility, so later guest taps
            // and location results reuse it without another request.
            if (responseGetStoreList.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                PrefUtils.setStore(context, responseGetStoreList);
                Utility.GetClientStores = responseGetStoreList.getGetClientStores();
                EcomStoreBasedSetData(responseGetStoreList.getGetClientStores(), responseLogin);
            } else {
                try {
                    // Only non-empty error details are shown. Otherwise the user stays on this
                    // screen with no message.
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
     * Fetches the AOG endpoint for the chosen store. On success it saves that endpoint and the
     * store on the user, then opens MainActivity.
     */
    public class AogGetApiUrlAsync extends BaseRestAsyncTask<Void, ResponseAogGetApiUrl> {

        Dialog progressbarfull;
        RequestAogUpdateCustomerInfo requestAogGetApiUrl;
        String clientStoreId, clientStoreName;

        public AogGetApiUrlAsync(String clientStoreId, String clientStoreName) {
            this.clientStoreId = clientStoreId;
            this.clientStoreName = clientStoreName;
            // The request is built in the constructor on the calling thread, with member number
            // "0" and the app's client id, device type and version.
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
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseAogGetApiUrl> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().aogGetApiUrl(requestAogGetApiUrl);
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
                // The error message is shown only when the dialog reference was still set.
                String message = Utility.showError(error, context);
                if (message != null) {
                    AlertUtil.showInfoDialog(context, message);
                }
            }
        }

        @Override
        public void onSuccess(ResponseAogGetApiUrl responseAogGetApiUrl) {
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
            // The status is compared case-insensitively. A success with an empty endpoint shows
            // the endpoint error string and keeps the user on this screen.
            if (responseAogGetApiUrl.getStatus().equalsIgnoreCase("success")) {
                if (!TextUtils.isEmpty(responseAogGetApiUrl.getData().getApiEndPointAOG())) {
                    Utility.setDefaultValue(context);
                    PrefUtils.setPrefUserToken(context, "mobileguest");
                    ResponseLogin responseLogin;
                    if (PrefUtils.getUser(context) == null) {
                        responseLogin = new ResponseLogin();
                    } else {
                        responseLogin = PrefUtils.getUser(context);
                    }
                    // Saving the endpoint on the user lets the next guest entry pass the endpoint
                    // check in EcomStoreBasedSetData and skip this request.
                    responseLogin.setAOGApiEndPoint(responseAogGetApiUrl.getData().getApiEndPointAOG());
                    responseLogin.setClientStoreId(clientStoreId);
                    responseLogin.setClientStoreName(clientStoreName);
                    PrefUtils.setUser(context, responseLogin);
                    Intent i = new Intent(context, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    AlertUtil.showInfoDialog(context, getString(R.string.key_aogEndPointError));
                }
            } else {
                try {
                    // A non-success message is shown unless it is exactly "No new orders
                    // available." (case-insensitive), which is suppressed.
                    if (responseAogGetApiUrl.getMessage() != null && !responseAogGetApiUrl.getMessage().equalsIgnoreCase("No new orders available.")) {
                        AlertUtil.showInfoDialog(context, responseAogGetApiUrl.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
