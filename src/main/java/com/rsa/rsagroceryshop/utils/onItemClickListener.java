package com.rsa.rsagroceryshop.utils;

/**
 * Time slot selection callback of the delivery slot lists: the day row, the slot within that
 * day, whether the slot is now selected, and the slot type.
 */
public interface onItemClickListener {
    void selectedTimeSlot(int adapterposition, int position, boolean isSelected, int slotType);
}
