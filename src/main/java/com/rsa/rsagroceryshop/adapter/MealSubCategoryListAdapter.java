/*
 * Lists meal kit sub-category names and reports taps by position to the supplied listener. The
 * listener is attached once per holder, when the holder is created. refreshData swaps in a new
 * list and redraws every row, so the listener receives a position in whatever list the adapter
 * holds when the tap happens.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.MealSubcategoryActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseAOGMealKitSubcategory;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * Meal kit sub-category names in the sub-category row. A tap passes the row position to
 * onItemClickListener.onItemClick.
 */
public class MealSubCategoryListAdapter extends RecyclerView.Adapter<MealSubCategoryListAdapter.ShopViewHolder> {

    private ArrayList<ResponseAOGMealKitSubcategory.Data> subCategoryList;
    MealSubcategoryActivity.onItemClickListener onItemClickListener;

    public MealSubCategoryListAdapter(Context context, ArrayList<ResponseAOGMealKitSubcategory.Data> subCategoryList,
                                      MealSubcategoryActivity.onItemClickListener onItemClickListener) {
        this.subCategoryList = subCategoryList;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the new list by reference. notifyDataSetChanged rebinds all rows, since no change to a
     * single item is reported.
     */
    public void refreshData(ArrayList<ResponseAOGMealKitSubcategory.Data> subCategoryList) {
        this.subCategoryList = subCategoryList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sub_category_list, parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopViewHolder holder, int position) {
        holder.txtCategoryName.setText(subCategoryList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return subCategoryList.size();
    }

    /**
     * Not static, so its click listener can reach the adapter's onItemClickListener field.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtCategoryName;
        LinearLayout linSubCategoryContainer;

        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);
            txtCategoryName = itemView.findViewById(R.id.txtCategoryName);
            linSubCategoryContainer = itemView.findViewById(R.id.linSubCategoryContainer);
            linSubCategoryContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // follows rows moved by later changes.
                    onItemClickListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
