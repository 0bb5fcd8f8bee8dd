/*
 * Binds a list of featured special deals into rows that show an image, a title, a days-left label
 * and a save line, and picks which cart row, add or remove, is visible. The adapter keeps the
 * caller's list by reference and reads an entry only while binding a row. Taps on the add row, the
 * remove row and the details area become calls on the supplied callback, carrying the row's
 * current adapter position and a fixed tag. The adapter never changes cart or redeem state itself,
 * so a row's buttons change only when that row is bound again with new values.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.LowesSuperSaveHomeActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.GetAllProductListResponse;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

public class LowesSuperSaveFeaturedListAdapter extends RecyclerView.Adapter<LowesSuperSaveFeaturedListAdapter.ShopViewHolder> {
    Context context;
    private ArrayList<GetAllProductListResponse.Specials> featuredList;
    /**
     * Sent unchanged as the second argument of each of the three callbacks below; nothing else in
     * the adapter reads it.
     */
    private final int VIEW_LOWES_SUPERSAVE_ITEM = 2;
    /**
     * Receives every tap from the rows. It is set once in the constructor, and the click listeners
     * read it when the tap happens.
     */
    LowesSuperSaveHomeActivity.addToCardInterface lowesSuperSaveAddToCardInterface;

    public LowesSuperSaveFeaturedListAdapter(Context context, ArrayList<GetAllProductListResponse.Specials> list, LowesSuperSaveHomeActivity.addToCardInterface addToCardInterface) {
        this.context = context;
        this.featuredList = list;
        this.lowesSuperSaveAddToCardInterface = addToCardInterface;
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_lowes_supersave_feature_list, parent, false);
        return new ShopViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopViewHolder holder, int position) {
        final GetAllProductListResponse.Specials specials = featuredList.get(position);

        // bindImage shows the placeholder for a null or empty path.
        Utility.bindImage(context, specials.getImagePath(), holder.imgProduct);
        // The returned string is matched as exact text. "0" shows the expires-today label and "1"
        // shows the singular day-left label. Any other value is shown as is, followed by the
        // plural label, so "5" becomes "5 " plus key_daysLeft.
        String remainDay = Utility.remainDays(specials.getExpiresOn());
        if (remainDay.equals("0")) {
            holder.txtProductLeftDays.setText("" + context.getString(R.string.key_expiresToday));
        } else if (remainDay.equals("1")) {
            holder.txtProductLeftDays.setText("1" + " " + context.getString(R.string.key_dayLeft));
        } else {
            holder.txtProductLeftDays.setText(remainDay + " " + context.getString(R.string.key_daysLeft));
        }
        holder.txtProductTitle.setText(specials.getTitle());

        // Builds the text from the save label, a space and the value of getPLUCode, with no
        // formatting applied.
        holder.txtProductOff.setText(context.getString(R.string.key_Save) + " " + specials.getPLUCode());

        // The redeem value is compared to "true" ignoring case. Any other value first makes both
        // rows visible, and the block below then hides one of them.
        if (specials.getIsRedeem().equalsIgnoreCase("true")) {
            holder.linRemoveToCart.setVisibility(View.GONE);
            holder.linAddToCart.setVisibility(View.GONE);
        } else {
            holder.linRemoveToCart.setVisibility(View.VISIBLE);
            holder.linAddToCart.setVisibility(View.VISIBLE);
        }
        // This runs after the redeem check. A redeemed deal keeps both rows hidden; otherwise the
        // cart state decides which row shows. Only "false" (in any case) means not in cart; every
        // other value shows the remove row.
        if (specials.getIsRedeem().equalsIgnoreCase("true")) {
            // Both rows stay hidden.
        } else if (specials.getIsInCart().equalsIgnoreCase("false")) {
            holder.linRemoveToCart.setVisibility(View.GONE);
            holder.linAddToCart.setVisibility(View.VISIBLE);
            // Only the row that stays visible gets tinted. The add row's background is recoloured
            // with add_to_cart_bg.
            setTextViewDrawableColor(context, holder.linAddToCart, R.color.add_to_cart_bg);
        } else {
            holder.linRemoveToCart.setVisibility(View.VISIBLE);
            holder.linAddToCart.setVisibility(View.GONE);
            setTextViewDrawableColor(context, holder.linRemoveToCart, R.color.remove_to_cart_bg);
        }
    }

    /**
     * Recolours the layout's background drawable in place with an SRC_IN filter, which keeps the
     * drawable's shape and alpha but replaces its colour. A view with no background is left as it
     * is.
     */
    private void setTextViewDrawableColor(Context context, LinearLayout linearLayout, int color) {
        Drawable drawable = linearLayout.getBackground();
        if (drawable != null) {
            // Context.getColor(int) exists only from API 23. Older devices go through
            // Resources.getColor(int), which returns the same resolved colour.
            if (Build.VERSION.SDK_INT >= 23) {
                drawable.setColorFilter(new PorterDuffColorFilter(context.getColor(color), PorterDuff.Mode.SRC_IN));
            } else {
                drawable.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    @Override
    public int getItemCount() {
        // There is one row per list entry and no extra header or footer rows.
        return featuredList.size();
    }

    /**
     * Views are looked up once, when the holder is created, and the listeners are attached at the
     * same time. Because holders are reused for other rows, each listener asks for
     * getAdapterPosition at tap time instead of keeping the position it was bound with.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtProductTitle, txtProductOff, txtProductLeftDays;
        ImageView imgProduct;
        LinearLayout linRemoveToCart, linAddToCart;
        RelativeLayout detailsContainer;

        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);
            txtProductTitle = itemView.findViewById(R.id.txtProductTitle);
            txtProductOff = itemView.findViewById(R.id.txtProductOff);
            txtProductLeftDays = itemView.findViewById(R.id.txtProductLeftDays);
            detailsContainer = itemView.findViewById(R.id.detailsContainer);
            imgProduct = itemView.findViewById(R.id.imgProduct);
            linRemoveToCart = itemView.findViewById(R.id.linRemoveToCart);
            linAddToCart = itemView.findViewById(R.id.linAddToCart);
            linAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    lowesSuperSaveAddToCardInterface.addToCardDeals(position, VIEW_LOWES_SUPERSAVE_ITEM);
                }
            });
            linRemoveToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    lowesSuperSaveAddToCardInterface.removeDeals(position, VIEW_LOWES_SUPERSAVE_ITEM);
                }
            });
            detailsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    lowesSuperSaveAddToCardInterface.onDetailsContainer(position, VIEW_LOWES_SUPERSAVE_ITEM);
                }
            });
        }
    }
}
