/*
 * Checks the search in its three forms: the search bar scoped to a folder, the advanced search by
 * article number, and the advanced search by text. searchBar builds the intent that the search
 * dialog hands to the results screen. Results are read as the group names of its expandable list,
 * and each name joins the code, title and article number with spaces in place of underscores.
 * advancedSearch reaches the advanced screen from the dashboard and picks a code in the spinner.
 */
package com.ixvelia.codici;

import static com.ixvelia.codici.AppTest.click;
import static com.ixvelia.codici.AppTest.home;
import static com.ixvelia.codici.AppTest.nextStarted;
import static com.ixvelia.codici.AppTest.started;
import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixvelia.codici.explist.ExpandListGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 7-10 and the rules that the search rests on. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** What the search dialog hands on: the query and the APP_DATA of startSearch. */
	static SearchableActivity searchBar(String query, String where) {
		Bundle appData = new Bundle();
		// The folder to search goes in APP_DATA under "WHERE"; the results screen limits its
		// search to that folder.
		appData.putString("WHERE", where);
		Intent search = new Intent(Intent.ACTION_SEARCH).setClass(RuntimeEnvironment.getApplication(),
				SearchableActivity.class).putExtra(SearchManager.QUERY, query).putExtra(SearchManager.APP_DATA, appData);
		return Robolectric.buildActivity(SearchableActivity.class, search).setup().get();
	}

	static List<String> groups(SearchableActivity results) {
		ExpandableListView list = (ExpandableListView) results.findViewById(R.id.expandableListView1);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			names.add(((ExpandListGroup) list.getExpandableListAdapter().getGroup(i)).getName());
		}
		return names;
	}

	static AdvancedSearchActivity advancedSearch(String code) {
		click(home(), R.string.AdvancedSearch);
		AdvancedSearchActivity screen = started(AdvancedSearchActivity.class);
		Spinner codes = (Spinner) screen.findViewById(R.id.allCodesSpinner);
		// The spinner lists codice_civile first and costituzione second, so the name's index is
		// its position.
		codes.setSelection(Arrays.asList("codice_civile", "costituzione").indexOf(code));
		// Lets the spinner's selection callback run before the screen is used.
		ShadowLooper.idleMainLooper();
		return screen;
	}

	@Test
	public void theSearchBarFindsArticlesOfTheCurrentFolderAndSavesTheQuery() throws Exception {
		click(home(), R.string.Codes);
		BookListActivity books = started(BookListActivity.class);
		((ListView) books.findViewById(R.id.listViewBooks)).performItemClick(null, 0, 0);
		click(books, R.string.Search);
		SearchableActivity results = searchBar("Domicilio", books.relativePathInAsset);
		assertEquals(Arrays.asList("costituzione - titolo i - 14"), groups(results));
		ExpandableListView list = (ExpandableListView) results.findViewById(R.id.expandableListView1);
		// A result's child row holds the article file's whole text.
		assertEquals(results.convertStreamToString(results.getAssets().open("codici/costituzione/titolo_i/14")),
				((com.ixvelia.codici.explist.ExpandListChild) list.getExpandableListAdapter().getChild(0, 0)).getName());

		SearchRecentSuggestions saved = new SearchRecentSuggestions(results, "com.ixvelia.codici.MySuggestionProvider", MySuggestionProvider.DATABASE_MODE_QUERIES);
		// The recent-suggestions helper saves on a background thread. Its private wait is called
		// through reflection so the provider is read only after the query is stored.
		Method waitForSave = SearchRecentSuggestions.class.getDeclaredMethod("waitForSave");
		waitForSave.setAccessible(true);
		waitForSave.invoke(saved);
		Cursor c = results.getContentResolver().query(
				Uri.parse("content://com.ixvelia.codici.MySuggestionProvider/suggestions"), null, null, null, null);
		c.moveToFirst();
		assertEquals("Domicilio", c.getString(c.getColumnIndex("query")));
	}

	@Test
	public void searchIgnoresCaseMatchesLiterallyAndStaysInItsFolder() {
		// Upper case still finds articles 13 and 14, so case is ignored.
		assertEquals(Arrays.asList("costituzione - titolo i - 13", "costituzione - titolo i - 14"),
				groups(searchBar("INVIOLABILE.", "codici/costituzione")));
		// "inviolabil." finds nothing, so the dot is matched literally rather than as any
		// character.
		assertEquals(0, groups(searchBar("inviolabil.", "codici/costituzione")).size());
		// An unbalanced "(" gives no results rather than an error.
		assertEquals(0, groups(searchBar("(", "codici/costituzione")).size());
		assertEquals(5, groups(searchBar("legge", "codici/costituzione")).size());
		// The same word scoped to codice_civile/libro_primo finds one article, so results outside
		// the given folder are dropped.
		assertEquals(Arrays.asList("codice civile - libro primo - titolo i - 1"),
				groups(searchBar("legge", "codici/codice_civile/libro_primo")));
	}

	@Test
	public void advancedSearchByNumberOpensTheArticleOrSaysWhy() {
		AdvancedSearchActivity screen = advancedSearch("costituzione");
		// The spinner lists the two codes.
		assertEquals(2, ((Spinner) screen.findViewById(R.id.allCodesSpinner)).getCount());
		EditText number = (EditText) screen.findViewById(R.id.editTextArticleNumber);
		// Empty input, a number absent from the code, and a present number each take a different
		// path. Article 29 opens in titolo_ii with a jump to 29.
		click(screen, R.string.SearchArticleNumber);
		assertEquals(screen.getString(R.string.InsertArticleNumberToSearch), ShadowToast.getTextOfLatestToast());
		number.setText("1");
		click(screen, R.string.SearchArticleNumber);
		assertEquals(screen.getString(R.string.ArticleNotPresent), ShadowToast.getTextOfLatestToast());
		number.setText("29");
		click(screen, R.string.SearchArticleNumber);
		Intent open = nextStarted(ShowArticlesActivity.class);
		assertEquals("codici/costituzione/titolo_ii", open.getStringExtra("path"));
		assertEquals("29", open.getStringExtra("jumpToArticleNumber"));
	}

	@Test
	public void advancedSearchByTextFindsTheSentenceOrEveryWord() {
		AdvancedSearchActivity screen = advancedSearch("costituzione");
		EditText text = (EditText) screen.findViewById(R.id.editTextToSearch);
		click(screen, R.string.SearchArticleText);
		assertEquals(screen.getString(R.string.InsertTextToSearch), ShadowToast.getTextOfLatestToast());
		text.setText("domicilio sequestri");
		// By default the words are searched as one sentence, which no article contains.
		click(screen, R.string.SearchArticleText);
		assertEquals(0, groups(started(SearchableActivity.class)).size());
		// After choosing all words, each word must appear somewhere in the article. Only article
		// 14 has both "domicilio" and "sequestri", and no article has both "domicilio" and
		// "famiglia".
		click(screen, R.string.AllWords);
		click(screen, R.string.SearchArticleText);
		assertEquals(Arrays.asList("costituzione - titolo i - 14"), groups(started(SearchableActivity.class)));
		text.setText("domicilio famiglia");
		click(screen, R.string.SearchArticleText);
		assertEquals(0, groups(started(SearchableActivity.class)).size());
	}

	@Test
	public void aLongPressOnAResultOpensTheArticle() {
		SearchableActivity results = searchBar("legge", "codici/costituzione");
		ExpandableListView list = (ExpandableListView) results.findViewById(R.id.expandableListView1);
		// With the groups collapsed, flat position 3 is the fourth result, article 29. Its packed
		// id is passed, as the list would pass it.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 3, list.getItemIdAtPosition(3));
		Intent open = nextStarted(ShowArticlesActivity.class);
		assertEquals("codici/costituzione/titolo_ii", open.getStringExtra("path"));
		assertEquals("29", open.getStringExtra("jumpToArticleNumber"));
	}
}
