package com.rsa.rsagroceryshop.Interface;

/**
 * Callbacks of the search history list (SearchHistoryListAdapter).
 */
public interface SearchHistoryInterface {
    /** A history entry was picked: search it again within its category and sub-category. */
    void onSearchText(String searchText, String mainCategoryId, String mainCategoryName, String subCategoryId, String subCategoryName);

    /** The entry's arrow was tapped: put its text back into the search field for editing. */
    void onBackFindText(String searchText);
}
