/*
 * Binds each ordered meal kit item into the order-item row, reusing the view holder from
 * GroceryViewOrderListAdapter, so the row's views and their lookups are defined there. Each bind
 * sets the name, the quantity and price line, the row total and the image, then joins the item's
 * selected custom options into one text block. The options view is shown or hidden from that
 * block's length, so an item with no options takes no extra space.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseViewOrderList;
import com.rsa.rsagroceryshop.utils.Utility;

import java.util.ArrayList;

/**
 * Read-only items of one meal kit order: image, name, the chosen options grouped by option (built
 * by the screen before this adapter), "qty x price" and the row total. The order passed in is not
 * read: the screen shows its address and handles cancelling.
 */
public class MyMealKitViewOrderListAdapter extends RecyclerView.Adapter<GroceryViewOrderListAdapter.ShopViewHolder> {

    Context context;
    private ArrayList<ResponseViewOrderList.Order_item_list> itemList;

    /**
     * Keeps the list itself rather than a copy, so changes the screen makes to it show after a
     * notify call.
     */
    public MyMealKitViewOrderListAdapter(Context context, ArrayList<ResponseViewOrderList.Order_item_list> itemList, ResponseViewOrderList.Data orderData) {
        this.context = context;
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public GroceryViewOrderListAdapter.ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_view_order_item, parent, false);
        return new GroceryViewOrderListAdapter.ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroceryViewOrderListAdapter.ShopViewHolder holder, int position) {
        ResponseViewOrderList.Order_item_list item = itemList.get(position);
        holder.txtProductName.setText(item.getName());
        // Price and row total go through Utility.convertAmtToDecimalFormat, while the quantity is
        // concatenated as returned; qty 2 gives "2 x " followed by the formatted price.
        holder.txtQty.setText(item.getQty() + " x " + Utility.convertAmtToDecimalFormat(item.getFinal_price()));
        holder.txtAmount.setText(Utility.convertAmtToDecimalFormat(item.getRow_total()));
        Utility.bindImage(context, item.getImage(), holder.imgProduct);

        // One line per option group: "Label: value, value".
        StringBuilder options = new StringBuilder();
        if (item.getSelectedUserCustomOption() != null) {
            for (ResponseViewOrderList.SelectedUserCustomOption option : item.getSelectedUserCustomOption()) {
                // Example: groups Size with [Large] and Sauce with [Mild, Hot] give "Size:
                // Large\nSauce: Mild, Hot"; the newline is written only before the second and
                // later groups, and a group with an empty value list still adds "Size: ".
                options.append(options.length() > 0 ? "\n" : "").append(option.getLabel()).append(": ");
                ArrayList<ResponseViewOrderList.SelectedOptionsArrByGroup> values = option.getSelectedOptionsArrByGroupArrayList();
                for (int i = 0; i < values.size(); i++) {
                    options.append(i > 0 ? ", " : "").append(values.get(i).getValue());
                }
            }
        }
        holder.txtOptions.setText(options.toString());
        // Visibility is set on every bind, in both directions, so a recycled row that showed
        // options hides them for an item with none, including one whose option list is null.
        holder.txtOptions.setVisibility(options.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
