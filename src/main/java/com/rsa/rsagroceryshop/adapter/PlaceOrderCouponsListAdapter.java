/*
 * Renders the coupons offered when placing an order as radio-style rows, one per list element,
 * with no loading row. Each row's checked or unchecked icon comes from its coupon's isSelected
 * flag. Tapping a row asks onItemClickListener.selectCoupons to set the opposite state. The
 * adapter never changes the flag itself, and the icon is redrawn only when the row is bound again,
 * for example after refreshData.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.PlaceOrderCouponListActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseAOGGetCoupons;

import java.util.ArrayList;

/**
 * Typed to ShopViewHolder because there is a single view type, so binding needs no casts.
 */
public class PlaceOrderCouponsListAdapter extends RecyclerView.Adapter<PlaceOrderCouponsListAdapter.ShopViewHolder> {

    Context context;
    private ArrayList<ResponseAOGGetCoupons.Coupons> shopListResponseList;
    PlaceOrderCouponListActivity.onItemClickListener onItemClickListener;


    public PlaceOrderCouponsListAdapter(Context context, ArrayList<ResponseAOGGetCoupons.Coupons> shopListResponseList, PlaceOrderCouponListActivity.onItemClickListener onItemClickListener) {
        this.context = context;
        this.shopListResponseList = shopListResponseList;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the given list reference, then notifyDataSetChanged rebinds every row so icons match
     * the current flags.
     */
    public void refreshData(ArrayList<ResponseAOGGetCoupons.Coupons> shopListResponseList) {
        this.shopListResponseList = shopListResponseList;
        notifyDataSetChanged();
    }


    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_place_order_coupon_list, parent, false);
        return new ShopViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ShopViewHolder holder, final int position) {

        ResponseAOGGetCoupons.Coupons coupons = shopListResponseList.get(position);

        // The icon is set in both branches because a recycled holder would otherwise keep the
        // previous coupon's check state.
        if (coupons.isSelected()) {
            holder.radioCoupon.setImageResource(R.mipmap.ic_address_checked);
        } else {
            holder.radioCoupon.setImageResource(R.mipmap.ic_address_unchecked);
        }

        holder.txtCouponTitle.setText(coupons.getTitle());

    }

    @Override
    public int getItemCount() {
        return shopListResponseList.size();
    }

    /**
     * An inner class, so the tap handler can read the list and reach onItemClickListener.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout relCouponDetail;
        ImageView radioCoupon;
        TextView txtCouponTitle;

        public ShopViewHolder(View itemView) {
            super(itemView);
            radioCoupon =itemView.findViewById(R.id.radioCoupon);
            relCouponDetail =itemView.findViewById(R.id.relCouponDetail);
            txtCouponTitle =itemView.findViewById(R.id.txtCouponTitle);

            // Toggle the coupon's selection on click
            relCouponDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // Skips taps while the holder has no adapter position, so the list is never
                    // indexed with -1.
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Sends the opposite of the current flag: an unselected coupon yields
                    // selectCoupons(pos, true), and a selected one yields selectCoupons(pos,
                    // false).
                    if (!shopListResponseList.get(pos).isSelected()) {
                        onItemClickListener.selectCoupons(pos, true);
                    } else {
                        onItemClickListener.selectCoupons(pos, false);
                    }
                }
            });

        }
    }


}
