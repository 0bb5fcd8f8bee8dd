/*
 * Shows one points-based reward for a member: onCreate reads the member number, reward type id and
 * qualification flag from the launching intent, hides the text sections, then starts
 * GetPointsBasedRewardDetailsAsync. That task shows a blocking progress dialog and calls the
 * rewards service with the user token, the digit-only member number and the reward type id. It
 * then fills the title, details, point balance, options, additional terms, image and tier list,
 * revealing text sections only when their text is present. Tapping the redeem view opens
 * RedeemActivity with request code 201, and a RESULT_OK returned for 201 repeats the fetch.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.adapter.PointBaseRewardsListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.GetPointsBasedRewardDetailsResponse;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

public class RewardsDetailsPointBaseActivity extends Activity implements View.OnClickListener {


    /**
     * Set to this activity in initilaizeUI; the inner task uses it for its dialog, token lookup,
     * alerts and adapter, so it must be assigned before any task runs.
     */
    Context context;
    String memberNo;
    String rewardTypeId;
    /**
     * Kept as the raw intent string; onSuccess only compares it case-insensitively with "true" to
     * decide whether the redeem view appears.
     */
    String IsItQualifiedforReward;
    PointBaseRewardsListAdapter pointBaseRewardsListAdapter;

    ImageView imgBack;

    TextView txtToolbarTitle;
    TextView txtNoRedeem;
    TextView txtMemberNo;

    RecyclerView redeemList;

    TextView txtRewardsTitle;
    TextView txtRewardsDetails;
    TextView txtRedeemContainer;
    ImageView rewardImage;
    TextView txtPointBalance;
    TextView lblRewardsOptionAvailable;

    TextView lblAdditionalTerms;
    TextView txtAdditionalTerms;
    NestedScrollView linRewardDetails;

    LinearLayout linRewardsContainer;
    LinearLayout linAdditionalDetailsContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pointbase_rewards_details);
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = this;

        Toolbar auditToolbar = findViewById(R.id.toolbar);
        // Removes the toolbar's default start and end content insets so its custom children sit
        // flush against the edges.
        auditToolbar.setContentInsetsAbsolute(0, 0);

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        imgBack.setColorFilter(ContextCompat.getColor(context, R.color.colorBlack));

        rewardImage = findViewById(R.id.rewardImage);
        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);

        txtMemberNo = (TextView) findViewById(R.id.txtMemberNo);
        // The member number is also copied into txtMemberNo, and onClick later reads it back from
        // that view rather than from this field.
        memberNo = getIntent().getStringExtra("MemberNo");
        rewardTypeId = getIntent().getStringExtra("rewardTypeId");
        IsItQualifiedforReward = getIntent().getStringExtra("IsItQualifiedforReward");


        txtMemberNo.setText(memberNo);
        // Stays hidden until a successful response arrives for a non-guest user.
        txtMemberNo.setVisibility(View.GONE);

        redeemList = (RecyclerView) findViewById(R.id.redeemList);
        redeemList.setLayoutManager(new LinearLayoutManager(context));

        txtRewardsTitle = (TextView) findViewById(R.id.txtRewardsTitle);
        txtRewardsDetails = (TextView) findViewById(R.id.txtRewardsDetails);
        txtRedeemContainer = (TextView) findViewById(R.id.txtRedeemContainer);
        txtRedeemContainer.setOnClickListener(this);

        txtPointBalance = (TextView) findViewById(R.id.txtPointBalance);

        lblRewardsOptionAvailable = (TextView) findViewById(R.id.lblRewardsOptionAvailable);
        lblAdditionalTerms = (TextView) findViewById(R.id.lblAdditionalTerms);
        txtAdditionalTerms = (TextView) findViewById(R.id.txtAdditionalTerms);

        // These sections start hidden; onSuccess reveals each one only when its field has text, so
        // an error or an empty response leaves them hidden.
        txtRewardsTitle.setVisibility(View.GONE);
        txtRewardsDetails.setVisibility(View.GONE);
        txtRedeemContainer.setVisibility(View.GONE);
        txtPointBalance.setVisibility(View.GONE);
        lblRewardsOptionAvailable.setVisibility(View.GONE);

        txtNoRedeem = (TextView) findViewById(R.id.txtNoRedeem);
        txtNoRedeem.setVisibility(View.GONE);

        linRewardDetails = (NestedScrollView) findViewById(R.id.linRewardDetails);

        linRewardsContainer = (LinearLayout) findViewById(R.id.linRewardsContainer);
        linAdditionalDetailsContainer = (LinearLayout) findViewById(R.id.linAdditionalDetailsContainer);
        linAdditionalDetailsContainer.setVisibility(View.GONE);

        // Started last because onSuccess touches every view bound above.
        new GetPointsBasedRewardDetailsAsync().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.txtRedeemContainer:
                // rewardTypeId is sent under the key "rewardId", and 201 is both put in the extras
                // and used as the request code that onActivityResult checks.
                Intent submitOfferIntent = new Intent(context, RedeemActivity.class);
                submitOfferIntent.putExtra("rewardId", rewardTypeId);
                submitOfferIntent.putExtra("MemberNo", txtMemberNo.getText().toString());
                submitOfferIntent.putExtra("requestCode", 201);
                startActivityForResult(submitOfferIntent, 201);
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper before the activity is built, so the
        // resources it loads come from the context that helper returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the redeem screen started in onClick triggers a refresh; a
        // cancel or any other request code leaves the shown data as it is.
        if (requestCode == 201 && resultCode == RESULT_OK) {
            new GetPointsBasedRewardDetailsAsync().execute();
        }
    }

    public class GetPointsBasedRewardDetailsAsync extends BaseRestAsyncTask<Void, GetPointsBasedRewardDetailsResponse> {

        /**
         * Created in onPreExecute and set to null once dismissed, so the null checks in onSuccess
         * and onFailure dismiss it at most once.
         */
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Android requires requestWindowFeature before setContentView; the transparent
            // background and cleared dim flag leave only the layout's own content visible, and
            // setCancelable(false) stops the back key closing it mid-request.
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
            // Utility.showError turns the Retrofit error into text; a null result means no alert
            // is shown.
            String errMsg = Utility.showError(error, context);
            if (errMsg != null)
                AlertUtil.showInfoDialog(context, errMsg);
        }

        @Override
        public void onSuccess(GetPointsBasedRewardDetailsResponse result) {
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

            // An error code of "1", in any letter case, is the success case; any other code falls
            // to the else branch, which may show the error details.
            if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                if (result.getRewardDetails() != null) {

                    // Guest users never see the member number.
                    if (!PrefUtils.getPrefIsGuestUser(context)) {
                        txtMemberNo.setVisibility(View.VISIBLE);
                    }

                    if (!TextUtils.isEmpty(result.getRewardDetails().getTitle())) {
                        txtRewardsTitle.setVisibility(View.VISIBLE);
                        txtRewardsTitle.setText(result.getRewardDetails().getTitle());
                    } else {
                        txtRewardsTitle.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(result.getRewardDetails().getRewardDetails())) {
                        txtRewardsDetails.setVisibility(View.VISIBLE);
                        txtRewardsDetails.setText(result.getRewardDetails().getRewardDetails());
                    } else {
                        txtRewardsDetails.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(result.getRewardDetails().getRewardPointsTextWithBalance())) {
                        txtPointBalance.setVisibility(View.VISIBLE);
                        txtPointBalance.setText(result.getRewardDetails().getRewardPointsTextWithBalance());
                    }

                    if (!TextUtils.isEmpty(result.getRewardDetails().getRewardOptionsText())) {
                        lblRewardsOptionAvailable.setVisibility(View.VISIBLE);
                        lblRewardsOptionAvailable.setText(result.getRewardDetails().getRewardOptionsText());
                    } else {
                        lblRewardsOptionAvailable.setVisibility(View.GONE);
                    }

                    // The container appears only when additional details have text; inside it, the
                    // label is hidden when its own text is empty.
                    if (!TextUtils.isEmpty(result.getRewardDetails().getRewardAdditionalDetails())) {
                        linAdditionalDetailsContainer.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(result.getRewardDetails().getRewardAdditionalTermsText())) {
                            lblAdditionalTerms.setText(result.getRewardDetails().getRewardAdditionalTermsText());
                        } else {
                            lblAdditionalTerms.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(result.getRewardDetails().getRewardAdditionalDetails())) {
                            txtAdditionalTerms.setText(result.getRewardDetails().getRewardAdditionalDetails());
                        } else {
                            txtAdditionalTerms.setVisibility(View.GONE);
                        }
                    } else {
                        linAdditionalDetailsContainer.setVisibility(View.GONE);
                    }

                    Utility.bindImage(context, result.getRewardDetails().getImageUrl(), rewardImage);
                }

                // A null or empty tier list shows txtNoRedeem instead of the list and hides the
                // redeem view whatever the qualification flag says; with tiers, redeem appears
                // only when the flag equals "true" ignoring case, so "TRUE" qualifies but "yes"
                // does not.
                if (result.getRewardTiers() != null && result.getRewardTiers().size() > 0) {
                    txtNoRedeem.setVisibility(View.GONE);
                    redeemList.setVisibility(View.VISIBLE);
                    // A fresh adapter is built for each response, so a refresh after redeeming
                    // replaces the whole list.
                    pointBaseRewardsListAdapter = new PointBaseRewardsListAdapter(context, result.getRewardTiers());
                    redeemList.setAdapter(pointBaseRewardsListAdapter);
                    if (IsItQualifiedforReward.equalsIgnoreCase("true")) {
                        txtRedeemContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    txtNoRedeem.setVisibility(View.VISIBLE);
                    redeemList.setVisibility(View.GONE);
                    txtRedeemContainer.setVisibility(View.GONE);
                }


            } else {
                // Error details are shown only when non-null and non-empty; any exception while
                // reading the error fields is caught and only logged.
                try {
                    if (result.getErrorMessage().getErrorDetails() != null &&
                            !result.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, result.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<GetPointsBasedRewardDetailsResponse> doInBackground(Void... voids) {

            // Runs off the main thread; every non-digit is stripped from the member number, so
            // "123-456 789" is sent as "123456789".
            return PetesFreshApiService.getInstance().GetPointsBasedRewardDetails(PrefUtils.getPrefUserToken(context), memberNo.replaceAll("[^\\d]", ""), rewardTypeId);
        }
    }
}
