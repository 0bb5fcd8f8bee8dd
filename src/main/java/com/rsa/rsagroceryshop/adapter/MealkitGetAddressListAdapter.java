package com.rsa.rsagroceryshop.adapter;

import android.content.Context;

import com.rsa.rsagroceryshop.ChooseMealkitBillingAddressActivity;
import com.rsa.rsagroceryshop.models.ResponseGetAddressList;

import java.util.ArrayList;

/**
 * Billing addresses to choose from at meal kit checkout: the checkout's billing row, with taps
 * going to the meal kit screen's chooseAddress.
 */
public class MealkitGetAddressListAdapter extends GetAddressListAdapter {

    public MealkitGetAddressListAdapter(Context context, ArrayList<ResponseGetAddressList.Data> addressList,
                                        ChooseMealkitBillingAddressActivity.onItemClickListener onItemClickListener) {
        super(context, addressList, (position, isSelected, type) -> onItemClickListener.chooseAddress(position, isSelected, type));
    }
}
