/*
 * Binds grocery cart lines and turns stepper, remove, edit and row taps into calls on the cart
 * screen's listener. The listeners are attached once, in onCreateViewHolder, and read the holder's
 * adapter position when tapped. Stepper taps also read the line's current quantity from the held
 * list through currentQty, so a refreshData between binds is taken into account. onBindViewHolder
 * gathers the grocery option lines and hands everything to the static bindLine, which the meal kit
 * cart rows use too.
 */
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

import com.rsa.rsagroceryshop.MyCartActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseGetCart;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * Grocery cart lines: image, name, chosen options, substitute and note, "qty x price", row total
 * and a quantity stepper. Taps go to onItemClickListener with the row position; the stepper asks
 * for the new quantity, and going below 1 (or Remove) asks to remove the line.
 */
public class MyCartListAdapter extends RecyclerView.Adapter<MyCartListAdapter.CartViewHolder> {

    Context context;
    private ArrayList<ResponseGetCart.Items> cartList;
    MyCartActivity.onItemClickListener onItemClickListener;

    public MyCartListAdapter(Context context, ArrayList<ResponseGetCart.Items> cartList, MyCartActivity.onItemClickListener onItemClickListener) {
        this.context = context;
        this.cartList = cartList;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the new list by reference; taps made after this read their quantities from the new
     * list.
     */
    public void refreshData(ArrayList<ResponseGetCart.Items> cartList) {
        this.cartList = cartList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Listeners are set here, not in onBindViewHolder, so each holder gets them only once;
        // each reads the position at tap time instead of holding a bound item.
        final CartViewHolder holder = new CartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_cart_list, parent, false));
        holder.relCartItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClickDetailList(holder.getAdapterPosition());
            }
        });

        holder.imgEditItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.EditItem(holder.getAdapterPosition());
            }
        });

        holder.imgAddQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION means the row has no current place in the data, for example while it
                // is being removed, so there is no line to read a quantity from.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Asks for one more than the held quantity: a quantity of "3" sends 4, and an
                // unreadable quantity, read as 0, sends 1.
                onItemClickListener.AddToCart(position, currentQty(position) + 1);
            }
        });

        holder.imgRemoveQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                int qty = currentQty(position);
                // The minus button never asks AddToCart for less than 1. From "3" it asks for 2,
                // while from "1", or from a quantity read as 0, it asks to remove the line and
                // passes that quantity.
                if (qty > 1) {
                    onItemClickListener.AddToCart(position, qty - 1);
                } else {
                    onItemClickListener.RemoveToCart(position, qty);
                }
            }
        });

        holder.txtRemoveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Remove passes the current quantity whatever it is, without the stepper's check.
                onItemClickListener.RemoveToCart(position, currentQty(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CartViewHolder holder, int position) {
        ResponseGetCart.Items item = cartList.get(position);
        // The lines come in order: each custom option as "Label: Value", then the substitute, then
        // the note added in bindLine. For example, Size: Large with substitute "Any brand" and
        // note "ripe" gives "Size: Large\nSubstitute: Any brand\nNote: ripe".
        StringBuilder options = new StringBuilder();
        if (item.getCustom_options_arr() != null) {
            for (ResponseGetCart.Custom_options_arr option : item.getCustom_options_arr()) {
                // A newline goes before every line except the first, so the text has no leading
                // blank line.
                options.append(options.length() > 0 ? "\n" : "").append(option.getLabel()).append(": ").append(option.getValue());
            }
        }
        if (!TextUtils.isEmpty(item.getCustom_option_value())) {
            options.append(options.length() > 0 ? "\n" : "").append("Substitute: ").append(item.getCustom_option_value());
        }
        bindLine(context, holder, item.getName(), item.getQty(), item.getFinal_price(), item.getRow_total(), item.getImage(),
                options, item.getProduct_note());
    }

    /**
     * Fills what the grocery and meal kit cart rows share: name, "qty x price", row total, quantity,
     * image, and the option lines followed by the note.
     */
    static void bindLine(Context context, CartViewHolder holder, String name, String qty, String finalPrice, String rowTotal,
                         String image, StringBuilder options, String note) {
        holder.txtProductName.setText(name);
        holder.txtProductPrice.setText(qty + " x " + Utility.convertAmtToDecimalFormat(finalPrice));
        holder.txtRowTotal.setText(Utility.convertAmtToDecimalFormat(rowTotal));
        // The stepper shows the raw quantity text, unparsed, while currentQty parses it separately
        // on each tap.
        holder.txtQty.setText(qty);
        Utility.bindImage(context, image, holder.imgProduct);
        // Appends to the caller's builder, so the builder ends up holding the note as well; an
        // empty or null note adds nothing.
        if (!TextUtils.isEmpty(note)) {
            options.append(options.length() > 0 ? "\n" : "").append("Note: ").append(note);
        }
        holder.txtProductOptions.setText(options.toString());
        // Hidden when no option, substitute or note was added, and set both ways because rows are
        // recycled.
        holder.txtProductOptions.setVisibility(options.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }

    /** The row's quantity as a number; a missing or unreadable one counts as 0. */
    private int currentQty(int position) {
        try {
            // Integer.parseInt rejects both null and decimal text, so "2.0" also counts as 0 here.
            return Integer.parseInt(cartList.get(position).getQty());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The cart row's views, shared with MyMealKitCartListAdapter; each adapter sets its own taps. */
    public static class CartViewHolder extends RecyclerView.ViewHolder {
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
        }
    }
}
