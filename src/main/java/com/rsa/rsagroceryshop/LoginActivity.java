/*
 * Signs a user in, or lets them continue as a guest, and in both cases fetches the store list
 * before opening MainActivity. Sign-in runs checkValidation and then LoginAsync, which on success
 * stores the user, PIN and store name and passes on any API endpoint from the response. Guest
 * access stores the guest flag, the token and, if needed, a default-store user. Both paths meet in
 * openMainActivity, where GetStoreListAsync saves the stores and sets the online-shop and meal-kit
 * flags for the user's store. Only then does it start MainActivity and finish.
 */
package com.rsa.rsagroceryshop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.RequestLogin;
import com.rsa.rsagroceryshop.models.ResponseLogin;
import com.rsa.rsagroceryshop.models.CommonPostRequest;
import com.rsa.rsagroceryshop.models.ResponseGetStoreList;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.EnvironmentConfig;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

/**
 * Sign-in screen: e-mail, phone or member number with the PIN (or password, per
 * Utility.isPasswordValidation). Also leads to registration, PIN recovery and guest access.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in initilaizeUI; both async tasks use it for preferences and dialogs.
     */
    Context context;
    EditText edtUserName, edtPassword;
    TextView lblPassword, txtForgotPin, txtSignIn, txtRegister, txtContinueAsGuest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = this;

        edtUserName = findViewById(R.id.edtUserName);
        edtPassword = findViewById(R.id.edtPassword);
        lblPassword = findViewById(R.id.lblPassword);
        txtForgotPin = findViewById(R.id.txtForgotPin);
        txtSignIn = findViewById(R.id.txtSignIn);
        txtRegister = findViewById(R.id.txtRegister);
        txtContinueAsGuest = findViewById(R.id.txtContinueAsGuest);

        txtForgotPin.setOnClickListener(this);
        txtSignIn.setOnClickListener(this);
        txtRegister.setOnClickListener(this);
        txtContinueAsGuest.setOnClickListener(this);

        // Same modes as ChangePinActivity: masked text up to 12 characters, or a 4 digit PIN.
        if (Utility.isPasswordValidation) {
            edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            edtPassword.setHint(R.string.screens1_password);
            lblPassword.setText(R.string.screens1_password);
            txtForgotPin.setText(R.string.screens1_forgotPassword);
        } else {
            edtPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            edtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.txtSignIn:
                if (checkValidation()) {
                    // LoginAsync reads the fields in its constructor, so it is built only after
                    // validation has passed.
                    new LoginAsync().execute();
                }
                break;
            case R.id.txtRegister:
                startActivity(new Intent(context, RegisterActivity.class));
                break;
            case R.id.txtForgotPin:
                // With phone lookup the user picks phone or e-mail recovery first; otherwise
                // recovery is by e-mail.
                if (Utility.isPhoneNOLookup) {
                    intent = new Intent(context, FoodBazaarForgotActivity.class);
                } else {
                    intent = new Intent(context, ForgotPinActivity.class);
                    // This puts the extra "email"; ForgotPinActivity reads only "phone", which
                    // then stays false, so it opens in e-mail mode.
                    intent.putExtra("email", true);
                }
                startActivity(intent);
                break;
            case R.id.txtContinueAsGuest:
                continueAsGuest();
                break;
        }
    }

    /**
     * The user name may be an e-mail address, a 10 digit phone number (with phone lookup) or a
     * member number within the card lengths the company settings gave (-1 means no limit). The
     * PIN or password is checked like the current one on ChangePinActivity. The first failure
     * sets its error on the field and focuses it.
     */
    private boolean checkValidation() {
        String userName = edtUserName.getText().toString().trim();
        String password = edtPassword.getText().toString().trim();

        if (TextUtils.isEmpty(userName)) {
            edtUserName.setError(getString(R.string.screens1_enterUserName));
            edtUserName.requestFocus();
            return false;
        } else if (TextUtils.isDigitsOnly(userName)) {
            // An all-digit name passes as a phone number or a member number. With phone lookup on
            // and limits 6 and 8, for example, "1234567890" passes as a phone number and "1234567"
            // as a member number. "12345" fails with the phone-number message, since phone lookup
            // picks that text.
            boolean isPhone = Utility.isPhoneNOLookup && userName.length() == 10;
            boolean isMemberNo = (Utility.MemberCardMinLength == -1 || userName.length() >= Utility.MemberCardMinLength)
                    && (Utility.MemberCardMaxLength == -1 || userName.length() <= Utility.MemberCardMaxLength);
            if (!isPhone && !isMemberNo) {
                edtUserName.setError(getString(Utility.isPhoneNOLookup ? R.string.key_enter10DigitPhonno : R.string.key_memberNoError));
                edtUserName.requestFocus();
                return false;
            }
        } else if (!Patterns.EMAIL_ADDRESS.matcher(userName).matches()) {
            // Any name containing a non-digit must be an e-mail address.
            edtUserName.setError(getString(R.string.screens1_enterValidEmail));
            edtUserName.requestFocus();
            return false;
        }

        // Only a minimum length is checked here, because the input filter already caps the length
        // at 12 or 4. With a minimum of 4, for example, a 3 digit PIN fails with
        // key_enter4digitPIN.
        if (TextUtils.isEmpty(password)) {
            edtPassword.setError(getString(Utility.isPasswordValidation ? R.string.screens1_enterPassword : R.string.key_enter4digitPIN));
            edtPassword.requestFocus();
            return false;
        } else if (password.length() < Utility.passwordLengthMinValidation) {
            edtPassword.setError(getString(Utility.isPasswordValidation ? R.string.key_invalidatePasswordMsg : R.string.key_enter4digitPIN));
            edtPassword.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Guest access as SuperSaveInitialActivity grants it: the guest flag first (PrefUtils.setUser
     * reads it), a user holding the build's default store when none is stored, and the
     * "mobileguest" token that SplashActivity and the screens check.
     */
    private void continueAsGuest() {
        PrefUtils.setPrefIsGuestUser(context, true);
        if (PrefUtils.getUser(context) == null) {
            ResponseLogin responseLogin = new ResponseLogin();
            // Only a newly created guest user gets the default-store flag and the build's store; a
            // user already stored keeps its own store.
            Utility.isDefaultStoreForGuestUser = true;
            responseLogin.setClientStoreId(EnvironmentConfig.GetClientStore());
            PrefUtils.setUser(context, responseLogin);
        }
        Utility.setDefaultValue(context);
        PrefUtils.setPrefUserToken(context, "mobileguest");
        openMainActivity();
    }

    /**
     * The store list is fetched and stored first, as SuperSaveInitialActivity does: the account
     * and store screens read it from PrefUtils.
     */
    private void openMainActivity() {
        new GetStoreListAsync().execute();
    }

    public class GetStoreListAsync extends BaseRestAsyncTask<Void, ResponseGetStoreList> {

        @Override
        protected Result<ResponseGetStoreList> doInBackground(Void... voids) {
            // Sent with an empty CommonPostRequest; no progress dialog is shown for this call.
            return PetesFreshApiService.getInstance().getClientStore(new CommonPostRequest());
        }

        @Override
        public void onFailure(RetrofitError error) {
            // On failure the user stays on this screen, and the guest settings or signed-in user
            // already stored remain in place.
            String message = Utility.showError(error, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        @Override
        public void onSuccess(ResponseGetStoreList responseGetStoreList) {
            if (responseGetStoreList.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // The list goes both to preferences and to the static Utility.GetClientStores that
                // other screens read.
                PrefUtils.setStore(context, responseGetStoreList);
                Utility.GetClientStores = responseGetStoreList.getGetClientStores();
                // The user's store decides whether the online shop and meal kits show, as for a
                // store picked in LocationActivity.
                PrefUtils.setPrefStoreEcomStatus(context, false);
                PrefUtils.setPrefContinueasguestmealkitenable(context, false);
                // The probe carries only the client store id, so the match depends on how
                // GetClientStores defines equals. When no store matches, both flags stay false and
                // no store name is set here.
                ResponseGetStoreList.GetClientStores store = responseGetStoreList.new GetClientStores();
                store.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
                int index = Utility.GetClientStores.indexOf(store);
                if (index != -1) {
                    store = Utility.GetClientStores.get(index);
                    PrefUtils.setPrefStoreName(context, store.getClientStoreName());
                    if (store.isEcomandroidstatus()) {
                        PrefUtils.setPrefStoreEcomStatus(context, true);
                        PrefUtils.setPrefEcomLabel(context, store.getEcomlabel());
                    }
                    if (store.isMealkitandroidstatus()) {
                        PrefUtils.setPrefContinueasguestmealkitenable(context, true);
                        PrefUtils.setPrefMealkitcategoryidsguest(context, store.getMealkitdeptnumber());
                        PrefUtils.setPrefMealkitNameGuest(context, store.getMealkitlabel());
                    }
                }
                // MainActivity starts only after a successful list; any other code shows the error
                // details and keeps the user here.
                startActivity(new Intent(context, MainActivity.class));
                finish();
            } else {
                AlertUtil.showInfoDialog(context, responseGetStoreList.getErrorMessage().getErrorDetails());
            }
        }
    }

    public class LoginAsync extends BaseRestAsyncTask<Void, ResponseLogin> {

        /**
         * Created in onPreExecute and set to null after dismissal, so it is dismissed at most
         * once.
         */
        Dialog progressbarfull;
        RequestLogin requestLogin;

        /**
         * Built like ProfileActivity's loginAsync, from the fields instead of the stored e-mail
         * and PIN.
         */
        public LoginAsync() {
            // The fields are read on the UI thread at construction, before execute, and are
            // trimmed as in checkValidation.
            this.requestLogin = new RequestLogin();
            this.requestLogin.setUserName(edtUserName.getText().toString().trim());
            this.requestLogin.setPassword(edtPassword.getText().toString().trim());
            this.requestLogin.setDeviceInfo(PrefUtils.getPrefDeviceToken(context));
            this.requestLogin.setDeviceId(Utility.device_id);
            // Fixed values are sent with every sign-in: customer id "1", OS "android" and a
            // constant registration id string.
            this.requestLogin.setCustomerId("1");
            this.requestLogin.setMobileOS("android");
            this.requestLogin.setDeviceRegistrationId("1.0.9");
            // Combines the kernel version from os.version with Build.VERSION.INCREMENTAL in
            // brackets; the model reads as MODEL (PRODUCT).
            this.requestLogin.setMobileOSVersion(System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")");
            this.requestLogin.setMobileModel(Build.MODEL + " (" + Build.PRODUCT + ")");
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
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
            // Any Exception or Error thrown by dismiss is only logged, so the error text still
            // follows.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            // A null text from Utility.showError means no dialog is shown.
            String errorMessage = Utility.showError(retrofitError, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        public void onSuccess(ResponseLogin responseLogin) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            // Code "1" means the credentials were accepted, but the member-number check below can
            // still refuse the sign-in before anything is stored.
            if (responseLogin.getErrorMesasge().getErrorCode().equalsIgnoreCase("1")) {
                // A member without a member number cannot use the card and coupon screens.
                if (TextUtils.isEmpty(responseLogin.getMemberNumber())) {
                    // Returning here stores nothing, so the user stays signed out on this screen.
                    AlertUtil.showInfoDialog(context, getString(R.string.key_memberNoError));
                    return;
                }
                // The guest flag is cleared before setUser so that it copies the token and e-mail;
                // the PIN is kept for the change-PIN check and the silent re-logins.
                Utility.setDefaultValue(context);
                PrefUtils.setPrefIsGuestUser(context, false);
                PrefUtils.setUser(context, responseLogin);
                PrefUtils.setPrefUserPIN(context, requestLogin.getPassword());
                PrefUtils.setPrefStoreName(context, responseLogin.getClientStoreName());
                if (!TextUtils.isEmpty(responseLogin.getAOGApiEndPoint())) {
                    // A non-empty endpoint from the response is passed to EnvironmentConfig before
                    // openMainActivity, so it is handled ahead of the store list request.
                    EnvironmentConfig.getEndPointFromLogin(responseLogin.getAOGApiEndPoint());
                }
                openMainActivity();
            } else {
                // An empty server message falls back to the wrong-password or wrong-PIN string for
                // the current mode.
                String message = responseLogin.getErrorMesasge().getErrorDetails();
                if (TextUtils.isEmpty(message)) {
                    message = getString(Utility.isPasswordValidation ? R.string.key_enterCorrectPassword : R.string.key_enterCorrectPin);
                }
                AlertUtil.showInfoDialog(context, message);
            }
        }

        @Override
        protected Result<ResponseLogin> doInBackground(Void... params) {
            // Only the network call runs in the background, using the request built in the
            // constructor.
            return PetesFreshApiService.getInstance().createUserLogin(requestLogin);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper so the sign-in screen uses the chosen language.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
