/*
 * Turns meal kit cart lines into order summary rows, reusing HereOrderConfirmationListAdapter's
 * holder class and the same row layout. Each bind folds the chosen options into the product name
 * text and hides the divider on the last row.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseMealKitGetCart;
import com.rsa.rsagroceryshop.utils.Utility;

import java.util.ArrayList;

/**
 * Read-only meal kit cart lines for the order review: name with its chosen options, "qty x price"
 * and the row total, in the order summary row.
 */
public class MealkitOrderSummaryListAdapter extends RecyclerView.Adapter<HereOrderConfirmationListAdapter.ShopViewHolder> {

    private ArrayList<ResponseMealKitGetCart.Items> itemList;

    public MealkitOrderSummaryListAdapter(Context context, ArrayList<ResponseMealKitGetCart.Items> itemList) {
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public HereOrderConfirmationListAdapter.ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_summary, parent, false);
        return new HereOrderConfirmationListAdapter.ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HereOrderConfirmationListAdapter.ShopViewHolder holder, int position) {
        ResponseMealKitGetCart.Items item = itemList.get(position);
        // The name comes first, then one line per option as "Label: Value". For example, "Pasta
        // Kit" with Protein: Chicken shows "Pasta Kit\nProtein: Chicken". A null name starts the
        // text empty, and the options still follow, each after a newline.
        StringBuilder name = new StringBuilder(item.getName() == null ? "" : item.getName());
        if (item.getCustom_options_arr() != null) {
            for (ResponseMealKitGetCart.Custom_options_arr option : item.getCustom_options_arr()) {
                name.append("\n").append(option.getLabel()).append(": ").append(option.getValue());
            }
        }
        holder.txtProductName.setText(name.toString());
        holder.qty.setText(item.getQty() + " x " + Utility.convertAmtToDecimalFormat(item.getFinal_price()));
        holder.amount.setText(Utility.convertAmtToDecimalFormat(item.getRow_total()));
        // Only the final position, itemList.size() - 1, hides its divider, as in the grocery
        // summary.
        holder.divider.setVisibility(position == itemList.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
