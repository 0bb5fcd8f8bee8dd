/*
 * Holds the meal kit time slot response: a list of days, each with its day name, date and message,
 * plus two lists of slots. process_slots and delivery_slots share the one Process_slots class, so
 * pickup and delivery slots have the same shape. Process_slots is a non-static inner class of
 * Data, so each slot is tied to an enclosing Data instance.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * Meal kit days. Each day lists its pickup slots (process_slots) and delivery slots;
 * mealkit_message says why a day has none.
 */
public class ResponseMealTimeSlot {
    private String status;
    private String message;
    private ArrayList<Data> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public class Data {
        private String shipping_day;
        private String shipping_date;
        private String mealkit_message;
        private ArrayList<Process_slots> process_slots;
        private ArrayList<Process_slots> delivery_slots;

        public String getShipping_day() {
            return shipping_day;
        }

        public String getShipping_date() {
            return shipping_date;
        }

        public String getMealkit_message() {
            return mealkit_message;
        }

        public ArrayList<Process_slots> getProcess_slots() {
            return process_slots;
        }

        public ArrayList<Process_slots> getDelivery_slots() {
            return delivery_slots;
        }

        /**
         * One time slot. selected is the screen's own tick.
         */
        public class Process_slots {
            private String shipping_time;
            private String end_time;
            /**
             * selected is the only field with a setter. For a single choice across slots, the
             * screen must clear the other slots itself, since nothing here does that.
             */
            private boolean selected;

            public String getShipping_time() {
                return shipping_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
