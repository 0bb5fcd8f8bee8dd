/*
 * Binds a list of past orders to a RecyclerView, where a null element in the list stands for a
 * loading row with a spinning progress bar. getItemViewType picks the row kind from the list,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills an order row's texts
 * and decides which of the date row, check-in label and curbside check-in button are visible. Taps
 * on reorder, curbside check-in and view-details pass the row's adapter position to the
 * ReorderInterface given to the constructor, so the caller finds the order in its own list.
 * refreshData swaps the backing list and redraws every row.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.MyOrderListActivity;
import com.rsa.rsagroceryshop.ProductListByCategoryActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseMyOrdersList;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

public class MyOrderListAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Backing list, held by reference. Null elements are loading placeholders, and its size is the
     * item count.
     */
    private ArrayList<ResponseMyOrdersList.Data> shopListResponseList;
    MyOrderListActivity.ReorderInterface reorderInterface;
    ProductListByCategoryActivity.onItemClickListener onItemClickListener;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    int selectedPos = -1;


    public MyOrderListAdapter(Context context, ArrayList<ResponseMyOrdersList.Data> shopListResponseList,
                              MyOrderListActivity.ReorderInterface reorderInterface) {
        this.context = context;
        this.shopListResponseList = shopListResponseList;
        this.reorderInterface = reorderInterface;
    }

    /**
     * Keeps the given list reference instead of copying it, then notifyDataSetChanged rebinds
     * every visible row.
     */
    public void refreshData(ArrayList<ResponseMyOrdersList.Data> shopListResponseList) {
        this.shopListResponseList = shopListResponseList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element selects VIEW_PROG. For example, [order, order, null] yields types 1, 1,
        // 0, so the third row shows the pagination spinner.
        return shopListResponseList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Order rows use the order layout, and every other type uses the bottom pagination layout.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_my_order_list, parent, false);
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
        // Holders created for VIEW_ITEM are ShopViewHolders, so the element read here is one of
        // the non-null orders.
        if (holder instanceof ShopViewHolder) {
            ResponseMyOrdersList.Data item = shopListResponseList.get(position);
            ShopViewHolder viewHolder = (ShopViewHolder) holder;

            viewHolder.txtShippingMethod.setText(item.getShipping_method_name());
            viewHolder.txtOrderNo.setText(item.getOrder_number());
            viewHolder.txtOrderedItems.setText(item.getTotal_items_count());
            viewHolder.txtAmount.setText(Utility.convertAmtToDecimalFormat(item.getGrand_total()));
            viewHolder.txtPaymentStatus.setText(item.getPayment_status_name());
            viewHolder.txtDate.setText(item.getOrder_placed_on());
            viewHolder.txtOrderStatus.setText(item.getStatus_name());
            viewHolder.txtStoreName.setText(item.getClientStoreName());
            // Shipping date and time are joined with two spaces. The text is set even when the
            // date row is hidden below.
            viewHolder.txtShippingDate.setText(item.getShipping_date() + "  " + item.getShipping_time());
            // A null shipping method hides the whole date row. Otherwise the label reads "Pickup
            // Date: " for store_pickup and "Delivery Date: " for any other method.
            if (item.getShipping_method() != null) {
                viewHolder.pickupDateLayout.setVisibility(View.VISIBLE);
                if (item.getShipping_method().equals("store_pickup")) {
                    viewHolder.textShippingDate.setText("Pickup Date: ");
                } else {
                    viewHolder.textShippingDate.setText("Delivery Date: ");

                }
            } else {
                viewHolder.pickupDateLayout.setVisibility(View.GONE);
            }

            // Once the customer has checked in ("1"), the check-in label shows and the curbside
            // button is hidden.
            if (item.getCustomer_checked_in().equals("1")) {
                viewHolder.txtCheckInStatus.setVisibility(View.VISIBLE);
                viewHolder.relCheckINPickupContainer.setVisibility(View.GONE);
            } else {
                viewHolder.txtCheckInStatus.setVisibility(View.GONE);
                // The curbside button needs all three conditions: a curbside flag of "1", the
                // store_pickup method and status "6". For example, a curbside store_pickup order
                // with status "5" keeps it hidden. Putting the constant first in equals lets a
                // null shipping method simply fail the test.
                if (item.getIs_curbside_pickup().equals("1") && "store_pickup".equals(item.getShipping_method()) && item.getStatus().equals("6")) {
                    viewHolder.relCheckINPickupContainer.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.relCheckINPickupContainer.setVisibility(View.GONE);
                }
            }


        } else {
            // A loading row only needs its bar set to indeterminate.
            ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }


    @Override
    public int getItemCount() {
        // Placeholders are counted too, so a trailing null adds one spinner row.
        return shopListResponseList.size();
    }


    /**
     * An inner class, so its click handlers can reach the adapter's reorderInterface.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtShippingMethod,txtOrderNo,txtDate,txtOrderedItems,txtAmount,txtPaymentStatus,txtOrderStatus,txtStoreName,txtCheckInStatus,txtViewOrderDetailsLink,textShippingDate,
            txtShippingDate;
        RelativeLayout relCheckINPickupContainer,relReorderContainer,pickupDateLayout;

        public ShopViewHolder(View itemView) {
            super(itemView);
            txtShippingMethod = (CustomTextView) itemView.findViewById(R.id.txtShippingMethod);
            txtOrderNo = (CustomTextView) itemView.findViewById(R.id.txtOrderNo);
            txtDate = (CustomTextView) itemView.findViewById(R.id.txtDate);
            txtOrderedItems = (CustomTextView) itemView.findViewById(R.id.txtOrderedItems);
            txtAmount = (CustomTextView) itemView.findViewById(R.id.txtAmount);
            txtPaymentStatus = (CustomTextView) itemView.findViewById(R.id.txtPaymentStatus);
            txtOrderStatus = (CustomTextView) itemView.findViewById(R.id.txtOrderStatus);
            txtStoreName = (CustomTextView) itemView.findViewById(R.id.txtStoreName);
            txtCheckInStatus = (CustomTextView) itemView.findViewById(R.id.txtCheckInStatus);
            txtViewOrderDetailsLink = (CustomTextView) itemView.findViewById(R.id.txtViewOrderDetailsLink);
            relCheckINPickupContainer = (RelativeLayout) itemView.findViewById(R.id.relCheckINPickupContainer);
            relReorderContainer = (RelativeLayout) itemView.findViewById(R.id.relReorderContainer);
            textShippingDate = (CustomTextView) itemView.findViewById(R.id.textShippingDate);
            txtShippingDate = (CustomTextView) itemView.findViewById(R.id.txtShippingDate);
            pickupDateLayout = (RelativeLayout) itemView.findViewById(R.id.pickupDateLayout);
            // Listeners are attached once per holder and read the position at tap time, so a
            // recycled holder reports whichever order it currently shows.
            relReorderContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    reorderInterface.reOrder(position);
                }
            });

            relCheckINPickupContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    reorderInterface.curbsideCheckInForPickup(position);
                }
            });

            txtViewOrderDetailsLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    reorderInterface.ViewOrderDetailsGrocery(position);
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
