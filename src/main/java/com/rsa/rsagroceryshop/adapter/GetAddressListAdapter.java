/*
 * Each address row shows the address text built by AddressListAdapter.addressText and a check mark
 * from the entry's selected flag. Taps look up the entry at the current adapter position and
 * report the flipped flag with the adapter's type. The flags only change on screen once the
 * listener updates them and calls refreshData. The type field is read at tap time, so a subclass
 * that changes it in its constructor changes what every tap reports.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.ChooseDeliveryAddressActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseGetAddressList;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * Billing addresses to choose from at checkout, each with a check mark from its selected flag. A
 * tap passes the row position, the flipped flag and type 1 (billing) to chooseAddress; the screen
 * sets the flags and refreshes the list.
 */
public class GetAddressListAdapter extends RecyclerView.Adapter<GetAddressListAdapter.ShopViewHolder> {

    private ArrayList<ResponseGetAddressList.Data> addressList;
    ChooseDeliveryAddressActivity.onItemClickListener onItemClickListener;
    /**
     * Defaults to 1. A subclass can overwrite it after calling super, and clicks read the current
     * value.
     */
    int type = 1;

    public GetAddressListAdapter(Context context, ArrayList<ResponseGetAddressList.Data> addressList,
                                 ChooseDeliveryAddressActivity.onItemClickListener onItemClickListener) {
        this.addressList = addressList;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the list reference and rebinds every row, so new selected flags show as check
     * marks.
     */
    public void refreshData(ArrayList<ResponseGetAddressList.Data> addressList) {
        this.addressList = addressList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_choose_address_list, parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopViewHolder holder, int position) {
        ResponseGetAddressList.Data data = addressList.get(position);
        // The row text comes from the static AddressListAdapter.addressText helper, which this
        // adapter shares with the address list.
        holder.txtAddress.setText(AddressListAdapter.addressText(data));
        // Both images are set explicitly so a recycled row never keeps the previous address's
        // mark.
        holder.imgAddressCheck.setImageResource(data.isSelected() ? R.mipmap.ic_address_checked : R.mipmap.ic_address_unchecked);
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linAddressContainer;
        ImageView imgAddressCheck;
        CustomTextView txtAddress;

        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);
            linAddressContainer = itemView.findViewById(R.id.linAddressContainer);
            imgAddressCheck = itemView.findViewById(R.id.imgAddressCheck);
            txtAddress = itemView.findViewById(R.id.txtAddress);
            linAddressContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on a row being removed or moved give NO_POSITION and are ignored
                    // instead of reading index -1.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Sends the opposite of the entry's current flag, for example false when a
                        // checked address is tapped; the adapter does not change the flag itself.
                        onItemClickListener.chooseAddress(position, !addressList.get(position).isSelected(), type);
                    }
                }
            });
        }
    }
}
