/*
 * Feeds a paged product list in which each entry is either a product or null, where null marks the
 * loading row; getItemViewType picks the row kind and onCreateViewHolder inflates the matching
 * layout. Positions are offset by header throughout: view type, binding, item count and every
 * click turn the adapter position into a list index by subtracting it. Binding also writes into
 * the model, resetting the quantity of products not in the cart to "0", and the cart taps read
 * that quantity to work out what they send. refreshData swaps the whole list and rebinds all rows.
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

import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.ProductListByCategoryActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseGetProductList;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * Products of a category or search, in the product row; a null entry is the loading row at the
 * bottom while the next page loads. Cart, wish-list and detail taps go to onItemClickListener with
 * the row's position and, for the cart, the quantity wanted. Rows above the products (header,
 * set by CategoryProductListAdapter) shift every row by that many from its product's index.
 */
public class ProductListAdapter extends RecyclerView.Adapter {

    Context context;
    private ArrayList<ResponseGetProductList.Data> productList;
    ProductListByCategoryActivity.onItemClickListener onItemClickListener;
    /**
     * VIEW_PROG is the type for null entries; the two values only need to differ from each other.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Number of rows ahead of the products; nothing in this class assigns it, so it starts at 0.
     * With header 2, adapter position 5 reads product index 3.
     */
    int header;

    public ProductListAdapter(Context context, ArrayList<ResponseGetProductList.Data> productList,
                              ProductListByCategoryActivity.onItemClickListener onItemClickListener) {
        this.context = context;
        this.productList = productList;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the held reference instead of copying into it, and notifyDataSetChanged makes every
     * visible row rebind from the new list.
     */
    public void refreshData(ArrayList<ResponseGetProductList.Data> productList) {
        this.productList = productList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry becomes the loading row: with header 0, 20 products followed by null show
        // the spinner as the 21st row.
        return productList.get(position - header) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_list_final, parent, false);
            return new ShopViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bottom_pagination, parent, false);
        return new ProgressViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ShopViewHolder) {
            ResponseGetProductList.Data item = productList.get(position - header);
            ShopViewHolder viewHolder = (ShopViewHolder) holder;

            viewHolder.txtProductMainTitle.setText(item.getName());
            viewHolder.txtProductAmount.setText(item.getPrice1());
            // Extra price lines show only when present, so a recycled row keeps none of another's.
            setPriceLine(viewHolder.txtProductDetailMore, item.getPrice2());
            setPriceLine(viewHolder.txtProductDetailMoreMore, item.getPrice3());
            setPriceLine(viewHolder.txtProductDetailMoreMoreMore, item.getPrice4());
            Utility.bindImage(context, item.getImage(), viewHolder.imgProduct);
            // The badge and the filled heart need exactly the string "1"; null or any other value
            // gives a hidden badge and an empty heart.
            viewHolder.imgClippedCoupon.setVisibility("1".equals(item.getHas_coupon()) ? View.VISIBLE : View.GONE);
            viewHolder.imgAddWishList.setImageResource("1".equals(item.getIn_wishlist()) ? R.mipmap.ic_heart_fill : R.mipmap.ic_heart_empty);

            // Not in the cart: the add button, and the quantity counts from 0. In the cart: the stepper.
            if (TextUtils.isEmpty(item.getIn_cart()) || item.getIn_cart().equals("0")) {
                viewHolder.relAddQtyContainer.setVisibility(View.GONE);
                viewHolder.relAddToCartContainer.setVisibility(View.VISIBLE);
                // Writing "0" into the model stops currentQty from reading a stale count: a
                // product left holding "3" but no longer in the cart asks for 1 on its next add,
                // not 4.
                item.setQuantity("0");
            } else {
                viewHolder.relAddQtyContainer.setVisibility(View.VISIBLE);
                viewHolder.relAddToCartContainer.setVisibility(View.GONE);
            }
            // Runs in both branches, so for products not in the cart the hidden stepper's text is
            // reset to 0 as well.
            viewHolder.txtQty.setText(item.getQuantity());
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Null and empty both count as absent through TextUtils.isEmpty; when hiding, the old text
     * stays in the view, but it is gone from the layout.
     */
    private void setPriceLine(CustomTextView textView, String price) {
        if (!TextUtils.isEmpty(price)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(price);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /** The product's quantity as a number; a missing or unreadable one counts as 0. */
    private int currentQty(int position) {
        // Takes a list index already shifted by header, not an adapter position. Integer.parseInt
        // throws NumberFormatException for null as well as for text such as "2.0", so both fall
        // back to 0.
        try {
            return Integer.parseInt(productList.get(position).getQuantity());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // The trailing null of a loading page counts as an entry, so 20 products, the loading row
        // and one header row give 22.
        return productList.size() + header;
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {
        ImageView imgProduct, imgAddWishList, imgClippedCoupon, imgRemoveQty, imgAddQty;
        RelativeLayout detailsContainer, relAddQtyContainer, relAddToCartContainer;
        CustomTextView txtProductAmount, txtProductMainTitle, txtProductDetailMore, txtProductDetailMoreMore, txtProductDetailMoreMoreMore, txtQty;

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

            // Used by both the add-to-cart button and the stepper's plus; each asks for one more
            // than the current quantity, so 0 becomes 1 and 3 becomes 4.
            View.OnClickListener addOne = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row that is being removed or not yet laid out has no position, and
                    // returning here keeps NO_POSITION minus header from being used as an index.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int index = getAdapterPosition() - header;
                    onItemClickListener.AddToCart(index, currentQty(index) + 1);
                }
            };
            relAddToCartContainer.setOnClickListener(addOne);
            imgAddQty.setOnClickListener(addOne);

            // Above 1 the stepper asks for one less; at 1 it removes the product from the cart.
            imgRemoveQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int index = getAdapterPosition() - header;
                    int qty = currentQty(index);
                    if (qty > 1) {
                        onItemClickListener.AddToCart(index, qty - 1);
                    } else {
                        // A quantity of 0, including one that could not be read, also takes this
                        // branch and is passed along as 0.
                        onItemClickListener.RemoveToCart(index, qty);
                    }
                }
            });

            // The screen adds or removes the wish-list entry according to its current flag.
            imgAddWishList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.AddWishList(getAdapterPosition() - header);
                }
            });

            // Detail taps go out as a list index, with the same header offset as the cart taps.
            detailsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClickDetailList(getAdapterPosition() - header);
                }
            });
        }
    }

    /**
     * Static because it needs nothing from the adapter; it is bound only for null entries.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }
}
