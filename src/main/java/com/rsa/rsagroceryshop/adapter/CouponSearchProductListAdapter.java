package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.CouponSearchActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.GetAllProductListResponse;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * Coupons found by the coupon search, in the same row as the other coupon lists. Taps pass the row
 * position to addToCardInterface.
 */
public class CouponSearchProductListAdapter extends RecyclerView.Adapter<CouponSearchProductListAdapter.ShopViewHolder> {

    Context context;
    private ArrayList<GetAllProductListResponse.Specials> productList;
    CouponSearchActivity.addToCardInterface addToCardInterface;

    public CouponSearchProductListAdapter(Context context, ArrayList<GetAllProductListResponse.Specials> productList,
                                          CouponSearchActivity.addToCardInterface addToCardInterface) {
        this.context = context;
        this.productList = productList;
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
        AllProductListAdapter.bindCoupon(context, productList.get(position), holder.imgProduct, holder.txtProductMainTitle,
                holder.txtProductDetails, holder.txtProductOff, holder.txtProductLeftDays, holder.relAddToCartContainer,
                holder.relRemoveToCartContainer);
    }

    @Override
    public int getItemCount() {
        return productList.size();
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
