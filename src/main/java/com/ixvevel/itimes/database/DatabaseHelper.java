/*
 * Defines the local SQLite schema: a database named ITIMESDB at version 1, whose five tables are
 * all created together the first time the file is opened. Each DAO in this package builds its own
 * helper and asks it for a writable database, and that request runs the table creation on first
 * use.
 */
package com.ixvevel.itimes.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
 
	DatabaseHelper(Context context) {
	        super(context, "ITIMESDB", null, 1);
	    }
	   @Override
	    public void onCreate(SQLiteDatabase db) {
	        // Each table has a TEXT primary key, so inserting a row whose key already exists fails
	        // with a constraint error instead of adding a duplicate.
	        db.execSQL("CREATE TABLE TRENDING_LIST (interest_id TEXT,title TEXT,seo_title TEXT, post_count INTEGER,url TEXT, isFollow INTEGER, PRIMARY KEY(interest_id))");
	        db.execSQL("CREATE TABLE LOGIN_RESP (timestamp INTEGER,code INTEGER,status TEXT,status_code TEXT,status_message TEXT,login_id TEXT,login_name TEXT,login_tag TEXT,vanity_url TEXT,login_source TEXT,login_source_user_id TEXT,email TEXT,gender TEXT,dob TEXT,last_login_date TEXT,posts INTEGER,likes INTEGER,followers INTEGER,score TEXT,thumbnail TEXT,ProfilePicUrl TEXT,yr INTEGER,isParticipant TEXT,totalvotes INTEGER,selfiupload TEXT,isDefaultPicture INTEGER,isPrivate INTEGER, PRIMARY KEY(login_id))");
		    db.execSQL("CREATE TABLE FOLLOW_RESP (content_id TEXT,title TEXT,seo_title TEXT, short_description TEXT,type INTEGER,url TEXT,likes INTEGER,dislikes INTEGER,comments TEXT,views TEXT,author_name TEXT,author_id INTEGER,thumbnail TEXT, PRIMARY KEY(content_id))");
		    db.execSQL("CREATE TABLE INTEREST_IFOLLOW_LIST (interest_id TEXT,interest_name TEXT,interest_seo TEXT, category_name TEXT,category_seo TEXT, isFollow INTEGER, PRIMARY KEY(interest_id))");
		    db.execSQL("CREATE TABLE RECENT_TABLE (id INTEGER,timestamp TEXT,search_key TEXT, PRIMARY KEY(search_key))");
	    }
	   
	 @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
	        // leaving blank
	    }

}
