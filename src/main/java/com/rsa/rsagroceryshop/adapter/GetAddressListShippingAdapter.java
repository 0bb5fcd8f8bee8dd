package com.rsa.rsagroceryshop.adapter;

import android.content.Context;

import com.rsa.rsagroceryshop.ChooseDeliveryAddressActivity;
import com.rsa.rsagroceryshop.models.ResponseGetAddressList;

import java.util.ArrayList;

/**
 * Shipping addresses to choose from at checkout: the billing row with type 2 (shipping) passed to
 * chooseAddress.
 */
public class GetAddressListShippingAdapter extends GetAddressListAdapter {

    public GetAddressListShippingAdapter(Context context, ArrayList<ResponseGetAddressList.Data> addressList,
                                         ChooseDeliveryAddressActivity.onItemClickListener onItemClickListener) {
        super(context, addressList, onItemClickListener);
        type = 2;
    }
}
