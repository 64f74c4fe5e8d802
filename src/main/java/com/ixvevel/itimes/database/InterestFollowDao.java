/*
 * Keeps the interests the user follows in INTEREST_IFOLLOW_LIST. It adds one row per followed
 * interest, counts rows by follow flag, reads back names, and deletes one row or all of them. The
 * constructor opens the database and compiles the insert once, and insertInterest reuses that
 * statement on every call.
 */
package com.ixvevel.itimes.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixvevel.itimes.beans.ArticleDetail;

import java.util.ArrayList;

public class InterestFollowDao {

	private Context context;
	private SQLiteDatabase database;
	private SQLiteStatement insertStatement;

	public InterestFollowDao(Context context) {
		this.context = context;
		DatabaseHelper dbHelper = new DatabaseHelper(this.context);
		database = dbHelper.getWritableDatabase();
		insertStatement = database
				.compileStatement("insert into INTEREST_IFOLLOW_LIST(interest_id,interest_name,interest_seo,category_name,category_seo,isFollow) values (?,?,?,?,?,?)");
	}

	public int countByFollowStatus(int status) {
		// The status is concatenated in as a quoted literal. Because isFollow has integer
		// affinity, SQLite converts '1' to 1 before comparing, so countByFollowStatus(1) matches
		// the rows written by insertInterest.
		String sql = "SELECT isFollow FROM INTEREST_IFOLLOW_LIST where isFollow= '"
				+ status + "'";
		Cursor cursor = database.rawQuery(sql, new String[] {});
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	public long insertInterest(ArticleDetail interest) {
		long result = -1;
		try {
			// Every placeholder is rebound on each call, so no value from an earlier insert
			// carries over. A null getter result makes bindString throw, which is caught and
			// yields -1.
			insertStatement.bindString(1, interest.getInterestId()); // interest_id
			insertStatement.bindString(2, interest.getName()); // interest_name
			insertStatement.bindString(3, interest.getInterestSeo()); // interest_seo
			insertStatement.bindString(4, interest.getCategoryName()); // category_name
			insertStatement.bindString(5, interest.getCategorySeo()); // category_seo
			insertStatement.bindLong(6, 1); //isFollow

			// A duplicate interest_id violates the primary key, so executeInsert throws and the
			// method returns -1 instead of a row id.
			result = insertStatement.executeInsert();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public ArrayList<String> getInterestNames() {
		ArrayList<String> itemList=new ArrayList<String>();

		String sql = "SELECT interest_name FROM INTEREST_IFOLLOW_LIST";
		Cursor cursor = database.rawQuery(sql, new String[] {});

		if (cursor.moveToFirst()) {
			do {

				String Name=cursor.getString(cursor
						.getColumnIndex("interest_name"));
				
				itemList.add(Name);

			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return itemList;

	}

	public void deleteInterest(String interestId) {
		String whereCondition = "interest_id=?";
		try {
			database.delete("INTEREST_IFOLLOW_LIST", whereCondition, new String[] { interestId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteAll() {
		try {
			database.execSQL("delete from INTEREST_IFOLLOW_LIST");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
