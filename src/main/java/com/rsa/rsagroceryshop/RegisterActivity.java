/*
 * Collects the sign-up form, checks it on the device, then runs a chain of background server
 * calls. initilaizeUI fills the views and starts GetClientStoreAsync, whose result replaces
 * storeList and rebuilds the spinner. Row 0 of the spinner is a prompt, so each store sits one row
 * below its list index. A register tap runs checkValidation first, then either
 * ValidateMemberNumberAsync, which starts RegisterAsync when the card is accepted, or
 * RegisterAsync directly, as isLinkCard decides. Each task opens its own progress dialog and
 * clears it in both callbacks, and a successful registration ends in the dialog that restarts
 * sign-in.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.CommonPostRequest;
import com.rsa.rsagroceryshop.models.CommonResponse;
import com.rsa.rsagroceryshop.models.RequestRegisterNewUser;
import com.rsa.rsagroceryshop.models.RequestRegisterUser;
import com.rsa.rsagroceryshop.models.ResponseGetStoreList;
import com.rsa.rsagroceryshop.models.ValidateMemberNumberResponse;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * New account: name, e-mail, ZIP code, PIN or password, home store and the terms. With the boolean
 * extra "isLinkCard" (AlertUtil.createConfirmDialogForLinkCard) the user's loyalty card number is
 * checked first and the account is registered on it; otherwise a new account gets a new number.
 * Success leads back to sign-in.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    ImageView imgBack;
    EditText edtFname, edtLastName, edtEmail, edtMemberNumber, edtZipCode, edtPassword, edtConfirmPassword;
    Spinner spnStore;
    CheckBox chkTerms;
    TextView txt_btn_register;
    /**
     * Read once from the intent and never changed after that. It decides whether the member field
     * shows, whether checkValidation checks it, whether the card check runs first, and which
     * registration request RegisterAsync builds and sends.
     */
    boolean isLinkCard;
    /**
     * Starts empty, so the spinner shows only the prompt until the stores arrive. A successful
     * load replaces the whole list rather than adding to it.
     */
    ArrayList<ResponseGetStoreList.GetClientStores> storeList = new ArrayList<>();
    /** Same rule as a new PIN or password on ChangePinActivity. */
    int passwordMinLength = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initilaizeUI();
    }

    private void initilaizeUI() {
        // Must be set before setStoreAdapter and the tasks run, because they build the adapter and
        // the dialogs from it.
        context = this;
        // Without the extra this is false, which gives the new-account path.
        isLinkCard = getIntent().getBooleanExtra("isLinkCard", false);

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        edtFname = findViewById(R.id.edtFname);
        edtLastName = findViewById(R.id.edtLastName);
        edtEmail = findViewById(R.id.edtEmail);
        edtMemberNumber = findViewById(R.id.edtMemberNumber);
        edtZipCode = findViewById(R.id.edtZipCode);
        edtPassword = findViewById(R.id.edtPassword);
        edtConfirmPassword = findViewById(R.id.edtConfirmPassword);
        spnStore = findViewById(R.id.spnStore);
        chkTerms = findViewById(R.id.chkTerms);
        chkTerms.setText(getString(R.string.key_Iagree) + " " + getString(R.string.key_TermsCondition));
        txt_btn_register = findViewById(R.id.txt_btn_register);
        txt_btn_register.setOnClickListener(this);

        if (isLinkCard) {
            edtMemberNumber.setVisibility(View.VISIBLE);
            // A limit of 0 or below, such as the -1 that means no limit, adds no filter. Typing is
            // then unbounded, and only checkValidation enforces the length range.
            if (Utility.MemberCardMaxLength > 0) {
                edtMemberNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Utility.MemberCardMaxLength)});
            }
        }

        // With password rules on, the minimum comes from Utility, and both fields take masked text
        // capped at 12 characters. Otherwise the layout's input type stays and the minimum stays
        // 4, so a 3-character PIN fails.
        if (Utility.isPasswordValidation) {
            passwordMinLength = Utility.passwordLengthMin;
            edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            edtConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edtConfirmPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            edtPassword.setHint(R.string.screens1_password);
            edtConfirmPassword.setHint(R.string.key_confirmPassword);
        }

        // The adapter is set before the request so the spinner already has its prompt row while
        // the stores load.
        setStoreAdapter();
        new GetClientStoreAsync().execute();
    }

    /** The first row asks to choose; the stores follow in the order the server gave. */
    private void setStoreAdapter() {
        ArrayList<String> names = new ArrayList<>();
        names.add(getString(R.string.screens1_selectStore));
        for (ResponseGetStoreList.GetClientStores store : storeList) {
            names.add(store.getClientStoreName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnStore.setAdapter(adapter);
        // With exactly one store, that store is preselected at row 1 and the user need not choose.
        // With several, the prompt stays selected until the user picks one.
        if (storeList.size() == 1) {
            spnStore.setSelection(1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.txt_btn_register:
                // Nothing is sent to the server unless every check on the device passes.
                if (checkValidation()) {
                    if (isLinkCard) {
                        // In link-card mode, registration waits for the card check: RegisterAsync
                        // is started from that task's onSuccess.
                        new ValidateMemberNumberAsync().execute();
                    } else {
                        new RegisterAsync().execute();
                    }
                }
                break;
        }
    }

    /**
     * Checks the trimmed fields top to bottom and stops at the first failure, with the error and
     * focus on that field; the store and the terms get a message dialog.
     */
    private boolean checkValidation() {
        // Values are trimmed, so a field of only spaces counts as empty and surrounding spaces
        // don't count toward any length.
        String fName = edtFname.getText().toString().trim();
        String lName = edtLastName.getText().toString().trim();
        String email = edtEmail.getText().toString().trim();
        String memberNumber = edtMemberNumber.getText().toString().trim();
        String zipCode = edtZipCode.getText().toString().trim();
        String password = edtPassword.getText().toString().trim();
        String confirmPassword = edtConfirmPassword.getText().toString().trim();

        if (TextUtils.isEmpty(fName)) {
            return showFieldError(edtFname, getString(R.string.key_firstName));
        } else if (fName.length() > 50) {
            return showFieldError(edtFname, getString(R.string.key_validMsgWithin50));
        }
        if (TextUtils.isEmpty(lName)) {
            return showFieldError(edtLastName, getString(R.string.key_enterLastName));
        } else if (lName.length() > 15) {
            return showFieldError(edtLastName, getString(R.string.key_validMsgWithin15));
        }
        if (TextUtils.isEmpty(email)) {
            return showFieldError(edtEmail, getString(R.string.screens1_enterEmail));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return showFieldError(edtEmail, getString(R.string.screens1_enterValidEmail));
        }
        if (isLinkCard) {
            // The card lengths come from the company settings; -1 means no limit.
            if (TextUtils.isEmpty(memberNumber)) {
                return showFieldError(edtMemberNumber, getString(R.string.screens1_enterMemberNumber));
            } else if (!TextUtils.isDigitsOnly(memberNumber)
                    || (Utility.MemberCardMinLength != -1 && memberNumber.length() < Utility.MemberCardMinLength)
                    || (Utility.MemberCardMaxLength != -1 && memberNumber.length() > Utility.MemberCardMaxLength)) {
                return showFieldError(edtMemberNumber, getString(R.string.screens1_memberNumberLength));
            }
        }
        // The ZIP must be exactly five digits. An empty field, "1234" and "12345-6789" all fail
        // here.
        if (zipCode.length() != 5 || !TextUtils.isDigitsOnly(zipCode)) {
            return showFieldError(edtZipCode, getString(R.string.key_validMsgZipCode));
        }
        if (TextUtils.isEmpty(password)) {
            return showFieldError(edtPassword, getString(Utility.isPasswordValidation ? R.string.key_enterNewPassword : R.string.key_enterNewPin));
        } else if (password.length() < passwordMinLength) {
            return showFieldError(edtPassword, getString(Utility.isPasswordValidation ? R.string.key_invalidatePasswordMsgDetails : R.string.key_enter4digitPIN));
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            return showFieldError(edtConfirmPassword, getString(Utility.isPasswordValidation ? R.string.key_enterConfirmPassword : R.string.key_confirmPIN));
        } else if (!password.equals(confirmPassword)) {
            return showFieldError(edtConfirmPassword, getString(Utility.isPasswordValidation ? R.string.key_bothPassworddoNotMatch : R.string.key_bothPINdoNotMatch));
        }
        // Position 0 is the prompt, so anything below 1 means no store is chosen. This also
        // catches the case where the store list never loaded.
        if (spnStore.getSelectedItemPosition() < 1) {
            AlertUtil.showInfoDialog(context, getString(R.string.screens1_selectStore));
            return false;
        }
        if (!chkTerms.isChecked()) {
            AlertUtil.showInfoDialog(context, getString(R.string.key_pleaseAgreeTerms));
            return false;
        }
        return true;
    }

    /**
     * Always returns false, so each check can return its result as the validation outcome.
     */
    private boolean showFieldError(EditText editText, String message) {
        editText.setError(message);
        editText.requestFocus();
        return false;
    }

    /**
     * Subtracts one for the prompt row, so spinner row 3 maps to storeList index 2. It is reached
     * only through RegisterAsync, which starts only after checkValidation has required a row of 1
     * or more.
     */
    private String getSelectedStoreId() {
        return storeList.get(spnStore.getSelectedItemPosition() - 1).getClientStoreId();
    }

    /**
     * Builds a dialog that can't be cancelled, with no title, a transparent background and no
     * dimming, and shows it at once. The caller keeps the returned dialog so it can dismiss it
     * later.
     */
    private Dialog showProgress() {
        Dialog progressbarfull = new Dialog(context);
        progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The title feature has to be requested before setContentView, or the platform throws.
        progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressbarfull.setContentView(R.layout.full_process_dialog);
        progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressbarfull.setCancelable(false);
        progressbarfull.show();
        return progressbarfull;
    }

    /**
     * Accepts null, and any exception or error from dismiss is only printed. Either way the
     * callback goes on to show its message.
     */
    private void dismissProgress(Dialog progressbarfull) {
        if (progressbarfull != null) {
            try {
                progressbarfull.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Utility.showError turns the Retrofit error into text. A null result means no dialog is
     * shown.
     */
    private void showFailure(RetrofitError error) {
        String message = Utility.showError(error, context);
        if (message != null) {
            AlertUtil.showInfoDialog(context, message);
        }
    }

    /** Loads the stores of this app's store group for the store choice. */
    public class GetClientStoreAsync extends BaseRestAsyncTask<Void, ResponseGetStoreList> {

        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request, so the blocking dialog is up while the
            // stores load.
            progressbarfull = showProgress();
        }

        @Override
        protected Result<ResponseGetStoreList> doInBackground(Void... voids) {
            // Runs off the main thread and sends a default CommonPostRequest.
            return PetesFreshApiService.getInstance().getClientStoreByClientApp(new CommonPostRequest());
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            dismissProgress(progressbarfull);
            // Cleared after dismissing, so this task keeps no reference to the closed dialog.
            progressbarfull = null;
            showFailure(error);
        }

        @Override
        public void onSuccess(ResponseGetStoreList responseGetStoreList) {
            dismissProgress(progressbarfull);
            progressbarfull = null;
            // Error code "1" means success. Any other code shows the server's details when there
            // are some, and nothing otherwise.
            if (responseGetStoreList.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // A null store list keeps the current list, and the spinner is rebuilt from that.
                if (responseGetStoreList.getGetClientStores() != null) {
                    storeList = responseGetStoreList.getGetClientStores();
                }
                setStoreAdapter();
            } else if (!TextUtils.isEmpty(responseGetStoreList.getErrorMessage().getErrorDetails())) {
                AlertUtil.showInfoDialog(context, responseGetStoreList.getErrorMessage().getErrorDetails());
            }
        }
    }

    /** Checks the loyalty card number; a valid card goes on to registration. */
    public class ValidateMemberNumberAsync extends BaseRestAsyncTask<Void, ValidateMemberNumberResponse> {

        Dialog progressbarfull;
        String memberNumber;

        public ValidateMemberNumberAsync() {
            // Read in the constructor on the UI thread, so edits to the field after the tap don't
            // change the number that is sent.
            memberNumber = edtMemberNumber.getText().toString().trim();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = showProgress();
        }

        @Override
        protected Result<ValidateMemberNumberResponse> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().validateMemberNumberResponse(memberNumber, new CommonPostRequest());
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            dismissProgress(progressbarfull);
            progressbarfull = null;
            showFailure(error);
        }

        @Override
        public void onSuccess(ValidateMemberNumberResponse response) {
            dismissProgress(progressbarfull);
            progressbarfull = null;
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // The registration request is built now, from the field values as they are at this
                // moment.
                new RegisterAsync().execute();
            } else {
                String message = response.getErrorMessage().getErrorDetails();
                // On any other code, registration doesn't start, and the server's text is shown,
                // or a generic card error if that text is empty.
                AlertUtil.showInfoDialog(context, TextUtils.isEmpty(message) ? getString(R.string.key_memberNoError) : message);
            }
        }
    }

    /**
     * A linked card registers through createUserRegistration with the card number; a new account
     * through createNewUserRegistration, where the server assigns the number. Both requests are
     * built from the fields when the task is created.
     */
    public class RegisterAsync extends BaseRestAsyncTask<Void, CommonResponse> {

        Dialog progressbarfull;
        RequestRegisterUser requestRegisterUser;
        RequestRegisterNewUser requestRegisterNewUser;

        /**
         * Every value is read in the constructor, on the UI thread. In link-card mode this happens
         * inside the card check's onSuccess, so it picks up the fields as they stand when that
         * check returns.
         */
        public RegisterAsync() {
            String userName = edtEmail.getText().toString().trim();
            String password = edtPassword.getText().toString().trim();
            String firstName = edtFname.getText().toString().trim();
            String lastName = edtLastName.getText().toString().trim();
            String zipCode = edtZipCode.getText().toString().trim();
            // The store row is mapped once, before either request is built.
            String clientStoreId = getSelectedStoreId();
            if (isLinkCard) {
                requestRegisterUser = new RequestRegisterUser();
                requestRegisterUser.setUserName(userName);
                requestRegisterUser.setMemberNumber(edtMemberNumber.getText().toString().trim());
                requestRegisterUser.setPassword(password);
                requestRegisterUser.setFirstName(firstName);
                requestRegisterUser.setLastName(lastName);
                requestRegisterUser.setZipCode(zipCode);
                requestRegisterUser.setClientStoreId(clientStoreId);
                requestRegisterUser.setDeviceType(Utility.device_type);
                requestRegisterUser.setDeviceId(Utility.device_id);
                requestRegisterUser.setCustomerId("1");
            } else {
                requestRegisterNewUser = new RequestRegisterNewUser();
                requestRegisterNewUser.setUserName(userName);
                requestRegisterNewUser.setMemberNumber("");
                requestRegisterNewUser.setPassword(password);
                requestRegisterNewUser.setFirstName(firstName);
                requestRegisterNewUser.setLastName(lastName);
                requestRegisterNewUser.setZipCode(zipCode);
                requestRegisterNewUser.setClientStoreId(clientStoreId);
                requestRegisterNewUser.setDeviceType(Utility.device_type);
                requestRegisterNewUser.setDeviceId(Utility.device_id);
                requestRegisterNewUser.setCustomerId("1");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = showProgress();
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            // isLinkCard also chose which request the constructor filled, so the request sent here
            // is the one that was built.
            if (isLinkCard) {
                return PetesFreshApiService.getInstance().createUserRegistration(requestRegisterUser);
            }
            return PetesFreshApiService.getInstance().createNewUserRegistration(requestRegisterNewUser);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            dismissProgress(progressbarfull);
            progressbarfull = null;
            showFailure(error);
        }

        @Override
        public void onSuccess(CommonResponse commonResponse) {
            dismissProgress(progressbarfull);
            progressbarfull = null;
            String message = commonResponse.getErrorMessage().getErrorDetails();
            // On success, the server's text, or a default success line if it is empty, goes to the
            // dialog that leads to sign-in. A failure code shows the server's text only when there
            // is some.
            if (commonResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                createInfoDialogWithDirectLoginActivity(context, TextUtils.isEmpty(message) ? getString(R.string.screens1_registerSuccess) : message);
            } else if (!TextUtils.isEmpty(message)) {
                AlertUtil.showInfoDialog(context, message);
            }
        }
    }

    /**
     * Shows the result; OK finishes this screen and opens sign-in in a cleared task.
     */
    private void createInfoDialogWithDirectLoginActivity(final Context context, String message) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The window behind the dialog is dimmed lightly, at 0.2.
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_errore);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // The dialog can't be cancelled, so OK is the only way out, and OK always leads to
        // sign-in.
        dialog.setCancelable(false);
        TextView okButton = dialog.findViewById(R.id.btnOk);
        TextView tvMessage = dialog.findViewById(R.id.txtDialogMessage);
        tvMessage.setText(message);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((Activity) context).finish();
                Intent intent = new Intent(context, LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK starts sign-in as the only activity of a fresh
                // task, so the screens that came before are dropped.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });
        // The dialog is not shown if the activity is already finishing.
        if (!dialog.isShowing() && !((Activity) context).isFinishing())
            dialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the one that LocaleHelper.onAttach returns, so getString
        // calls on this screen resolve through it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
