package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.HomeActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.GetAllProductListResponse;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * Deals of the week on the home page. Taps pass the row position with list type 1 (deals of the
 * week) to addToCardInterface.
 */
public class DealsOfTheWeekListAdapter extends RecyclerView.Adapter<DealsOfTheWeekListAdapter.ShopViewHolder> {

    Context context;
    private ArrayList<GetAllProductListResponse.Specials> dealOfWeekList;
    HomeActivity.addToCardInterface addToCardInterface;

    public DealsOfTheWeekListAdapter(Context context, ArrayList<GetAllProductListResponse.Specials> dealOfWeekList,
                                          HomeActivity.addToCardInterface addToCardInterface) {
        this.context = context;
        this.dealOfWeekList = dealOfWeekList;
        this.addToCardInterface = addToCardInterface;
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_deal_of_week_list, parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopViewHolder holder, int position) {
        AllProductListAdapter.bindCoupon(context, dealOfWeekList.get(position), holder.imgProduct, holder.txtProductMainTitle,
                holder.txtProductDetails, holder.txtProductOff, holder.txtProductLeftDays, holder.relAddToCartContainer,
                holder.relRemoveToCartContainer);
    }

    @Override
    public int getItemCount() {
        return dealOfWeekList.size();
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {
        ImageView imgProduct;
        CustomTextView txtProductMainTitle, txtProductDetails, txtProductOff, txtProductLeftDays;
        RelativeLayout detailsContainer, relAddToCartContainer, relRemoveToCartContainer;

        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);
            imgProduct = itemView.findViewById(R.id.imgProduct);
            txtProductMainTitle = itemView.findViewById(R.id.txtProductMainTitle);
            txtProductDetails = itemView.findViewById(R.id.txtProductDetails);
            txtProductOff = itemView.findViewById(R.id.txtProductOff);
            txtProductLeftDays = itemView.findViewById(R.id.txtProductLeftDays);
            detailsContainer = itemView.findViewById(R.id.detailsContainer);
            relAddToCartContainer = itemView.findViewById(R.id.relAddToCartContainer);
            relRemoveToCartContainer = itemView.findViewById(R.id.relRemoveToCartContainer);

            relAddToCartContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToCardInterface.addToCardDeals(getAdapterPosition(), 1);
                }
            });
            relRemoveToCartContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToCardInterface.removeDeals(getAdapterPosition(), 1);
                }
            });
            detailsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToCardInterface.onDetailsContainer(getAdapterPosition(), 1);
                }
            });
        }
    }
}
