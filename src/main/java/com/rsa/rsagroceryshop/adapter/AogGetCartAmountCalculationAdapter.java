/*
 * Each amount line's label and amount are copied into a row, and the line whose key_name is
 * "total_amount" is drawn bold. The list is kept by reference and never changed; rows appear in
 * list order.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.AogGetCartAmountCalculationResponse;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * Read-only amount lines of the order review (item total, fees, discounts, totals), each its label
 * and formatted amount, in the order the caller sorted them. The final total is bold.
 */
public class AogGetCartAmountCalculationAdapter extends RecyclerView.Adapter<AogGetCartAmountCalculationAdapter.ShopViewHolder> {

    /**
     * Read by reference on every bind, so changes the caller makes to it show up after the adapter
     * is notified.
     */
    private ArrayList<AogGetCartAmountCalculationResponse.Data> calculationsList;

    public AogGetCartAmountCalculationAdapter(Context context, ArrayList<AogGetCartAmountCalculationResponse.Data> calculationsList) {
        this.calculationsList = calculationsList;
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cart_amount_calculation, parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopViewHolder holder, int position) {
        AogGetCartAmountCalculationResponse.Data data = calculationsList.get(position);
        holder.txtCalculationLabel.setText(data.getLabel());
        // The amount is shown through Utility.convertAmtToDecimalFormat rather than as the raw
        // string from the response.
        holder.txtCalculationAmount.setText(Utility.convertAmtToDecimalFormat(data.getAmount()));
        // The constant comes first, so a null key_name gives NORMAL instead of failing. Any key
        // other than "total_amount" is also NORMAL.
        int style = "total_amount".equals(data.getKey_name()) ? Typeface.BOLD : Typeface.NORMAL;
        // Both text views get a style on every bind, because a recycled row that once showed the
        // total would otherwise stay bold.
        holder.txtCalculationLabel.setTypeface(null, style);
        holder.txtCalculationAmount.setTypeface(null, style);
    }

    @Override
    public int getItemCount() {
        return calculationsList.size();
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtCalculationLabel, txtCalculationAmount;

        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);
            txtCalculationLabel = itemView.findViewById(R.id.txtCalculationLabel);
            txtCalculationAmount = itemView.findViewById(R.id.txtCalculationAmount);
        }
    }
}
