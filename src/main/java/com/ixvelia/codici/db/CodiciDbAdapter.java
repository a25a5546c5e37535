/*
 * Wraps the favourites table for callers. open() builds the helper and a writable database, the
 * insert, fetch and delete methods then all act on that shared handle, and close() releases it.
 * insertArticle queries by name through fetchPieceOnlyArtName first, so this adapter stores a
 * given article name once even though the schema allows duplicates.
 */
package com.ixvelia.codici.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * - Adapter, which opens the database,
		- adds and deletes articles and
		- executes the queries.
 * */
public class CodiciDbAdapter {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_ARTICLE_NAME = "ArtName";
	public static final String KEY_ARTICLE_FULL_PATH = "ArtFullPAth";
	private static final String[] columns = { KEY_ROWID, KEY_ARTICLE_NAME,
		KEY_ARTICLE_FULL_PATH };
	private Context context;
	private SQLiteDatabase database;
	private CodiciDatabaseHelper dbHelper;
	public static final String DATABASE_TABLE = "FAVOURITE_ARTICLES";

	public CodiciDbAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Must be called before any other method, since dbHelper and database stay null until here;
	 * returning this lets construction and opening be chained.
	 */
	public CodiciDbAdapter open() throws SQLException {
		dbHelper = new CodiciDatabaseHelper(context);
		database = dbHelper.getWritableDatabase();

		if (database.isOpen())
			Log.i("DATABASE", "Database SHOULD BE CREATED 'oooo criator");
		else
			Log.i("DATABASE", "Database not opened at the creation!!!!");
		return this;
	}

	public void close() {
		dbHelper.close();
		database.close();
	}

	/**
	 * Returns the new row id, -1 if SQLiteDatabase.insert fails, or 0 when a row with the same
	 * name already exists; adding "Art. 5" twice gives an id and then 0.
	 */
	public long insertArticle (String artName, String artFullPath) {
		ContentValues initialValues = createContentValues(artName, artFullPath);
		Cursor sameName = fetchPieceOnlyArtName(artName);
		int count = sameName.getCount();
		sameName.close();
		if (count == 0)//only one can be the same name for articles
			return database.insert(DATABASE_TABLE, null, initialValues);
		else 
			return 0;
	}

	public Cursor fetchAllPieces() {
		Cursor c = database.query(DATABASE_TABLE, columns, null, null, null,
				null, null);

		return c;
	}
	
	public Cursor fetchAllPaths() {
		Cursor c = database.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_ARTICLE_FULL_PATH }, null, null, null,
				null, null);

		return c;
	}

	/**
	 * Both values are bound as arguments and must match exactly; the cursor comes back already
	 * moved to its first row, or empty when nothing matched.
	 */
	public Cursor fetchPiece(String artName, String artFullPath) throws SQLException {
		Cursor cursor = database.query(true, DATABASE_TABLE, columns, "("+KEY_ARTICLE_NAME+"=?) AND ("+KEY_ARTICLE_FULL_PATH+"=?)",
				new String[] { String.valueOf(artName), String.valueOf(artFullPath) }, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	public Cursor fetchPieceOnlyArtName(String artName) throws SQLException {
		Cursor cursor = database.query(true, DATABASE_TABLE, columns, "("+KEY_ARTICLE_NAME+"=?)",
				new String[] { String.valueOf(artName) }, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	
	/**
	 * The where text is passed unbound; rows are grouped by name and ordered by full path.
	 */
	public Cursor fetchPiece(String whereClause) {
		// A null whereClause selects every row before grouping.
		Cursor cursor = database.query(true, DATABASE_TABLE, columns, whereClause,
				null, KEY_ARTICLE_NAME, null, KEY_ARTICLE_FULL_PATH, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	private ContentValues createContentValues(String artName,
			String artFullPath) {
		ContentValues values = new ContentValues();
		values.put(KEY_ARTICLE_NAME, artName);
		values.put(KEY_ARTICLE_FULL_PATH, artFullPath);
		return values;
	}

	/**
	 * A null where deletes every row; the result is the number of rows removed.
	 */
	public int deletePiece(String where) {
        int numDeleted = database.delete(DATABASE_TABLE, where, null); 
		return numDeleted;
	}

	public void deleteAllFromTable() {
		// Unlike deletePiece(null), execSQL reports no count of removed rows.
		database.execSQL("delete from "+ DATABASE_TABLE);
		
	}
}
