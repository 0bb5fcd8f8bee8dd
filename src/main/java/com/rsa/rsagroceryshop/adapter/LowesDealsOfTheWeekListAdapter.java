/*
 * Shows a list of deal specials as RecyclerView rows and sends each row's add, remove and details
 * taps to one of four host callbacks. The type value given at construction is shared state:
 * getItemViewType reads it to pick the row layout, and every click listener reads it to choose the
 * callback. onCreateViewHolder inflates the chosen layout and builds a ShopViewHolder, which looks
 * up the row views and attaches listeners once. onBindViewHolder then refills those views from the
 * Specials at each position. The list is held by reference, so a caller that changes it must use
 * the usual adapter notify calls.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class LowesDealsOfTheWeekListAdapter extends RecyclerView.Adapter<LowesDealsOfTheWeekListAdapter.ShopViewHolder> {
    Context context;
    private ArrayList<GetAllProductListResponse.Specials> dealOfTheWeekList;
    LewisHomeActivity.addToCardInterface addToCardInterface;
    LowesSignatureHomeActivity.addToCardInterface toCardInterface;
    LowesSuperSaveHomeActivity.addToCardInterface superSaveAddToCardInterface;
    /**
     * type picks both the row layout and the callback for taps; width is read only when sizing
     * super-save rows.
     */
    int type, width;
    FoodKingHomeActivity.addToCardInterface foodKingaddToCardInterface;
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; they must stay
     * distinct or two layouts would fall into one branch.
     */
    private final int VIEW_LOWES_ITEM = 0;
    private final int VIEW_LOWES_SIGNATURE_ITEM = 1;
    private final int VIEW_LOWES_SUPERSAVE_ITEM = 2;

    /**
     * Only the callback that matches type is ever called (1 and 4 the first, 2 the signature one,
     * 3 FoodKing, 5 super-save), so the others may be passed as null.
     */
    public LowesDealsOfTheWeekListAdapter(Context context, ArrayList<GetAllProductListResponse.Specials> dealOfTheWeekList, LewisHomeActivity.addToCardInterface addToCardInterface, LowesSignatureHomeActivity.addToCardInterface toCardInterface, FoodKingHomeActivity.addToCardInterface foodKingaddToCardInterface, LowesSuperSaveHomeActivity.addToCardInterface superSaveAddToCardInterface, int type, int width) {
        this.context = context;
        this.dealOfTheWeekList = dealOfTheWeekList;
        this.addToCardInterface = addToCardInterface;
        this.toCardInterface = toCardInterface;
        this.type = type;
        this.foodKingaddToCardInterface = foodKingaddToCardInterface;
        this.superSaveAddToCardInterface = superSaveAddToCardInterface;
        this.width = width;
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == VIEW_LOWES_ITEM) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_personalized_offers_list, parent, false);

        } else if (viewType == VIEW_LOWES_SUPERSAVE_ITEM){
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_lowes_supersave_dow_list, parent, false);
            // With more than one deal each super-save row takes 80% of width, cast down to an int:
            // a width of 1081 gives 864.8 and then 864. A single deal keeps the layout's own
            // width. The check runs only when a row is created, so a recycled row keeps the width
            // it was given.
            if(dealOfTheWeekList.size() > 1) {
                // Inflating against parent with attachToRoot false still gives the root layout
                // params from the parent, so this value is not null.
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.width = (int) (width * 0.8);
                v.setLayoutParams(layoutParams);
            }
        }else {
            // VIEW_LOWES_SIGNATURE_ITEM, returned for type 2, ends up in this branch.
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_lowes_signature_dow_list, parent, false);
        }

        return new ShopViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {
        GetAllProductListResponse.Specials specials = dealOfTheWeekList.get(position);
        // remainDays gives the count as text. "0" and "1" get their own wording, and any other
        // value, such as "3", becomes "3 " followed by the plural string.
        String days = Utility.remainDays(specials.getExpiresOn());
        if (days.equals("0")) {
            holder.txtProductLeftDays.setText(context.getString(R.string.key_expiresToday));
        } else if (days.equals("1")) {
            holder.txtProductLeftDays.setText("1 " + context.getString(R.string.key_dayLeft));
        } else {
            holder.txtProductLeftDays.setText(days + " " + context.getString(R.string.key_daysLeft));
        }
        // bindImage shows the placeholder for a null or empty path.
        Utility.bindImage(context, specials.getImagePath(), holder.imgProduct);
        // A category id of "4", in any letter case, shows the trimmed product name. Every other id
        // shows the details text run through Utility.getDetails.
        if (specials.getNewsCategoryId().equalsIgnoreCase("4")) {
            holder.txtProductDetails.setText(specials.getProductName().trim());
        } else {
            holder.txtProductDetails.setText(Utility.getDetails(specials.getDetails()));
        }
        // A null or empty PLU code hides the savings line. Otherwise the line reads the save
        // string, a space, then the code.
        if (!TextUtils.isEmpty(specials.getPLUCode())) {
            holder.txtProductOff.setVisibility(View.VISIBLE);
            holder.txtProductOff.setText(context.getString(R.string.key_Save) + " " + specials.getPLUCode());
        } else {
            holder.txtProductOff.setVisibility(View.GONE);
        }
        holder.txtProductMainTitle.setText(specials.getTitle());
        // Only "false", in any letter case, shows the add button; any other value shows the remove
        // button. Both branches set both views because a recycled holder may still show the other
        // state.
        if (specials.getIsInCart().equalsIgnoreCase("false")) {
            holder.relAddToCartContainer.setVisibility(View.VISIBLE);
            holder.relRemoveToCartContainer.setVisibility(View.GONE);
        } else {
            holder.relAddToCartContainer.setVisibility(View.GONE);
            holder.relRemoveToCartContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return dealOfTheWeekList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The result depends only on type and not on position, so every row in one adapter shares
        // a layout. Type 2 gives the signature layout, type 5 the super-save layout, and any other
        // type the default row.
        if (type == 2) {
            return VIEW_LOWES_SIGNATURE_ITEM;
        } else if (type == 5) {
            return VIEW_LOWES_SUPERSAVE_ITEM;
        }
        return VIEW_LOWES_ITEM;
    }


    /**
     * Finds the row views once per created row and attaches listeners that read the outer
     * adapter's type when tapped.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder {
        ImageView imgProduct;
        CustomTextView txtProductDetails, txtProductMainTitle, txtProductOff, txtProductLeftDays, lblDOW;
        FrameLayout dealOfTheWeekListContainer;
        RelativeLayout detailsContainer, relAddToCartContainer, relRemoveToCartContainer;

        public ShopViewHolder(View v) {
            super(v);
            dealOfTheWeekListContainer = (FrameLayout) v.findViewById(R.id.dealOfTheWeekListContainer);
            txtProductDetails = (CustomTextView) v.findViewById(R.id.txtProductDetails);
            txtProductMainTitle = (CustomTextView) v.findViewById(R.id.txtProductMainTitle);
            txtProductOff = (CustomTextView) v.findViewById(R.id.txtProductOff);
            lblDOW = (CustomTextView) v.findViewById(R.id.lblDOW);
            // lblDOW is hidden for every row when it is created, and binding never shows it again.
            lblDOW.setVisibility(View.GONE);
            txtProductLeftDays = (CustomTextView) v.findViewById(R.id.txtProductLeftDays);
            imgProduct = (ImageView) v.findViewById(R.id.imgProduct);
            detailsContainer = (RelativeLayout) v.findViewById(R.id.detailsContainer);
            relAddToCartContainer = (RelativeLayout) v.findViewById(R.id.relAddToCartContainer);
            relRemoveToCartContainer = (RelativeLayout) v.findViewById(R.id.relRemoveToCartContainer);

            // Each listener passes getAdapterPosition(), read at tap time so it matches the row's
            // current adapter position. The second value is 4 when type is 4 and 1 for every other
            // handled type. A type outside 1 to 5 does nothing.
            relAddToCartContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        addToCardInterface.addToCardDeals(getAdapterPosition(), 1);
                    } else if (type == 2) {
                        toCardInterface.addToCardDeals(getAdapterPosition(), 1);
                    } else if (type == 3) {
                        foodKingaddToCardInterface.addToCardDeals(getAdapterPosition(), 1);
                    } else if (type == 4) {
                        addToCardInterface.addToCardDeals(getAdapterPosition(), 4);
                    } else if (type == 5) {
                        superSaveAddToCardInterface.addToCardDeals(getAdapterPosition(), 1);
                    }
                }
            });
            // Remove taps follow the same routing and second values as add, calling removeDeals.
            relRemoveToCartContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        addToCardInterface.removeDeals(getAdapterPosition(), 1);
                    } else if (type == 2) {
                        toCardInterface.removeDeals(getAdapterPosition(), 1);
                    } else if (type == 3) {
                        foodKingaddToCardInterface.removeDeals(getAdapterPosition(), 1);
                    } else if (type == 4) {
                        addToCardInterface.removeDeals(getAdapterPosition(), 4);
                    } else if (type == 5) {
                        superSaveAddToCardInterface.removeDeals(getAdapterPosition(), 1);
                    }
                }
            });

            // Details taps follow the same routing and second values, calling onDetailsContainer.
            detailsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        addToCardInterface.onDetailsContainer(getAdapterPosition(), 1);
                    } else if (type == 2) {
                        toCardInterface.onDetailsContainer(getAdapterPosition(), 1);
                    } else if (type == 3) {
                        foodKingaddToCardInterface.onDetailsContainer(getAdapterPosition(), 1);
                    } else if (type == 4) {
                        addToCardInterface.onDetailsContainer(getAdapterPosition(), 4);
                    } else if (type == 5) {
                        superSaveAddToCardInterface.onDetailsContainer(getAdapterPosition(), 1);
                    }
                }
            });
        }
    }

}
