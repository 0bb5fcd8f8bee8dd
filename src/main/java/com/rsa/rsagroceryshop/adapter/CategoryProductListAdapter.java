package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.SubCategoryListActivity;
import com.rsa.rsagroceryshop.models.ResponseGetAllCategories;
import com.rsa.rsagroceryshop.models.ResponseGetProductList;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * A category's screen: row 0 lists its sub-categories (taps go to subcategoryListInterface), and
 * the rows after it are the products, so adapter row n shows product n - 1. A null product is the
 * loading row of the next page. Product taps pass the product's list index to onItemClickListener.
 */
public class CategoryProductListAdapter extends RecyclerView.Adapter {

    Context context;
    private ArrayList<ResponseGetProductList.Data> productList;
    private ArrayList<ResponseGetAllCategories.Data> subCategoryList;
    SubCategoryListActivity.onItemClickListener onItemClickListener;
    SubCategoryListActivity.SubcategoryListInterface subcategoryListInterface;
    private final int VIEW_HEADER = 2;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    public CategoryProductListAdapter(Context context, ArrayList<ResponseGetProductList.Data> productList,
                                      SubCategoryListActivity.onItemClickListener onItemClickListener,
                                      ArrayList<ResponseGetAllCategories.Data> subCategoryList,
                                      SubCategoryListActivity.SubcategoryListInterface subcategoryListInterface) {
        this.context = context;
        this.productList = productList;
        this.onItemClickListener = onItemClickListener;
        this.subCategoryList = subCategoryList;
        this.subcategoryListInterface = subcategoryListInterface;
    }

    public void refreshData(ArrayList<ResponseGetProductList.Data> productList) {
        this.productList = productList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_HEADER;
        }
        return productList.get(position - 1) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.row_category_product_header, parent, false));
        } else if (viewType == VIEW_ITEM) {
            return new ShopViewHolder(inflater.inflate(R.layout.row_product_list_final, parent, false));
        }
        return new ProgressViewHolder(inflater.inflate(R.layout.row_bottom_pagination, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            if (subCategoryList != null && subCategoryList.size() > 0) {
                header.subCategoryList.setVisibility(View.VISIBLE);
                header.subCategoryList.setAdapter(new SubCategoryListAdapter(context, subcategoryListInterface, subCategoryList));
            } else {
                header.subCategoryList.setVisibility(View.GONE);
            }
        } else if (holder instanceof ShopViewHolder) {
            ResponseGetProductList.Data item = productList.get(position - 1);
            ShopViewHolder viewHolder = (ShopViewHolder) holder;
            viewHolder.txtProductMainTitle.setText(item.getName());
            viewHolder.txtProductAmount.setText(item.getPrice1());
            setPriceLine(viewHolder.txtProductDetailMore, item.getPrice2());
            setPriceLine(viewHolder.txtProductDetailMoreMore, item.getPrice3());
            setPriceLine(viewHolder.txtProductDetailMoreMoreMore, item.getPrice4());
            Utility.bindImage(context, item.getImage(), viewHolder.imgProduct);
            viewHolder.imgClippedCoupon.setVisibility("1".equals(item.getHas_coupon()) ? View.VISIBLE : View.GONE);
            viewHolder.imgAddWishList.setImageResource("1".equals(item.getIn_wishlist()) ? R.mipmap.ic_heart_fill : R.mipmap.ic_heart_empty);
            // Not in the cart shows the add button and counts the quantity from 0.
            if ("0".equals(item.getIn_cart()) || item.getIn_cart() == null) {
                viewHolder.relAddQtyContainer.setVisibility(View.GONE);
                viewHolder.relAddToCartContainer.setVisibility(View.VISIBLE);
                item.setQuantity("0");
            } else {
                viewHolder.relAddQtyContainer.setVisibility(View.VISIBLE);
                viewHolder.relAddToCartContainer.setVisibility(View.GONE);
            }
            viewHolder.txtQty.setText(item.getQuantity());
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    private void setPriceLine(CustomTextView textView, String price) {
        if (!TextUtils.isEmpty(price)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(price);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return productList.size() + 1;
    }

    /** Current quantity of the product at list index, 0 when it has none. */
    private int quantity(int index) {
        try {
            return Integer.parseInt(productList.get(index).getQuantity());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        RecyclerView subCategoryList;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            subCategoryList = itemView.findViewById(R.id.subCategoryList);
            subCategoryList.setLayoutManager(new LinearLayoutManager(context));
            subCategoryList.setNestedScrollingEnabled(false);
        }
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {
        ImageView imgProduct, imgAddWishList, imgClippedCoupon, imgRemoveQty, imgAddQty;
        RelativeLayout detailsContainer, relAddQtyContainer, relAddToCartContainer;
        CustomTextView txtProductAmount, txtProductMainTitle, txtProductDetailMore, txtProductDetailMoreMore,
                txtProductDetailMoreMoreMore, txtQty;

        public ShopViewHolder(View itemView) {
            super(itemView);
            imgProduct = itemView.findViewById(R.id.imgProduct);
            imgAddWishList = itemView.findViewById(R.id.imgAddWishList);
            imgClippedCoupon = itemView.findViewById(R.id.imgClippedCoupon);
            imgRemoveQty = itemView.findViewById(R.id.imgRemoveQty);
            imgAddQty = itemView.findViewById(R.id.imgAddQty);
            detailsContainer = itemView.findViewById(R.id.detailsContainer);
            relAddQtyContainer = itemView.findViewById(R.id.relAddQtyContainer);
            relAddToCartContainer = itemView.findViewById(R.id.relAddToCartContainer);
            txtProductAmount = itemView.findViewById(R.id.txtProductAmount);
            txtProductMainTitle = itemView.findViewById(R.id.txtProductMainTitle);
            txtProductDetailMore = itemView.findViewById(R.id.txtProductDetailMore);
            txtProductDetailMoreMore = itemView.findViewById(R.id.txtProductDetailMoreMore);
            txtProductDetailMoreMoreMore = itemView.findViewById(R.id.txtProductDetailMoreMoreMore);
            txtQty = itemView.findViewById(R.id.txtQty);

            View.OnClickListener addOne = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = getAdapterPosition() - 1;
                    onItemClickListener.AddToCart(index, quantity(index) + 1);
                }
            };
            relAddToCartContainer.setOnClickListener(addOne);
            imgAddQty.setOnClickListener(addOne);

            // Above 1 the stepper asks for one less; at 1 it removes the product from the cart.
            imgRemoveQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = getAdapterPosition() - 1;
                    int qty = quantity(index);
                    if (qty > 1) {
                        onItemClickListener.AddToCart(index, qty - 1);
                    } else {
                        onItemClickListener.RemoveToCart(index, qty);
                    }
                }
            });

            imgAddWishList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.AddWishList(getAdapterPosition() - 1);
                }
            });

            detailsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClickDetailList(getAdapterPosition() - 1);
                }
            });
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }
}
