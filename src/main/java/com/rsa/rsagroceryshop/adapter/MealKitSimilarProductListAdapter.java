/*
 * Shows similar products as rows with an image, a name, a tinted price label, a coupon marker and
 * either an add-to-cart button or a quantity stepper. Each row's in_cart value picks between the
 * button and the stepper. When in_cart is "0", binding writes "0" into the item's quantity, so
 * later taps count up from zero. Each tap handler reads the item again at its current adapter
 * position and turns the stored quantity into a call on the SimilarProductInterface callback: add
 * and plus ask for one more, while minus asks for one fewer or, at one or below, for removal.
 * Apart from that reset, the adapter never changes quantities itself.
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

import com.rsa.rsagroceryshop.MealKitProductDetailsActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseSimilarProductList;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

public class MealKitSimilarProductListAdapter extends RecyclerView.Adapter<MealKitSimilarProductListAdapter.ShopViewHolder> {
    Context context;
    private ArrayList<ResponseSimilarProductList.Data> featuredList;
    /**
     * Receives every detail, add and remove request from the rows, together with the row's adapter
     * position.
     */
    MealKitProductDetailsActivity.SimilarProductInterface similarProductInterface;

    public MealKitSimilarProductListAdapter(Context context, ArrayList<ResponseSimilarProductList.Data> list, MealKitProductDetailsActivity.SimilarProductInterface similarProductInterface) {
        this.context = context;
        this.featuredList = list;
        this.similarProductInterface = similarProductInterface;
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_similar_product_list, parent, false);
        return new ShopViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopViewHolder holder, int position) {
        final ResponseSimilarProductList.Data data = featuredList.get(position);

        // bindImage shows the placeholder for a null or empty path.
        Utility.bindImage(context, data.getImage_medium(), holder.imgProduct);
        holder.txtProductTitle.setText(data.getName());

        holder.txtProductOff.setText(data.getPrice1());
        // The price label's background is tinted with app_theme on every bind, using the helper
        // below.
        setTextViewDrawableColor(context, holder.txtProductOff, R.color.app_theme);

        // in_cart is compared to "0" ignoring case. Any other value shows the stepper and hides
        // the add button.
        if (data.getIn_cart().equalsIgnoreCase("0")) {
            holder.relAddQtyContainer.setVisibility(View.GONE);
            holder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
            // This writes into the shared model object, not just the view. The add and plus
            // handlers then parse "0" and request a quantity of 1.
            data.setQuantity("0");
        } else {
            holder.relAddQtyContainer.setVisibility(View.VISIBLE);
            holder.txt_btn_add_to_card.setVisibility(View.GONE);
        }
        // Runs after the reset above, so a row that is not in the cart holds "0" in its hidden
        // stepper.
        holder.txtQty.setText(data.getQuantity());
        // Only the exact string "1" shows the coupon marker. Every other value hides it, which
        // also clears a marker left from a recycled row.
        if (data.getHas_coupon().equals("1")) {
           holder.imgClippedCoupon.setVisibility(View.VISIBLE);
        }else {
            holder.imgClippedCoupon.setVisibility(View.GONE);
        }

    }

    /**
     * Recolours the text view's background drawable with SRC_IN, keeping its shape and alpha. A
     * view without a background is skipped, and the Context.getColor path is used only from API
     * 23.
     */
    private void setTextViewDrawableColor(Context context, TextView textView, int color) {
        Drawable drawable = textView.getBackground();
        if (drawable != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                drawable.setColorFilter(new PorterDuffColorFilter(context.getColor(color), PorterDuff.Mode.SRC_IN));
            } else {
                drawable.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    @Override
    public int getItemCount() {
        return featuredList.size();
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtProductTitle, txtProductOff, txt_btn_add_to_card, txtQty;
        ImageView imgProduct,imgClippedCoupon, imgAddQty, imgRemoveQty;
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
                    int position = getAdapterPosition();
                    // Skips taps that arrive while the holder has no position, so featuredList.get
                    // never receives -1.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ResponseSimilarProductList.Data data = featuredList.get(position);
                    // Passes the product's id along with the position, so the receiver does not
                    // have to look up the row again.
                    similarProductInterface.onSimilarProductDetail(position, data.getProduct_id());
                }
            });

            txt_btn_add_to_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ResponseSimilarProductList.Data data = featuredList.get(position);
                    // The quantity must be a decimal integer string, because Integer.parseInt
                    // throws NumberFormatException on anything else. After the bind reset it is
                    // "0", so the request is AddToCart(position, 1).
                    int qty = Integer.parseInt(data.getQuantity()) + 1;
                    similarProductInterface.AddToCart(position, qty);
                }
            });
            imgAddQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ResponseSimilarProductList.Data data = featuredList.get(position);
                    // Same request as the add button, asking for one more: a stored quantity of
                    // "2" asks for 3.
                    int qty = Integer.parseInt(data.getQuantity()) + 1;
                    similarProductInterface.AddToCart(position, qty);
                }
            });
            imgRemoveQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ResponseSimilarProductList.Data data = featuredList.get(position);
                    int qty = Integer.parseInt(data.getQuantity());
                    // Above one, the quantity is lowered through AddToCart, so "3" sends
                    // AddToCart(position, 2). At one or below it asks for removal, so "1" sends
                    // RemoveToCart(position, 1).
                    if (qty > 1) {
                        similarProductInterface.AddToCart(position, qty - 1);
                    } else {
                        // Passes the current quantity, not zero, to the removal callback.
                        similarProductInterface.RemoveToCart(position, qty);
                    }
                }
            });
        }
    }
}
