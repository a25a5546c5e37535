package com.ixvelia.codici;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Browses the asset tree under "codici" one folder at a time, building each list from the folder's
 * index files.
 */
public class BookListActivity extends DashboardActivity {

	private static boolean isDebug = true;
	private AssetManager am = null;
	/**
	 * Always holds the folder currently shown; the back key trims it and tapping an item extends
	 * it.
	 */
	public String relativePathInAsset = "codici";
	private ArrayList<CustomItem> customItemList = new ArrayList<CustomItem>();
	public String[] codici = null;



	/**
	 * Custom Item
	 * @param title the title of the entry
	 * @param subtitle the description of the entry
	 */
	public class CustomItem{
		public CustomItem(String title, String subtitle) {
			this.title = title;
			this.subtitle = subtitle;
		}
		public String title;
		public String subtitle;
	}

	/*****************************************************************
	 *
	 *  onCreate
	 *
	 *****************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_list);

		// get asset list
		am = getAssets();
		loadList("codici"); // init
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClickHome(View item) {
		super.onClickHome(item);
	}

	/*****************************************************************
	 *
	 *  onKeyDown (intercept back button)
	 * @return
	 *
	 *****************************************************************/

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// if relative path, e.g. "codici/aaa/bbb/ccc" has ended with "codici" => show the regular menu
			if(!relativePathInAsset.endsWith("codici")){
				String[] parts = relativePathInAsset.split("/");
				StringBuffer completeString = new StringBuffer("");
				for(int i = 0; i < parts.length-1; i++){
					completeString = completeString.append(parts[i] + "/");
				}
				// Rebuilds the path without its last segment, e.g. "codici/a/b" becomes
				// "codici/a".
				relativePathInAsset = completeString.toString().substring(0, completeString.toString().length()-1);// removing the trailing "/"
				if(isDebug){ Log.i("CODICI", "---New relative path: " + relativePathInAsset); }
				loadList(relativePathInAsset);
			}
			else {
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * the method to read the asset index file and
	 * use the informations to create the list view
	 *
	 * @param pathInAssets
	 *            relative path in the assets
	 */
	private void loadList(String pathInAssets) {

		// put titlelocal path in the title bar
		setTitleOnActionBar(pathInAssets.replaceAll("_", " ").replaceAll("/"," - ").replace("codici", getString(R.string.Codes)));

		// clear list to allow loadList to be called multiple times
		if(!customItemList.isEmpty()){
			customItemList.clear();
		}

		// infalte the list (customItemList) given the relative path to be explored
		try {
			codici = am.list(pathInAssets);

			// looks for 'index' file that inflate name and description of the topic
			if( codici.length > 0 && stringIsInVector(codici,"index") ) {
				// reads file and prepare list
				for(int i = 0; i < codici.length; i++) {
					if(codici[i].startsWith("index")){
						InputStream is = am.open( pathInAssets + "/" + codici[i]);
						InputStreamReader isr = new InputStreamReader(is);
						BufferedReader br = new BufferedReader(isr);
						String s = null;
						while ((s = br.readLine()) != null) {
							if(isDebug){ Log.i("CODICI", "line in index file: " + s); }
							// Asterisks become spaces, then " - " splits a line into title and
							// subtitle; any line not splitting into exactly two parts is shown
							// whole as the title.
							String[] nameSubname = s.replaceAll(Pattern.quote("*"), " ").split(" - ");
							if(nameSubname.length == 2){
								CustomItem item = new CustomItem(nameSubname[0].toUpperCase(), nameSubname[1]);
								customItemList.add(item);
								if(isDebug){ Log.i("CODICI", nameSubname[0] + " " + nameSubname[1]); }
							}
							else {
								CustomItem item = new CustomItem(s.toUpperCase(), "");
								customItemList.add(item);
								if(isDebug){ Log.i("CODICI", s.toUpperCase()); }
							}
						}
					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		// retrieve ListView from res/layout/activity_book_list.xml
		ListView listView = (ListView) findViewById(R.id.listViewBooks);
		final ArrayAdapter<CustomItem> customItemAdapter = new CustomItemAdapter(this, R.layout.book_list_row_custom, customItemList);
		listView.setAdapter(customItemAdapter);

		// execute when user click on an item
		listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@SuppressWarnings("rawtypes")
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {

				CustomItem item = customItemAdapter.getItem(position);
				// Turns the shown title back into a folder name: lower case, trailing spaces
				// dropped, spaces become "_", e.g. "TITOLO I " gives "titolo_i".
				String title = item.title.toLowerCase().replaceAll(" *$", "").replaceAll(" ", "_");

				// if last path
				if ( title.startsWith("titolo") || title.startsWith("titre")){
					if(isDebug){ Log.i("CODICI", "TAP ON " + title + "!"); }
					String articlePath = relativePathInAsset +"/"+ title;
					Intent myIntent = new Intent(getApplicationContext(), ShowArticlesActivity.class);
					myIntent.putExtra("path", articlePath);
					startActivity(myIntent);
				}
				else {
					relativePathInAsset = relativePathInAsset +"/"+ title;
					Log.i("CODICI", "---New relative path: " + relativePathInAsset);
					loadList(relativePathInAsset);
				}
			}
		});
	}


	@Override
	public void onClickAbout(View item) {
		createDialog(getString(R.string.InfoMessageShowBooks));
	}

	@Override
	public void onClickSearch(View item) {
		onSearchRequested(); // firing search widget
	}


	/**
	 * Takes the the last path in a path string "CODICI/array/subarray/bla" ==> "bla"
	 * @param path
	 * @return
	 */
	private String takeLastPartOfPath(String path) {
		String[] pathArray = path.split("/");
		return pathArray[pathArray.length-1].replaceAll("_", " ");
	}

	/**
	 * Takes a string and returns 'false' is is not contained in string[]
	 * @param mystring
	 * @param myword
	 * @return
	 */
	private boolean stringIsInVector(String[] mystring, String myword) {
		for (int i = 0; i < mystring.length; i++) {
			if(mystring[i].equals(myword)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Prepares a search thread for @stringToSearch in @initialPath and shows a cancellable progress dialog
	 * @param stringToSearch
	 * @param initialPath
	 */
	protected void searchTextInArticles(String stringToSearch, String initialPath) {
		getAssets();

		final SearchThread searchThread = new SearchThread(stringToSearch, initialPath);

		// display a spinning progressDialog to interact with the user
		final ProgressDialog progressDialog = new ProgressDialog(this);
		// The thread created here is never started; cancelling the dialog only clears its active
		// flag.
		progressDialog.setMessage("Back to stop");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setTitle("Searching");
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				searchThread.deactivate();
			}
		});
		progressDialog.show();
}

	/**
	 * Codice Search Thread
	 *
	 */
	public class SearchThread extends Thread {

		boolean active = true;
		String stringToSearch;
		String initialPath;
		AssetManager am;

		public SearchThread(String stringToSearch, String initialPath){
			this.stringToSearch = stringToSearch;
			this.initialPath = initialPath;
			this.am = getAssets();// init
		}

		public void deactivate() {
			// Checked only at the start of each searchIt call.
			active = false;
		}

		public void run() {

			searchIt(stringToSearch, initialPath);

		}

		private void searchIt(String toBeSearched, String folderToBeSearched) {
			if(!active){ // stop
				return;
			}

			if(isDebug){ Log.i("CODICI", "Seraching in folder = " + folderToBeSearched); }

			try {
				String files[] = am.list(folderToBeSearched);	// retrieve all the relative paths

				for(String file : files) {
					// startsWith compares literal text, so this matches only names beginning with
					// the characters "[0-9]", not any digit.
					if(file.startsWith("[0-9]")){
						if(isDebug){ Log.i("CODICI", "       trovato file = " + file); }
					} else {
						// se non è un file ci rientro dentro e cerco
						searchTextInArticles(toBeSearched, folderToBeSearched + "/" + file);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public boolean onSearchRequested() {
	    Bundle appData = new Bundle();
	    // The current folder goes with the search as "WHERE" so the search is limited to the
	    // folder the user is in.
	    appData.putString("WHERE", relativePathInAsset);
		startSearch(null, false, appData, false);
	    return true;
	}


}
