/*
 * Supplies the rows of a meal kit option drop-down from a list of option values, building each
 * row's text from the value and its price. Only getView is overridden, and BaseAdapter's drop-down
 * view falls back to it, so the closed and open spinner show the same text.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseMealKitEditProductDetails;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * Rows of a meal kit drop-down option: each value, with " - $price" added when it costs extra.
 * The "-1" entry is the "Select Option" placeholder and shows its text alone.
 */
public class MealkitSpinnerAdapter extends BaseAdapter {

    Context context;
    private ArrayList<ResponseMealKitEditProductDetails.Values> valuesList;

    public MealkitSpinnerAdapter(Context context, ArrayList<ResponseMealKitEditProductDetails.Values> valuesList) {
        this.context = context;
        this.valuesList = valuesList;
    }

    @Override
    public int getCount() {
        return valuesList.size();
    }

    @Override
    public Object getItem(int position) {
        return valuesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and its text is set again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_mealkit_spinner_list, parent, false);
        }
        CustomTextView txtName = convertView.findViewById(R.id.txtName);
        ResponseMealKitEditProductDetails.Values value = valuesList.get(position);
        String text = value.getValue();
        // A price suffix needs an id other than the placeholder, a non-empty price and a parsed
        // price above 0. A price of "2.5" adds " - " and the formatted amount, while "0" adds
        // nothing.
        if (!"-1".equals(value.getId()) && !TextUtils.isEmpty(value.getPrice())
                && Double.parseDouble(Utility.convertDecimalFormat(value.getPrice())) > 0) {
            text = text + " - " + Utility.convertAmtToDecimalFormat(value.getPrice());
        }
        txtName.setText(text);
        return convertView;
    }
}
