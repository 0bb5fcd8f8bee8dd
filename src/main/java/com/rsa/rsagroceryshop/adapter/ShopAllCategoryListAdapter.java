/*
 * Lists categories, one row each, showing the name and an optional product count. Taps are
 * reported by position to the SubcategoryListInterface passed to the constructor. The list is kept
 * by reference, so getItemCount and onBindViewHolder read the caller's current contents. The click
 * listener is set once when a holder is created, and binding only updates text and visibility.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.ShopByCategoryListActivity;
import com.rsa.rsagroceryshop.models.ResponseAOGGetAllCategories;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

public class ShopAllCategoryListAdapter extends RecyclerView.Adapter<ShopAllCategoryListAdapter.ShopViewHolder> {
    Context context;
    ShopByCategoryListActivity.SubcategoryListInterface subcategoryListInterface;
    ArrayList<ResponseAOGGetAllCategories.Data> dataArrayList;

    public ShopAllCategoryListAdapter(Context context,ShopByCategoryListActivity.SubcategoryListInterface subcategoryListInterface, ArrayList<ResponseAOGGetAllCategories.Data> dataArrayList) {
        this.context = context;
        this.subcategoryListInterface = subcategoryListInterface;
        this.dataArrayList = dataArrayList;
    }


    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shop_all_category_list, parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {

        ResponseAOGGetAllCategories.Data shopClass = dataArrayList.get(position);
        holder.txtCategoryName.setText(shopClass.getName());
        // The count is hidden when it is null or empty and otherwise shown in parentheses, so "12"
        // becomes "(12)". Visibility is set in both branches so a recycled row does not keep an
        // earlier count.
        if (TextUtils.isEmpty(shopClass.getProduct_count())) {
            holder.txtCount.setVisibility(View.GONE);
        } else {
            holder.txtCount.setVisibility(View.VISIBLE);
            holder.txtCount.setText("(" + shopClass.getProduct_count() + ")");
        }
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {

        CustomTextView txtCategoryName;
        CustomTextView txtCount;
        LinearLayout linShopAllCategoryContainer;

        public ShopViewHolder(View itemView) {
            super(itemView);
            txtCategoryName = (CustomTextView) itemView.findViewById(R.id.txtCategoryName);
            txtCount = (CustomTextView) itemView.findViewById(R.id.txtCount);
            linShopAllCategoryContainer = (LinearLayout) itemView.findViewById(R.id.linShopAllCategoryContainer);

            // The position is read at tap time with getAdapterPosition, which returns
            // RecyclerView.NO_POSITION (-1) if the row no longer maps to data.
            linShopAllCategoryContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subcategoryListInterface.displaySubcategoryByMainCat(getAdapterPosition());
                }
            });
        }
    }
}
