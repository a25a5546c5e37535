/*
 * Exercises the favourites database adapter directly. Each test opens it on the application
 * context and first stores two Costituzione articles, so the counts below start from two rows. The
 * first argument of insertArticle is the key that rejects duplicates, and the second is stored in
 * the column named as the full path. The tests cover inserts, both kinds of fetch, deletes, and a
 * schema upgrade.
 */
package com.ixvelia.codici.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The favourites' store: a name is stored once, and the fetches and deletes. */
@RunWith(RobolectricTestRunner.class)
public class CodiciDbAdapterTest {

	private CodiciDbAdapter db;

	@Before
	public void open() {
		db = new CodiciDbAdapter(RuntimeEnvironment.getApplication()).open();
		db.insertArticle("codici/costituzione/titolo_i/13", "13");
		db.insertArticle("codici/costituzione/titolo_i/14", "14");
	}

	@Test
	public void aDuplicateNameIsNotStoredAndGivesZero() {
		assertTrue(db.insertArticle("codici/costituzione/titolo_ii/29", "29") > 0);
		// Inserting an existing name with another number returns 0 and adds no row, so the count
		// stays at three.
		assertEquals(0, db.insertArticle("codici/costituzione/titolo_i/13", "other"));
		assertEquals(3, db.fetchAllPieces().getCount());
	}

	@Test
	public void fetchesMatchNameAndPath() {
		Cursor piece = db.fetchPiece("codici/costituzione/titolo_i/14", "14");
		assertEquals(1, piece.getCount());
		assertEquals("14", piece.getString(piece.getColumnIndex(CodiciDbAdapter.KEY_ARTICLE_FULL_PATH)));
		assertEquals(0, db.fetchPiece("codici/costituzione/titolo_i/14", "13").getCount());
		assertEquals(1, db.fetchPieceOnlyArtName("codici/costituzione/titolo_i/13").getCount());
		// This overload takes a raw SQL where clause rather than a name and number.
		assertEquals(1, db.fetchPiece(CodiciDbAdapter.KEY_ARTICLE_FULL_PATH + "='14'").getCount());
		Cursor paths = db.fetchAllPaths();
		assertEquals(2, paths.getCount());
		// fetchAllPaths returns one row per stored article with two columns.
		assertEquals(2, paths.getColumnCount());
	}

	@Test
	public void deletesRemoveTheMatchingRowsOrAll() {
		// deletePiece also takes a where clause and returns how many rows it removed.
		assertEquals(1, db.deletePiece(CodiciDbAdapter.KEY_ARTICLE_FULL_PATH + "='13'"));
		assertEquals(1, db.fetchAllPieces().getCount());
		db.deleteAllFromTable();
		assertEquals(0, db.fetchAllPieces().getCount());
	}

	@Test
	public void anUpgradeRecreatesTheTableEmpty() {
		CodiciDatabaseHelper helper = new CodiciDatabaseHelper(RuntimeEnvironment.getApplication());
		// Upgrading from 1 to 2 recreates the table, and the adapter opened earlier then finds it
		// empty.
		helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
		assertEquals(0, db.fetchAllPieces().getCount());
	}
}
