/*
 * Shows the items of a fetched order as order summary rows, one per list entry, binding text
 * straight from each item and keeping no state beyond the list. The divider under each row is
 * switched by its position, so the last row has none.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseViewOrderList;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * Read-only items of the order being checked in for pickup: name, "qty x price" and row total, in
 * the order summary's row.
 */
public class HereOrderConfirmationListAdapter extends RecyclerView.Adapter<HereOrderConfirmationListAdapter.ShopViewHolder> {

    private ArrayList<ResponseViewOrderList.Order_item_list> itemList;

    public HereOrderConfirmationListAdapter(Context context, ArrayList<ResponseViewOrderList.Order_item_list> itemList) {
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_summary, parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopViewHolder holder, int position) {
        ResponseViewOrderList.Order_item_list item = itemList.get(position);
        holder.txtProductName.setText(item.getName());
        holder.qty.setText(item.getQty() + " x " + Utility.convertAmtToDecimalFormat(item.getFinal_price()));
        holder.amount.setText(Utility.convertAmtToDecimalFormat(item.getRow_total()));
        // With three items, positions 0 and 1 show the divider and position 2 hides it. The check
        // uses the list size at bind time, so a row that stops being last only regains its divider
        // when it is bound again.
        holder.divider.setVisibility(position == itemList.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /** The order summary row's views, shared with MealkitOrderSummaryListAdapter. */
    public static class ShopViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtProductName, qty, amount;
        View divider;

        /**
         * Looks the views up once per holder, so binding only sets text and visibility.
         */
        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);
            txtProductName = itemView.findViewById(R.id.txtProductName);
            qty = itemView.findViewById(R.id.qty);
            amount = itemView.findViewById(R.id.amount);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
