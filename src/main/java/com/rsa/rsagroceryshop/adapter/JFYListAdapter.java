/*
 * Binds a list of specials to RecyclerView rows, each showing an image, a title, a "save" line and
 * add/remove cart buttons, and reports taps back to the fragment's callback by adapter position.
 * The caller passes the list and the callback to the constructor, and refreshData swaps in a new
 * list and redraws everything. getItemViewType picks the row type, which decides both the layout
 * inflated in onCreateViewHolder and the holder class that onBindViewHolder casts to. Which cart
 * button shows depends on the text values of the item's redeem and in-cart flags.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.fragment.JustForYouFragment;
import com.rsa.rsagroceryshop.models.GetAllProductListResponse;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

public class JFYListAdapter extends RecyclerView.Adapter {
    /**
     * Row type codes shared by getItemViewType and onCreateViewHolder; any value other than
     * VIEW_ITEM gets the super-save layout.
     */
    private final int VIEW_ITEM = 0;
    private final int VIEW_SUPER_SAVE_ITEM = 1;
    Context context;
    /**
     * The caller's own list object is held, so it is read directly on every bind and count; a
     * change to it needs a notify call before the rows show it.
     */
    private ArrayList<GetAllProductListResponse.Specials> featuredList;
    /**
     * Receives the adapter position for add, remove and detail taps from both holder classes.
     */
    JustForYouFragment.addToCardInterface addToCardInterface;

    public JFYListAdapter(Context context, ArrayList<GetAllProductListResponse.Specials> featuredList, JustForYouFragment.addToCardInterface addToCardInterface) {
        this.context = context;
        this.featuredList = featuredList;
        this.addToCardInterface = addToCardInterface;
    }

    /**
     * Replaces the list reference and rebinds every row, with no per-item change tracking; the new
     * list must not be null, since getItemCount calls size on it.
     */
    public void refreshData(ArrayList<GetAllProductListResponse.Specials> featuredList) {
        this.featuredList = featuredList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // viewType comes from getItemViewType for the same position.
        if (viewType == VIEW_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_featured_list, parent, false);
            viewHolder = new ShopViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lowes_supersave_feature_list, parent, false);
            viewHolder = new SuperSaveShopViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position indexes featuredList directly, so the list must hold at least getItemCount
        // items at bind time.
        GetAllProductListResponse.Specials specials = featuredList.get(position);
        // The holder class was chosen in onCreateViewHolder from the row type, so this check
        // selects the binding that matches the inflated layout.
        if (holder instanceof ShopViewHolder) {
            // bindImage shows the placeholder for a null or empty path.
            Utility.bindImage(context, specials.getImagePath(), ((ShopViewHolder) holder).imgProduct);
            ((ShopViewHolder) holder).txtProductTitle.setText(specials.getTitle());
            ((ShopViewHolder) holder).txtProductOff.setText(context.getString(R.string.key_Save) + " " + specials.getPLUCode());
            // Tints the save line's background with the theme colour; nothing changes if that view
            // has no background.
            setTextViewDrawableColor(context, ((ShopViewHolder) holder).txtProductOff, R.color.app_theme);
            // A redeemed item hides both buttons; "true" matches in any case, for example "TRUE".
            // getIsRedeem must not return null, since equalsIgnoreCase is called on it.
            if (specials.getIsRedeem().equalsIgnoreCase("true")) {
                ((ShopViewHolder) holder).txt_btn_remove_to_card.setVisibility(View.GONE);
                ((ShopViewHolder) holder).txt_btn_add_to_card.setVisibility(View.GONE);
            } else {
                ((ShopViewHolder) holder).txt_btn_remove_to_card.setVisibility(View.VISIBLE);
                ((ShopViewHolder) holder).txt_btn_add_to_card.setVisibility(View.VISIBLE);
            }
            // For an item not redeemed, only the text "false", in any case, means not in cart and
            // shows the add button. Any other value shows the remove button instead. getIsInCart
            // must not return null.
            if (specials.getIsInCart().equalsIgnoreCase("false") && !specials.getIsRedeem().equalsIgnoreCase("true")) {
                ((ShopViewHolder) holder).txt_btn_remove_to_card.setVisibility(View.GONE);
                ((ShopViewHolder) holder).txt_btn_add_to_card.setVisibility(View.VISIBLE);
            } else if (!specials.getIsRedeem().equalsIgnoreCase("true")) {
                ((ShopViewHolder) holder).txt_btn_remove_to_card.setVisibility(View.VISIBLE);
                ((ShopViewHolder) holder).txt_btn_add_to_card.setVisibility(View.GONE);
            }
        } else {
            // Super-save rows bind the image, title and save line the same way as the plain rows
            // above, and add a days-left line.
            Utility.bindImage(context, specials.getImagePath(), ((SuperSaveShopViewHolder) holder).imgProduct);
            ((SuperSaveShopViewHolder) holder).txtProductTitle.setText(specials.getTitle());
            ((SuperSaveShopViewHolder) holder).txtProductOff.setText(context.getString(R.string.key_Save) + " " + specials.getPLUCode());

            // remainDays returns text, so only the exact strings "0" and "1" get the special
            // wording; for example "5" becomes "5" followed by the plural days-left string.
            String days = Utility.remainDays(specials.getExpiresOn());
            if (days.equals("0")) {
                ((SuperSaveShopViewHolder) holder).txtProductLeftDays.setText(context.getString(R.string.key_expiresToday));
            } else if (days.equals("1")) {
                ((SuperSaveShopViewHolder) holder).txtProductLeftDays.setText("1 " + context.getString(R.string.key_dayLeft));
            } else {
                ((SuperSaveShopViewHolder) holder).txtProductLeftDays.setText(days + " " + context.getString(R.string.key_daysLeft));

            }

            // Same redeem rule as the plain row: both cart buttons are hidden for a redeemed item.
            if (specials.getIsRedeem().equalsIgnoreCase("true")) {
                ((SuperSaveShopViewHolder) holder).linRemoveToCart.setVisibility(View.GONE);
                ((SuperSaveShopViewHolder) holder).linAddToCart.setVisibility(View.GONE);
            } else {
                ((SuperSaveShopViewHolder) holder).linRemoveToCart.setVisibility(View.VISIBLE);
                ((SuperSaveShopViewHolder) holder).linAddToCart.setVisibility(View.VISIBLE);
            }

            // Same in-cart rule as the plain row, but the button that stays visible is also
            // tinted, green-style add colour or remove colour by resource. A redeemed item matches
            // neither branch, so it keeps its hidden buttons and gets no tint.
            if (specials.getIsInCart().equalsIgnoreCase("false") && !specials.getIsRedeem().equalsIgnoreCase("true")) {
                ((SuperSaveShopViewHolder) holder).linRemoveToCart.setVisibility(View.GONE);
                ((SuperSaveShopViewHolder) holder).linAddToCart.setVisibility(View.VISIBLE);
                setTextViewDrawableColor(context, ((SuperSaveShopViewHolder) holder).linAddToCart, R.color.add_to_cart_bg);
            } else if (!specials.getIsRedeem().equalsIgnoreCase("true")) {
                ((SuperSaveShopViewHolder) holder).linRemoveToCart.setVisibility(View.VISIBLE);
                ((SuperSaveShopViewHolder) holder).linAddToCart.setVisibility(View.GONE);
                setTextViewDrawableColor(context, ((SuperSaveShopViewHolder) holder).linRemoveToCart, R.color.remove_to_cart_bg);
            }
        }
    }


    /**
     * Applies a SRC_IN colour filter to the view's current background, so the drawable's shape and
     * alpha stay and its colours become the given one. The color argument is a colour resource id,
     * resolved through Resources.getColor below API 23 and Context.getColor from API 23.
     */
    private void setTextViewDrawableColor(Context context, TextView textView, int color) {
        Drawable background = textView.getBackground();
        if (background != null) {
            if (Build.VERSION.SDK_INT < 23)
                background.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(color), PorterDuff.Mode.SRC_IN));
            else
                background.setColorFilter(new PorterDuffColorFilter(context.getColor(color), PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * Overload for LinearLayout rows with the same body, since a TextView is not a LinearLayout.
     */
    private void setTextViewDrawableColor(Context context, LinearLayout textView, int color) {
        Drawable background = textView.getBackground();
        if (background != null) {
            if (Build.VERSION.SDK_INT < 23)
                background.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(color), PorterDuff.Mode.SRC_IN));
            else
                background.setColorFilter(new PorterDuffColorFilter(context.getColor(color), PorterDuff.Mode.SRC_IN));
        }
    }

    @Override
    public int getItemCount() {
        // Throws if featuredList is null; an empty list shows no rows.
        return featuredList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns VIEW_ITEM for every position, so every row is inflated from row_featured_list
        // with a ShopViewHolder.
        return VIEW_ITEM;
    }

    /**
     * Views are looked up once per holder and the listeners are set once; each listener reads
     * getAdapterPosition at tap time, so a recycled holder reports the item it currently shows.
     * The position can be RecyclerView.NO_POSITION (-1) while a layout is pending, and it is
     * passed to the callback unchanged.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder {
        ImageView imgProduct;
        CustomTextView txtProductTitle, txtProductOff, txt_btn_add_to_card, txt_btn_remove_to_card;
        RelativeLayout detailsContainer;

        public ShopViewHolder(View itemView) {
            super(itemView);
            txtProductTitle = itemView.findViewById(R.id.txtProductTitle);
            txtProductOff = itemView.findViewById(R.id.txtProductOff);
            txt_btn_add_to_card = itemView.findViewById(R.id.txt_btn_add_to_card);
            txt_btn_remove_to_card = itemView.findViewById(R.id.txt_btn_remove_to_card);
            imgProduct = itemView.findViewById(R.id.imgProduct);
            detailsContainer = itemView.findViewById(R.id.detailsContainer);

            // The add, remove and detail areas map one-to-one to addToCardProduct, removeProduct
            // and setOnItemClickListener.
            txt_btn_add_to_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addToCardInterface.addToCardProduct(getAdapterPosition());
                }
            });

            txt_btn_remove_to_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addToCardInterface.removeProduct(getAdapterPosition());
                }
            });

            detailsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addToCardInterface.setOnItemClickListener(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Holder for the super-save layout; it wires the same three callbacks as ShopViewHolder, but
     * to LinearLayout buttons.
     */
    public class SuperSaveShopViewHolder extends RecyclerView.ViewHolder {
        ImageView imgProduct;
        CustomTextView txtProductTitle, txtProductOff, txtProductLeftDays;
        LinearLayout linRemoveToCart, linAddToCart, linLeftDaysContainer;

        RelativeLayout detailsContainer;

        public SuperSaveShopViewHolder(View itemView) {
            super(itemView);
            txtProductTitle = itemView.findViewById(R.id.txtProductTitle);
            txtProductOff = itemView.findViewById(R.id.txtProductOff);
            txtProductLeftDays = itemView.findViewById(R.id.txtProductLeftDays);
            linRemoveToCart = itemView.findViewById(R.id.linRemoveToCart);
            linAddToCart = itemView.findViewById(R.id.linAddToCart);

            linLeftDaysContainer = itemView.findViewById(R.id.linLeftDaysContainer);
            // The days-left container is shown once here and never hidden in onBindViewHolder.
            linLeftDaysContainer.setVisibility(View.VISIBLE);

            imgProduct = itemView.findViewById(R.id.imgProduct);
            detailsContainer = itemView.findViewById(R.id.detailsContainer);

            linAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addToCardInterface.addToCardProduct(getAdapterPosition());
                }
            });

            linRemoveToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addToCardInterface.removeProduct(getAdapterPosition());
                }
            });

            detailsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addToCardInterface.setOnItemClickListener(getAdapterPosition());
                }
            });
        }
    }
}
