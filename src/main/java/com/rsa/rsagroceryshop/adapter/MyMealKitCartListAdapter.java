package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.MealkitMyCartActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseMealKitGetCart;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * Meal kit cart lines in the cart row: image, name, the chosen options grouped by option (built by
 * the screen), note, "qty x price" and row total. Plus adds the same item with its options once
 * more, Remove asks to remove the line, the pencil edits its options and Substitute (for items
 * that offer substitutes) opens the screen's substitute list. There is no minus: each add is a line.
 */
public class MyMealKitCartListAdapter extends RecyclerView.Adapter<MyMealKitCartListAdapter.CartViewHolder> {

    Context context;
    private ArrayList<ResponseMealKitGetCart.Items> cartList;
    MealkitMyCartActivity.onItemClickListener onItemClickListener;

    public MyMealKitCartListAdapter(Context context, ArrayList<ResponseMealKitGetCart.Items> cartList, MealkitMyCartActivity.onItemClickListener onItemClickListener) {
        this.context = context;
        this.cartList = cartList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public CartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_cart_list, parent, false);
        return new CartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CartViewHolder holder, int position) {
        ResponseMealKitGetCart.Items item = cartList.get(position);
        holder.txtProductName.setText(item.getName());
        holder.txtProductPrice.setText(item.getQty() + " x " + Utility.convertAmtToDecimalFormat(item.getFinal_price()));
        holder.txtRowTotal.setText(Utility.convertAmtToDecimalFormat(item.getRow_total()));
        holder.txtQty.setText(item.getQty());
        if (!TextUtils.isEmpty(item.getImage())) {
            Utility.bindImage(context, item.getImage(), holder.imgProduct);
        } else {
            holder.imgProduct.setImageResource(R.drawable.ic_no_image_available);
        }

        // One line per option group: "Label: value, value", then the note.
        StringBuilder options = new StringBuilder();
        if (item.getSelectedUserCustomOption() != null) {
            for (ResponseMealKitGetCart.SelectedUserCustomOption option : item.getSelectedUserCustomOption()) {
                options.append(options.length() > 0 ? "\n" : "").append(option.getLabel()).append(": ");
                ArrayList<ResponseMealKitGetCart.SelectedOptionsArrByGroup> values = option.getSelectedOptionsArrByGroupArrayList();
                for (int i = 0; i < values.size(); i++) {
                    options.append(i > 0 ? ", " : "").append(values.get(i).getValue());
                }
            }
        }
        if (!TextUtils.isEmpty(item.getItem_note())) {
            options.append(options.length() > 0 ? "\n" : "").append("Note: ").append(item.getItem_note());
        }
        holder.txtProductOptions.setText(options.toString());
        holder.txtProductOptions.setVisibility(options.length() > 0 ? View.VISIBLE : View.GONE);

        boolean hasSubstitutes = item.getCustom_options_select() != null && item.getCustom_options_select().size() > 0
                && item.getCustom_options_select().get(0).getValues() != null
                && item.getCustom_options_select().get(0).getValues().size() > 0;
        holder.txtSubstitute.setVisibility(hasSubstitutes ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }

    public class CartViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relCartItemContainer;
        ImageView imgProduct, imgEditItem, imgRemoveQty, imgAddQty;
        CustomTextView txtProductName, txtProductOptions, txtProductPrice, txtRowTotal, txtQty, txtSubstitute, txtRemoveItem;

        public CartViewHolder(@NonNull View itemView) {
            super(itemView);
            relCartItemContainer = itemView.findViewById(R.id.relCartItemContainer);
            imgProduct = itemView.findViewById(R.id.imgProduct);
            imgEditItem = itemView.findViewById(R.id.imgEditItem);
            imgRemoveQty = itemView.findViewById(R.id.imgRemoveQty);
            imgAddQty = itemView.findViewById(R.id.imgAddQty);
            txtProductName = itemView.findViewById(R.id.txtProductName);
            txtProductOptions = itemView.findViewById(R.id.txtProductOptions);
            txtProductPrice = itemView.findViewById(R.id.txtProductPrice);
            txtRowTotal = itemView.findViewById(R.id.txtRowTotal);
            txtQty = itemView.findViewById(R.id.txtQty);
            txtSubstitute = itemView.findViewById(R.id.txtSubstitute);
            txtRemoveItem = itemView.findViewById(R.id.txtRemoveItem);
            imgRemoveQty.setVisibility(View.GONE);

            relCartItemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClickDetailList(getAdapterPosition());
                }
            });

            imgEditItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.EditItem(getAdapterPosition());
                }
            });

            imgAddQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.AddToCart(getAdapterPosition());
                }
            });

            txtSubstitute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.AddSubstitute(getAdapterPosition());
                }
            });

            txtRemoveItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole line goes; the screen reads only the position.
                    onItemClickListener.RemoveToCart(getAdapterPosition(), 1);
                }
            });
        }
    }
}
