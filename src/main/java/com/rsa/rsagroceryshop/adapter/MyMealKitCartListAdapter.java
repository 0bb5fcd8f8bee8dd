package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.MealkitMyCartActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseMealKitGetCart;

import java.util.ArrayList;

/**
 * Meal kit cart lines in the cart row: image, name, the chosen options grouped by option (built by
 * the screen), note, "qty x price" and row total. Plus adds the same item with its options once
 * more, Remove asks to remove the line, the pencil edits its options and Substitute (for items
 * that offer substitutes) opens the screen's substitute list. There is no minus: each add is a line.
 */
public class MyMealKitCartListAdapter extends RecyclerView.Adapter<MyCartListAdapter.CartViewHolder> {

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
    public MyCartListAdapter.CartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final MyCartListAdapter.CartViewHolder holder = new MyCartListAdapter.CartViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_cart_list, parent, false));
        holder.imgRemoveQty.setVisibility(View.GONE);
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
                onItemClickListener.AddToCart(holder.getAdapterPosition());
            }
        });

        holder.txtSubstitute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.AddSubstitute(holder.getAdapterPosition());
            }
        });

        holder.txtRemoveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole line goes; the screen reads only the position.
                onItemClickListener.RemoveToCart(holder.getAdapterPosition(), 1);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyCartListAdapter.CartViewHolder holder, int position) {
        ResponseMealKitGetCart.Items item = cartList.get(position);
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
        MyCartListAdapter.bindLine(context, holder, item.getName(), item.getQty(), item.getFinal_price(), item.getRow_total(),
                item.getImage(), options, item.getItem_note());

        boolean hasSubstitutes = item.getCustom_options_select() != null && item.getCustom_options_select().size() > 0
                && item.getCustom_options_select().get(0).getValues() != null
                && item.getCustom_options_select().get(0).getValues().size() > 0;
        holder.txtSubstitute.setVisibility(hasSubstitutes ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }
}
