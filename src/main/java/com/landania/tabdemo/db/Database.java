/*
 * Opens the writable SQLiteDatabase once, in the constructor, and each method hands its arguments
 * to the SQLiteDatabase call of the same name. The three-argument query passes no selection
 * arguments. No query here groups or orders rows.
 */
package com.landania.tabdemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The writable SQLite database that DatabaseHelper opens, with the calls DBApi makes on it.
 */
public class Database {

	private SQLiteDatabase mDb;

	public Database(Context context) {
		mDb = new DatabaseHelper(context).getWritableDatabase();
	}

	public long insert(String table, ContentValues values) {
		// The null nullColumnHack goes to SQLiteDatabase.insert, which returns the new row id, or
		// -1 on error.
		return mDb.insert(table, null, values);
	}

	public Cursor query(String table, String[] columns, String selection) {
		return query(table, columns, selection, null);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs) {
		return mDb.query(table, columns, selection, selectionArgs, null, null, null);
	}

	public int delete(String table, String where, String[] whereArgs) {
		return mDb.delete(table, where, whereArgs);
	}
}
