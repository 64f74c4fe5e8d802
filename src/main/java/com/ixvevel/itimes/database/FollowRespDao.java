/*
 * Opens the writable app database through its own helper and compiles an insert into FOLLOW_RESP
 * with thirteen placeholders. Both the connection and the statement are kept in fields for the
 * object's lifetime.
 */
package com.ixvevel.itimes.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class FollowRespDao {

	private Context context;
	private SQLiteDatabase database;
	private SQLiteStatement insertStatement;

	public FollowRespDao(Context context) {
		this.context = context;
		DatabaseHelper dbHelper = new DatabaseHelper(this.context);
		database = dbHelper.getWritableDatabase();
		insertStatement = database
				.compileStatement("insert into FOLLOW_RESP(content_id,title,seo_title,short_description,type,url,likes,dislikes,comments,views,author_name,author_id,thumbnail) values (?,?,?,?,?,?,?,?,?,?,?,?,?)");
	}

}
