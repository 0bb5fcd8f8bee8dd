/*
 * Carries one saved search between the database code and the screens. That is the typed text plus
 * the department and subdepartment it was limited to, each stored as an id and a display name. The
 * full constructor fills every column at once. The empty constructor and the setters build a row
 * field by field.
 */
package com.rsa.rsagroceryshop.database;

/**
 * One row of the search_history table.
 */
public class SearchHistory {
    /**
     * The row key; it is written only through the constructor or setId.
     */
    private int id;
    /**
     * Department and subdepartment each come as a pair: an id and its display name, all held as
     * Strings.
     */
    private String searchText, searchDeptId, searchDept, searchSubDeptId, searchSubDept;

    /**
     * Starts with every field unset, null for the Strings and 0 for id, until the setters fill
     * them.
     */
    public SearchHistory() {
    }

    public SearchHistory(int id, String searchText, String searchDeptId, String searchDept, String searchSubDeptId, String searchSubDept) {
        this.id = id;
        this.searchText = searchText;
        this.searchDeptId = searchDeptId;
        this.searchDept = searchDept;
        this.searchSubDeptId = searchSubDeptId;
        this.searchSubDept = searchSubDept;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getSearchDeptId() {
        return searchDeptId;
    }

    public void setSearchDeptId(String searchDeptId) {
        this.searchDeptId = searchDeptId;
    }

    public String getSearchDept() {
        return searchDept;
    }

    public void setSearchDept(String searchDept) {
        this.searchDept = searchDept;
    }

    public String getSearchSubDeptId() {
        return searchSubDeptId;
    }

    public void setSearchSubDeptId(String searchSubDeptId) {
        this.searchSubDeptId = searchSubDeptId;
    }

    public String getSearchSubDept() {
        return searchSubDept;
    }

    public void setSearchSubDept(String searchSubDept) {
        this.searchSubDept = searchSubDept;
    }
}
