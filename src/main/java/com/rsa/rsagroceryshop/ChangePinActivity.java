/*
 * Lets a signed-in user change the value they log in with, which is a 4-digit numeric PIN or, when
 * Utility.isPasswordValidation is set, a text password of up to 12 characters. initilaizeUI picks
 * the mode once and sets input types, length caps, hints, labels and messages to match.
 * checkValidation then checks the current, new and confirm fields in that order against those
 * settings and the stored PIN. Only when it passes is ChangePinAsync run, which sends the stored
 * old value and the new one, saves the new value locally on success and sends the user back to the
 * login screen.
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
import com.rsa.rsagroceryshop.models.RequestChangePin;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

public class ChangePinActivity extends AppCompatActivity implements View.OnClickListener {

    EditText edt_confirm_pin, edt_new_pin, edt_current_pin;
    Context context;
    ImageView imgBack;
    /**
     * Messages for an empty or wrong current value, filled per mode in initilaizeUI before any
     * validation can read them.
     */
    String currentPSWEmpty, currentPSWMatch;
    TextView lblConfirmPin, lblNewPin, lblCurrentPin, txtToolbarTitle;
    TextView txt_btn_save;
    String passwordValidationMsg, passwordValidationMsgDetails;
    /**
     * Minimum length for the new and confirm fields; it stays 4 in PIN mode and is replaced by
     * Utility.passwordLengthMin in password mode, and checkValidation compares it with that value
     * to choose between PIN and password wording.
     */
    int passwordMinLength = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin);
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = ChangePinActivity.this;

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        edt_confirm_pin = findViewById(R.id.edt_confirm_pin);
        edt_new_pin = findViewById(R.id.edt_new_pin);
        edt_current_pin = findViewById(R.id.edt_current_pin);

        txt_btn_save = findViewById(R.id.txt_btn_save);
        txt_btn_save.setOnClickListener(this);
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        // Only password mode retitles the toolbar; PIN mode keeps the layout's title.
        if (Utility.isPasswordValidation) {
            txtToolbarTitle.setText(getString(R.string.key_ChangePassword));
        }

        lblConfirmPin = findViewById(R.id.lblConfirmPin);
        lblNewPin = findViewById(R.id.lblNewPin);
        lblCurrentPin = findViewById(R.id.lblCurrentPin);

        // Password mode: masked text input capped at 12 characters by the length filters, with
        // password wording for hints, labels and errors.
        if (Utility.isPasswordValidation) {
            passwordMinLength = Utility.passwordLengthMin;
            edt_current_pin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edt_current_pin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            edt_confirm_pin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edt_confirm_pin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            edt_new_pin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edt_new_pin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            currentPSWEmpty = getString(R.string.key_enterCurrentPassword);
            currentPSWMatch = getString(R.string.key_enterCorrectPassword);
            passwordValidationMsgDetails = getString(R.string.key_invalidatePasswordMsgDetails);
            passwordValidationMsg = getString(R.string.key_invalidatePasswordMsg);
            edt_current_pin.setHint(R.string.key_currentPassword);
            edt_new_pin.setHint(R.string.key_newPassword);
            edt_confirm_pin.setHint(R.string.key_confirmPassword);
            lblCurrentPin.setText(R.string.key_currentPassword);
            lblNewPin.setText(R.string.key_newPassword);
            lblConfirmPin.setText(R.string.key_confirmPassword);
        }
        else {
            // PIN mode: masked numeric input capped at 4 digits, and both length messages use the
            // same 4-digit text because passwordMinLength stays 4.
            currentPSWEmpty = getString(R.string.key_enterCurrentPIN);
            currentPSWMatch = getString(R.string.key_enterCorrectPin);
            edt_current_pin.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            edt_current_pin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            edt_confirm_pin.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            edt_confirm_pin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            edt_new_pin.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            edt_new_pin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            passwordValidationMsg = getString(R.string.key_enter4digitPIN);
            passwordValidationMsgDetails = getString(R.string.key_enter4digitPIN);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.txt_btn_save:
                // A fresh ChangePinAsync is built on each tap that passes validation, so it reads
                // the field values as they are at that moment.
                if (checkValidation()) {
                    new ChangePinAsync().execute();
                }
                break;
        }
    }

    /**
     * Checks the fields top to bottom and stops at the first failure, setting an error on that
     * field and focusing it. Example in PIN mode with stored PIN 1234: current 1234 and new 12
     * fails the length check (2 < 4) with the 4-digit message; new 1234 fails as unchanged; new
     * 5678 with confirm 5679 fails as not matching. Values are trimmed first, so surrounding
     * spaces are ignored.
     */
    private boolean checkValidation() {
        String pin_current_pin = edt_current_pin.getText().toString().trim();
        String pin_new_pin = edt_new_pin.getText().toString().trim();
        String pin_confirm_pin = edt_confirm_pin.getText().toString().trim();

        if (TextUtils.isEmpty(pin_current_pin)) {
            edt_current_pin.setError(currentPSWEmpty);
            edt_current_pin.requestFocus();
            return false;
        } else if (pin_current_pin.length() < Utility.passwordLengthMinValidation) {
            edt_current_pin.setError(passwordValidationMsg);
            edt_current_pin.requestFocus();
            return false;
        } else if (!pin_current_pin.equals(PrefUtils.getPrefUserPIN(context))) {
            edt_current_pin.setError(currentPSWMatch);
            edt_current_pin.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(pin_new_pin)) {
            // Password mode copies Utility.passwordLengthMin into passwordMinLength, so there the
            // password wording is chosen; the PIN wording is used when the two lengths differ.
            edt_new_pin.setError(passwordMinLength != Utility.passwordLengthMin ?
                    getString(R.string.key_enterNewPin) : getString(R.string.key_enterNewPassword));
            edt_new_pin.requestFocus();
            return false;
        } else if (pin_new_pin.length() < passwordMinLength) {
            edt_new_pin.setError(passwordValidationMsgDetails);
            edt_new_pin.requestFocus();
            return false;
        } else if (pin_new_pin.equals(pin_current_pin)) {
            edt_new_pin.setError(passwordMinLength != Utility.passwordLengthMin ?
                    getString(R.string.key_enterCurrentPINAndNewPINDifferent) : getString(R.string.key_enterCurrentPasswordAndNewPINDifferent));
            edt_new_pin.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(pin_confirm_pin)) {
            edt_confirm_pin.setError(passwordMinLength != Utility.passwordLengthMin ?
                    getString(R.string.key_confirmPIN) : getString(R.string.key_enterConfirmPassword));
            edt_confirm_pin.requestFocus();
            return false;
        } else if (pin_confirm_pin.length() < passwordMinLength) {
            edt_confirm_pin.setError(passwordValidationMsgDetails);
            edt_confirm_pin.requestFocus();
            return false;
        } else if (!pin_new_pin.equals(pin_confirm_pin)) {
            edt_confirm_pin.setError(passwordMinLength != Utility.passwordLengthMin ?
                    getString(R.string.key_bothPINdoNotMatch) : getString(R.string.key_bothPassworddoNotMatch));
            edt_confirm_pin.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Runs the change request behind a progress dialog; the request body is fixed when the task is
     * constructed, so later edits to the fields do not affect it.
     */
    public class ChangePinAsync extends BaseRestAsyncTask<Void, CommonResponse> {

        Dialog progressbarfull;
        RequestChangePin requestChangePin;

        public ChangePinAsync() {
            // A local variable shadows the field here and is copied into it at the end; the old
            // password is the stored PIN, which checkValidation already required the typed current
            // value to equal.
            RequestChangePin requestChangePin = new RequestChangePin();
            requestChangePin.setCustomerId(PrefUtils.getUser(context).getCustomerId());
            requestChangePin.setUserToken(PrefUtils.getUser(context).getUserToken());
            requestChangePin.setOldPassword(PrefUtils.getPrefUserPIN(context));
            requestChangePin.setNewPassword(edt_new_pin.getText().toString().trim());
            this.requestChangePin = requestChangePin;
        }

        @Override
        protected void onPreExecute () {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // The dialog is not cancelable, so the user cannot dismiss it and tap save again while
            // the request is running.
            progressbarfull.setCancelable(false);
            progressbarfull.show();

        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            // Dismissal is wrapped and the reference cleared, so a failing dismiss does not stop
            // the error from being reported below.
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
            // Utility.showError yields the text to show, or null, in which case no dialog is shown
            // here.
            String error = Utility.showError(e, context);
            if (error != null)
                AlertUtil.showInfoDialog(context, error);
        }

        @Override
        public void onSuccess(CommonResponse updateUserProfileResponse) {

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
            // An error code of "1" is treated as success: the new value replaces the stored PIN,
            // so the next local check compares against it.
            if (updateUserProfileResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                PrefUtils.setPrefUserPIN(context, requestChangePin.getNewPassword());
                if (Utility.isPasswordValidation) {
                    createInfoDialogWithDirectLoginActivity(context, getString(R.string.key_PasswordChangeSuccessMsg));
                }
                else {
                    createInfoDialogWithDirectLoginActivity(context, getString(R.string.key_PINChangeSuccessMsg));
                }
            }
            else {
                try {
                    // Any other code shows the server's error details only when they are
                    // non-empty; otherwise nothing is shown, and the stored PIN is left unchanged.
                    if (updateUserProfileResponse.getErrorMessage().getErrorDetails() != null && !updateUserProfileResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, updateUserProfileResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            // Sends the request built in the constructor and returns the service's Result.
            return PetesFreshApiService.getInstance().changePin(requestChangePin);
        }
    }

    /**
     * context must be an Activity, since the OK handler and the show guard cast it. Pressing OK
     * closes this screen and starts LoginActivity with NEW_TASK and CLEAR_TASK, which clears the
     * existing task so the user must sign in again with the new value.
     */
    private void createInfoDialogWithDirectLoginActivity(final Context context, String message) {

        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        // Lightly dims the screen behind the dialog, at 20 percent.
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_errore);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        TextView okButton = (TextView) dialog.findViewById(R.id.btnOk);
        TextView tvMessage = dialog.findViewById(R.id.txtDialogMessage);
        tvMessage.setText(message);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((Activity) context).finish();
                Intent intent = new Intent(context, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });

        // Skips showing when the dialog is already up or the activity is finishing, since a dialog
        // cannot attach to a window that is going away.
        if (!dialog.isShowing() && !((Activity) context).isFinishing())
            dialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper.onAttach, so the getString calls in this
        // activity resolve against the context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
