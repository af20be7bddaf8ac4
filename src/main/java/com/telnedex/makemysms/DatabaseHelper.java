/*
 * Opens the SQLite database make_my_sms at version 1. On first creation it builds table_userdetail
 * with an autoincrement _id and the text columns user_name and user_id. When the constructor
 * passes a higher version number, onUpgrade drops that table and builds it again, so any rows
 * stored in it are lost.
 */
package com.telnedex.makemysms;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "make_my_sms";

	public static final String Table_Name = "registration_details";

	public static final String COULMN_id = "_id";
	public static final String ISREGISTER = "isregister";
	public static final String ISPOLICY = "ispolicy";
	
	public static final String Table_UserDetail = "table_userdetail";
	public static final String User_id = "user_id";
	public static final String UserName = "user_name";
	  

	SQLiteDatabase db;

	/**
	 * The schema is built from the constants above. onCreate runs only when the database file does
	 * not exist yet, so renaming a constant changes the schema only for databases created
	 * afterwards.
	 */
	private String DATABASE_UserDetail = "Create table " + Table_UserDetail + " ( " + COULMN_id
			+ " integer primary key autoincrement ," + UserName + " text ,"
			+ User_id + " text " + ");";
	

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_UserDetail);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 
		db.execSQL("DROP TABLE IF EXISTS " + Table_UserDetail);
		onCreate(db);
	}

 

}
