/*
 * The option's value list is turned into dropdown rows, one text view per value. getView reuses
 * convertView when one is given and inflates the row only otherwise.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseProductDetails;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * Values of one product option in the option dialog's list: the value, with " - $price" when the
 * value adds a price above zero. getItem returns the position, as in the other spinner adapters.
 */
public class CustomOptionSpinnerAdapter extends BaseAdapter {
    private ArrayList<ResponseProductDetails.Values> valuesList;
    private LayoutInflater mInflater;

    public CustomOptionSpinnerAdapter(Context context, ArrayList<ResponseProductDetails.Values> valuesList) {
        this.valuesList = valuesList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return valuesList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Values entry, so callers must look the value up in
        // their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused without inflating; the text is set again below, so no old text
        // stays.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_mealkit_spinner_list, parent, false);
        }
        CustomTextView txtName = convertView.findViewById(R.id.txtName);
        ResponseProductDetails.Values value = valuesList.get(position);
        String text = value.getValue();
        // The price suffix needs all three conditions, checked in order. The id must not be "-1",
        // the price must be non-empty (so an empty price is never parsed), and the parsed price
        // must be above zero. For example, "0.00" shows the value alone, while any positive price
        // appends " - " and the formatted amount. An entry with id "-1" never shows a price.
        if (!"-1".equals(value.getId()) && !TextUtils.isEmpty(value.getPrice())
                && Double.parseDouble(Utility.convertDecimalFormat(value.getPrice())) > 0) {
            text = text + " - " + Utility.convertAmtToDecimalFormat(value.getPrice());
        }
        txtName.setText(text);
        return convertView;
    }
}
