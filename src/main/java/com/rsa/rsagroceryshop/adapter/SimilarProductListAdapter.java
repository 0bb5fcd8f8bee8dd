/*
 * Binds similar products into rows that show an image, name, price and coupon badge, plus either
 * an add-to-cart button or a quantity stepper, and turns taps into callbacks on the supplied
 * interface. onBindViewHolder picks which cart control shows and, for every row that gets the add
 * button, writes "0" back into the item's quantity. The click handlers later parse that same
 * quantity string to work out the quantity passed to AddToCart or RemoveToCart. The adapter keeps
 * the caller's list by reference, and "0" is the only quantity it writes itself, so other quantity
 * changes show only after the list is updated and the rows are rebound.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.ProductDetailsActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseSimilarProductList;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

public class SimilarProductListAdapter extends RecyclerView.Adapter<SimilarProductListAdapter.ShopViewHolder> {

    Context context;
    /**
     * Shared by reference with the caller; binding and every click handler index it by adapter
     * position, so its contents must match what the RecyclerView was last notified of.
     */
    private ArrayList<ResponseSimilarProductList.Data> featuredList;
    /**
     * Receives detail, add and remove requests; the adapter only reports position and desired
     * quantity, and it never changes the cart itself.
     */
    ProductDetailsActivity.SimilarProductInterface similarProductInterface;

    public SimilarProductListAdapter(Context mContext, ArrayList<ResponseSimilarProductList.Data> categoryList, ProductDetailsActivity.SimilarProductInterface similarProductInterface) {
        this.context = mContext;
        this.featuredList = categoryList;
        this.similarProductInterface = similarProductInterface;
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_similar_product_list, parent, false);
        return new ShopViewHolder(view);
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtProductTitle, txtProductOff, txtQty, txt_btn_add_to_card;
        ImageView imgAddQty, imgRemoveQty, imgClippedCoupon, imgProduct;
        RelativeLayout detailsContainer, relAddQtyContainer;

        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);
            txtProductTitle = itemView.findViewById(R.id.txtProductTitle);
            txtProductOff = itemView.findViewById(R.id.txtProductOff);
            txt_btn_add_to_card = itemView.findViewById(R.id.txt_btn_add_to_card);
            txtQty = itemView.findViewById(R.id.txtQty);
            imgAddQty = itemView.findViewById(R.id.imgAddQty);
            imgRemoveQty = itemView.findViewById(R.id.imgRemoveQty);
            detailsContainer = itemView.findViewById(R.id.detailsContainer);
            relAddQtyContainer = itemView.findViewById(R.id.relAddQtyContainer);
            imgClippedCoupon = itemView.findViewById(R.id.imgClippedCoupon);
            imgProduct = itemView.findViewById(R.id.imgProduct);
            detailsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the row is being removed or a
                    // layout is pending; returning early avoids calling featuredList.get(-1).
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    similarProductInterface.onSimilarProductDetail(position, featuredList.get(position).getProduct_id());
                }
            });

            txt_btn_add_to_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // This button shows only on rows whose quantity binding reset to "0", so the
                    // request is normally for quantity 1; a quantity that is not a plain integer
                    // throws NumberFormatException here.
                    int qty = Integer.parseInt(featuredList.get(position).getQuantity());
                    int qty1 = qty + 1;
                    similarProductInterface.AddToCart(position, qty1);
                }
            });

            imgAddQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Same step as the add button but from the stepper, e.g. a stored quantity of
                    // "3" requests 4.
                    int qty = Integer.parseInt(featuredList.get(position).getQuantity());
                    int qty1 = qty + 1;

                    similarProductInterface.AddToCart(position, qty1);
                }
            });

            imgRemoveQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int quantity = Integer.parseInt(featuredList.get(position).getQuantity());

                    // The minus never requests zero: at "2" it calls AddToCart(position, 1), at
                    // "1" (or below) it calls RemoveToCart with the current quantity so the
                    // receiver drops the item instead.
                    if (quantity > 1) {
                        similarProductInterface.AddToCart(position, quantity - 1);
                    } else {
                        similarProductInterface.RemoveToCart(position, quantity);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {

        ResponseSimilarProductList.Data data = featuredList.get(position);

        // bindImage shows the placeholder for a null or empty path.
        Utility.bindImage(context, data.getImage_medium(), holder.imgProduct);

        holder.txtProductTitle.setText(data.getName());
        holder.txtProductOff.setText(data.getPrice1());
        // Tints the price label's background drawable with the theme colour, leaving its text
        // colour alone.
        setTextViewDrawableColor(context, holder.txtProductOff, R.color.app_theme);

        // Only a signed-in user's simple product (not meal kit "2", no options "1") that is
        // already in the cart gets the stepper; guests, meal kits, products with options and items
        // not in the cart all get the add button.
        if (PrefUtils.getPrefIsGuestUser(context)) {
            holder.relAddQtyContainer.setVisibility(View.GONE);
            holder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
            // Resetting to "0" keeps txtQty consistent with the hidden stepper and makes the add
            // button's 0 + 1 request quantity 1.
            data.setQuantity("0");
        } else {
            if (data.getIs_mealkit().equals("2") || data.getHas_option().equals("1")) {
                holder.relAddQtyContainer.setVisibility(View.GONE);
                holder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
                data.setQuantity("0");
            } else {
                if (data.getIn_cart().equalsIgnoreCase("0")) {
                    holder.relAddQtyContainer.setVisibility(View.GONE);
                    holder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
                    data.setQuantity("0");
                } else {
                    holder.relAddQtyContainer.setVisibility(View.VISIBLE);
                    holder.txt_btn_add_to_card.setVisibility(View.GONE);
                }
            }
        }

        // Shows the quantity after any reset above, so hidden steppers always hold "0".
        holder.txtQty.setText(data.getQuantity());

        // Both branches set visibility because a recycled holder keeps the badge state of whatever
        // row it showed before.
        if (data.getHas_coupon().equals("1")) {
            holder.imgClippedCoupon.setVisibility(View.VISIBLE);
        } else {
            holder.imgClippedCoupon.setVisibility(View.GONE);
        }
    }

    /**
     * Recolours a view's background with SRC_IN, which keeps the drawable's shape and alpha but
     * replaces its colours; a view with no background is left unchanged. Both branches resolve the
     * same colour resource, and the pre-M branch uses the Resources call without a theme.
     */
    private void setTextViewDrawableColor(Context context, TextView textView, int newColor) {
        Drawable drawable = textView.getBackground();
        if (drawable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                drawable.setColorFilter(new PorterDuffColorFilter(context.getColor(newColor), PorterDuff.Mode.SRC_IN));
            } else {
                int color = context.getResources().getColor(newColor);
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the shared list directly, so the list must not change size without a
        // matching notify call.
        return featuredList.size();
    }
}
