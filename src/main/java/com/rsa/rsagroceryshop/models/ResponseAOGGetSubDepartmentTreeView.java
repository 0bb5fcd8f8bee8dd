/*
 * Models the reply for the subdepartment tree as a status and a flat list of rows. Each row
 * carries an id, a level and a parent, with the text shown for it. The screen adds its own
 * selection flag and position to each row. The rows have setters as well as getters, so the screen
 * can change or build rows after parsing.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

/**
 * Subdepartments of a department for the filter tree.
 */
public class ResponseAOGGetSubDepartmentTreeView {
    private String status;
    /**
     * A flat list; any tree shape comes only from each row's level and parent values.
     */
    private ArrayList<Data> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * One tree row. level is "2" to "5"; isselected and pos are set by the screen.
     */
    public static class Data {
        private String id;
        /**
         * level is text, not a number, so callers compare strings such as "2" rather than
         * integers.
         */
        private String level;
        private String text;
        /**
         * parent is a plain String; this class does not check that it matches the id of any row in
         * the list.
         */
        private String parent;
        private String funtional_level;
        /**
         * Only a setter exists for this flag, so this class offers no way to read it back.
         */
        private boolean isselected;
        /**
         * An int that defaults to 0 until the screen calls setPos.
         */
        private int pos;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getParent() {
            return parent;
        }

        public void setParent(String parent) {
            this.parent = parent;
        }

        public String getFuntional_level() {
            return funtional_level;
        }

        public void setFuntional_level(String funtional_level) {
            this.funtional_level = funtional_level;
        }

        public void setIsselected(boolean isselected) {
            this.isselected = isselected;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }
    }
}
