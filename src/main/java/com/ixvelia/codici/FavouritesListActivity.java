/*
 * Reads every stored favourite from the database into a list when the screen is created, then
 * closes the cursor, so the rows are drawn from that list rather than from a live cursor. The
 * database stays open until the screen is destroyed. A tap starts the article screen with the
 * favourite's folder and its number to jump to.
 */
package com.ixvelia.codici;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvelia.codici.db.CodiciDbAdapter;

import java.util.ArrayList;

/**
 * Lists the favourite articles; a tap opens the article in its folder.
 */
public class FavouritesListActivity extends DashboardActivity {

	private CodiciDbAdapter dbHelper;
	private ArrayList<CustomItem> customItemList = new ArrayList<CustomItem>();

	/**
	 * A favourite: the stored article path and the stored article number.
	 */
	public class CustomItem {
		public CustomItem(String artPath, String artNumber) {
			this.artPath = artPath;
			this.artNumber = artNumber;
		}
		public String artPath;
		public String artNumber;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_list);
		setTitleOnActionBar(getString(R.string.Favourites));

		dbHelper = new CodiciDbAdapter(getBaseContext());
		dbHelper.open();

		Cursor c = dbHelper.fetchAllPieces();
		while (c.moveToNext()) {
			// The column read as the name holds the article path, and the column read as the full
			// path holds its number, for example "codici/costituzione/titolo_i/15" and "15".
			customItemList.add(new CustomItem(c.getString(c.getColumnIndex(CodiciDbAdapter.KEY_ARTICLE_NAME)),
					c.getString(c.getColumnIndex(CodiciDbAdapter.KEY_ARTICLE_FULL_PATH))));
		}
		c.close();

		ListView listView = (ListView) findViewById(R.id.listViewBooks);
		listView.setAdapter(new CustomFavoriteArticleAdapter(this, R.layout.favorite_list_row2, customItemList));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CustomItem item = customItemList.get(position);
				Intent intent = new Intent(getApplicationContext(), ShowArticlesActivity.class);
				// Drops the last path segment to get the folder, so
				// "codici/costituzione/titolo_i/15" gives "codici/costituzione/titolo_i". The
				// stored path needs at least one '/'.
				intent.putExtra("path", item.artPath.substring(0, item.artPath.lastIndexOf("/")));
				intent.putExtra("jumpToArticleNumber", item.artNumber);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onDestroy() {
		// Closes the connection opened in onCreate.
		dbHelper.close();
		super.onDestroy();
	}
}
