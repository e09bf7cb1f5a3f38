/*
 * Stores one user profile in the local SQLite table "users" through the helper, putting each Users
 * field in the column of the same name. Each method gets a database from the helper and closes it
 * before returning, so no connection is held between calls. The table is treated as holding a
 * single profile: the update and the delete pass no where clause and so reach every row, and the
 * read keeps only the last row it sees.
 */
package com.jaltatec.www.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatec.www.model.Users;

public class UsersInfoDao {
	/**
	 * Created once per DAO in the constructor; every method asks it for a fresh database handle.
	 */
	UsersInfoDBHelper dbHelper;

	public UsersInfoDao(Context context) {
		dbHelper = new UsersInfoDBHelper(context);
	}

	// 数据库操作
	public long addUsers(Users users) {
		// Each field goes into the column of the same name, so the keys here must match the table
		// the helper creates.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();

		cv.put("uid", users.getUid());
		cv.put("uname", users.getUname());
		cv.put("nickname", users.getNickName());
		cv.put("upwd", users.getUpwd());
		cv.put("uface", users.getUface());
		cv.put("city", users.getCity());
		cv.put("credit", users.getCredit());
		cv.put("intro", users.getIntro());
		cv.put("myLike", users.getMyLike());
		cv.put("province", users.getProvince());
		cv.put("school", users.getSchool());
		cv.put("userTag", users.getUserTag());
		cv.put("Erweima", users.getErweima());
		// Returns the new row id, or -1 if SQLite rejects the insert, and the caller gets that
		// value unchanged.
		long r = db.insert("users", null, cv);
		db.close();
		return r;
	}

	/**
	 * Returns null when the table is empty; with several rows each pass builds a new Users, so
	 * only the last row read is returned.
	 */
	public Users getUsers() {
		Users users = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query("users", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			users = new Users();
			users.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			users.setUname(cursor.getString(cursor.getColumnIndex("uname")));
			users.setUpwd(cursor.getString(cursor.getColumnIndex("upwd")));
			users.setUface(cursor.getString(cursor.getColumnIndex("uface")));
			users.setCredit(cursor.getInt(cursor.getColumnIndex("Credit")));
			users.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
			users.setMyLike(cursor.getInt(cursor.getColumnIndex("myLike")));
			users.setCity(cursor.getString(cursor.getColumnIndex("city")));
			users.setNickName(cursor.getString(cursor
					.getColumnIndex("nickname")));
			users.setProvince(cursor.getString(cursor
					.getColumnIndex("province")));
			users.setSchool(cursor.getString(cursor.getColumnIndex("school")));
			users.setUserTag(cursor.getString(cursor.getColumnIndex("userTag")));
			users.setErweima(cursor.getString(cursor.getColumnIndex("Erweima")));
		}
		cursor.close();
		db.close();
		return users;
	}

	public int updateUsers(Users users) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("uid", users.getUid());
		cv.put("uname", users.getUname());
		cv.put("nickname", users.getNickName());
		cv.put("upwd", users.getUpwd());
		cv.put("uface", users.getUface());
		cv.put("city", users.getCity());
		cv.put("credit", users.getCredit());
		cv.put("intro", users.getIntro());
		cv.put("myLike", users.getMyLike());
		cv.put("province", users.getProvince());
		cv.put("school", users.getSchool());
		cv.put("userTag", users.getUserTag());
		cv.put("Erweima", users.getErweima());
		// A null where clause updates every row in the table; the return value is the number of
		// rows changed.
		int r = db.update("users", cv, null, null);
		db.close();
		return r;
	}
	
	public void deleteUsers() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// With no where clause every row is removed, which clears the stored profile.
		db.delete("users", null, null);
		db.close();
	}
}
