/*
 * Stores the login response in LOGIN_RESP and maps it to and from ConfigHolder. insertLogin writes
 * a row through a statement compiled in the constructor. getLogin and getLoginSummary fill the
 * object returned by ConfigHolder.getInstance() from stored columns. updatePrivacy and updateScore
 * rewrite a column in every row, and deleteAll clears the table. The read methods loop over all
 * rows, so the values kept come from the last row returned.
 */
package com.ixvevel.itimes.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixvevel.itimes.beans.ConfigHolder;

public class LoginRespDao {

	private Context context;
	private SQLiteDatabase database;
	private SQLiteStatement insertStatement;

	public LoginRespDao(Context context) {
		this.context = context;
		DatabaseHelper dbHelper = new DatabaseHelper(this.context);
		database = dbHelper.getWritableDatabase();
		insertStatement = database
				.compileStatement("insert into LOGIN_RESP(timestamp,code,status,status_code,status_message,login_id,login_name,login_tag,vanity_url,login_source,login_source_user_id,email,gender,dob,last_login_date,posts,likes,followers,score,thumbnail,ProfilePicUrl,yr,isParticipant,totalvotes,selfiupload,isDefaultPicture,isPrivate) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
	}

	public long insertLogin(ConfigHolder item) {
		long result = -1;
		try {
			// Values are bound by position, so the n-th bind goes to the n-th column listed in the
			// compiled statement, starting with timestamp; keep both in the same order when
			// changing either. A null string from a getter makes bindString throw, which is caught
			// and leaves the result at -1.
			insertStatement.bindLong(1, item.getLastSyncTime());
			insertStatement.bindLong(2, item.getLoginType());
			insertStatement.bindString(3, item.getUserName());
			insertStatement.bindString(4, item.getUserEmail());
			insertStatement.bindString(5, item.getUserPhone());
			insertStatement.bindString(6, item.getSessionId());
			insertStatement.bindString(7, item.getDeviceModel());
			insertStatement.bindString(8, item.getOsVersion());
			insertStatement.bindString(9, item.getAppVersionName());
			insertStatement.bindString(10, item.getAdId());
			insertStatement.bindString(11, item.getAdUrl());
			insertStatement.bindString(12, item.getAdTitle());
			insertStatement.bindString(13, item.getAdImage());
			insertStatement.bindString(14, item.getAdLink());
			insertStatement.bindLong(15, item.getCacheSize());
			insertStatement.bindLong(16, item.getStartCount());
			insertStatement.bindLong(17, item.getSessionCount());
			insertStatement.bindString(18, item.getFontSize());
			insertStatement.bindString(19, item.getThemeName());
			insertStatement.bindString(20, item.getThemeColor());
			insertStatement.bindLong(21, item.getPushCount());
			insertStatement.bindString(22, item.getPushToken());
			insertStatement.bindLong(23, item.getPushTime());
			insertStatement.bindString(24, item.getPushMessage());
			insertStatement.bindLong(25, item.getExpireTime());
			insertStatement.bindLong(26, item.getServerTime());
			insertStatement.bindLong(27, item.getServerTime());

			// login_id is the primary key, so inserting a second row with an existing value fails
			// and returns -1; deleteAll empties the table beforehand.
			result = insertStatement.executeInsert();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getColumnValue(String column) {
		String value = "";
		try {
			// The column name is concatenated into the query, so an unknown name makes rawQuery
			// throw. The method then returns the empty string, as it also does for an empty table.
			// A NULL column value comes back as null.
			String query = "SELECT " + column + " FROM LOGIN_RESP";
			Cursor cursor = database.rawQuery(query, new String[] {});

			if (cursor.moveToFirst()) {
				do {
					value = cursor.getString(cursor.getColumnIndex(column));
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;

	}

	public void deleteAll() {
		try {
			database.execSQL("delete from LOGIN_RESP");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean updatePrivacy(int privacy) {
		boolean isUpdated = false;
		try {
			ContentValues vals = new ContentValues();
			vals.put("isPrivate", privacy);
			// A null where clause updates every row. The result is true whenever the table holds
			// at least one row, and false on an empty table or an error.
			int affected = database.update("LOGIN_RESP", vals, null, null);
			if (affected > 0) {
				isUpdated = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isUpdated;
	}
	
	public ConfigHolder getLogin() {
		ConfigHolder item = ConfigHolder.getInstance();
		String query = "SELECT thumbnail,login_name,email,score,login_id,isPrivate,gender,dob,login_source FROM LOGIN_RESP";
		Cursor cursor = database.rawQuery(query, new String[] {});

		// On an empty table the holder is returned unchanged, keeping whatever values it already
		// had.
		if (cursor.moveToFirst()) {
			do {
				item.setThemeName(cursor.getString(cursor
						.getColumnIndex("thumbnail")));
				item.setSessionId(cursor.getString(cursor
						.getColumnIndex("login_name")));
				item.setUserPhone(cursor
						.getString(cursor.getColumnIndex("email")));
				item.setAvatarUrl(cursor.getString(cursor
						.getColumnIndex("login_id")));
				item.setFontSize(cursor
						.getString(cursor.getColumnIndex("score")));
				// isPrivate is the only integer column read here, hence getInt.
				item.setServerTime(cursor.getInt(cursor
						.getColumnIndex("isPrivate")));
				item.setAdTitle(cursor
						.getString(cursor.getColumnIndex("gender")));
				item.setAdImage(cursor.getString(cursor
						.getColumnIndex("dob")));
				item.setAdId(cursor.getString(cursor
						.getColumnIndex("login_source")));

			} while (cursor.moveToNext());
		}
		cursor.close();
		return item;
	}
	
	
	public boolean updateScore(String score) {
		boolean isUpdated = false;
		try {
			ContentValues vals = new ContentValues();
			vals.put("score", score);
			// Like updatePrivacy, this touches every row; score is stored as text.
			int affected = database.update("LOGIN_RESP", vals, null, null);
			if (affected > 0) {
				isUpdated = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isUpdated;
	}

	public ConfigHolder getLoginSummary() {
		ConfigHolder item = ConfigHolder.getInstance();
		// All columns are selected but only seven are copied; unlike getLogin, the holder's values
		// for thumbnail and isPrivate are left as they were.
		String query = "SELECT *  FROM LOGIN_RESP";
		Cursor cursor = database.rawQuery(query, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				item.setSessionId(cursor.getString(cursor
						.getColumnIndex("login_name")));

				item.setAvatarUrl(cursor.getString(cursor
						.getColumnIndex("login_id")));
				
				item.setUserPhone(cursor.getString(cursor
						.getColumnIndex("email")));
				
				item.setAdTitle(cursor
						.getString(cursor.getColumnIndex("gender")));
				item.setAdImage(cursor.getString(cursor
						.getColumnIndex("dob")));
				item.setAdId(cursor.getString(cursor
						.getColumnIndex("login_source")));
				item.setFontSize(cursor
						.getString(cursor.getColumnIndex("score")));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return item;
	}

}
