package com.rsa.rsagroceryshop.adapter;

import android.content.Context;

import com.rsa.rsagroceryshop.AddressBookListActivity;
import com.rsa.rsagroceryshop.models.ResponseGetAddressList;

import java.util.ArrayList;

/**
 * Shipping addresses of the address book: the billing row with type 2 (shipping) passed to
 * onItemClickListener.
 */
public class AddressListShippingAdapter extends AddressListAdapter {

    public AddressListShippingAdapter(Context context, ArrayList<ResponseGetAddressList.Data> addressList,
                                      AddressBookListActivity.onItemClickListener onItemClickListener) {
        super(context, addressList, onItemClickListener);
        type = 2;
    }
}
