/*
 * Decoded vehicle-options reply: a status and message around Data, which holds a list of
 * Vehicle_type entries (name and image) and a list of Vehicle_color entries (name only). Both
 * entry types add a selected flag that starts false and changes only through setSelected, so the
 * screen keeps its choice state inside the decoded objects.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * Vehicle types and colours to choose from at curbside check-in.
 */
public class VehicleInfoListResponse {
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
         * Two independent lists; nothing here links a type to a colour, so each keeps its own
         * selection.
         */
        private ArrayList<Vehicle_type> vehicle_type;
        private ArrayList<Vehicle_color> vehicle_color;

        public ArrayList<Vehicle_type> getVehicle_type() {
            return vehicle_type;
        }

        public ArrayList<Vehicle_color> getVehicle_color() {
            return vehicle_color;
        }
    }

    /**
     * selected is the screen's own tick.
     */
    public class Vehicle_type {
        private String name;
        private String image;
        /**
         * Primitive boolean, so every type starts unselected.
         */
        private boolean selected;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * selected is the screen's own tick.
     */
    public class Vehicle_color {
        private String name;
        /**
         * Primitive boolean, so every colour starts unselected.
         */
        private boolean selected;

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
