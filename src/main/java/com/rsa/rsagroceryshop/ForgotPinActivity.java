/*
 * Collects a phone number or an e-mail address, validates it, and posts a forgotten-PIN or
 * forgotten-password request. The mode is fixed at creation from the intent's "phone" extra and
 * the global Utility.isPasswordValidation flag. Together these also decide the labels, the input
 * type and which API call ForgotPinAsync makes. On error code "1", a custom dialog shows the
 * message, and its OK button replaces the task with sign-in. Any other answer shows only a
 * non-empty message.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.CommonResponse;
import com.rsa.rsagroceryshop.models.RequestForgotPassword;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

/**
 * Sends a forgotten PIN or password: by phone number when started with the boolean extra "phone"
 * (FoodBazaarForgotActivity), otherwise by the account's e-mail. Shows the server's answer.
 */
public class ForgotPinActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    ImageView imgBack;
    TextView txtToolbarTitle, lblForgotMessage, txt_btn_submit;
    EditText edtForgotValue;
    /**
     * Read once from the intent and false by default, so without the extra the screen works in
     * e-mail mode.
     */
    boolean isPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pin);
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = this;
        isPhone = getIntent().getBooleanExtra("phone", false);

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        imgBack.setColorFilter(getResources().getColor(R.color.colorBlack));
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        lblForgotMessage = findViewById(R.id.lblForgotMessage);
        edtForgotValue = findViewById(R.id.edtForgotValue);
        txt_btn_submit = findViewById(R.id.txt_btn_submit);
        txt_btn_submit.setOnClickListener(this);

        // Password mode changes only the title; the message, hint and input type are switched only
        // for phone mode below.
        if (Utility.isPasswordValidation) {
            txtToolbarTitle.setText(R.string.screens1_forgotPassword);
        }
        if (isPhone) {
            lblForgotMessage.setText(R.string.screens1_forgotPhoneMsg);
            edtForgotValue.setHint(R.string.screens1_phoneNumber);
            edtForgotValue.setInputType(InputType.TYPE_CLASS_PHONE);
            // Input is capped at 10 characters, which matches the exact-length check in
            // checkValidation.
            edtForgotValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.txt_btn_submit:
                if (checkValidation()) {
                    new ForgotPinAsync().execute();
                }
                break;
        }
    }

    private boolean checkValidation() {
        // Phone mode needs exactly 10 digits, so 9 digits or a leading '+' fail. E-mail mode needs
        // a match for Patterns.EMAIL_ADDRESS, which an empty value also fails.
        String value = edtForgotValue.getText().toString().trim();
        if (isPhone) {
            if (value.length() != 10 || !TextUtils.isDigitsOnly(value)) {
                edtForgotValue.setError(getString(R.string.key_enter10DigitPhonno));
                edtForgotValue.requestFocus();
                return false;
            }
        } else if (!Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            edtForgotValue.setError(getString(R.string.screens1_enterValidEmail));
            edtForgotValue.requestFocus();
            return false;
        }
        return true;
    }

    public class ForgotPinAsync extends BaseRestAsyncTask<Void, CommonResponse> {

        Dialog progressbarfull;
        RequestForgotPassword requestForgotPassword;

        /**
         * Reads the field again on the UI thread at construction. Both modes carry the client id
         * from resources; phone mode sets only the phone number, and e-mail mode sets only the
         * user name.
         */
        public ForgotPinAsync() {
            requestForgotPassword = new RequestForgotPassword();
            requestForgotPassword.setClientId(getString(R.string.client_id));
            if (isPhone) {
                requestForgotPassword.setPhoneNumber(edtForgotValue.getText().toString().trim());
            } else {
                requestForgotPassword.setUserName(edtForgotValue.getText().toString().trim());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Full-screen, non-cancelable progress dialog; requestWindowFeature must precede
            // setContentView.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            // Any Exception or Error thrown by dismiss is only logged, so the error text is still
            // shown.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e1) {
                    e1.printStackTrace();
                } catch (Error e2) {
                    e2.printStackTrace();
                }
            }
            // A null text from Utility.showError means no dialog is shown.
            String error = Utility.showError(e, context);
            if (error != null)
                AlertUtil.showInfoDialog(context, error);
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
            // The details are read before the code test because both branches use them.
            String message = commonResponse.getErrorMessage().getErrorDetails();
            if (commonResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // Empty details fall back to screens1_requestSent, so code "1" with no details
                // still shows a confirmation.
                createInfoDialogWithDirectLoginActivity(context, TextUtils.isEmpty(message) ? getString(R.string.screens1_requestSent) : message);
            } else if (!TextUtils.isEmpty(message)) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        /**
         * Phone numbers go to ForgotPinUsingPhoneNumber; an e-mail goes to ForgotPasswordV2 in
         * password mode and to forgotPin in PIN mode.
         */
        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            // Phone mode takes precedence over the password flag.
            if (isPhone) {
                return PetesFreshApiService.getInstance().ForgotPinUsingPhoneNumber(requestForgotPassword);
            } else if (Utility.isPasswordValidation) {
                return PetesFreshApiService.getInstance().ForgotPasswordV2(requestForgotPassword);
            } else {
                return PetesFreshApiService.getInstance().forgotPin(requestForgotPassword);
            }
        }
    }

    /**
     * Shows the server's answer; OK opens sign-in in a cleared task, as after a PIN change.
     */
    private void createInfoDialogWithDirectLoginActivity(final Context context, String message) {
        // Built with the custom alert style, a bounce animation, a 0.2 dim behind and a
        // transparent background; it is not cancelable, so OK is the only way out.
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_errore);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // SOFT_INPUT_ADJUST_NOTHING keeps the dialog in place if the keyboard is open.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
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
                // NEW_TASK with CLEAR_TASK starts sign-in as the only screen of a fresh task, so
                // back cannot return here or to earlier screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });
        // Shown only when it is not already showing and the activity is not finishing, to avoid
        // attaching a window to a closing activity.
        if (!dialog.isShowing() && !((Activity) context).isFinishing())
            dialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the language stored through LocaleHelper to this screen.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
