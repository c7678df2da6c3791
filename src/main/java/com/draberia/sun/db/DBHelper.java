/*
 * Opens the SQLite file "sun.db" and creates the single table mqttmessage, which has an
 * auto-increment id, a title and a message text.
 */
package com.draberia.sun.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 推送消息数据库
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * The schema version is passed in through the constructor; raising it above the stored version
	 * triggers onUpgrade.
	 */
	public static int VERSION = 1;
	private static final String DB_NAME = "sun.db";

	public DBHelper(Context ctx, int version) {
		super(ctx, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists mqttmessage(id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, msg TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table and creates it again, so every stored message is lost.
		db.execSQL("drop table if exists mqttmessage");
		onCreate(db);
	}
}
