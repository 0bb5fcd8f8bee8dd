/*
 * Binds address rows for the address book and forwards edit and delete taps. The list is held by
 * reference; refreshData swaps it and redraws every row. Each row gets its text from the static
 * addressText helper and its primary badge from is_primary. The type field, 1 here and 2 in the
 * shipping subclass, goes with every tap so that a single listener can tell the two lists apart.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.AddressBookListActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseGetAddressList;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * Billing addresses of the address book, each with edit and delete. Taps pass the row position and
 * type 1 (billing) to onItemClickListener.
 */
public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.ShopViewHolder> {

    private ArrayList<ResponseGetAddressList.Data> addressList;
    AddressBookListActivity.onItemClickListener onItemClickListener;
    /**
     * AddressListShippingAdapter sets this to 2 after construction. The row listeners read it at
     * tap time, so they see the new value.
     */
    int type = 1;

    public AddressListAdapter(Context context, ArrayList<ResponseGetAddressList.Data> addressList,
                              AddressBookListActivity.onItemClickListener onItemClickListener) {
        this.addressList = addressList;
        this.onItemClickListener = onItemClickListener;
    }

    public void refreshData(ArrayList<ResponseGetAddressList.Data> addressList) {
        this.addressList = addressList;
        notifyDataSetChanged();
    }

    /**
     * The address as shown in every address row: street lines, then "city, state zip", then the
     * contact number, leaving out empty parts.
     */
    static String addressText(ResponseGetAddressList.Data data) {
        // With address_1 "12 Main St", no address_2, city "Springfield", state "IL", zip "62701"
        // and no contact, the result is "12 Main St", a line break, then "Springfield, IL 62701".
        // A missing city, state or zip becomes empty text, but its comma and space stay.
        StringBuilder text = new StringBuilder(nonNull(data.getAddress_1()));
        if (!TextUtils.isEmpty(data.getAddress_2())) {
            text.append(", ").append(data.getAddress_2());
        }
        text.append("\n").append(nonNull(data.getCity())).append(", ").append(nonNull(data.getState()))
                .append(" ").append(nonNull(data.getZip_code()));
        if (!TextUtils.isEmpty(data.getContact())) {
            text.append("\n").append(data.getContact());
        }
        return text.toString();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_address_book_list, parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopViewHolder holder, int position) {
        ResponseGetAddressList.Data data = addressList.get(position);
        holder.txtAddress.setText(addressText(data));
        // The badge shows only when is_primary is exactly the string "1". Null or any other value
        // hides it.
        holder.txtPrimary.setVisibility("1".equals(data.getIs_primary()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtAddress, txtPrimary, txtEditAddress, txtDeleteAddress;

        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);
            txtAddress = itemView.findViewById(R.id.txtAddress);
            txtPrimary = itemView.findViewById(R.id.txtPrimary);
            txtEditAddress = itemView.findViewById(R.id.txtEditAddress);
            txtDeleteAddress = itemView.findViewById(R.id.txtDeleteAddress);
            txtEditAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it matches the row's current place even
                    // after inserts or removals.
                    onItemClickListener.editAddress(getAdapterPosition(), type);
                }
            });
            txtDeleteAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.deleteAddress(getAdapterPosition(), type);
                }
            });
        }
    }
}
