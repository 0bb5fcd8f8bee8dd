/*
 * Keeps a local history of search keywords in one SQLite table, each optionally tagged with a
 * department id and name, and reads rows back as SearchHistory objects. The existence checks match
 * on the trimmed keyword, and on the department id where one is given, so a caller can test for a
 * keyword before inserting it. The insert methods store whatever they receive. The insert methods
 * and getAllSearchHistory close the database when done, while the count, single-row lookup and
 * existence checks leave it open.
 */
package com.rsa.rsagroceryshop.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "search_db";
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Neither insert method below writes the two sub-department columns, so they stay NULL in
        // every row this class creates.
        db.execSQL("CREATE TABLE search_history(id INTEGER PRIMARY KEY AUTOINCREMENT,search_text TEXT,search_department_id TEXT,search_department TEXT,search_sub_department_id TEXT,"+
                "search_sub_department TEXT)");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION drops the table and recreates it empty, so all stored history
        // is lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS search_history");
        onCreate(db);
    }
    /**
     * Only search_text is set, so both department columns stay NULL. The return value is the new
     * row id, or -1 if SQLite rejects the insert.
     */
    public long insertSearchHistoryFromHome(String search_text) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("search_text", search_text);
        long id = db.insert("search_history", null, values);
        db.close();
        return id;
    }

    public long insertSearchHistory(String search_text,String dept_id,String dept_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("search_text", search_text);
        values.put("search_department_id", dept_id);
        values.put("search_department", dept_name);
        long id = db.insert("search_history", null, values);
        db.close();
        return id;
    }

    public SearchHistory getSearchHistory(long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("search_history", new String[]{"id", "search_text", "search_department_id",
                "search_department", "search_sub_department_id", "search_sub_department"}, "id=?", new String[]{String.valueOf(id)},
                null, null, null, null);
        // The method expects the id to exist. If no row has this id, the cursor is empty and the
        // reads below throw, so pass an id that was returned by an insert.
        if (cursor != null) cursor.moveToFirst();
        SearchHistory weather = new SearchHistory(
                cursor.getInt(cursor.getColumnIndex("id")),
                cursor.getString(cursor.getColumnIndex("search_text")),
                cursor.getString(cursor.getColumnIndex("search_department_id")),
                cursor.getString(cursor.getColumnIndex("search_department")),
                cursor.getString(cursor.getColumnIndex("search_sub_department_id")),
                cursor.getString(cursor.getColumnIndex("search_sub_department")));
        cursor.close();
        return weather;
    }

    public ArrayList<SearchHistory> getAllSearchHistory() {
        ArrayList<SearchHistory> weatherList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM search_history";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                SearchHistory searchHistory = new SearchHistory();
                searchHistory.setId(cursor.getInt(cursor.getColumnIndex("id")));
                searchHistory.setSearchText(cursor.getString(cursor.getColumnIndex("search_text")));
                // NULL columns become empty strings. For example, a row added by
                // insertSearchHistoryFromHome comes back with a department id of "" rather than
                // null.
                if (cursor.isNull(cursor.getColumnIndex("search_department_id"))){
                    searchHistory.setSearchDeptId("");
                }else {
                    searchHistory.setSearchDeptId(cursor.getString(cursor.getColumnIndex("search_department_id")));
                }
                if (cursor.isNull(cursor.getColumnIndex("search_department"))){
                    searchHistory.setSearchDept("");
                }else {
                    searchHistory.setSearchDept(cursor.getString(cursor.getColumnIndex("search_department")));
                }
                if (cursor.isNull(cursor.getColumnIndex("search_sub_department_id"))){
                    searchHistory.setSearchSubDeptId("");
                }else {
                    searchHistory.setSearchSubDeptId(cursor.getString(cursor.getColumnIndex("search_sub_department_id")));
                }
                if (cursor.isNull(cursor.getColumnIndex("search_sub_department"))){
                    searchHistory.setSearchSubDept("");
                }else {
                    searchHistory.setSearchSubDept(cursor.getString(cursor.getColumnIndex("search_sub_department")));
                }

                weatherList.add(searchHistory);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return weatherList;
    }
    public int getSearchHistoryCount() {
        // The count is found by fetching every row and asking the cursor how many it holds, so it
        // equals the size of the list that getAllSearchHistory returns.
        String countQuery = "SELECT  * FROM search_history";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public boolean doesHistoryKeywordExitsInTableFROmHome(String keyword) {
        SQLiteDatabase db = getReadableDatabase();
        // Only the argument is trimmed, because the stored text is compared exactly as it was
        // inserted. A search for "milk " matches a stored "milk" but not a stored "milk ". A null
        // keyword throws when trim is called.
        Cursor selectCursor = db.rawQuery("SELECT  * FROM search_history WHERE search_text = ?",new String[] {keyword.trim()});
        int cnt = selectCursor.getCount();
        selectCursor.close();
        if(cnt>0){
            return true;
        }
        return false;
    }

    public boolean doesHistoryKeywordExitsInTable(String keyword,String dept_id) {
        SQLiteDatabase db = getReadableDatabase();
        // The department test uses "=", so a row whose department id is NULL, such as one added
        // from home, never matches here even when the keyword is the same.
        Cursor selectCursor = db.rawQuery("SELECT  * FROM search_history WHERE search_text = ? AND search_department_id = ? ",new String[] {keyword.trim(),dept_id});
        int cnt = selectCursor.getCount();
        selectCursor.close();
        if(cnt>0){
            return true;
        }
        return false;
    }

    public void removeAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where-clause deletes every row. AUTOINCREMENT keeps its counter, so ids given
        // after clearing carry on from the highest id used before.
        db.delete("search_history", null, null);
    }
}
