/*
 * Shows each tier of a points-based reward as one row with its title and the points it needs, in
 * list order. The tier list is held by reference and only read; no row has a click listener.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.GetPointsBasedRewardDetailsResponse;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * Read-only list of a points-based reward's tiers: what each gives and the points it needs.
 */
public class PointBaseRewardsListAdapter extends RecyclerView.Adapter<PointBaseRewardsListAdapter.TierViewHolder> {

    Context context;
    private ArrayList<GetPointsBasedRewardDetailsResponse.RewardTiers> rewardTiersList;

    public PointBaseRewardsListAdapter(Context context, ArrayList<GetPointsBasedRewardDetailsResponse.RewardTiers> rewardTiersList) {
        this.context = context;
        this.rewardTiersList = rewardTiersList;
    }

    @NonNull
    @Override
    public TierViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_point_base_rewards_list, parent, false);
        return new TierViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TierViewHolder holder, int position) {
        GetPointsBasedRewardDetailsResponse.RewardTiers tier = rewardTiersList.get(position);
        holder.txtTierTitle.setText(tier.getTitle());
        // The points value is the format argument of the ad2_points resource, so the wording and
        // where the number sits come from that resource rather than from this code.
        holder.txtTierPoints.setText(context.getString(R.string.ad2_points, tier.getPoints()));
    }

    @Override
    public int getItemCount() {
        return rewardTiersList.size();
    }

    /**
     * Looks up the two text views once per inflated row, so binding never searches the view tree.
     */
    public class TierViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtTierTitle, txtTierPoints;

        public TierViewHolder(View itemView) {
            super(itemView);
            txtTierTitle = itemView.findViewById(R.id.txtTierTitle);
            txtTierPoints = itemView.findViewById(R.id.txtTierPoints);
        }
    }
}
