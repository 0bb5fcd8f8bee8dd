/*
 * Shares its row holder and slot-row builder with DeliveryTimeSlotListAdapter, reading from meal
 * kit slot data instead. Each bind empties the day's container and adds one row per slot. Each
 * slot row's listener closes over the day position, the slot index and that slot object.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseMealTimeSlot;
import com.rsa.rsagroceryshop.utils.onItemClickListener;

import java.util.ArrayList;

/**
 * Meal kit pickup days, each with its time slots, in the grocery slot list's rows. A slot tap
 * passes the day's row, the slot's index, the flipped selected flag and the slot type to
 * onItemClickListener.
 */
public class DeliveryMealKitTimeSlotListAdapter extends RecyclerView.Adapter<DeliveryTimeSlotListAdapter.DayViewHolder> {

    Context context;
    private ArrayList<ResponseMealTimeSlot.Data> slotsList;
    onItemClickListener onItemClickListener;
    /**
     * Passed back unchanged with every slot tap, so the listener can tell this list apart from
     * other slot lists.
     */
    int slotType;

    public DeliveryMealKitTimeSlotListAdapter(Context context, ArrayList<ResponseMealTimeSlot.Data> slotsList,
                                              onItemClickListener onItemClickListener, int slotType) {
        this.context = context;
        this.slotsList = slotsList;
        this.onItemClickListener = onItemClickListener;
        this.slotType = slotType;
    }

    /**
     * Replaces the list reference and rebinds every row. This is how updated selected flags reach
     * the check marks.
     */
    public void refreshData(ArrayList<ResponseMealTimeSlot.Data> slotsList) {
        this.slotsList = slotsList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DeliveryTimeSlotListAdapter.DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same day layout and DayViewHolder as the grocery slot list, so both lists look
        // alike.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_time_slot_day, parent, false);
        return new DeliveryTimeSlotListAdapter.DayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeliveryTimeSlotListAdapter.DayViewHolder holder, final int position) {
        ResponseMealTimeSlot.Data day = slotsList.get(position);
        holder.txtSlotDay.setText(day.getShipping_day() + " " + day.getShipping_date());
        // Needed because holders are recycled: without it, slot rows from the day shown earlier
        // would stay and new ones would be appended after them.
        holder.linSlotContainer.removeAllViews();
        ArrayList<ResponseMealTimeSlot.Data.Process_slots> slots = day.getProcess_slots();
        for (int i = 0; i < slots.size(); i++) {
            final ResponseMealTimeSlot.Data.Process_slots slot = slots.get(i);
            // A final copy of the loop index, so each listener keeps its own slot index rather
            // than the loop's last value.
            final int slotPosition = i;
            // The static helper inflates, fills and attaches the slot row, and returns it so a
            // listener can be set here.
            View slotView = DeliveryTimeSlotListAdapter.addSlotRow(LayoutInflater.from(context), holder.linSlotContainer,
                    slot.getShipping_time(), slot.isSelected());
            slotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the opposite of the slot's current flag: a selected slot reports
                    // false, an unselected one true. The adapter itself does not change the flag.
                    onItemClickListener.selectedTimeSlot(position, slotPosition, !slot.isSelected(), slotType);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return slotsList.size();
    }
}
