/*
 * Binds wallet coupon records into the featured row layout and forwards two taps to
 * WalletActivity.addToCardInterface, both by adapter position: the remove button and the details
 * area. Each holder sets the buttons once, when it is created, by hiding add and showing remove,
 * so binding only fills in the image, the savings line and the title.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.WalletActivity;
import com.rsa.rsagroceryshop.models.GetShoppingListResponse;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * The wallet's clipped coupons in the coupon card row. Every coupon here is clipped, so only the
 * remove button shows; the card opens the coupon's details.
 */
public class ShoppingListAdapter extends RecyclerView.Adapter<ShoppingListAdapter.ShopViewHolder> {

    Context context;
    private ArrayList<GetShoppingListResponse.MyCartInfo> myCartInfos;
    WalletActivity.addToCardInterface addToCardInterface;

    public ShoppingListAdapter(Context context, ArrayList<GetShoppingListResponse.MyCartInfo> myCartInfos, WalletActivity.addToCardInterface addToCardInterface) {
        this.context = context;
        this.myCartInfos = myCartInfos;
        this.addToCardInterface = addToCardInterface;
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_featured_list, parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopViewHolder holder, int position) {
        GetShoppingListResponse.MyCartInfo item = myCartInfos.get(position);
        Utility.bindImage(context, item.getImagePath(), holder.imgProduct);
        // The savings line joins the key_Save string and the record's PLUCode value; when that
        // value is null or empty the line hides. It is set on every bind, so a recycled row never
        // keeps another coupon's text.
        if (!TextUtils.isEmpty(item.getPLUCode())) {
            holder.txtProductOff.setVisibility(View.VISIBLE);
            holder.txtProductOff.setText(context.getString(R.string.key_Save) + " " + item.getPLUCode());
        } else {
            holder.txtProductOff.setVisibility(View.GONE);
        }
        holder.txtProductTitle.setText(item.getTitle());
    }

    @Override
    public int getItemCount() {
        return myCartInfos.size();
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {
        ImageView imgProduct;
        CustomTextView txtProductTitle, txtProductOff, txt_btn_add_to_card, txt_btn_remove_to_card;
        RelativeLayout detailsContainer;

        public ShopViewHolder(View itemView) {
            super(itemView);
            imgProduct = itemView.findViewById(R.id.imgProduct);
            txtProductTitle = itemView.findViewById(R.id.txtProductTitle);
            txtProductOff = itemView.findViewById(R.id.txtProductOff);
            txt_btn_add_to_card = itemView.findViewById(R.id.txt_btn_add_to_card);
            txt_btn_remove_to_card = itemView.findViewById(R.id.txt_btn_remove_to_card);
            detailsContainer = itemView.findViewById(R.id.detailsContainer);
            // Set at creation instead of at bind because no row in this list ever shows the add
            // state.
            txt_btn_add_to_card.setVisibility(View.GONE);
            txt_btn_remove_to_card.setVisibility(View.VISIBLE);

            txt_btn_remove_to_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the adapter position goes out; no coupon data is passed with it.
                    addToCardInterface.removeProduct(getAdapterPosition());
                }
            });

            detailsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A card tap sends the position through the same interface as the remove
                    // button.
                    addToCardInterface.setOnItemClickListener(getAdapterPosition());
                }
            });
        }
    }
}
