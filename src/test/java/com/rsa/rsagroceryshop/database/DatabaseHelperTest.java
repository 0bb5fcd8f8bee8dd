/*
 * Robolectric test of DatabaseHelper's search history. It inserts one entry from home and one with
 * a department, reads them back, checks the keyword lookup, and clears the table.
 */
package com.rsa.rsagroceryshop.database;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The search history the shop's search screens keep. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void historyListsRowsWithNullColumnsAsEmptyCountsAndClears() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.insertSearchHistoryFromHome("milk");
        db.insertSearchHistory("bread", "12", "Bakery");

        ArrayList<SearchHistory> rows = db.getAllSearchHistory();
        assertEquals(2, db.getSearchHistoryCount());
        // Row order is not assumed: the milk row is picked by its text, and the other row is
        // bread.
        SearchHistory milk = rows.get(0).getSearchText().equals("milk") ? rows.get(0) : rows.get(1);
        SearchHistory bread = milk == rows.get(0) ? rows.get(1) : rows.get(0);
        // The home insert stores no department, and the null columns read back as empty strings.
        assertEquals("", milk.getSearchDeptId());
        assertEquals("", milk.getSearchSubDept());
        assertEquals("12", bread.getSearchDeptId());
        assertEquals("Bakery", bread.getSearchDept());

        // A space-padded keyword still matches, but only together with the stored department id,
        // so milk with "12" is false.
        assertEquals(true, db.doesHistoryKeywordExitsInTable(" bread ", "12"));
        assertEquals(false, db.doesHistoryKeywordExitsInTable("milk", "12"));

        db.removeAll();
        assertEquals(0, db.getSearchHistoryCount());
    }
}
