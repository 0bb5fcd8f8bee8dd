/*
 * Each coupon row is filled from the Specials entry at the same index in the caller's list, and
 * the row's three tap targets send that index back through addToCardInterface. The adapter only
 * reads the list and never changes an entry or its cart flag. So a coupon only shows as clipped
 * after whoever owns the list has updated the entry and notified the adapter. onBindViewHolder
 * then redraws the clip or unclip button from getIsInCart.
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
import com.rsa.rsagroceryshop.fragment.AllCouponFragment;
import com.rsa.rsagroceryshop.models.GetAllProductListResponse;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * Coupons of the All Coupons tab. Clip, unclip and detail taps pass the row position to
 * addToCardInterface, which reads the coupon from the same list. The coupon search and the home
 * page's deals of the week use the same row through the subclasses.
 */
public class AllProductListAdapter extends RecyclerView.Adapter<AllProductListAdapter.ShopViewHolder> {

    /**
     * Used to load coupon images and to read the localized save and days-left strings while
     * binding.
     */
    Context context;
    /**
     * Held by reference, not copied, so the positions sent to addToCardInterface index straight
     * into the caller's own list.
     */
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
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params of the row are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_deal_of_week_list, parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopViewHolder holder, int position) {
        GetAllProductListResponse.Specials specials = specialsList.get(position);
        Utility.bindImage(context, specials.getImagePath(), holder.imgProduct);
        holder.txtProductMainTitle.setText(specials.getTitle());
        // Coupons of category "4" name their product in place of the details.
        if ("4".equalsIgnoreCase(specials.getNewsCategoryId()) && specials.getProductName() != null) {
            holder.txtProductDetails.setText(specials.getProductName().trim());
        } else {
            holder.txtProductDetails.setText(Utility.getDetails(specials.getDetails()));
        }
        // TextUtils.isEmpty treats null and "" alike, so a coupon without a PLU code hides the
        // savings line. Setting GONE here also clears a savings line left visible by a recycled
        // row.
        if (!TextUtils.isEmpty(specials.getPLUCode())) {
            holder.txtProductOff.setVisibility(View.VISIBLE);
            holder.txtProductOff.setText(context.getString(R.string.key_Save) + " " + specials.getPLUCode());
        } else {
            holder.txtProductOff.setVisibility(View.GONE);
        }
        // The returned string is matched as text. "0" gives the expires-today label, "1" the
        // singular label, and anything else, for example "5", becomes "5 " plus the plural
        // days-left label. Any other string, including one that is not a number, goes to the
        // plural branch.
        String days = Utility.remainDays(specials.getExpiresOn());
        if (days.equals("0")) {
            holder.txtProductLeftDays.setText(context.getString(R.string.key_expiresToday));
        } else if (days.equals("1")) {
            holder.txtProductLeftDays.setText("1 " + context.getString(R.string.key_dayLeft));
        } else {
            holder.txtProductLeftDays.setText(days + " " + context.getString(R.string.key_daysLeft));
        }
        // Only the value "false", in any letter case, shows the clip button. Null, "true" or any
        // other value shows the unclip button. Both containers are set on every bind so a recycled
        // row never shows both or neither.
        if ("false".equalsIgnoreCase(specials.getIsInCart())) {
            holder.relRemoveToCartContainer.setVisibility(View.GONE);
            holder.relAddToCartContainer.setVisibility(View.VISIBLE);
        } else {
            holder.relRemoveToCartContainer.setVisibility(View.VISIBLE);
            holder.relAddToCartContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return specialsList.size();
    }

    /**
     * Inner rather than static so its click listeners can reach the adapter's addToCardInterface.
     */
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

            // Listeners are attached once per holder. Each reads getAdapterPosition at tap time,
            // so the index matches the row's current place in the list rather than the one it had
            // when the holder was created.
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
