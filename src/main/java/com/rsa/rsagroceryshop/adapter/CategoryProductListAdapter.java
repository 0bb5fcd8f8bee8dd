/*
 * Extends the product list with one extra view type for position 0, which holds a nested
 * RecyclerView of sub-categories. Every other position is handed unchanged to ProductListAdapter's
 * view types, holders and binding. Setting the inherited header field to 1 in the constructor is
 * what makes the parent treat position 0 as taken. The sub-category adapter is built anew each
 * time the header row is bound.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.ProductListByCategoryActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.SubCategoryListActivity;
import com.rsa.rsagroceryshop.models.ResponseGetAllCategories;
import com.rsa.rsagroceryshop.models.ResponseGetProductList;

import java.util.ArrayList;

/**
 * A category's screen: row 0 lists its sub-categories (taps go to subcategoryListInterface), and
 * the rows after it are ProductListAdapter's product rows, so adapter row n shows product n - 1.
 * Product taps pass the product's list index to onItemClickListener.
 */
public class CategoryProductListAdapter extends ProductListAdapter {

    /**
     * May be null or empty; in that case the header row stays in place but its nested list is
     * hidden.
     */
    private ArrayList<ResponseGetAllCategories.Data> subCategoryList;
    SubCategoryListActivity.SubcategoryListInterface subcategoryListInterface;
    /**
     * Compared in onCreateViewHolder to choose the header layout. If the parent ever returned 2
     * for a product row, that row would get a header holder instead.
     */
    private final int VIEW_HEADER = 2;

    public CategoryProductListAdapter(Context context, ArrayList<ResponseGetProductList.Data> productList,
                                      final SubCategoryListActivity.onItemClickListener onItemClickListener,
                                      ArrayList<ResponseGetAllCategories.Data> subCategoryList,
                                      SubCategoryListActivity.SubcategoryListInterface subcategoryListInterface) {
        // The parent needs a ProductListByCategoryActivity.onItemClickListener, so this wrapper
        // forwards each of its four callbacks with the same position and quantity to the listener
        // passed in.
        super(context, productList, new ProductListByCategoryActivity.onItemClickListener() {
            @Override
            public void onItemClickDetailList(int pos) {
                onItemClickListener.onItemClickDetailList(pos);
            }

            @Override
            public void AddToCart(int pos, int qty) {
                onItemClickListener.AddToCart(pos, qty);
            }

            @Override
            public void RemoveToCart(int pos, int qty) {
                onItemClickListener.RemoveToCart(pos, qty);
            }

            @Override
            public void AddWishList(int pos) {
                onItemClickListener.AddWishList(pos);
            }
        });
        this.subCategoryList = subCategoryList;
        this.subcategoryListInterface = subcategoryListInterface;
        // Set after super returns, and before any row is bound, so the parent's offset of one row
        // applies from the first layout.
        header = 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, even when subCategoryList is null or empty.
        return position == 0 ? VIEW_HEADER : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_HEADER) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_product_header, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by holder type rather than by position, so each holder is bound by
        // the code that created it.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder row = (HeaderViewHolder) holder;
            if (subCategoryList != null && subCategoryList.size() > 0) {
                row.subCategoryList.setVisibility(View.VISIBLE);
                // A new SubCategoryListAdapter is built on each bind of the header. Sub-category
                // taps go straight to subcategoryListInterface, not through this adapter.
                row.subCategoryList.setAdapter(new SubCategoryListAdapter(context, subcategoryListInterface, subCategoryList));
            } else {
                row.subCategoryList.setVisibility(View.GONE);
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        RecyclerView subCategoryList;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            subCategoryList = itemView.findViewById(R.id.subCategoryList);
            // Uses the adapter's context, which is why the holder is an inner class.
            subCategoryList.setLayoutManager(new LinearLayoutManager(context));
            // Turned off so that the outer product list, not the nested sub-category list, handles
            // the scrolling.
            subCategoryList.setNestedScrollingEnabled(false);
        }
    }
}
