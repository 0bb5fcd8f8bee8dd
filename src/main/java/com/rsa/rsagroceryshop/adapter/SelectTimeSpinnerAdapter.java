/*
 * Backs a drop-down with time slot records, one row per slot, and inflates each row once, then
 * reuses it through convertView. getItem returns the slot record itself, so a selection handler
 * can read the whole slot by position instead of parsing the row text.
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

/**
 * Rows of the meal kit time drop-down: each slot by its end time, the same text the screen's time
 * field shows once a slot is picked.
 */
public class SelectTimeSpinnerAdapter extends BaseAdapter {

    Context context;
    private ArrayList<ResponseMealTimeSlot.Data.Process_slots> timeSlotsList;

    public SelectTimeSpinnerAdapter(Context context, ArrayList<ResponseMealTimeSlot.Data.Process_slots> timeSlotsList) {
        this.context = context;
        this.timeSlotsList = timeSlotsList;
    }

    @Override
    public int getCount() {
        return timeSlotsList.size();
    }

    @Override
    public Object getItem(int position) {
        return timeSlotsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_mealkit_spinner_list, parent, false);
        }
        CustomTextView txtName = convertView.findViewById(R.id.txtName);
        // Only the text is rebound, so a reused row takes on the new slot's end time.
        txtName.setText(timeSlotsList.get(position).getEnd_time());
        return convertView;
    }
}
