/*
 * Binds product specials to RecyclerView rows for the department product screen and sends row taps
 * to a cart callback supplied by the caller. The adapter keeps the caller's list by reference and
 * reads it by position in onBindViewHolder. Each ShopViewHolder reports only the adapter position
 * of a tap, so the callback must resolve that index in the same list. Every bind resets the text
 * and visibility it controls, because recycled rows still hold the previous item's values.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.GetDepartmentWiseProductListActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.GetAllProductListResponse;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

public class DeptWiseProductListAdapter extends RecyclerView.Adapter<DeptWiseProductListAdapter.ShopViewHolder> {

    Context context;
    private ArrayList<GetAllProductListResponse.Specials> dealOfTheWeekList;
    /**
     * Receives the add, remove and details taps from the holders. It is used on each click without
     * a null check.
     */
    GetDepartmentWiseProductListActivity.addToCardInterface addToCardInterface;
    /**
     * onCreateViewHolder compares the view type with these values: 2 selects the super-save
     * layout, and any other value selects the deal-of-the-week layout.
     */
    private final int VIEW_LOWES_SUPERSAVE_ITEM = 2;
    private final int VIEW_ITEM = 1;

    /**
     * Stores the list without copying it, so the caller's later changes show in getItemCount and
     * onBindViewHolder once the adapter is notified.
     */
    public DeptWiseProductListAdapter(Context context, ArrayList<GetAllProductListResponse.Specials> list, GetDepartmentWiseProductListActivity.addToCardInterface addToCardInterface) {
        this.context = context;
        this.dealOfTheWeekList = list;
        this.addToCardInterface = addToCardInterface;
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        if (viewType == VIEW_LOWES_SUPERSAVE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lowes_supersave_dow_list, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_deal_of_week_list, parent, false);
        }
        return new ShopViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row currently uses the standard deal layout.
        return VIEW_ITEM;
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {

        GetAllProductListResponse.Specials dealOfTheWeek = dealOfTheWeekList.get(position);

        String finalDaysText = "";
        // The remaining-days string has three phrasings: "0" gives the expires-today text, "1"
        // gives the singular day-left text, and anything else is the number plus the plural text,
        // so "5" becomes "5 " followed by key_daysLeft. A null result would throw on equals.
        String strRemainingDays = Utility.remainDays(dealOfTheWeek.getExpiresOn());
        if(strRemainingDays.equals("0")){
            finalDaysText = context.getString(R.string.key_expiresToday);
            holder.txtProductLeftDays.setText(finalDaysText);
        } else if(strRemainingDays.equals("1")){
            finalDaysText = "1" + " " + context.getString(R.string.key_dayLeft);
            holder.txtProductLeftDays.setText(finalDaysText);
        } else {
            finalDaysText = strRemainingDays + " " + context.getString(R.string.key_daysLeft);
            holder.txtProductLeftDays.setText(finalDaysText);
        }


        // bindImage shows the placeholder for a null or empty path.
        Utility.bindImage(context, dealOfTheWeek.getImagePath(), holder.imgProduct);
        // A category id of "4", in any case, shows the trimmed product name instead of the
        // formatted details. getNewsCategoryId must not return null.
        if(dealOfTheWeek.getNewsCategoryId().equalsIgnoreCase("4")){
            holder.txtProductDetails.setText(dealOfTheWeek.getProductName().trim());
        } else {
            holder.txtProductDetails.setText(Utility.getDetails(dealOfTheWeek.getDetails()));
        }

        // The savings line is the key_Save text, a space, then the PLU code, and it shows only
        // when the code is non-empty. Otherwise it is set to GONE, so a recycled row does not keep
        // the previous item's text visible.
        if(!TextUtils.isEmpty(dealOfTheWeek.getPLUCode())){
            holder.txtProductOff.setVisibility(View.VISIBLE);
            holder.txtProductOff.setText(context.getString(R.string.key_Save) + " " + dealOfTheWeek.getPLUCode());
        } else {
            holder.txtProductOff.setVisibility(View.GONE);
        }
        // Color and font are applied on every bind, even when the savings line is hidden.
        holder.txtProductOff.setTextColor(ContextCompat.getColor(context, R.color.app_theme));
        Typeface fontsOutfitSemiBold = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.create_round_font));
        holder.txtProductOff.setTypeface(fontsOutfitSemiBold);

        holder.txtProductMainTitle.setText(dealOfTheWeek.getTitle());

        // Only "false", in any case, shows the add container. Any other non-null value, such as
        // "true" or an empty string, shows the remove container, so exactly one of the two is
        // visible after each bind.
        if(dealOfTheWeek.getIsInCart().equalsIgnoreCase("false")) {
            holder.relRemoveToCartContainer.setVisibility(View.GONE);
            holder.relAddToCartContainer.setVisibility(View.VISIBLE);
        } else {
            holder.relRemoveToCartContainer.setVisibility(View.VISIBLE);
            holder.relAddToCartContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dealOfTheWeekList.size();
    }


    /**
     * A non-static inner class, so its click listeners can reach the adapter's addToCardInterface.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder {

        ImageView imgBasket;
        CustomTextView txtProductDetails;
        CustomTextView txtProductMainTitle;
        CustomTextView txtProductOff;
        RelativeLayout detailsContainer;
        FrameLayout dealOfTheWeekListContainer;
        CustomTextView txtProductLeftDays;
        RelativeLayout relAddToCartContainer;
        RelativeLayout relRemoveToCartContainer;
        ImageView imgProduct;

        public ShopViewHolder(View itemView) {
            super(itemView);
            txtProductDetails = itemView.findViewById(R.id.txtProductDetails);
            txtProductMainTitle = itemView.findViewById(R.id.txtProductMainTitle);
            txtProductOff = itemView.findViewById(R.id.txtProductOff);
            dealOfTheWeekListContainer = itemView.findViewById(R.id.dealOfTheWeekListContainer);
            txtProductLeftDays = itemView.findViewById(R.id.txtProductLeftDays);
            relAddToCartContainer = itemView.findViewById(R.id.relAddToCartContainer);
            relRemoveToCartContainer = itemView.findViewById(R.id.relRemoveToCartContainer);
            imgProduct = itemView.findViewById(R.id.imgProduct);
            detailsContainer = itemView.findViewById(R.id.detailsContainer);

            // Each listener reads getAdapterPosition at click time, so it follows items that have
            // moved. During a pending layout change the position can be RecyclerView.NO_POSITION
            // (-1), which is passed on unchecked.
            relAddToCartContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToCardInterface.addToCardProduct(getAdapterPosition());
                }
            });

            relRemoveToCartContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToCardInterface.removeProduct(getAdapterPosition());
                }
            });

            detailsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToCardInterface.setOnItemClickListener(getAdapterPosition());
                }
            });
        }
    }
}
