/*
 * Decoded time-slot reply whose Data holds two lists of the same Delivery_slots type, one for
 * pickup and one for delivery, each with one message string. Each day nests its Process_slots, and
 * Process_slots is the only mutable type here: its selected flag starts false and changes only
 * through setSelected.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * A store's pickup and delivery days, each with its time slots; a message explains an empty list.
 */
public class ResponseTimeSlot {
    private String status;
    private String message;
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        /**
         * Pickup and delivery share the day type, so the same code can walk either list.
         */
        private ArrayList<Delivery_slots> pickup_slots;
        private ArrayList<Delivery_slots> delivery_slots;
        /**
         * One message per list, kept apart so each list can show its own text.
         */
        private String pickup_slots_message;
        private String delivery_slots_message;

        public ArrayList<Delivery_slots> getPickup_slots() {
            return pickup_slots;
        }

        public ArrayList<Delivery_slots> getDelivery_slots() {
            return delivery_slots;
        }

        public String getPickup_slots_message() {
            return pickup_slots_message;
        }

        public String getDelivery_slots_message() {
            return delivery_slots_message;
        }
    }

    /**
     * One day.
     */
    public class Delivery_slots {
        private String shipping_day;
        /**
         * Day name and date are unparsed strings; sorting or formatting them is left to the
         * caller.
         */
        private String shipping_date;
        private ArrayList<Process_slots> process_slots;

        public String getShipping_day() {
            return shipping_day;
        }

        public String getShipping_date() {
            return shipping_date;
        }

        public ArrayList<Process_slots> getProcess_slots() {
            return process_slots;
        }
    }

    /**
     * One time slot. selected is the screen's own tick.
     */
    public class Process_slots {
        private String shipping_time;
        /**
         * Carried as an opaque string beside the displayed time; nothing here reads into it.
         */
        private String shipping_method_data;
        /**
         * Primitive boolean, so every slot starts unselected.
         */
        private boolean selected;

        public String getShipping_time() {
            return shipping_time;
        }

        public String getShipping_method_data() {
            return shipping_method_data;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
