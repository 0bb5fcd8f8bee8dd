/*
 * Shows featured deals in home-screen rows with an image, a title, a tinted savings label and add
 * or remove buttons. Button and details taps go to the HomeActivity callback as the tapped adapter
 * position together with the constant 2. onBindViewHolder first sets button visibility from the
 * redeemed flag, then settles it from the in-cart flag. A row therefore ends with no buttons, only
 * the add button, or only the remove button.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.HomeActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.GetAllProductListResponse;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

public class FeaturedListAdapter extends RecyclerView.Adapter<FeaturedListAdapter.ShopViewHolder> {

    Context context;
    private ArrayList<GetAllProductListResponse.Specials> featuredList;
    HomeActivity.addToCardInterface addToCardInterface;

    /**
     * Keeps the caller's list by reference. The callback is used on every tap without a null
     * check.
     */
    public FeaturedListAdapter(Context context, ArrayList<GetAllProductListResponse.Specials> list, HomeActivity.addToCardInterface addToCardInterface) {
        this.context = context;
        this.featuredList = list;
        this.addToCardInterface = addToCardInterface;
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_featured_list, parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {

        GetAllProductListResponse.Specials getAllProducts = featuredList.get(position);

        Utility.bindImage(context, getAllProducts.getImagePath(), holder.imgProduct);
        holder.txtProductTitle.setText(getAllProducts.getTitle());

        // The savings label is always shown, as key_Save, a space and the PLU code. Through string
        // concatenation, a null code prints as "null".
        holder.txtProductOff.setText(context.getString(R.string.key_Save) + " " + getAllProducts.getPLUCode());
        // The label's background drawable is tinted with app_theme on every bind.
        setTextViewDrawableColor(context, holder.txtProductOff, R.color.app_theme);

        // A redeemed flag of "true", in any case, hides both buttons. Otherwise both are made
        // visible here, and the in-cart check below hides one of them. getIsRedeem must not return
        // null.
        if(getAllProducts.getIsRedeem().equalsIgnoreCase("true")){
            holder.txt_btn_remove_to_card.setVisibility(View.GONE);
            holder.txt_btn_add_to_card.setVisibility(View.GONE);
        } else {
            holder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
            holder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
        }

        // Only "false", in any case, shows the add button, and for deals that are not redeemed
        // this check decides the final visibility of both buttons. getIsInCart must not return null.
        if(getAllProducts.getIsRedeem().equalsIgnoreCase("true")){
            // Both buttons stay hidden for redeemed deals.
        } else if(getAllProducts.getIsInCart().equalsIgnoreCase("false")){
            holder.txt_btn_remove_to_card.setVisibility(View.GONE);
            holder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
        } else {
            holder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
            holder.txt_btn_add_to_card.setVisibility(View.GONE);
        }
    }

    /**
     * Tints the view's background with the given color resource using SRC_IN, which keeps the
     * drawable's shape and alpha and replaces its color. From API 23 the color is read through
     * Context.getColor, and older versions use Resources.getColor. A view with no background is
     * left unchanged.
     */
    private void setTextViewDrawableColor(Context context, TextView textView, int colorResId) {
        Drawable drawable = textView.getBackground();
        if (drawable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                drawable.setColorFilter(new PorterDuffColorFilter(context.getColor(colorResId), PorterDuff.Mode.SRC_IN));
            } else {
                drawable.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(colorResId), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    @Override
    public int getItemCount() {
        return featuredList.size();
    }


    public class ShopViewHolder extends RecyclerView.ViewHolder {

        CustomTextView txtProductTitle;
        CustomTextView txtProductOff;
        CustomTextView txt_btn_add_to_card;
        CustomTextView txt_btn_remove_to_card;
        RelativeLayout detailsContainer;
        ImageView imgProduct;

        public ShopViewHolder(View itemView) {
            super(itemView);
            txtProductTitle = itemView.findViewById(R.id.txtProductTitle);
            txtProductOff = itemView.findViewById(R.id.txtProductOff);
            txt_btn_add_to_card = itemView.findViewById(R.id.txt_btn_add_to_card);
            txt_btn_remove_to_card = itemView.findViewById(R.id.txt_btn_remove_to_card);
            detailsContainer = itemView.findViewById(R.id.detailsContainer);
            imgProduct = itemView.findViewById(R.id.imgProduct);

            txt_btn_add_to_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener reads the position at click time, and it may be
                    // RecyclerView.NO_POSITION (-1) during a pending layout change. It is passed
                    // on unchecked together with the constant 2.
                    addToCardInterface.addToCardDeals(getAdapterPosition(), 2);
                }
            });

            txt_btn_remove_to_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToCardInterface.removeDeals(getAdapterPosition(), 2);
                }
            });

            detailsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToCardInterface.onDetailsContainer(getAdapterPosition(), 2);
                }
            });
        }
    }
}
