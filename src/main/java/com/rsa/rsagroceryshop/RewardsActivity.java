/*
 * Shows the user's loyalty rewards list and, for signed-in users, their member number, and sends
 * taps on a reward to a redeem screen or one of two detail screens. initializeUIControl sets the
 * cart icon from the ecommerce and meal-kit flags, computes a card width, installs the
 * onRedeemInterface callbacks and starts the background requests on the thread pool.
 * GetRewardsListAsync fills lmRewards and builds the adapter with finalWidth and those callbacks.
 * The callbacks index into that same list by position, so they depend on a successful load. The
 * list is fetched again on resume when shared flags in Utility are set, and after the redeem
 * screen returns RESULT_OK.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.adapter.RewardsListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.CommonPostRequest;
import com.rsa.rsagroceryshop.models.GetMyCardAndSaveAmountDetails;
import com.rsa.rsagroceryshop.models.GetRewardsListResponse;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class RewardsActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    RelativeLayout relShoppingCart, relFindContainer, relMemberDetails, relRewardsContainer;
    TextView txtWelcome, txtWelcomeDetails, txtTotalItems;
    String deptId = "";

    ImageView imgFb;
    ImageView imgRewardMember;
    RecyclerView rewardsList;
    TextView txtNoRewards;
    TextView txtMemberNo;
    /**
     * Card width in pixels for the adapter: screen width minus 100 dp. It stays 0 if that
     * computation throws.
     */
    int finalWidth;
    /**
     * Taken from the "IsHome" extra, defaulting to false; onBackPressed uses it to choose between
     * a sign-out prompt, a plain finish, or a return to LoginActivity.
     */
    boolean IsHome;

    /**
     * Null until the first successful rewards load and replaced on each reload, so the callbacks
     * always read the latest list that was bound to the adapter.
     */
    ArrayList<GetRewardsListResponse.LMRewards> lmRewards;

    onRedeemInterface onRedeemInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        initializeUIControl();
    }


    private void initializeUIControl() {
        context = this;
        // Records this screen as selected tab 2 in shared state that other screens read.
        Utility.currentSelectTab = 2;
        relShoppingCart = (RelativeLayout) findViewById(R.id.relShoppingCart);
        relFindContainer = (RelativeLayout) findViewById(R.id.relFindContainer);
        relMemberDetails = (RelativeLayout) findViewById(R.id.relMemberDetails);
        txtWelcome = (TextView) findViewById(R.id.txtWelcome);
        txtWelcomeDetails = (TextView) findViewById(R.id.txtWelcomeDetails);
        txtTotalItems = (TextView) findViewById(R.id.txtTotalItems);
        txtWelcome.setText(getString(R.string.key_rewards));
        relFindContainer.setVisibility(View.GONE);
        relShoppingCart.setOnClickListener(this);

        txtNoRewards = (TextView) findViewById(R.id.txtNoRewards);
        txtNoRewards.setVisibility(View.GONE);
        txtMemberNo = (TextView) findViewById(R.id.txtMemberNo);

        relRewardsContainer = (RelativeLayout) findViewById(R.id.relRewardsContainer);

        try {
            Intent i = getIntent();

            // A missing extra yields false; the surrounding catch only logs, leaving IsHome false.
            IsHome = i.getBooleanExtra("IsHome", false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        imgFb = (ImageView) findViewById(R.id.imgFb);
        imgFb.setVisibility(View.GONE);
        imgRewardMember = (ImageView) findViewById(R.id.imgRewardMember);
        imgRewardMember.setVisibility(View.GONE);

        rewardsList = (RecyclerView) findViewById(R.id.rewardsList);
        rewardsList.setLayoutManager(new LinearLayoutManager(context));

        // Guests never see the cart. Signed-in users get the cart icon through
        // Utility.HideVisibleCartIcon(false, ...) when the store has ecommerce or meal kits are
        // enabled (IS_MEAL_KIT_ENABLE == 1); otherwise the cart is hidden. The Facebook icon is
        // hidden in every branch.
        if (PrefUtils.getPrefStoreEcomStatus(context)) {
            if (PrefUtils.getPrefIsGuestUser(context)) {
                relShoppingCart.setVisibility(View.GONE);
            } else {
                Utility.HideVisibleCartIcon(false, relShoppingCart);
            }
            imgFb.setVisibility(View.GONE);
        } else if (!PrefUtils.getPrefStoreEcomStatus(context)) {
            if (Utility.IS_MEAL_KIT_ENABLE == 1) {
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    relShoppingCart.setVisibility(View.GONE);
                } else {
                    Utility.HideVisibleCartIcon(false, relShoppingCart);
                }
                imgFb.setVisibility(View.GONE);
            } else {
                relShoppingCart.setVisibility(View.GONE);
                imgFb.setVisibility(View.GONE);
            }
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        finalWidth=0;
        try {
            // For example, a 1080-pixel-wide display at density 3 gives 1080 - 300 = 780 pixels
            // per card.
            finalWidth = width - dpToPx(100);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        setOnRedeemInterface(new onRedeemInterface() {
            @Override
            public void onRedeem(int Position) {
                // Request code 200 matches onActivityResult, which reloads the list when the
                // redeem screen returns RESULT_OK.
                Intent intent = new Intent(context, RedeemActivity.class);
                intent.putExtra("rewardId", lmRewards.get(Position).getLMRewardId());
                // Passes the label text, which already carries the "Member" prefix, not just the
                // number.
                intent.putExtra("MemberNo",txtMemberNo.getText().toString());
                startActivityForResult(intent, 200);
            }

            @Override
            public void onClickListener(int Position) {
                // Reward type "1", a reward whose IsPointsBased is not "true", or a guest user
                // opens the plain detail screen with the whole serialized reward. Otherwise the
                // points-based screen gets the member label, the reward id under the key
                // "rewardTypeId", and the qualification flag.
                if(lmRewards.get(Position).getRewardTypeId().equalsIgnoreCase("1") || !lmRewards.get(Position).getIsPointsBased().equalsIgnoreCase("true") || PrefUtils.getPrefIsGuestUser(context)){
                    Intent intent = new Intent(context, RewardsDetailsActivity.class);
                    intent.putExtra("Details", lmRewards.get(Position));
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(context, RewardsDetailsPointBaseActivity.class);
                    intent.putExtra("MemberNo",txtMemberNo.getText().toString());
                    intent.putExtra("rewardTypeId",lmRewards.get(Position).getLMRewardId());
                    intent.putExtra("IsItQualifiedforReward",lmRewards.get(Position).getIsItQualifiedforReward());
                    startActivity(intent);
                }
            }
        });

        // The rewards list loads for guests as well; it runs in parallel with the card request,
        // and each request shows its own blocking dialog.
        new GetRewardsListAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Only signed-in users have a username and member card, so guests skip the card request
        // and have the member panel hidden.
        if(!PrefUtils.getPrefIsGuestUser(context)){
            txtWelcomeDetails.setText(PrefUtils.getUser(context).getUsername());
            new GetMyCardAndSaveAmountInfoAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            txtWelcomeDetails.setVisibility(View.GONE);
            relMemberDetails.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the member's card details with the stored user token and shows the member number. On
     * a network failure or a non-"1" error code, it falls back to the member number cached in the
     * stored user.
     */
    public class GetMyCardAndSaveAmountInfoAsync extends BaseRestAsyncTask<Void, GetMyCardAndSaveAmountDetails> {
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Transparent, untitled, undimmed and non-cancelable, so the user cannot dismiss the
            // spinner while the request is running.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<GetMyCardAndSaveAmountDetails> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().GetMyCardAndSaveAmountInfo(PrefUtils.getPrefUserToken(context));
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // Nulling after dismiss stops a second dismiss, and the catches keep a dismiss on a
            // detached window from crashing the callback.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error er) {
                    er.printStackTrace();
                }
            }
            txtMemberNo.setText(getString(R.string.key_Member)+" "+PrefUtils.getUser(context).getMemberNumber());
        }

        @Override
        public void onSuccess(GetMyCardAndSaveAmountDetails result) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error er) {
                    er.printStackTrace();
                }
            }

            // Error code "1" marks a successful response; any other code keeps the cached number.
            if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                txtMemberNo.setText(getString(R.string.key_Member)+" "+result.getMemberNumber());
            }else{
                txtMemberNo.setText(getString(R.string.key_Member)+" "+PrefUtils.getUser(context).getMemberNumber());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relShoppingCart:
                // An empty AOG endpoint on the stored user blocks every cart route. With ecommerce
                // on, meal kits open a chooser popup and without them MyCartActivity opens; with
                // ecommerce off, the meal-kit cart opens.
                if (TextUtils.isEmpty(PrefUtils.getUser(context).getAOGApiEndPoint())) {
                    AlertUtil.showInfoDialog(context, getString(R.string.key_aogEndPointError));
                } else {
                    if (PrefUtils.getPrefStoreEcomStatus(context)) {
                        if (Utility.IS_MEAL_KIT_ENABLE == 1) {
                            Utility.CustomPopUp(relShoppingCart, context);
                        } else {
                            Intent i = new Intent(context, MyCartActivity.class);
                            startActivity(i);
                        }
                    } else if (!PrefUtils.getPrefStoreEcomStatus(context)) {
                        Intent i = new Intent(context, MealkitMyCartActivity.class);
                        startActivity(i);
                    } else {
                        AlertUtil.showInfoDialog(context, getString(R.string.key_onlineShopAvailable));
                    }
                }
                break;
        }
    }

    /**
     * Loads rewards for the current token and binds them to the RecyclerView, or shows the
     * no-rewards text. It reports offline messages and error details in info dialogs.
     */
    public class GetRewardsListAsync extends BaseRestAsyncTask<Void, GetRewardsListResponse> {
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared before loading, so onResume refetches only if another screen sets the flag
            // again after this load.
            Utility.isRewardsItemChanged = false;
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<GetRewardsListResponse> doInBackground(Void... params) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // isPointBaseRewards selects the V2 endpoint; both calls send an empty
            // CommonPostRequest with the user token.
            if(Utility.isPointBaseRewards){
                return PetesFreshApiService.getInstance().getRewardsV2List(PrefUtils.getPrefUserToken(context), commonPostRequest);
            }
            return PetesFreshApiService.getInstance().getRewardsList(PrefUtils.getPrefUserToken(context), commonPostRequest);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error er) {
                    er.printStackTrace();
                }
            }
            // Utility.showError may return null, in which case no dialog is shown.
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        public void onSuccess(GetRewardsListResponse result) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error er) {
                    er.printStackTrace();
                }
            }

            // An offline message takes priority when it is non-null, non-empty and not the literal
            // text "null". It is shown and the current list is left unchanged.
            if (result.getErrorMessage().getOfflineMessage() != null && !result.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !result.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, result.getErrorMessage().getOfflineMessage());
            } else {
                if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                    lmRewards = result.getLMRewards();
                    if(lmRewards != null && lmRewards.size() > 0){
                        txtNoRewards.setVisibility(View.GONE);
                        rewardsList.setVisibility(View.VISIBLE);
                        // The adapter receives the same list the callbacks index into, the
                        // precomputed card width, and the callbacks themselves.
                        RewardsListAdapter rewardsListAdapter = new RewardsListAdapter(context,lmRewards,finalWidth,onRedeemInterface);
                        rewardsList.setAdapter(rewardsListAdapter);
                    }else{
                        txtNoRewards.setVisibility(View.VISIBLE);
                        rewardsList.setVisibility(View.GONE);
                    }
                } else {
                    // Error details are shown only when present; any exception while reading them
                    // is logged so the screen stays up.
                    try {
                        if (result.getErrorMessage().getErrorDetails() != null && !result.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                            AlertUtil.showInfoDialog(context, result.getErrorMessage().getErrorDetails());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Scales by the display density factor. For example, 100 at a density of 2 gives
     * 200 pixels.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, 15 dp at density 1.5 is 22.5 and returns 23.
        return Math.round((float) dp * density);
    }

    public void setOnRedeemInterface(onRedeemInterface onRedeemInterface){
        this.onRedeemInterface = onRedeemInterface;
    }
    /**
     * Callbacks the adapter calls with an item position that indexes into lmRewards: onRedeem
     * opens the redeem screen and onClickListener opens a detail screen.
     */
    public interface onRedeemInterface {
        void onRedeem(int Position);
        void onClickListener(int Position);
    }

    /**
     * Refreshes the combined cart badge (grocery plus meal-kit items). It reloads rewards when
     * another screen flagged a change or a redemption; the redemption flag is reset here, while
     * the change flag is reset by the load itself.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Utility.setMixCount(txtTotalItems, Utility.TOTAL_CART_ITEMS + Utility.TOTAL_MEALKIT_CART_ITEMS);
        if(Utility.isRewardsItemChanged){
            new GetRewardsListAsync().execute();
        }
        if(Utility.isRedeemRewards){
            new GetRewardsListAsync().execute();
            Utility.isRedeemRewards = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 200, from onRedeem, triggers a reload, and only on RESULT_OK.
        switch (requestCode) {
            case 200:
                if (resultCode == RESULT_OK) {
                    new GetRewardsListAsync().execute();
                }
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context through LocaleHelper.onAttach before attaching, so this screen's
        // resources come from that helper's context.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public void onBackPressed() {
        // A signed-in user who arrived from home gets a sign-out confirmation instead of leaving.
        // Otherwise the screen finishes, and when opened from home it restarts LoginActivity as a
        // fresh task that clears the back stack.
        if (!PrefUtils.getPrefIsGuestUser(context) && IsHome) {
            AlertUtil.showConfirmDialogWithLogoutActivity(context, getString(R.string.key_signoutAlertMsg));
        } else {
            ((Activity) context).finish();
            if (IsHome) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ((Activity) context).startActivity(intent);
            }
        }
    }
}
