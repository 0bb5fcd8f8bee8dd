/*
 * Turns a grocery order's items into rows of the order detail list. The constructor compares the
 * order status with the display threshold once. Every bind then reads that flag to choose between
 * the ordered and the transaction quantity and total, while the unit price shown is always the
 * item's final price. The option text is rebuilt on each bind from the item's selected custom
 * options, and the options view is hidden when there are none.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseViewGroceryItemsList;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * Read-only items of a grocery order: image, name, chosen options, "qty x price" and row total.
 * Like the screen's totals, an order whose status is below the display threshold shows the ordered
 * quantity and total; from the threshold on, the transaction (picked) quantity and total when the
 * item has them.
 */
public class GroceryViewOrderListAdapter extends RecyclerView.Adapter<GroceryViewOrderListAdapter.ShopViewHolder> {

    Context context;
    private ArrayList<ResponseViewGroceryItemsList.Order_item_list> itemList;
    /**
     * Fixed for the adapter's life, so a new status needs a new adapter. Both strings are parsed
     * as whole numbers: status "5" with threshold "4" gives true, and "3" with "4" gives false.
     * Text that is not a plain integer, such as empty, null or "4.0", gives false, so the ordered
     * figures are shown.
     */
    private boolean showTransaction;

    public GroceryViewOrderListAdapter(Context context, ArrayList<ResponseViewGroceryItemsList.Order_item_list> itemList,
                                       String status, String statusColumnDisplay) {
        this.context = context;
        this.itemList = itemList;
        try {
            showTransaction = Integer.parseInt(status) >= Integer.parseInt(statusColumnDisplay);
        } catch (NumberFormatException e) {
            showTransaction = false;
        }
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_view_order_item, parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopViewHolder holder, int position) {
        ResponseViewGroceryItemsList.Order_item_list item = itemList.get(position);
        String qty = item.getQty();
        String total = item.getRow_total();
        // The swap needs a non-empty transaction quantity; the transaction row total is then taken
        // as it is, alongside it.
        if (showTransaction && !TextUtils.isEmpty(item.getTransaction_qty())) {
            qty = item.getTransaction_qty();
            total = item.getTransaction_row_total();
        }
        holder.txtProductName.setText(item.getName());
        holder.txtQty.setText(qty + " x " + Utility.convertAmtToDecimalFormat(item.getFinal_price()));
        holder.txtAmount.setText(Utility.convertAmtToDecimalFormat(total));
        Utility.bindImage(context, item.getImage(), holder.imgProduct);

        // Each option becomes one line, "Label: value, value", and lines are joined by newlines.
        // For example, Size [Large] and Extras [Cheese, Bacon] give "Size: Large\nExtras: Cheese,
        // Bacon".
        StringBuilder options = new StringBuilder();
        if (item.getSelectedUserCustomOption() != null) {
            for (ResponseViewGroceryItemsList.SelectedUserCustomOption option : item.getSelectedUserCustomOption()) {
                if (options.length() > 0) {
                    options.append("\n");
                }
                options.append(option.getLabel()).append(": ");
                ArrayList<ResponseViewGroceryItemsList.SelectedOptionsArrByGroup> values = option.getSelectedOptionsArrByGroupArrayList();
                for (int i = 0; i < values.size(); i++) {
                    // The separator goes before every value but the first, so no trailing comma is
                    // left.
                    options.append(i > 0 ? ", " : "").append(values.get(i).getValue());
                }
            }
        }
        holder.txtOptions.setText(options.toString());
        // Rows are recycled, so visibility is set both ways on every bind; an item without options
        // must hide text left over from a previous item.
        holder.txtOptions.setVisibility(options.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /** The order item row's views, shared with MyMealKitViewOrderListAdapter. */
    public static class ShopViewHolder extends RecyclerView.ViewHolder {
        ImageView imgProduct;
        CustomTextView txtProductName, txtOptions, txtQty, txtAmount;

        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);
            imgProduct = itemView.findViewById(R.id.imgProduct);
            txtProductName = itemView.findViewById(R.id.txtProductName);
            txtOptions = itemView.findViewById(R.id.txtOptions);
            txtQty = itemView.findViewById(R.id.txtQty);
            txtAmount = itemView.findViewById(R.id.txtAmount);
        }
    }
}
