/*
 * Builds the home page's reward rows from the rewards list. Each bind picks one of three progress
 * texts from the reward's points flag and reward type, turning quantity and amount strings into
 * whole numbers through toInt. For rewards that are not card based, the amount used also depends
 * on the shared Utility.isPointBaseRewards flag, which is read at bind time.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.HomeActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.GetRewardsListResponse;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * The member's rewards on the home page: image, title and progress. Points rewards show their
 * points text; card rewards the items still to buy; the others the amount still to spend. The
 * home interface has no reward callback, so rows are display only.
 */
public class HomeRewardsListAdapter extends RecyclerView.Adapter<HomeRewardsListAdapter.ShopViewHolder> {

    Context context;
    private ArrayList<GetRewardsListResponse.LMRewards> rewardsList;

    public HomeRewardsListAdapter(Context context, ArrayList<GetRewardsListResponse.LMRewards> rewardsList,
                                  HomeActivity.addToCardInterface addToCardInterface) {
        this.context = context;
        this.rewardsList = rewardsList;
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_rewards_list, parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopViewHolder holder, int position) {
        GetRewardsListResponse.LMRewards reward = rewardsList.get(position);
        holder.txtRewardsTitle.setText(reward.getTitle() == null ? "" : reward.getTitle().trim());
        Utility.bindImage(context, reward.getImageUrl(), holder.imgReward);

        String details;
        // Only the text "true", in any case, marks a points reward. Its two parts are joined by a
        // space and nulls become empty, so with both null the trim below leaves an empty row.
        if ("true".equalsIgnoreCase(reward.getIsPointsBased())) {
            details = text(reward.getPurchasedAmountString()) + " " + text(reward.getRewardPurchasedAmountText());
        } else {
            // Reward type id "1" counts items bought and shows no currency sign; any other type
            // counts the amount spent, with a "$" prefix.
            boolean cardBased = "1".equalsIgnoreCase(reward.getRewardTypeId());
            int buy = toInt(reward.getBuyQtyAmount());
            int done = cardBased ? toInt(reward.getPurchasedQty())
                    : toInt(Utility.isPointBaseRewards ? reward.getRoundedPurchasedAmount() : reward.getPurchasedAmount());
            // An unreadable target counts as 0, so it shows the congratulations text whenever
            // progress is 0 or more.
            if (done >= buy) {
                details = context.getString(R.string.key_CongratulationsEarned);
            } else {
                // Negative progress counts as 0 here. A target of "50" with "32.75" spent, cut to
                // 32, gives "$18" followed by the key_left text; a card target of 10 with 7 bought
                // gives "3" and key_left.
                details = (cardBased ? "" : "$") + (buy - Math.max(done, 0)) + context.getString(R.string.key_left);
            }
        }
        holder.txtRewardsDetails.setText(details.trim());
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /** Whole number of a quantity or amount; a decimal is cut, unreadable text counts as 0. */
    private static int toInt(String value) {
        try {
            // The cast cuts toward zero, so "12.9" gives 12 and "-3.5" gives -3. A null value
            // fails at trim() and reaches the catch, which also gives 0.
            return (int) Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return rewardsList.size();
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {
        ImageView imgReward;
        CustomTextView txtRewardsTitle, txtRewardsDetails;

        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);
            imgReward = itemView.findViewById(R.id.imgReward);
            txtRewardsTitle = itemView.findViewById(R.id.txtRewardsTitle);
            txtRewardsDetails = itemView.findViewById(R.id.txtRewardsDetails);
        }
    }
}
