/*
 * Shows a paged list of meal kit products that ends with a loading row. A null entry in the list
 * marks the loading row, so the view type, the inflated layout and the holder class all follow
 * from whether the entry at a position is null. Product rows show the price, the name, an optional
 * description and up to three further price lines, and any of these that is empty stays hidden.
 * Taps on a row's details area always report its position to the listener, while taps on its
 * add-to-cart area report it only when the product's has_option is "1". refreshData swaps in a new
 * list and redraws every row.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.MealKitProductListByCategoryActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseGetMealKitProductList;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

public class MealKitProductListAdapter extends RecyclerView.Adapter {
    Context context;
    private ArrayList<ResponseGetMealKitProductList.Data> shopListResponseList;
    /**
     * These are the two view types that getItemViewType returns and onCreateViewHolder switches
     * on.
     */
    private final int VIEW_ITEM = 1, VIEW_PROG = 0;
    MealKitProductListByCategoryActivity.onItemClickListener onItemClickListener;
    int selectedPos = -1;

    public MealKitProductListAdapter(Context context, ArrayList<ResponseGetMealKitProductList.Data> shopListResponseList, MealKitProductListByCategoryActivity.onItemClickListener onItemClickListener) {
        this.context = context;
        this.shopListResponseList = shopListResponseList;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the given list itself, not a copy. notifyDataSetChanged rebinds every visible row and
     * skips item animations.
     */
    public void refreshData(ArrayList<ResponseGetMealKitProductList.Data> shopListResponseList) {
        this.shopListResponseList = shopListResponseList;
        notifyDataSetChanged();
    }

    // A null entry stands for the pagination progress row
    @Override
    public int getItemViewType(int position) {
        return shopListResponseList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        // Any view type other than VIEW_ITEM gets the pagination layout and a ProgressViewHolder.
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mealkit_productlist, parent, false);
            viewHolder = new ShopViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bottom_pagination, parent, false);
            viewHolder = new MealKitProductListAdapter.ProgressViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The branch goes by holder class. The cast in the else branch holds because
        // onCreateViewHolder creates only these two holder types.
        if (holder instanceof ShopViewHolder) {
            ResponseGetMealKitProductList.Data data = shopListResponseList.get(position);
            ShopViewHolder shopViewHolder = (ShopViewHolder) holder;
            shopViewHolder.txtProductAmount.setText(data.getPrice1());
            shopViewHolder.txtProductMainTitle.setText(data.getName());
            shopViewHolder.txtProductDetailMore.setText(data.getName());

            // All three extra price lines are hidden first because holders are recycled and the
            // checks below only ever make a line visible. Without this reset, an item with only
            // price2 that is bound into a holder last used for an item with price4 would still
            // show that old fourth line.
            shopViewHolder.txtProductDetailMore.setVisibility(View.GONE);
            shopViewHolder.txtProductDetailMoreMore.setVisibility(View.GONE);
            shopViewHolder.txtProductDetailMoreMoreMore.setVisibility(View.GONE);

            // TextUtils.isEmpty treats null and "" alike, so a missing description and a blank one
            // both hide the view.
            if (!TextUtils.isEmpty(data.getDescription())) {
                shopViewHolder.txtDescription.setVisibility(View.VISIBLE);
                shopViewHolder.txtDescription.setText(data.getDescription());
            } else {
                shopViewHolder.txtDescription.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(data.getPrice2())) {
                shopViewHolder.txtProductDetailMore.setVisibility(View.VISIBLE);
                shopViewHolder.txtProductDetailMore.setText(data.getPrice2());
            }
            if (!TextUtils.isEmpty(data.getPrice3())) {
                shopViewHolder.txtProductDetailMoreMore.setVisibility(View.VISIBLE);
                shopViewHolder.txtProductDetailMoreMore.setText(data.getPrice3());
            }
            if (!TextUtils.isEmpty(data.getPrice4())) {
                shopViewHolder.txtProductDetailMoreMoreMore.setVisibility(View.VISIBLE);
                shopViewHolder.txtProductDetailMoreMoreMore.setText(data.getPrice4());
            }


            // bindImage shows the placeholder for a null or empty path.
            Utility.bindImage(context, data.getImage(), shopViewHolder.imgProduct);


        } else {
            ((MealKitProductListAdapter.ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the null loading entry whenever the list holds one.
        return shopListResponseList.size();
    }

    /**
     * Holds the product row's views and sets up both click listeners once, when the holder is
     * created.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder {
        ImageView imgProduct;
        CustomTextView txtProductAmount, txtProductMainTitle,txtDescription, txtProductDetailMore, txtProductDetailMoreMore, txtProductDetailMoreMoreMore;
        RelativeLayout relAddToCartContainer, detailsContainer;

        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);
            imgProduct = itemView.findViewById(R.id.imgProduct);
            detailsContainer = itemView.findViewById(R.id.detailsContainer);
            txtProductAmount = itemView.findViewById(R.id.txtProductAmount);
            txtProductMainTitle = itemView.findViewById(R.id.txtProductMainTitle);
            txtDescription = itemView.findViewById(R.id.txtDescription);
            txtProductDetailMore = itemView.findViewById(R.id.txtProductDetailMore);
            txtProductDetailMoreMore = itemView.findViewById(R.id.txtProductDetailMoreMore);
            txtProductDetailMoreMoreMore = itemView.findViewById(R.id.txtProductDetailMoreMoreMore);
            relAddToCartContainer = itemView.findViewById(R.id.relAddToCartContainer);
            relAddToCartContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while the holder is not tied to a
                    // row, for example during a data refresh. Returning here keeps
                    // shopListResponseList.get from receiving -1.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ResponseGetMealKitProductList.Data data = shopListResponseList.get(position);
                    // Only the exact string "1" forwards the tap. Any other has_option value makes
                    // a tap on the add area do nothing.
                    if (data.getHas_option().equals("1")) {
                        onItemClickListener.onItemClickDetailList(getAdapterPosition());
                    }
                }
            });
            // The details tap goes to the same listener method as the add area, but it does so
            // without checking has_option.
            detailsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClickDetailList(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Static because it reads no adapter state. It only holds the spinner shown for the null list
     * entry.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
}
