/*
 * Shows subcategory names in rows and reports the tapped row's position to
 * SubCategoryListActivity's interface, which maps it back to its own data.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.SubCategoryListActivity;
import com.rsa.rsagroceryshop.models.ResponseGetAllCategories;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

public class SubCategoryListAdapter extends RecyclerView.Adapter<SubCategoryListAdapter.ShopViewHolder> {

    Context context;
    SubCategoryListActivity.SubcategoryListInterface subcategoryListInterface;
    /**
     * Kept by reference; names are read from it at bind time, so changes show only after the
     * adapter is notified.
     */
    ArrayList<ResponseGetAllCategories.Data> dataArrayList;

    public SubCategoryListAdapter(Context context, SubCategoryListActivity.SubcategoryListInterface subcategoryListInterface1, ArrayList<ResponseGetAllCategories.Data> data) {
        this.context = context;
        this.subcategoryListInterface = subcategoryListInterface1;
        this.dataArrayList = data;
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sub_category_list, parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {
        ResponseGetAllCategories.Data data = dataArrayList.get(position);
        // Only the name is bound; the row carries no other per-item state, so nothing needs
        // resetting on recycle.
        holder.txtCategoryName.setText(data.getName());
    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }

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
                    // getAdapterPosition gives the row's current place in the adapter, which can
                    // differ from the position it was bound with if the list changed since.
                    int position = getAdapterPosition();
                    // Only the index is sent; the receiver is expected to look the category up in
                    // the same list this adapter shows.
                    subcategoryListInterface.displayProductListByCategory(position);
                }
            });
        }
    }
}
