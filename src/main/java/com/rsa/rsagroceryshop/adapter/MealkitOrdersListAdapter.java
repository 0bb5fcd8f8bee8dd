/*
 * Shows a paged list of meal kit orders, where a null entry in the list stands for the loading
 * row; getItemViewType maps each entry to an order row or a progress row. Each constructor sets
 * only one of the two callback interfaces. Whether mealsInterface is non-null then decides both
 * whether Reorder is shown and which callback each tap reaches. Taps read the holder's adapter
 * position at tap time, and the caller resolves it against its own order list.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.MyMealsOrderListActivity;
import com.rsa.rsagroceryshop.MyOrderListActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseMealkitOrdersList;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * The user's meal kit orders in the order card row; a null entry is the loading row while the next
 * page loads. "View Order Details" goes to orderView and, for a pickup order not yet checked in,
 * the check-in button goes to iMHere. Only MyMealsOrderListActivity's rows offer Reorder (and
 * check in through curbsideCheckInForPickup).
 */
public class MealkitOrdersListAdapter extends RecyclerView.Adapter {

    private ArrayList<ResponseMealkitOrdersList.Data> orderList;
    /**
     * Set only by the MyOrderListActivity constructor, and reached only when mealsInterface is
     * null.
     */
    MyOrderListActivity.ReorderInterface reorderInterface;
    /**
     * Set only by the MyMealsOrderListActivity constructor; when non-null it receives every tap,
     * and the Reorder row is shown.
     */
    MyMealsOrderListActivity.ReorderInterface mealsInterface;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    public MealkitOrdersListAdapter(Context context, ArrayList<ResponseMealkitOrdersList.Data> orderList,
                                    MyOrderListActivity.ReorderInterface reorderInterface) {
        this.orderList = orderList;
        this.reorderInterface = reorderInterface;
    }

    public MealkitOrdersListAdapter(Context context, ArrayList<ResponseMealkitOrdersList.Data> orderList,
                                    MyMealsOrderListActivity.ReorderInterface mealsInterface) {
        this.orderList = orderList;
        this.mealsInterface = mealsInterface;
    }

    /**
     * Takes the list by reference. A null loading entry, if the list has one, is part of it and is
     * counted by getItemCount.
     */
    public void refreshData(ArrayList<ResponseMealkitOrdersList.Data> orderList) {
        this.orderList = orderList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return orderList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than VIEW_ITEM gets the pagination layout, so only the two types from
        // getItemViewType are expected.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_order_list, parent, false);
            return new OrderViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bottom_pagination, parent, false);
        return new ProgressViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OrderViewHolder) {
            ResponseMealkitOrdersList.Data item = orderList.get(position);
            OrderViewHolder viewHolder = (OrderViewHolder) holder;

            viewHolder.txtShippingMethod.setText(item.getShipping_method_name());
            viewHolder.txtOrderNo.setText(item.getOrder_number());
            viewHolder.txtOrderedItems.setText(item.getTotal_items_count());
            viewHolder.txtAmount.setText(Utility.convertAmtToDecimalFormat(item.getGrand_total()));
            viewHolder.txtPaymentStatus.setText(item.getPayment_status_name());
            viewHolder.txtDate.setText(item.getOrder_placed_on());
            viewHolder.txtOrderStatus.setText(item.getStatus_name());
            viewHolder.txtStoreName.setText(item.getClientStoreName());
            // Date and time are joined by two spaces, and a null part shows as the text "null"
            // through string concatenation.
            viewHolder.txtShippingDate.setText(item.getShipping_date() + "  " + item.getShipping_time());
            // With no shipping method the date row is hidden; any method other than "store_pickup"
            // is labelled as a delivery date.
            if (item.getShipping_method() != null) {
                viewHolder.pickupDateLayout.setVisibility(View.VISIBLE);
                viewHolder.textShippingDate.setText(item.getShipping_method().equals("store_pickup") ? "Pickup Date: " : "Delivery Date: ");
            } else {
                viewHolder.pickupDateLayout.setVisibility(View.GONE);
            }

            // Only the exact text "1" counts as checked in.
            boolean checkedIn = "1".equals(item.getCustomer_checked_in());
            viewHolder.txtCheckInStatus.setVisibility(checkedIn ? View.VISIBLE : View.GONE);
            // The check-in button needs all four conditions: not checked in, store pickup, a
            // status name other than "Cancelled" and a payment status other than "Payment Failed".
            // An unchecked pickup order shows it, while the same order already checked in, or
            // marked "Cancelled", hides it. Both visibilities are set on every bind because rows
            // are recycled.
            viewHolder.relCheckINPickupContainer.setVisibility(!checkedIn && "store_pickup".equals(item.getShipping_method())
                    && !"Cancelled".equals(item.getStatus_name()) && !"Payment Failed".equals(item.getPayment_status_name())
                    ? View.VISIBLE : View.GONE);
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the null loading entry too, so the loading row takes a position like an order
        // does.
        return orderList.size();
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtShippingMethod, txtOrderNo, txtDate, txtOrderedItems, txtAmount, txtPaymentStatus, txtOrderStatus,
                txtStoreName, txtCheckInStatus, txtViewOrderDetailsLink, textShippingDate, txtShippingDate;
        RelativeLayout relCheckINPickupContainer, relReorderContainer, pickupDateLayout;

        public OrderViewHolder(View itemView) {
            super(itemView);
            txtShippingMethod = itemView.findViewById(R.id.txtShippingMethod);
            txtOrderNo = itemView.findViewById(R.id.txtOrderNo);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtOrderedItems = itemView.findViewById(R.id.txtOrderedItems);
            txtAmount = itemView.findViewById(R.id.txtAmount);
            txtPaymentStatus = itemView.findViewById(R.id.txtPaymentStatus);
            txtOrderStatus = itemView.findViewById(R.id.txtOrderStatus);
            txtStoreName = itemView.findViewById(R.id.txtStoreName);
            txtCheckInStatus = itemView.findViewById(R.id.txtCheckInStatus);
            txtViewOrderDetailsLink = itemView.findViewById(R.id.txtViewOrderDetailsLink);
            textShippingDate = itemView.findViewById(R.id.textShippingDate);
            txtShippingDate = itemView.findViewById(R.id.txtShippingDate);
            relCheckINPickupContainer = itemView.findViewById(R.id.relCheckINPickupContainer);
            relReorderContainer = itemView.findViewById(R.id.relReorderContainer);
            pickupDateLayout = itemView.findViewById(R.id.pickupDateLayout);
            // Decided once, when the holder is created, from mealsInterface. With only
            // reorderInterface set, the Reorder row stays hidden and its tap is not offered.
            relReorderContainer.setVisibility(mealsInterface != null ? View.VISIBLE : View.GONE);
            relReorderContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mealsInterface.reOrder(getAdapterPosition());
                }
            });

            // Both this handler and the check-in handler choose their callback at tap time: the
            // meal list's interface when it is set, otherwise the order list's.
            txtViewOrderDetailsLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mealsInterface != null) {
                        mealsInterface.orderView(getAdapterPosition());
                    } else {
                        reorderInterface.orderView(getAdapterPosition());
                    }
                }
            });

            relCheckINPickupContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mealsInterface != null) {
                        mealsInterface.curbsideCheckInForPickup(getAdapterPosition());
                    } else {
                        reorderInterface.iMHere(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Static because it needs nothing from the adapter; the bind sets it indeterminate, so the bar
     * spins without a progress value.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }
}
