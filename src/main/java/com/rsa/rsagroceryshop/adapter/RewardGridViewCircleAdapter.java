/*
 * Draws one circle for each string in dataSource. The checked image is used when the entry is
 * exactly "ic_checked", and the unchecked image for any other value, null included. Cells are
 * reused through convertView, and each call sets only the image and its description.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.GetRewardsListResponse;

import java.util.ArrayList;

/**
 * Punch-card cells of a card-based reward: one circle per required purchase, checked ("ic_checked")
 * for those already made and empty for the rest.
 */
public class RewardGridViewCircleAdapter extends BaseAdapter {

    Context context;
    private ArrayList<String> dataSource;
    GetRewardsListResponse.LMRewards rewardsData;

    public RewardGridViewCircleAdapter(Context context, ArrayList<String> dataSource, GetRewardsListResponse.LMRewards rewardsData) {
        this.context = context;
        this.dataSource = dataSource;
        this.rewardsData = rewardsData;
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_reward_grid_circle, parent, false);
        }
        ImageView imgCircle = convertView.findViewById(R.id.imgCircle);
        if ("ic_checked".equals(dataSource.get(position))) {
            imgCircle.setImageResource(R.mipmap.ic_check_category);
        } else {
            imgCircle.setImageResource(R.mipmap.ic_uncheck_category);
        }
        // Appends a 1-based index to the reward title, so a title "Coffee" at position 2 reads
        // "Coffee 3" and screen readers can tell the circles apart.
        imgCircle.setContentDescription(rewardsData.getTitle() + " " + (position + 1));
        return convertView;
    }
}
