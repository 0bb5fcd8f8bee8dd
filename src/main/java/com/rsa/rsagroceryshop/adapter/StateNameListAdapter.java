/*
 * Supplies text rows for a list-style picker, taking them from one of two lists chosen by type.
 * getCount sizes the chosen list and treats null as empty. getView reuses a recycled row when it
 * gets one and sets its one text field from the same list.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseStateList;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * Pick-list rows for the choice dialogs: type 1 shows state names from stateList, type 2 shows the
 * plain texts of valueList. A list not loaded yet (null) shows no rows.
 */
public class StateNameListAdapter extends BaseAdapter {

    Context context;
    private ArrayList<ResponseStateList.Data> stateList;
    private ArrayList<String> valueList;
    /**
     * 1 selects stateList; every other value, not only 2, falls through to valueList.
     */
    int type;

    public StateNameListAdapter(Context context, ArrayList<ResponseStateList.Data> stateList, ArrayList<String> valueList, int type) {
        this.context = context;
        this.stateList = stateList;
        this.valueList = valueList;
        this.type = type;
    }

    @Override
    public int getCount() {
        if (type == 1) {
            return stateList == null ? 0 : stateList.size();
        }
        return valueList == null ? 0 : valueList.size();
    }

    @Override
    public Object getItem(int position) {
        return type == 1 ? stateList.get(position) : valueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when none is recycled. A reused row keeps its layout and only
        // has its text replaced below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_state_name_list, parent, false);
        }
        CustomTextView txtStateName = convertView.findViewById(R.id.txtStateName);
        txtStateName.setText(type == 1 ? stateList.get(position).getState_name() : valueList.get(position));
        return convertView;
    }
}
