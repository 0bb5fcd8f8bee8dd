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
import com.rsa.rsagroceryshop.fragment.AllCouponFragment;
import com.rsa.rsagroceryshop.models.GetAllProductListResponse;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * Coupons of the All Coupons tab. Clip, unclip and detail taps pass the row position to
 * addToCardInterface, which reads the coupon from the same list.
 */
public class AllProductListAdapter extends RecyclerView.Adapter<AllProductListAdapter.ShopViewHolder> {

    Context context;
    private ArrayList<GetAllProductListResponse.Specials> specialsList;
    AllCouponFragment.addToCardInterface addToCardInterface;

    public AllProductListAdapter(Context context, ArrayList<GetAllProductListResponse.Specials> specialsList,
                                 AllCouponFragment.addToCardInterface addToCardInterface) {
        this.context = context;
        this.specialsList = specialsList;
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
        bindCoupon(context, specialsList.get(position), holder.imgProduct, holder.txtProductMainTitle, holder.txtProductDetails,
                holder.txtProductOff, holder.txtProductLeftDays, holder.relAddToCartContainer, holder.relRemoveToCartContainer);
    }

    /**
     * Fills one coupon row of row_deal_of_week_list: title, details (the product name for category
     * "4"), the saving, the days left, and the clip or unclip button by the in-cart flag.
     */
    static void bindCoupon(Context context, GetAllProductListResponse.Specials specials, ImageView imgProduct,
                           CustomTextView txtTitle, CustomTextView txtDetails, CustomTextView txtOff, CustomTextView txtLeftDays,
                           RelativeLayout relAdd, RelativeLayout relRemove) {
        Utility.bindImage(context, specials.getImagePath(), imgProduct);
        txtTitle.setText(specials.getTitle());
        if ("4".equalsIgnoreCase(specials.getNewsCategoryId()) && specials.getProductName() != null) {
            txtDetails.setText(specials.getProductName().trim());
        } else {
            txtDetails.setText(Utility.getDetails(specials.getDetails()));
        }
        if (!TextUtils.isEmpty(specials.getPLUCode())) {
            txtOff.setVisibility(View.VISIBLE);
            txtOff.setText(context.getString(R.string.key_Save) + " " + specials.getPLUCode());
        } else {
            txtOff.setVisibility(View.GONE);
        }
        String days = Utility.remainDays(specials.getExpiresOn());
        if (days.equals("0")) {
            txtLeftDays.setText(context.getString(R.string.key_expiresToday));
        } else if (days.equals("1")) {
            txtLeftDays.setText("1 " + context.getString(R.string.key_dayLeft));
        } else {
            txtLeftDays.setText(days + " " + context.getString(R.string.key_daysLeft));
        }
        if ("false".equalsIgnoreCase(specials.getIsInCart())) {
            relRemove.setVisibility(View.GONE);
            relAdd.setVisibility(View.VISIBLE);
        } else {
            relRemove.setVisibility(View.VISIBLE);
            relAdd.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return specialsList.size();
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
