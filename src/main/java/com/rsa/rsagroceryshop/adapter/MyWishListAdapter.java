/*
 * Shows wishlisted products in a RecyclerView, and a null list element is drawn as a loading row.
 * onBindViewHolder fills the price lines, image, coupon badge and heart icon. It also shows either
 * an add-to-cart button or a quantity stepper, depending on whether the product is in the cart.
 * Taps compute a target quantity from the item's stored quantity string and pass position and
 * quantity to the WishListInterface, which makes the cart or wishlist change. The adapter writes
 * to an item only when binding resets its quantity to "0". refreshData swaps in a new list and
 * redraws.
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

import com.rsa.rsagroceryshop.MyWishListActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseGetProductList;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

public class MyWishListAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Backing list, held by reference. Null elements are loading placeholders, and click handlers
     * read each item's quantity from it.
     */
    private ArrayList<ResponseGetProductList.Data> shopListResponseList;
    MyWishListActivity.WishListInterface wishListInterface;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;


    public MyWishListAdapter(Context context, ArrayList<ResponseGetProductList.Data> shopListResponseList,
                             MyWishListActivity.WishListInterface wishListInterface) {
        this.context = context;
        this.shopListResponseList = shopListResponseList;
        this.wishListInterface = wishListInterface;
    }

    public void refreshData(ArrayList<ResponseGetProductList.Data> shopListResponseList) {
        this.shopListResponseList = shopListResponseList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element gives VIEW_PROG (0), and any product gives VIEW_ITEM (1).
        return shopListResponseList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_product_list_final, parent, false);
            vh = new ShopViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_bottom_pagination, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ShopViewHolder) {
            ResponseGetProductList.Data item = shopListResponseList.get(position);
            ShopViewHolder viewHolder = (ShopViewHolder) holder;

            // Price1 is always shown. The three extra price lines are hidden first and shown only
            // if their value is non-empty. Resetting them matters because holders are recycled: a
            // row reused from a product with price3 would otherwise keep that line.
            viewHolder.txtProductAmount.setText(item.getPrice1());
            viewHolder.txtProductMainTitle.setText(item.getName());
            // This view first receives the name, but it stays hidden unless price2 is non-empty,
            // which replaces the name.
            viewHolder.txtProductDetailMore.setText(item.getName());
            viewHolder.txtProductDetailMore.setVisibility(View.GONE);
            viewHolder.txtProductDetailMoreMore.setVisibility(View.GONE);
            viewHolder.txtProductDetailMoreMoreMore.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getPrice2())) {
                viewHolder.txtProductDetailMore.setVisibility(View.VISIBLE);
                viewHolder.txtProductDetailMore.setText(item.getPrice2());
            }
            if (!TextUtils.isEmpty(item.getPrice3())) {
                viewHolder.txtProductDetailMoreMore.setVisibility(View.VISIBLE);
                viewHolder.txtProductDetailMoreMore.setText(item.getPrice3());
            }
            if (!TextUtils.isEmpty(item.getPrice4())) {
                viewHolder.txtProductDetailMoreMoreMore.setVisibility(View.VISIBLE);
                viewHolder.txtProductDetailMoreMoreMore.setText(item.getPrice4());
            }
            Utility.bindImage(context, item.getImage(), viewHolder.imgProduct);

            // The coupon badge shows only when has_coupon is exactly "1".
            if (item.getHas_coupon().equals("1")) {
                viewHolder.imgClippedCoupon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgClippedCoupon.setVisibility(View.GONE);
            }

            // The heart is filled for in_wishlist "1" and empty for any other value.
            if(item.getIn_wishlist().equals("1")){
                viewHolder.imgAddWishList.setImageResource(R.mipmap.ic_heart_fill);
            }else{
                viewHolder.imgAddWishList.setImageResource(R.mipmap.ic_heart_empty);
            }

            // When in_cart is "0" (any case), the add-to-cart button shows and the item's quantity
            // is reset to "0". The first tap then requests 0 + 1 = 1. Any other value shows the
            // stepper with the stored quantity.
            if (item.getIn_cart().equalsIgnoreCase("0")) {
                viewHolder.relAddQtyContainer.setVisibility(View.GONE);
                viewHolder.relAddToCartContainer.setVisibility(View.VISIBLE);
                item.setQuantity("0");
            } else {
                viewHolder.relAddQtyContainer.setVisibility(View.VISIBLE);
                viewHolder.relAddToCartContainer.setVisibility(View.GONE);
            }
            // Set after the possible reset, so rows not in the cart read "0".
            viewHolder.txtQty.setText(item.getQuantity());
        } else {
            ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }


    @Override
    public int getItemCount() {
        return shopListResponseList.size();
    }


    /**
     * An inner class, so its handlers can read shopListResponseList and call wishListInterface.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder {
        ImageView imgProduct,imgAddWishList,imgClippedCoupon,imgRemoveQty,imgAddQty;
        RelativeLayout detailsContainer,relAddQtyContainer,relAddToCartContainer;
        CustomTextView txtProductAmount,txtProductMainTitle,txtProductDetailMore,txtProductDetailMoreMore,txtProductDetailMoreMoreMore;
        CustomTextView txtQty;
        public ShopViewHolder(View itemView) {
            super(itemView);
            imgProduct = (ImageView) itemView.findViewById(R.id.imgProduct);
            imgAddWishList = (ImageView) itemView.findViewById(R.id.imgAddWishList);
            detailsContainer = (RelativeLayout) itemView.findViewById(R.id.detailsContainer);
            txtProductAmount = (CustomTextView) itemView.findViewById(R.id.txtProductAmount);
            txtProductMainTitle = (CustomTextView) itemView.findViewById(R.id.txtProductMainTitle);
            txtProductDetailMore = (CustomTextView) itemView.findViewById(R.id.txtProductDetailMore);
            txtProductDetailMoreMore = (CustomTextView) itemView.findViewById(R.id.txtProductDetailMoreMore);
            txtProductDetailMoreMoreMore = (CustomTextView) itemView.findViewById(R.id.txtProductDetailMoreMoreMore);
            relAddQtyContainer = (RelativeLayout) itemView.findViewById(R.id.relAddQtyContainer);
            relAddToCartContainer = (RelativeLayout) itemView.findViewById(R.id.relAddToCartContainer);
            imgClippedCoupon = (ImageView) itemView.findViewById(R.id.imgClippedCoupon);
            imgRemoveQty = (ImageView) itemView.findViewById(R.id.imgRemoveQty);
            imgAddQty = (ImageView) itemView.findViewById(R.id.imgAddQty);
            txtQty = (CustomTextView) itemView.findViewById(R.id.txtQty);

            // Adds one to the stored quantity, which must be an integer string because
            // Integer.parseInt throws NumberFormatException otherwise. After a bind-time reset
            // this requests 1.
            relAddToCartContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while the holder has no current
                    // position. Returning early keeps the list from being indexed with -1.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int qty = Integer.parseInt(shopListResponseList.get(position).getQuantity());
                    qty = qty + 1;
                    wishListInterface.AddToCart(position, qty);
                }
            });

            // Plus button: 3 becomes AddToCart(position, 4). The adapter does not store the new
            // quantity itself.
            imgAddQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int qty = Integer.parseInt(shopListResponseList.get(position).getQuantity());
                    qty++;
                    wishListInterface.AddToCart(position, qty);
                }
            });

            // Minus button: above 1 it decrements, so 3 becomes AddToCart(position, 2). At 1 or
            // less it calls RemoveToCart with the unchanged quantity, for example
            // RemoveToCart(position, 1).
            imgRemoveQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int qty = Integer.parseInt(shopListResponseList.get(position).getQuantity());
                    if(qty > 1){
                        qty--;
                        wishListInterface.AddToCart(position, qty);
                    } else {
                        wishListInterface.RemoveToCart(position,qty);
                    }
                }
            });

            // Tapping the heart always requests removal, whatever in_wishlist holds, because every
            // row here comes from the wishlist.
            imgAddWishList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    wishListInterface.RemoveFromWishlist(position);
                }
            });

            // Tapping the details area forwards the position for opening that product.
            detailsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    wishListInterface.onItemClickDetailList(position);
                }
            });


        }
    }

    /**
     * Static because it uses no adapter state. It only holds the pagination row's progress bar.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

}
