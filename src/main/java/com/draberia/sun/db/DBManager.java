/*
 * Wraps DBHelper to store message title and text pairs in the mqttmessage table and to look up the
 * row IDs of rows holding a given pair.
 */
package com.draberia.sun.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	private DBHelper helper;
	
	public DBManager(Context ctx){
		// Passes the helper's own VERSION, so both constructors open the database at the same
		// schema level unless a caller asks otherwise.
		this(ctx, DBHelper.VERSION);
	}
	
	public DBManager(Context ctx,int version){
		helper = new DBHelper(ctx,version);
	}
	
	public void insertMessgae(String title,String msg){
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "insert into mqttmessage(title,msg) values(?,?)";
		db.execSQL(sql, new Object[]{title,msg});
		
		Log.i("11", "insert-" + title + "-" + msg);
	}
	
	public List findMessage(String title,String msg){
		List list = new ArrayList();
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select * from mqttmessage where title=? and msg=?";
		// String.valueOf turns a null title or msg into the text "null", so a null argument
		// matches only rows holding that literal text, never SQL NULL.
		Cursor cur = db.rawQuery(sql,new String[]{String.valueOf(title), String.valueOf(msg)});
		
		while(cur.moveToNext()){
			int id = cur.getInt(cur.getColumnIndex("id"));
			Log.i("11", "id="+id);
		    list.add(id);
		}
		cur.close();
		
		// Holds boxed Integer IDs and is empty when no row matches.
		return list;
	}
	
	public void closeDataBase(){
		SQLiteDatabase db = helper.getWritableDatabase();
		db.close();
	}
}
