/*
 * Lets a signed-in user replace their user name with a new e-mail address. The screen shows the
 * stored user's current name. The save button runs checkValidation and, only if that passes,
 * starts ChangeUserNameAsync. The task builds its request from the stored user's token and detail
 * id plus the new name. It shows a non-cancelable progress dialog while the API call runs in the
 * background, and dismisses the dialog on either outcome before reporting the result.
 */
package com.rsa.rsagroceryshop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.rsa.rsagroceryshop.models.RequestChangeUserName;
import com.rsa.rsagroceryshop.models.ResponseLogin;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

/**
 * Changes the signed-in user's user name (the e-mail used to sign in). Opened from the profile
 * screen after its confirmation; on success the stored user gets the new name.
 */
public class ChangeUserNameActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in initilaizeUI to this activity; the validation and the async task use it for
     * preferences, dialogs and error text.
     */
    Context context;
    ImageView imgBack;
    TextView txtCurrentUserName, txt_btn_save;
    EditText edtNewUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_username);
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = ChangeUserNameActivity.this;

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        txtCurrentUserName = findViewById(R.id.txtCurrentUserName);
        // A user must already be stored: the result of PrefUtils.getUser is used without a null
        // check here, in checkValidation and in the task's constructor.
        txtCurrentUserName.setText(PrefUtils.getUser(context).getUsername());

        edtNewUserName = findViewById(R.id.edtNewUserName);

        txt_btn_save = findViewById(R.id.txt_btn_save);
        txt_btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.txt_btn_save:
                if (checkValidation()) {
                    // The text is trimmed again here so the request carries exactly the string
                    // that checkValidation accepted.
                    new ChangeUserNameAsync(edtNewUserName.getText().toString().trim()).execute();
                }
                break;
        }
    }

    /**
     * The trimmed new name must be a well-formed e-mail address and differ (ignoring case) from
     * the current one.
     */
    private boolean checkValidation() {
        String newUserName = edtNewUserName.getText().toString().trim();
        // The checks run in order and stop at the first failure, which puts its message on the
        // field and focuses it; an empty field reports key_enterNewUserName without testing the
        // pattern.
        if (TextUtils.isEmpty(newUserName)) {
            edtNewUserName.setError(getString(R.string.key_enterNewUserName));
            edtNewUserName.requestFocus();
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(newUserName).matches()) {
            edtNewUserName.setError(getString(R.string.key_enterValidUserName));
            edtNewUserName.requestFocus();
            return false;
        } else if (newUserName.equalsIgnoreCase(PrefUtils.getUser(context).getUsername())) {
            // The comparison ignores case, so a new name that differs from the current one only in
            // letter case is refused as the same name.
            edtNewUserName.setError(getString(R.string.key_sameUserName));
            edtNewUserName.requestFocus();
            return false;
        }
        return true;
    }

    public class ChangeUserNameAsync extends BaseRestAsyncTask<Void, CommonResponse> {

        /**
         * Created in onPreExecute and set to null once dismissed, so a callback dismisses it at
         * most once.
         */
        Dialog progressbarfull;
        RequestChangeUserName requestChangeUserName;
        String newUserName;

        /**
         * Runs on the UI thread from onClick, so the whole request is built before execute and
         * doInBackground only sends it.
         */
        public ChangeUserNameAsync(String newUserName) {
            this.newUserName = newUserName;
            requestChangeUserName = new RequestChangeUserName();
            requestChangeUserName.setUserToken(PrefUtils.getUser(context).getUserToken());
            requestChangeUserName.setUserDetailId(PrefUtils.getUser(context).getUserDetailId());
            requestChangeUserName.setNewUserName(newUserName);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestWindowFeature has to come before setContentView, as Android requires; the
            // dialog then shows full_process_dialog on a transparent, undimmed window.
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Not cancelable, so neither back nor an outside tap can hide it while the request
            // runs.
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            if (progressbarfull != null) {
                try {
                    // Any Exception or Error thrown by dismiss is only logged, so the error
                    // message below is still shown.
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e1) {
                    e1.printStackTrace();
                } catch (Error e2) {
                    e2.printStackTrace();
                }
            }
            // Utility.showError turns the Retrofit error into text; a null result means nothing is
            // shown.
            String error = Utility.showError(e, context);
            if (error != null)
                AlertUtil.showInfoDialog(context, error);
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
            // Error code "1" is success: the saved user (and with it the stored sign-in e-mail)
            // takes the new name, and OK on the message closes this screen.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                ResponseLogin user = PrefUtils.getUser(context);
                user.setUsername(newUserName);
                PrefUtils.setUser(context, user);
                // setResult is called before the message dialog, so the caller receives RESULT_OK
                // once this screen finishes.
                setResult(RESULT_OK);
                String message = response.getErrorMessage().getErrorDetails();
                // An empty server message falls back to key_userNameChangeSuccessMsg.
                AlertUtil.showInfoDialogWithFinishActivity(context,
                        !TextUtils.isEmpty(message) ? message : getString(R.string.key_userNameChangeSuccessMsg));
            } else {
                try {
                    // For any other code, only a non-empty server message is shown; an empty one
                    // leaves the screen without feedback, and any exception here is only logged.
                    if (response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            // Only the network call runs in the background, using the request fully built in the
            // constructor.
            return PetesFreshApiService.getInstance().ChangeUserName(requestChangeUserName);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper so this screen's strings follow the language
        // the user chose.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
