/*
 * Lets a member redeem a reward's points for a coupon. initilaizeUI reads the reward id, request
 * code and member label from the intent, derives the member number and starts
 * GetQualifiedRewardTiersAsync. Its result goes to showTiers, which fills a single-choice list and
 * keeps the tiers in rewardTiers in the same order as the rows. The redeem button maps the checked
 * row's position back to a tier and hands it to CreateRewardCouponAsync. On success that task sets
 * the result and shows a message.
 */
package com.rsa.rsagroceryshop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.CommonResponse;
import com.rsa.rsagroceryshop.models.RequestCreatePointBasedRewardCoupon;
import com.rsa.rsagroceryshop.models.ResponseQualifiedRewardTiers;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Redeems points of one reward ("rewardId") for the member ("MemberNo", the member label's text):
 * lists the tiers the member qualifies for and turns the chosen one into a coupon. A redeem
 * returns RESULT_OK so the caller reloads.
 */
public class RedeemActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    ImageView imgBack;
    TextView txtMemberNo, lblChooseReward, txtNoRedeem, txtRedeem;
    ListView tierList;

    /**
     * Sent unchanged with both the tier lookup and the coupon request.
     */
    String rewardId;
    /**
     * Digits of the member label, or the saved user's member number when the label has none.
     */
    String memberNo;
    /**
     * The caller's request code, passed as an extra and 0 when absent. Only 201 changes what
     * happens after a redeem.
     */
    int requestCode;
    /**
     * Null until the tiers load. Its order matches the list rows, so a row position picks a tier.
     */
    ArrayList<ResponseQualifiedRewardTiers.RewardTiers> rewardTiers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = this;
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        txtMemberNo = findViewById(R.id.txtMemberNo);
        lblChooseReward = findViewById(R.id.lblChooseReward);
        txtNoRedeem = findViewById(R.id.txtNoRedeem);
        tierList = findViewById(R.id.tierList);
        txtRedeem = findViewById(R.id.txtRedeem);
        txtRedeem.setOnClickListener(this);

        rewardId = getIntent().getStringExtra("rewardId");
        requestCode = getIntent().getIntExtra("requestCode", 0);
        String memberLabel = getIntent().getStringExtra("MemberNo");
        // The label is shown exactly as passed; only memberNo is stripped down to digits.
        txtMemberNo.setText(memberLabel);
        // The label reads like "Member 1234"; only its digits are the member number.
        memberNo = memberLabel == null ? "" : memberLabel.replaceAll("[^\\d]", "");
        // A null label, or one with no digits such as "Member", gives an empty string and falls
        // back to the saved user. With no saved user, memberNo stays empty and is sent that way.
        if (TextUtils.isEmpty(memberNo) && PrefUtils.getUser(context) != null) {
            memberNo = PrefUtils.getUser(context).getMemberNumber();
        }

        // The list, its label and the button stay hidden until the tiers arrive.
        new GetQualifiedRewardTiersAsync().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.txtRedeem:
                // getCheckedItemPosition returns INVALID_POSITION when no row is checked. The null
                // and size checks also turn away a position with no matching tier, asking the user
                // to choose.
                int position = tierList.getCheckedItemPosition();
                if (position == ListView.INVALID_POSITION || rewardTiers == null || position >= rewardTiers.size()) {
                    AlertUtil.showInfoDialog(context, getString(R.string.key_pleaseChooseReward));
                } else {
                    new CreateRewardCouponAsync(rewardTiers.get(position)).execute();
                }
                break;
        }
    }

    /**
     * One single-choice row per tier, "reward - points"; with no tiers, the no-redeem text
     * instead of the list and the redeem button.
     */
    private void showTiers(ArrayList<ResponseQualifiedRewardTiers.RewardTiers> tiers) {
        // Stored before the adapter is set, so every row position indexes this same list.
        rewardTiers = tiers;
        ArrayList<String> rows = new ArrayList<>();
        for (ResponseQualifiedRewardTiers.RewardTiers tier : tiers) {
            // key_tierPoints is formatted with the tier's title first and its points second.
            rows.add(getString(R.string.key_tierPoints, tier.getTitle(), tier.getPoints()));
        }
        tierList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, rows));
        // An empty list hides the label, list and button together and shows the no-redeem text; a
        // non-empty one does the reverse.
        int visibility = tiers.isEmpty() ? View.GONE : View.VISIBLE;
        lblChooseReward.setVisibility(visibility);
        tierList.setVisibility(visibility);
        txtRedeem.setVisibility(visibility);
        txtNoRedeem.setVisibility(tiers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public class GetQualifiedRewardTiersAsync extends BaseRestAsyncTask<Void, ResponseQualifiedRewardTiers> {
        /**
         * Non-cancelable progress dialog. Either callback dismisses it and sets it to null.
         */
        Dialog progressbarfull;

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
        protected Result<ResponseQualifiedRewardTiers> doInBackground(Void... voids) {
            // The points-based rewards list (V2) goes with the V2 tiers.
            if (Utility.isPointBaseRewards) {
                // Both versions take the saved user token, memberNo and rewardId. Only the flag
                // decides which endpoint is called.
                return PetesFreshApiService.getInstance().GetQualifiedRewardTiersV2(PrefUtils.getPrefUserToken(context), memberNo, rewardId);
            }
            return PetesFreshApiService.getInstance().GetQualifiedRewardTiers(PrefUtils.getPrefUserToken(context), memberNo, rewardId);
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
            // A null message from showError means no dialog is shown.
            String errMsg = Utility.showError(error, context);
            if (errMsg != null)
                AlertUtil.showInfoDialog(context, errMsg);
        }

        @Override
        public void onSuccess(ResponseQualifiedRewardTiers result) {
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
            // Code "1" is success. A null tier list is treated as empty, so the no-redeem text
            // shows in its place.
            if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                showTiers(result.getRewardTiers() != null ? result.getRewardTiers() : new ArrayList<ResponseQualifiedRewardTiers.RewardTiers>());
            } else {
                try {
                    if (result.getErrorMessage().getErrorDetails() != null && !result.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, result.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Turns the tier into a coupon for the member; the server takes the tier's points off the
     * balance.
     */
    public class CreateRewardCouponAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        /**
         * Filled once in the constructor from the chosen tier, the saved token, memberNo and
         * rewardId.
         */
        RequestCreatePointBasedRewardCoupon request;

        public CreateRewardCouponAsync(ResponseQualifiedRewardTiers.RewardTiers tier) {
            request = new RequestCreatePointBasedRewardCoupon();
            request.setUserToken(PrefUtils.getPrefUserToken(context));
            request.setMemberNumber(memberNo);
            request.setRewardId(rewardId);
            request.setTierId(tier.getTierId());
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
            return PetesFreshApiService.getInstance().CreatePointsBasedRewardCouponForMemberNumber(request);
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
            String errMsg = Utility.showError(error, context);
            if (errMsg != null)
                AlertUtil.showInfoDialog(context, errMsg);
        }

        @Override
        public void onSuccess(CommonResponse result) {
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
            if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // The result is set before the dialog, so the caller gets RESULT_OK however the
                // screen then closes.
                setResult(RESULT_OK);
                // Opened from the reward's details (201), the rewards list behind it reloads
                // when it shows again.
                if (requestCode == 201) {
                    Utility.isRedeemRewards = true;
                }
                String message = result.getErrorMessage().getErrorDetails();
                // The server's details are shown when present; otherwise the built-in success
                // message is used.
                AlertUtil.showInfoDialogWithFinishActivity(context,
                        !TextUtils.isEmpty(message) ? message : getString(R.string.key_redeemSuccessMsg));
            } else {
                try {
                    // Other codes show the server's details when present; a null or empty detail
                    // shows nothing.
                    if (result.getErrorMessage().getErrorDetails() != null && !result.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, result.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
