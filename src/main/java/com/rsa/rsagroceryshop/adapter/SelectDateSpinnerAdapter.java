/*
 * Supplies spinner rows that show the shipping day and date for each meal time-slot entry, read
 * from a list held by reference.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseMealTimeSlot;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

public class SelectDateSpinnerAdapter extends BaseAdapter {
    Context context;
    private ArrayList<ResponseMealTimeSlot.Data> getProductCategories;

    private LayoutInflater mInflater;

    public SelectDateSpinnerAdapter(Context context, ArrayList<ResponseMealTimeSlot.Data> getProductCategories) {
        this.context=context;
        this.getProductCategories = getProductCategories;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return getProductCategories.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position itself, not the slot entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates a new row and builds a new holder.
        convertView = mInflater.inflate(R.layout.row_mealkit_spinner_list, parent, false);
        viewHolder holder = new viewHolder();
        holder.txtName = (CustomTextView) convertView.findViewById(R.id.txtName);
        convertView.setTag(holder);

        ResponseMealTimeSlot.Data data = getProductCategories.get(position);

        // Day and date are joined with a single space; because this is string concatenation, a
        // null field shows as "null".
        holder.txtName.setText(data.getShipping_day()+" "+data.getShipping_date());

        return convertView;
    }

    private class viewHolder {
        CustomTextView txtName;
    }

}
