/*
 * Lists cart items as read-only order-summary rows, and a null list element is drawn as a loading
 * row. Each row shows the quantity times the unit final price, the product name and the row total.
 * Both amounts are formatted by Utility.convertAmtToDecimalFormat. The divider is hidden under the
 * last row. There are no click handlers, and the list changes only through refreshData, which
 * replaces it and redraws.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseGetCart;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

public class OrderSummaryListAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Backing list, held by reference. Its last index decides which row loses its divider.
     */
    private ArrayList<ResponseGetCart.Items> shopListResponseList;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;


    public OrderSummaryListAdapter(Context context, ArrayList<ResponseGetCart.Items> shopListResponseList){
        this.context = context;
        this.shopListResponseList = shopListResponseList;
    }

    public void refreshData(ArrayList<ResponseGetCart.Items> shopListResponseList) {
        this.shopListResponseList = shopListResponseList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element selects the pagination layout.
        return shopListResponseList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_order_summary, parent, false);
            vh = new OrderSummaryListAdapter.ShopViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_bottom_pagination, parent, false);
            vh = new OrderSummaryListAdapter.ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OrderSummaryListAdapter.ShopViewHolder) {
            ResponseGetCart.Items item = shopListResponseList.get(position);
            OrderSummaryListAdapter.ShopViewHolder viewHolder = (OrderSummaryListAdapter.ShopViewHolder) holder;

            // For a quantity of 2 this builds "2 x" directly followed by the formatted unit price,
            // with no space after the x.
            viewHolder.qty.setText(item.getQty() + " x"+Utility.convertAmtToDecimalFormat(item.getFinal_price()));
            viewHolder.txtProductName.setText(item.getName());
            viewHolder.amount.setText(Utility.convertAmtToDecimalFormat(item.getRow_total()));
            // The divider is hidden only at the last position and set both ways because recycled
            // holders keep their old visibility. With 3 items, positions 0 and 1 show it and 2
            // hides it.
            if(position == shopListResponseList.size() - 1){
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }

        } else {
            OrderSummaryListAdapter.ProgressViewHolder loadingViewHolder = (OrderSummaryListAdapter.ProgressViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }


    @Override
    public int getItemCount() {
        return shopListResponseList.size();
    }


    /**
     * Holds the name, quantity line, total and divider of one summary row.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtProductName, qty, amount;
        View divider;
        public ShopViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            txtProductName = (CustomTextView) itemView.findViewById(R.id.txtProductName);
            qty = (CustomTextView) itemView.findViewById(R.id.qty);
            amount = (CustomTextView) itemView.findViewById(R.id.amount);
        }
    }


    /**
     * Static because it uses no adapter state. It only holds the pagination row's progress bar.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v){
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

}
