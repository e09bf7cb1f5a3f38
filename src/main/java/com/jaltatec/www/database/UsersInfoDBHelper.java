package com.jaltatec.www.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the "users" table that UsersInfoDao reads and writes. Its column names are the ones
 * UsersInfoDao reads ("Credit" among them), since the cursor looks names up by case; writes take
 * them in any case.
 */
public class UsersInfoDBHelper extends SQLiteOpenHelper {

	public UsersInfoDBHelper(Context context) {
		// Version 1. onUpgrade does nothing, so raising the version keeps the existing table
		// unchanged.
		super(context, "users.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No key or uniqueness rule. Column names must stay as UsersInfoDao reads them.
		db.execSQL("create table users (uid integer, uname text, nickname text, upwd text, uface text,"
				+ " city text, Credit integer, intro text, myLike integer, province text, school text,"
				+ " userTag text, Erweima text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
