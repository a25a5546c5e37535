package com.ixvelia.codici;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.PatternSyntaxException;

/**
 * Screen for searching one code from the "codici" asset folder, either by article number or by
 * text, with the text search delegated to SearchableActivity.
 */
public class AdvancedSearchActivity extends DashboardActivity{

	// INIT VARS
	private final String fileSystemStartingPath = "codici";
	AssetManager am = null;
	Spinner spinner = null;
	ArrayList<String> SpinnerArray = null;
	String selectedCode = null;
	String selectedArticleNumber = null;
	String selectedTextInArticle = null;
	EditText editTextArticleNumber = null;
	EditText editTextArticleText = null;
	/**
	 * Set only by onRadioButtonClicked; starts true, so the exact-sentence search is used until
	 * the other radio button is checked.
	 */
	boolean searchForExactSentence = true; // 'true' means that search is for a sentence, 'false'
																					// means that search is for each of the single
																					// words of the phrase

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advanced_search);

		// get resource from assets
		am = getAssets();

		// get Spinner values
		initSpinner();

		// get EditText
		editTextArticleNumber = (EditText) findViewById(R.id.editTextArticleNumber);
		editTextArticleText = (EditText) findViewById(R.id.editTextToSearch);

		// Don't auto select the 'Search for ...' button
		spinner.requestFocus();
	}

	/**
	 * Fills the Spinner with the various codes
	 */
	private void initSpinner() {
		// get Spinner object
		spinner = (Spinner) findViewById(R.id.allCodesSpinner);

		// get items from assets/codici
		try {
			// The code names are the subfolder names directly under the "codici" asset folder; if
			// listing fails, SpinnerArray stays null and the adapter below receives null.
			SpinnerArray = new ArrayList<String>(Arrays.asList(am.list(fileSystemStartingPath)));

			// remove "index" from the list to avoid showing it
			if(SpinnerArray.contains("index"))
			{
				// Only one "index" entry is removed; am.list returns each name once, so this is
				// enough.
				SpinnerArray.remove(SpinnerArray.lastIndexOf("index"));
			}

		}
		catch (IOException e) {
			e.printStackTrace();
		}

		// populate items in the spinner
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SpinnerArray );
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(arrayAdapter);

		// initialize selectedCode and update it when the user select another code
		selectedCode = spinner.getSelectedItem().toString();
		if(isDebug){ Log.i("CODICI", "Selection from Spinner = " + selectedCode); }

		spinner.setOnItemSelectedListener
		(
			new AdapterView.OnItemSelectedListener()
			{
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
				{
					// Indexes SpinnerArray directly, which holds because the adapter was built
					// from this same list.
					selectedCode = SpinnerArray.get(position);
					if(isDebug){ Log.i("CODICI", "Selection from Spinner = " + selectedCode); }
			    }

			    public void onNothingSelected(AdapterView<?> parentView)
			    {
			    }

			}
		);

	}

	/**
	 * Change the 'searchForExactSentence' value when the user selects the
	 * radio button next to "Search for every word of the phrase"
	 */
	public void onRadioButtonClicked(View view) {
	    // Is the button now checked?
	    boolean checked = ((RadioButton) view).isChecked();

	    // Check which radio button was clicked
	    switch(view.getId()) {
	        case R.id.radioSearchForAllWords:
	            // Without braces the if covers only the assignment; the log line runs whenever the
	            // button is clicked.
	            if (checked)
	                searchForExactSentence = false;
	                if(isDebug){ Log.i("CODICI", "RADIO BUTTON STATE = all words"); }
	            break;
	        case R.id.radioSearchForExactSentence:
	            if (checked)
	                searchForExactSentence = true;
                	if(isDebug){ Log.i("CODICI", "RADIO BUTTON STATE = exact sentence"); }
	            break;
	    }
	}


	/**
	 * Implementation of 'Search for article number 'button click
	 * @param view
	 */
	public void onClickArticleNumberSearchButton(View view) {
		// retrieve article number toSearch in edit text
		selectedArticleNumber = editTextArticleNumber.getText().toString();
		// An empty field shows a hint and skips the asset lookup entirely.
		if ( selectedArticleNumber.equals("") ) {
			if(isDebug){ Log.i("CODICI", "Article number NULL = " + selectedArticleNumber); }
			Toast.makeText(getApplicationContext(), R.string.InsertArticleNumberToSearch, Toast.LENGTH_SHORT).show();
		} else { // go for search
			if(isDebug){ Log.i("CODICI", "Article number = " + selectedArticleNumber); }
			searchArticleNumber(selectedArticleNumber);
		}
	}

	/**
	 * Search function encharged to find the articles and show them (if any)
	 * @param articleNumber	Article number to search for
	 */
	private void searchArticleNumber(String articleNumber) {

		try {
			// "subfiles" lists one asset path per line, whose last "/" segment is the article
			// number, e.g. "codici/X/titolo_1/12" matches article "12".
			InputStream is = am.open(fileSystemStartingPath + "/" + selectedCode + "/" + "subfiles");
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			boolean gotIt = false;
			String s = null;
			String fullPath = null;
			setProgressBarIndeterminateVisibility(true); // visualize progress bar (in action bar on top)
			while ((s = br.readLine()) != null) {
				fullPath = s;
				// A line without "/" gives lastIndexOf -1, so the whole line is compared.
				s = s.substring(s.lastIndexOf("/")+1);	// get just the article of the full path
				if(isDebug){ Log.i("CODICI", "Comparing " + s + " and " + articleNumber); }
				if( s.equals(articleNumber) ) {
					gotIt = true;
					if(isDebug){ Log.i("CODICI", "Article has been found " + fullPath); }
					// Stops at the first match, so s and fullPath both still hold the matching
					// line for the intent below.
					break;
				}
			}
			setProgressBarIndeterminateVisibility(false);	// stop showing the progress bar (in action bar on top)

			if(gotIt) {
				if(isDebug){ Log.i("CODICI", "Lounching intent now art=" + s + " path=" + deleteArticleNumberFromPath(fullPath)); }
				Intent intent = new Intent(getApplicationContext(), ShowArticlesActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The path passed is the folder holding the article, e.g. "codici/X/titolo_1/12"
				// becomes "codici/X/titolo_1", with the article number sent separately.
				intent.putExtra("path", deleteArticleNumberFromPath(fullPath));
				intent.putExtra("jumpToArticleNumber", s);
				getApplicationContext().startActivity(intent);
			}
			else {
				// notify user that nothing has been found
				Toast.makeText(getApplicationContext(), R.string.ArticleNotPresent, Toast.LENGTH_SHORT).show();
			}

		} catch (PatternSyntaxException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Implementation of 'Search in articolo' button click
	 * @param view
	 */
	public void onClickArticleTextSearchButton(View view) {
		// calling progress dialog
		openprogresdialog();


		// retrieve text to search in fields
		selectedTextInArticle = editTextArticleText.getText().toString();
		if ( selectedTextInArticle.equals("") ) {
			if(isDebug){ Log.i("CODICI", "Article text NULL = " + selectedTextInArticle); }
			Toast.makeText(getApplicationContext(), R.string.InsertTextToSearch, Toast.LENGTH_SHORT).show();
		} else { // go for search
			if(isDebug){ Log.i("CODICI", "Article text = " + selectedTextInArticle); }
			if ( searchForExactSentence ) { // search for exact sentence
				searchExactSentence(selectedTextInArticle);
			} else {	// search for all the words in the phrase
				searchWordsInArticles(selectedTextInArticle);
			}
		}
	}

	/*****************************************************************
	 *
	 *  PROGRESS DIALOG
	 *
	 *****************************************************************/
	private void openprogresdialog() {
		   // The dialog is dismissed from a new thread right after it is shown, so it stays
		   // visible only briefly and does not wait for the search.
		   final ProgressDialog progressDialog = ProgressDialog.show
		        (
		        		this,
		        		getString(R.string.Searching),
		        		getString(R.string.PleaseWait),
		        		true
		        );

		   new Thread()
		   {
		      public void run()
		      {
		         progressDialog.dismiss();
		      }
		   }.start();

		}


	/**
	 * Looks for ALL words in all the articles of the codice (no articles references)
	 * @param tobeSearched text to be searched
	 */
	private void searchWordsInArticles(String tobeSearched) {
		// intent that launches the SearchableActivity
		Intent i = new Intent(getApplicationContext(), SearchableActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Both text searches pass the same code folder; only the extra key
		// ("FromAdvancedSearchForAllWords" vs "FromAdvancedSearch") tells SearchableActivity which
		// mode to use.
		i.putExtra("path", fileSystemStartingPath + "/" + selectedCode );
		i.putExtra("FromAdvancedSearchForAllWords", tobeSearched );
		getApplicationContext().startActivity(i);
	}


	/**
	 * Looks for the sentence in all the articles of the codice(no articles references)
	 * @param tobeSearched text to be searched
	 */
	private void searchExactSentence(String tobeSearched) {
		// intent that launches the SearchableActivity
		Intent i = new Intent(getApplicationContext(), SearchableActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("path", fileSystemStartingPath + "/" + selectedCode );
		i.putExtra("FromAdvancedSearch", tobeSearched );
		getApplicationContext().startActivity(i);
	}

	private String deleteArticleNumberFromPath(String s) {
		// Requires at least one "/" in s; with none, lastIndexOf is -1 and substring throws.
		return s.substring(0,s.lastIndexOf("/"));
	}

	@Override
	public void onClickHome(View item) {
		super.onClickHome(item);
	}

	@Override
	public void onClickSearch(View item) {
		// Nothing to do
	}

	@Override
	public void onClickAbout(View item) {
		createDialog(getString(R.string.InfoMessageAdvancedResearch));
	}
}
