/*
 * Defines the SQLite schema for a single favourites table and lets SQLiteOpenHelper create it the
 * first time the database is opened; raising DATABASE_VERSION makes onUpgrade drop and rebuild the
 * table.
 */
package com.ixvelia.codici.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CodiciDatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "codiciDatabase";
	private static final int DATABASE_VERSION = 1;
	/**
	 * These column names must match the KEY_ constants in CodiciDbAdapter exactly, including the
	 * mixed-case ArtFullPAth.
	 */
	private static final String DATABASE_CREATE = "create table FAVOURITE_ARTICLES (_id integer primary key " + 
			"autoincrement, ArtName TEXT NOT NULL, "+ "ArtFullPAth TEXT NOT NULL"
					+ ");";

	public CodiciDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(CodiciDatabaseHelper.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// The table is dropped before onCreate because the create statement has no IF NOT EXISTS
		// and would fail on an existing table; every saved favourite is lost.
		db.execSQL("DROP TABLE IF EXISTS FAVOURITE_ARTICLES");
		onCreate(db);
	}

}
