/*
 * Shows featured specials as RecyclerView rows with an image, a title, a savings line and add or
 * remove buttons, and sends button and details taps to one of four host callbacks. getItemViewType
 * gives the default code for every position, so rows are inflated from row_lowes_featured_list.
 * onBindViewHolder sets button visibility from the redeem and in-cart flags each time a row is
 * bound. Each holder's listeners read the shared type field when tapped. The list is held by
 * reference, so changes to it need the usual adapter notify calls.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.FoodKingHomeActivity;
import com.rsa.rsagroceryshop.LewisHomeActivity;
import com.rsa.rsagroceryshop.LowesSignatureHomeActivity;
import com.rsa.rsagroceryshop.LowesSuperSaveHomeActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.GetAllProductListResponse;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

public class LowesFeaturedListAdapter extends RecyclerView.Adapter<LowesFeaturedListAdapter.ShopViewHolder> {
    Context context;
    private ArrayList<GetAllProductListResponse.Specials> featuredList;
    LewisHomeActivity.addToCardInterface addToCardInterface;
    LowesSignatureHomeActivity.addToCardInterface toCardInterface;
    LowesSuperSaveHomeActivity.addToCardInterface lowesSuperSaveAddToCardInterface;
    /**
     * type routes taps: 1 goes to the first callback, 2 to the signature one, 3 to FoodKing and 4
     * to super-save. No other value has a branch.
     */
    int type;
    FoodKingHomeActivity.addToCardInterface foodKingaddToCardInterface;
    private final int VIEW_LOWES_ITEM = 0;
    private final int VIEW_LOWES_SIGNATURE_ITEM = 1;
    private final int VIEW_LOWES_SUPERSAVE_ITEM = 2;

    /**
     * Only the callback that matches type is called, so the others may be passed as null.
     */
    public LowesFeaturedListAdapter(Context context, ArrayList<GetAllProductListResponse.Specials> featuredList, LewisHomeActivity.addToCardInterface addToCardInterface, LowesSignatureHomeActivity.addToCardInterface toCardInterface, FoodKingHomeActivity.addToCardInterface foodKingaddToCardInterface, LowesSuperSaveHomeActivity.addToCardInterface lowesSuperSaveAddToCardInterface, int type) {
        this.context = context;
        this.featuredList = featuredList;
        this.addToCardInterface = addToCardInterface;
        this.toCardInterface = toCardInterface;
        this.type = type;
        this.foodKingaddToCardInterface = foodKingaddToCardInterface;
        this.lowesSuperSaveAddToCardInterface = lowesSuperSaveAddToCardInterface;
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == VIEW_LOWES_ITEM) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_lowes_featured_list, parent, false);
        } else if (viewType == VIEW_LOWES_SUPERSAVE_ITEM) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_lowes_supersave_feature_list, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_lowes_signature_featured_list, parent, false);
        }

        return new ShopViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {
        GetAllProductListResponse.Specials specials = featuredList.get(position);

        // bindImage shows the placeholder for a null or empty path.
        Utility.bindImage(context, specials.getImagePath(), holder.imgProduct);
        holder.txtProductTitle.setText(specials.getTitle());
        // The savings line is always visible, with the save string and the PLU code on separate
        // lines, in the app_theme colour.
        holder.txtProductOff.setText(context.getString(R.string.key_Save) + "\n" + specials.getPLUCode());
        holder.txtProductOff.setTextColor(ContextCompat.getColor(context, R.color.app_theme));
        // The typeface is loaded on every bind from the asset path held in the create_round_font
        // string.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.create_round_font));
        holder.txtProductOff.setTypeface(typeface);
        // A redeemed deal ("true" in any letter case) hides both buttons, and the block below
        // leaves them hidden. For any other redeem value this else is always replaced by the block
        // below, which shows exactly one button.
        if (specials.getIsRedeem().equalsIgnoreCase("true")) {
            holder.txt_btn_remove_to_card.setVisibility(View.GONE);
            holder.txt_btn_add_to_card.setVisibility(View.GONE);
        } else {
            holder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
            holder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
        }
        // For a deal not redeemed, any in-cart value other than "false", in any letter case, shows
        // the remove button and hides the add button.
        if (specials.getIsInCart().equalsIgnoreCase("false") && !specials.getIsRedeem().equalsIgnoreCase("true")) {
            holder.txt_btn_remove_to_card.setVisibility(View.GONE);
            holder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
        } else if (!specials.getIsRedeem().equalsIgnoreCase("true")) {
            holder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
            holder.txt_btn_add_to_card.setVisibility(View.GONE);
        }
    }

    /**
     * Tints the view's background with SRC_IN, which keeps the drawable's alpha and replaces its
     * colours with the resource colour. A view without a background is left unchanged.
     * Context.getColor exists from API 23 (M), so older devices read the colour through
     * Resources.getColor.
     */
    private void setTextViewDrawableColor(Context context, TextView textView, int color) {
        Drawable drawables = textView.getBackground();
        if (drawables != null) {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.M) {
                drawables.setColorFilter(new PorterDuffColorFilter(context.getColor(color), PorterDuff.Mode.SRC_IN));
            } else {
                drawables.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    @Override
    public int getItemCount() {
        return featuredList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports VIEW_LOWES_ITEM whatever type is, so every row uses the featured
        // row layout.
        return VIEW_LOWES_ITEM;
    }


    /**
     * Finds the row views once per created row and attaches listeners that read the outer
     * adapter's type when tapped.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder {
        ImageView imgProduct;
        CustomTextView txtProductTitle, txtProductOff, txt_btn_add_to_card, txt_btn_remove_to_card;
        RelativeLayout detailsContainer;

        public ShopViewHolder(View v) {
            super(v);
            txtProductTitle = (CustomTextView) v.findViewById(R.id.txtProductTitle);
            txtProductOff = (CustomTextView) v.findViewById(R.id.txtProductOff);
            txt_btn_add_to_card = (CustomTextView) v.findViewById(R.id.txt_btn_add_to_card);
            txt_btn_remove_to_card = (CustomTextView) v.findViewById(R.id.txt_btn_remove_to_card);
            detailsContainer = (RelativeLayout) v.findViewById(R.id.detailsContainer);
            imgProduct = (ImageView) v.findViewById(R.id.imgProduct);


            // The second argument is always 2 here, and getAdapterPosition is read at tap time.
            // Type 4 goes to the super-save callback, and a type outside 1 to 4 leaves the tap
            // unhandled.
            txt_btn_add_to_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        addToCardInterface.addToCardDeals(getAdapterPosition(), 2);
                    } else if (type == 2) {
                        toCardInterface.addToCardDeals(getAdapterPosition(), 2);
                    } else if (type == 3) {
                        foodKingaddToCardInterface.addToCardDeals(getAdapterPosition(), 2);
                    } else if (type == 4) {
                        lowesSuperSaveAddToCardInterface.addToCardDeals(getAdapterPosition(), 2);
                    }
                }
            });
            // Remove taps use the same routing as add and call removeDeals with 2.
            txt_btn_remove_to_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        addToCardInterface.removeDeals(getAdapterPosition(), 2);
                    } else if (type == 2) {
                        toCardInterface.removeDeals(getAdapterPosition(), 2);
                    } else if (type == 3) {
                        foodKingaddToCardInterface.removeDeals(getAdapterPosition(), 2);
                    } else if (type == 4) {
                        lowesSuperSaveAddToCardInterface.removeDeals(getAdapterPosition(), 2);
                    }
                }
            });

            // Details taps use the same routing and call onDetailsContainer with 2.
            detailsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        addToCardInterface.onDetailsContainer(getAdapterPosition(), 2);
                    } else if (type == 2) {
                        toCardInterface.onDetailsContainer(getAdapterPosition(), 2);
                    } else if (type == 3) {
                        foodKingaddToCardInterface.onDetailsContainer(getAdapterPosition(), 2);
                    } else if (type == 4) {
                        lowesSuperSaveAddToCardInterface.onDetailsContainer(getAdapterPosition(), 2);
                    }
                }
            });

        }
    }

}
