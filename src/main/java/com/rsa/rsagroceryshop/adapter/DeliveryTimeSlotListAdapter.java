/*
 * Each day row shows its day and date, then a vertical container filled with one row per slot from
 * addSlotRow. Slot taps are not handled here beyond reporting them. Selection only changes on
 * screen after the listener updates the slot flags and calls refreshData. The static addSlotRow
 * and static DayViewHolder are used by the meal kit slot adapter as well.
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

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseTimeSlot;
import com.rsa.rsagroceryshop.utils.onItemClickListener;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * Grocery pickup or delivery days, each with its time slots below it. A slot tap passes the day's
 * row, the slot's index in that day, the slot's flipped selected flag and the slot type to
 * onItemClickListener; the screen updates the flags and refreshes the list.
 */
public class DeliveryTimeSlotListAdapter extends RecyclerView.Adapter<DeliveryTimeSlotListAdapter.DayViewHolder> {

    Context context;
    private ArrayList<ResponseTimeSlot.Delivery_slots> slotsList;
    onItemClickListener onItemClickListener;
    /**
     * Passed back with every tap, unchanged, so one listener can serve several slot lists.
     */
    int slotType;

    public DeliveryTimeSlotListAdapter(Context context, ArrayList<ResponseTimeSlot.Delivery_slots> slotsList,
                                       onItemClickListener onItemClickListener, int slotType) {
        this.context = context;
        this.slotsList = slotsList;
        this.onItemClickListener = onItemClickListener;
        this.slotType = slotType;
    }

    /**
     * Swaps in the new list and calls notifyDataSetChanged, which rebinds every day. Each rebind
     * rebuilds all of that day's slot rows.
     */
    public void refreshData(ArrayList<ResponseTimeSlot.Delivery_slots> slotsList) {
        this.slotsList = slotsList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_time_slot_day, parent, false);
        return new DayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DayViewHolder holder, final int position) {
        ResponseTimeSlot.Delivery_slots day = slotsList.get(position);
        holder.txtSlotDay.setText(day.getShipping_day() + " " + day.getShipping_date());
        // Clears rows left from a recycled holder's previous day before the current day's slots
        // are added. Without it, slot rows would pile up.
        holder.linSlotContainer.removeAllViews();
        ArrayList<ResponseTimeSlot.Process_slots> slots = day.getProcess_slots();
        for (int i = 0; i < slots.size(); i++) {
            final ResponseTimeSlot.Process_slots slot = slots.get(i);
            // Captured as final so each click listener reports its own slot index. position is
            // captured at bind time for the same reason.
            final int slotPosition = i;
            View slotView = addSlotRow(LayoutInflater.from(context), holder.linSlotContainer, slot.getShipping_time(), slot.isSelected());
            slotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The negated flag is the state the tap asks for, for example true when an
                    // unselected slot is tapped.
                    onItemClickListener.selectedTimeSlot(position, slotPosition, !slot.isSelected(), slotType);
                }
            });
        }
    }

    /**
     * Adds one slot row (time and selection mark) to a day's container and returns it; shared with
     * the meal kit slot list.
     */
    static View addSlotRow(LayoutInflater inflater, LinearLayout container, String time, boolean selected) {
        // attachToRoot is false so the inflated row itself is returned. It is then added
        // explicitly to the container.
        View slotView = inflater.inflate(R.layout.row_time_slot_item, container, false);
        CustomTextView txtSlotTime = slotView.findViewById(R.id.txtSlotTime);
        ImageView imgSlotCheck = slotView.findViewById(R.id.imgSlotCheck);
        txtSlotTime.setText(time);
        imgSlotCheck.setImageResource(selected ? R.mipmap.ic_time_selected : R.mipmap.ic_address_unchecked);
        // Rows are appended, so they appear in the order this method is called, which is the
        // slots' list order.
        container.addView(slotView);
        return slotView;
    }

    @Override
    public int getItemCount() {
        return slotsList.size();
    }

    /**
     * Static so that DeliveryMealKitTimeSlotListAdapter can create it without an instance of this
     * adapter.
     */
    public static class DayViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtSlotDay;
        LinearLayout linSlotContainer;

        public DayViewHolder(@NonNull View itemView) {
            super(itemView);
            txtSlotDay = itemView.findViewById(R.id.txtSlotDay);
            linSlotContainer = itemView.findViewById(R.id.linSlotContainer);
        }
    }
}
