/*
 * Keeps recent search terms in RECENT_TABLE, one row per distinct search_key with a text
 * timestamp. countSearchKey reports whether a term is stored, and insertSearch adds one.
 * updateTimestamp refreshes a term's time, while updateSearch rewrites both the term and the time
 * of an existing row. getRecentSearches and getOldestSearch both read the table sorted by
 * timestamp, newest first, and countAll gives its size.
 */
package com.ixvevel.itimes.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public class RecentSearchDao {

	private Context context;
	private SQLiteDatabase database;
	private SQLiteStatement insertStatement;

	public RecentSearchDao(Context context) {
		this.context = context;
		DatabaseHelper dbHelper = new DatabaseHelper(this.context);
		database = dbHelper.getWritableDatabase();
		insertStatement = database
				.compileStatement("insert into RECENT_TABLE(timestamp,search_key) values (?,?)");
	}

	public int countSearchKey(String searchKey) {
		int count = 0;
		// checks for duplicate item
		try {
			String sql = "SELECT search_key FROM RECENT_TABLE where search_key= ?";
			Cursor cursor = database.rawQuery(sql, new String[] { searchKey });
			// search_key is the primary key, so the count can only be 0 or 1.
			count = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;

	}

	public long insertSearch(String timeStamp, String searchKey) {
		long result = -1;
		try {

			// The id column is not in the statement, so it stays NULL. A key already stored makes
			// executeInsert throw, and the method returns -1.
			insertStatement.bindString(1, timeStamp);
			insertStatement.bindString(2, searchKey);

			result = insertStatement.executeInsert();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public ArrayList<String> getRecentSearches() {
		ArrayList<String> keys = new ArrayList<String>();
		// timestamp is TEXT, so ordering compares strings: "20" sorts before "9" ascending, and
		// only values of equal length order numerically.
		String sql = "SELECT * FROM RECENT_TABLE order by timestamp  DESC";
		Cursor cursor = database.rawQuery(sql, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				String searchKey = cursor.getString(cursor
						.getColumnIndex("search_key"));
				keys.add(searchKey);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return keys;
	}

	public boolean updateSearch(String searchKey, String timeStamp,
			String primaryKey) {
		boolean isUpdated = false;
		try {
			ContentValues vals = new ContentValues();
			vals.put("timestamp", timeStamp);
			vals.put("search_key", searchKey);
			// The row is matched by the old key in primaryKey, and the key itself can change.
			// Renaming onto a key another row already holds violates the primary key, so the
			// update throws and false is returned.
			int affected = database.update("RECENT_TABLE", vals, "search_key=?",
					new String[] { primaryKey });
			if (affected > 0) {
				isUpdated = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isUpdated;
	}

	// rows are ordered newest first, so the last row read is the oldest search
	public String getOldestSearch() {
		String key = "";
		String sql = "SELECT * FROM RECENT_TABLE order by timestamp  DESC";
		Cursor cursor = database.rawQuery(sql, new String[] {});

		// An empty table leaves the result as the empty string.
		if (cursor.moveToFirst()) {
			do {
				key = cursor.getString(cursor.getColumnIndex("search_key"));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return key;
	}

	public boolean updateTimestamp(String searchKey, String timeStamp) {
		boolean isUpdated = false;
		try {
			ContentValues vals = new ContentValues();
			vals.put("timestamp", timeStamp);
			int affected = database.update("RECENT_TABLE", vals,
					"search_key=?", new String[] { searchKey });
			if (affected > 0) {
				isUpdated = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isUpdated;
	}

	public void deleteAll() {
		try {
			database.execSQL("delete from RECENT_TABLE");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int countAll() {

		String sql = "SELECT search_key FROM RECENT_TABLE";
		Cursor cursor = database.rawQuery(sql, new String[] {});
		int count = cursor.getCount();
		cursor.close();
		return count;

	}

}
