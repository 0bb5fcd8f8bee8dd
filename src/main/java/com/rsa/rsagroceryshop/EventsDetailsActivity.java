/*
 * Shows one event passed in the "eventDetails" intent extra and lets a signed-in user opt in to
 * it. initilaizeUI picks which controls are visible from the event's enrolled and terms flags,
 * then fills in the title, details, date range and image. onClick handles back, the terms
 * checkbox, the terms link and the opt-in button. The opt-in runs SaveEventUserClipAsync, which is
 * only started while isAcceptedTerms is true; on success it shows
 * showInfoDialogWithFinishActivity, whose OK button sets RESULT_OK and closes the screen. Guest
 * users get a login prompt instead of toggling the checkbox or opting in.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.CommonResponse;
import com.rsa.rsagroceryshop.models.GetEventsResponse;
import com.rsa.rsagroceryshop.models.RequestClipEvent;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.GuestUserDialog;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.RetrofitError;

public class EventsDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    TextView txtAddEvent, txtEventName, txtEventDate, txtEventDetails, txtEventRegister, txtTermsUrl;
    ImageView imgEvent;
    ImageView imgBack;
    RelativeLayout relAddToCartContainer, relEventAddToCartBottom;
    LinearLayout linTermsContainer;
    ImageView checkAgreeTerms;
    GetEventsResponse.Events eventDetails;
    /**
     * Gates the opt-in button, since the request is only sent while this is true. It starts false,
     * is set from the event's terms flag in initilaizeUI and flips on each checkbox tap.
     */
    boolean isAcceptedTerms;
    public static final String URL_REGEX =
            "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_details);
        initilaizeUI();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    private void initilaizeUI() {
        context = EventsDetailsActivity.this;

        // Null when the extra is absent, in which case the views below keep their layout defaults.
        eventDetails = (GetEventsResponse.Events) getIntent().getSerializableExtra("eventDetails");

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        txtAddEvent = (TextView) findViewById(R.id.txtAddEvent);
        txtEventName = (TextView) findViewById(R.id.txtEventName);
        txtEventDate = (TextView) findViewById(R.id.txtEventDate);
        txtEventDetails = (TextView) findViewById(R.id.txtEventDetails);
        txtEventRegister = (TextView) findViewById(R.id.txtEventRegister);
        // Hidden by default and shown only for an event that is already enrolled.
        txtEventRegister.setVisibility(View.GONE);
        imgEvent = (ImageView) findViewById(R.id.imgEvent);
        relAddToCartContainer = (RelativeLayout) findViewById(R.id.relAddToCartContainer);
        relAddToCartContainer.setOnClickListener(this);
        relEventAddToCartBottom = (RelativeLayout) findViewById(R.id.relEventAddToCartBottom);
        checkAgreeTerms = (ImageView) findViewById(R.id.checkAgreeTerms);
        checkAgreeTerms.setOnClickListener(this);
        linTermsContainer = (LinearLayout) findViewById(R.id.linTermsContainer);
        linTermsContainer.setOnClickListener(this);

        txtTermsUrl = (TextView) findViewById(R.id.txtTermsUrl);
        txtTermsUrl.setOnClickListener(this);

        String username=context.getResources().getString(R.string.key_Iagree);
        String password=context.getResources().getString(R.string.key_eventTerms);
        // The two strings are joined with one space. The colour span runs from the end of the
        // first string to the end of the text, so it covers the space and the second string. For
        // example, with a first string of 7 characters and a second of 10, the text is 18 long and
        // characters 7 to 17 are blue.
        String passwordString = username + " " + password;
        Spannable spannable =  new SpannableString(passwordString);
        spannable.setSpan(new ForegroundColorSpan( ContextCompat.getColor(context,R.color.colorBlue)), username.length(),passwordString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTermsUrl.setText(spannable, TextView.BufferType.SPANNABLE);

        if (eventDetails != null) {
            // These are exact, case-sensitive comparisons, so only "true" counts as enrolled. An
            // enrolled event shows the registered text and hides both the terms row and the opt-in
            // bar.
            if (eventDetails.getIsEnrolled().equals("true")) {
                txtEventRegister.setVisibility(View.VISIBLE);
                linTermsContainer.setVisibility(View.GONE);
                relEventAddToCartBottom.setVisibility(View.GONE);
            } else {
                txtEventRegister.setVisibility(View.GONE);
                relEventAddToCartBottom.setVisibility(View.VISIBLE);
                // When the flag reads exactly "false", the terms row is hidden and isAcceptedTerms
                // starts true, so the button works without a tick. Any other value shows the row
                // with isAcceptedTerms false.
                if (eventDetails.getIsTermsAccepted().equals("false")) {
                    isAcceptedTerms = true;
                    linTermsContainer.setVisibility(View.GONE);
                } else {
                    isAcceptedTerms = false;
                    linTermsContainer.setVisibility(View.VISIBLE);
                }
                // Without button text there is nothing to tap, so the terms row and opt-in bar are
                // both hidden, overriding the choices made above.
                if (!TextUtils.isEmpty(eventDetails.getEventButtonText())) {
                    txtAddEvent.setText(eventDetails.getEventButtonText());
                } else {
                    linTermsContainer.setVisibility(View.GONE);
                    relEventAddToCartBottom.setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(eventDetails.getTitle())) {
                txtEventName.setText(eventDetails.getTitle());
            }
            if (!TextUtils.isEmpty(eventDetails.getDetails())) {
                txtEventDetails.setText(eventDetails.getDetails());
            }
            // The date line needs both dates, and with only one the layout's default text stays.
            // Each date goes through Utility.getDateOFWeeklyGallery, and the two results are
            // joined with " - ".
            if (!TextUtils.isEmpty(eventDetails.getStartDate()) && !TextUtils.isEmpty(eventDetails.getEndDate())) {
                txtEventDate.setText(Utility.getDateOFWeeklyGallery(eventDetails.getStartDate()) + " - " +
                        Utility.getDateOFWeeklyGallery(eventDetails.getEndDate()));
            }
            if (!TextUtils.isEmpty(eventDetails.getImagePath1())) {
                Utility.bindImage(context, eventDetails.getImagePath1(), imgEvent);
            }

        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.checkAgreeTerms:
                // Guests cannot toggle the checkbox; they get the login dialog and the terms state
                // stays as it was.
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    GuestUserLoginDialog();
                } else {
                    // Flips the flag and swaps the check icon to match the new state.
                    if (!isAcceptedTerms) {
                        isAcceptedTerms = true;
                        checkAgreeTerms.setImageResource(R.mipmap.ic_check_category);
                    } else {
                        isAcceptedTerms = false;
                        checkAgreeTerms.setImageResource(R.mipmap.ic_uncheck_category);
                    }
                }
                break;
            case R.id.relAddToCartContainer:
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    GuestUserLoginDialog();
                } else {
                    // Without accepted terms no request is sent, and an info dialog asks the user
                    // to agree first.
                    if (isAcceptedTerms)
                        new SaveEventUserClipAsync().execute();
                    else {
                        AlertUtil.showInfoDialog(context, getResources().getString(R.string.key_pleaseAgreeTerms));
                    }
                }
                break;
            case R.id.txtTermsUrl:
                // The link opens in ViewWebViewActivity only when the terms text is non-empty and
                // matches URL_REGEX. In every other case a short toast says the link does not
                // exist.
                if(!TextUtils.isEmpty(eventDetails.getTermsAndConditions())){
                    Pattern pUrl = Pattern.compile(URL_REGEX);
                    Matcher mUrl = pUrl.matcher(eventDetails.getTermsAndConditions());
                    if (mUrl.find()) {
                        Intent intent=new Intent(context, ViewWebViewActivity.class);
                        intent.putExtra("webTitle",getString(R.string.key_TermsCondition));
                        intent.putExtra("url", eventDetails.getTermsAndConditions());
                        context.startActivity(intent);
                    }else {
                        Toast.makeText(context, getString(R.string.key_linkNotExits), Toast.LENGTH_SHORT).show();
                    }
                 }else {
                    Toast.makeText(context, getString(R.string.key_linkNotExits), Toast.LENGTH_SHORT).show();

                }

                break;
            default:
                break;
        }
    }

    /**
     * Cancelable login-required dialog, shown on this activity's fragment manager with the tag
     * "login_required".
     */
    private void GuestUserLoginDialog() {
        GuestUserDialog dialogFragment = GuestUserDialog.newInstance(context);
        dialogFragment.setCancelable(true);
        dialogFragment.show(this.getSupportFragmentManager(), "login_required");
    }

    /**
     * The context parameter shadows the field and is cast to Activity, so it must be an Activity.
     * The dialog is not cancelable, so OK is the only way to close it.
     */
    public void showInfoDialogWithFinishActivity(final Context context, final String message) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        wlmp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wlmp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_errore);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.setCancelable(false);

        TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtMessage.setText(message);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // close the dialog, then go to login or finish depending on the message
                dialog.dismiss();
                // Three exact messages, compared ignoring case, close this screen and open
                // LoginActivity with flags that clear the back stack and start a new task. Any
                // other message sets RESULT_OK and finishes the screen; this includes the
                // "Successfully opted in." text sent after a successful opt-in.
                if (message.equalsIgnoreCase("Your session has expired. Please login again.")) {
                    ((Activity) context).finish();
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                } else if (message.equalsIgnoreCase("PIN is sent to Phone Number.")) {
                    ((Activity) context).finish();
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                } else if (message.equalsIgnoreCase("Your request has been submitted. Please check your email for new PIN.")) {
                    ((Activity) context).finish();
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                } else {
                    setResult(RESULT_OK);
                    ((Activity) context).finish();
                }
            }
        });
        // The dialog is shown only when it is not already showing and the activity is not
        // finishing, which avoids showing a dialog over a screen that is closing.
        if (!dialog.isShowing() && !((Activity) context).isFinishing())
            dialog.show();
    }

    public class SaveEventUserClipAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        boolean isInBackgroundAPI;
        /**
         * Filled in the constructor, which runs when the task is created on tap. The event id,
         * user token and user detail id are therefore taken at that moment.
         */
        RequestClipEvent requestClipEvent = new RequestClipEvent();

        public SaveEventUserClipAsync() {
            requestClipEvent.setEventId(eventDetails.getEventID());
            requestClipEvent.setUserToken(PrefUtils.getPrefUserToken(context));
            requestClipEvent.setUserDetailId((PrefUtils.getUser(context)).getUserDetailId());

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Same progress dialog as on the events list: transparent, untitled, not dimmed and
            // not cancelable while the request runs.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(
                    new ColorDrawable(0));
            progressbarfull
                    .requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull
                    .setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            // Sends the prepared opt-in request off the main thread.
            return PetesFreshApiService.getInstance().SaveEventUserClip(requestClipEvent);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
                // Utility.showError builds the message, and a null result means no dialog is
                // shown.
                String msg = Utility.showError(error, context);
                if (msg != null) {
                    AlertUtil.showInfoDialog(context, msg);
                }
            }
        }

        @Override
        public void onSuccess(CommonResponse response) {
            if (progressbarfull != null && !isInBackgroundAPI) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            // Error code "1" means the opt-in succeeded. The fixed success text is not one of the
            // login messages, so OK on that dialog sets RESULT_OK and closes the screen. Any other
            // code shows the server's error details when they are present.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {

                showInfoDialogWithFinishActivity(context, "Successfully opted in.");
            } else {
                try {
                    if (response.getErrorMessage().getErrorDetails() != null &&
                            !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {

                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

}
