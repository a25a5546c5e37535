/*
 * Drives the app under Robolectric from the dashboard as a user would. Buttons are clicked by
 * their shown text, and list rows are read through their adapters. nextStarted takes the next
 * intent the app started and checks its screen. started then builds that screen from the same
 * intent, so each test walks screen to screen in order. The small screen qualifier keeps a list of
 * three articles from fitting, which makes scroll positions checkable. Font settings are static
 * fields, so they are put back after every test.
 */
package com.ixvelia.codici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.ixvelia.codici.db.CodiciDbAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 1-6, 11 and 12, each from the dashboard as a user reaches it; a short screen shows scrolling. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h240dp")
public class AppTest {

	@Before
	public void touchTheScreen() {
		// Every test starts in touch mode, as after a finger touch rather than key navigation.
		android.app.ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
	}

	@After
	public void defaultSettings() {
		// The settings fields are static and outlive each activity, so the settings test's 22, red
		// and yellow would leak into later tests without this reset.
		SettingsActivity.FONT_SIZE_SETTING = 18;
		SettingsActivity.FONT_COLOR_SETTING = Color.BLACK;
		SettingsActivity.FONT_BACKCOLOR_SETTING = Color.WHITE;
	}

	static Intent nextStarted(Class<?> screen) {
		// Each call consumes one intent from the queue. If nothing was started, the intent is null
		// and the lookup fails.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Starts the screen that the app asked for last, as the host does. */
	static <T extends Activity> T started(Class<T> screen) {
		// setup runs the lifecycle through to a resumed, visible screen.
		return Robolectric.buildActivity(screen, nextStarted(screen)).setup().get();
	}

	/** Clicks the button that shows the string. */
	static void click(Activity a, int text) {
		ArrayList<View> found = new ArrayList<View>();
		// Text matching here is case-insensitive containment, so labels and titles can match as
		// well; only the first Button among them is clicked.
		a.getWindow().getDecorView().findViewsWithText(found, a.getString(text), View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v instanceof Button) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + a.getString(text));
	}

	static HomeActivity home() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** The text of each row's first or second line, as its adapter draws it. */
	static List<String> rows(ListView list, int line) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row, so every row is built
			// whether or not it is on screen.
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(line)).getText().toString());
		}
		return texts;
	}

	static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void back(Activity a) {
		// A back press is a down and an up event. The looper is then idled so that any posted work
		// runs before the next check.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}

	/** Dashboard, Codes, COSTITUZIONE, TITOLO I: the articles 13-15. */
	static ShowArticlesActivity constitutionTitleOne() {
		click(home(), R.string.Codes);
		ListView books = (ListView) started(BookListActivity.class).findViewById(R.id.listViewBooks);
		// The first tap enters COSTITUZIONE in the same list. The second tap, on row 0 of its
		// titles, opens TITOLO I.
		books.performItemClick(null, 0, 0);
		books.performItemClick(null, 0, 0);
		return started(ShowArticlesActivity.class);
	}

	static ListView settled(ListView list) {
		// Runs pending main-thread work, such as a posted scroll, before positions are read.
		ShadowLooper.idleMainLooper();
		return list;
	}

	@Test
	public void homeOpensEachScreenAndTheTitleBarWorks() {
		HomeActivity home = home();
		int[] buttons = { R.string.Codes, R.string.AdvancedSearch, R.string.Favourites, R.string.Settings };
		Class<?>[] screens = { BookListActivity.class, AdvancedSearchActivity.class, FavouritesListActivity.class,
				SettingsActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			click(home, buttons[i]);
			nextStarted(screens[i]);
		}
		click(home, R.string.Search);
		nextStarted(AdvancedSearchActivity.class);
		click(home, R.string.Home);
		// Home must clear the screens above it rather than stack a new dashboard.
		assertTrue((nextStarted(HomeActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		click(home, R.string.About);
		assertEquals("Codici " + BuildConfig.VERSION_NAME, dialogMessage());
	}

	@Test
	public void browsingEntersFoldersOpensTitoliAndBackGoesUp() {
		click(home(), R.string.Codes);
		BookListActivity books = started(BookListActivity.class);
		ListView list = (ListView) books.findViewById(R.id.listViewBooks);
		assertEquals(Arrays.asList("COSTITUZIONE", "CODICE CIVILE"), rows(list, R.id.frase_title));
		assertEquals("Costituzione della Repubblica Italiana", rows(list, R.id.frase_subtitle).get(0));
		// Row 1 is CODICE CIVILE; entering a folder replaces the rows in the same activity.
		list.performItemClick(null, 1, 0);
		assertEquals(Arrays.asList("LIBRO PRIMO"), rows(list, R.id.frase_title));
		list.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("TITOLO I"), rows(list, R.id.frase_title));
		list.performItemClick(null, 0, 0);
		assertEquals("codici/codice_civile/libro_primo/titolo_i",
				nextStarted(ShowArticlesActivity.class).getStringExtra("path"));
		// Each back press goes up one folder. Only at the root does it finish the screen.
		back(books);
		assertEquals(Arrays.asList("LIBRO PRIMO"), rows(list, R.id.frase_title));
		back(books);
		assertFalse(books.isFinishing());
		assertEquals(Arrays.asList("COSTITUZIONE", "CODICE CIVILE"), rows(list, R.id.frase_title));
		back(books);
		assertTrue(books.isFinishing());
	}

	@Test
	public void articlesShowNumberAndTextAndAJumpScrollsToTheArticle() {
		ShowArticlesActivity articles = constitutionTitleOne();
		// The numbers are shown with a leading space.
		assertEquals(Arrays.asList(" Art. 13", " Art. 14", " Art. 15"), rows(articles.listView, R.id.frase_title));
		TextView text = (TextView) articles.listView.getAdapter().getView(1, null, articles.listView)
				.findViewById(R.id.frase_subtitle);
		assertTrue(text.getText().toString().startsWith("Il domicilio è inviolabile."));
		assertEquals(18 * articles.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
		assertEquals(Color.BLACK, text.getCurrentTextColor());

		// A copy of the intent keeps the same folder path and adds the number to jump to.
		Intent jump = new Intent(articles.getIntent()).putExtra("jumpToArticleNumber", "15");
		ListView list = settled(Robolectric.buildActivity(ShowArticlesActivity.class, jump).setup().get().listView);
		// With three rows on a 240dp screen, jumping to article 15 scrolls the list so row 0 is
		// off the top and the last row, index 2, is visible.
		assertTrue(list.getFirstVisiblePosition() > 0);
		assertEquals(2, list.getLastVisiblePosition());
	}

	@Test
	public void searchDialogSelectsAnArticleOfThisFolderOrSaysItIsMissing() {
		ShowArticlesActivity articles = constitutionTitleOne();
		click(articles, R.string.Search);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.custom_search_dialog_number_input)).setText("15");
		dialog.findViewById(R.id.custom_search_dialog_ok_btn).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(settled(articles.listView).getFirstVisiblePosition() > 0);

		click(articles, R.string.Search);
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.custom_search_dialog_number_input)).setText("29");
		// Article 29 lies in TITOLO II, not in this folder, so a toast is expected instead of a
		// scroll.
		dialog.findViewById(R.id.custom_search_dialog_ok_btn).performClick();
		assertEquals(articles.getString(R.string.article_not_found), ShadowToast.getTextOfLatestToast());

		click(articles, R.string.Search);
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.custom_search_dialog_abort_btn).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aLongPressStoresTheArticleOnce() {
		ShowArticlesActivity articles = constitutionTitleOne();
		// Position 1 is article 14. The toast joins the path, " ART.NUM.=", the number and a
		// trailing space.
		articles.listView.getOnItemLongClickListener().onItemLongClick(articles.listView, null, 1, 1);
		assertEquals("codici/costituzione/titolo_i/14 ART.NUM.=14 ", ShadowToast.getTextOfLatestToast());
		articles.listView.getOnItemLongClickListener().onItemLongClick(articles.listView, null, 1, 1);
		// A second adapter on the same database sees the row the activity wrote. The count of 1
		// shows that the second long press added nothing.
		CodiciDbAdapter db = new CodiciDbAdapter(articles).open();
		assertEquals(1, db.fetchAllPieces().getCount());
		assertEquals(1, db.fetchPiece("codici/costituzione/titolo_i/14", "14").getCount());
	}

	@Test
	public void favouritesListTheStoredArticlesAndATapOpensOne() {
		ShowArticlesActivity articles = constitutionTitleOne();
		// Position 2 is article 15.
		articles.listView.getOnItemLongClickListener().onItemLongClick(articles.listView, null, 2, 2);
		click(articles, R.string.Home);
		click(started(HomeActivity.class), R.string.Favourites);
		ListView list = (ListView) started(FavouritesListActivity.class).findViewById(R.id.listViewBooks);
		// The favourite's first line shows the stored path and its second line the number.
		assertEquals(Arrays.asList("codici/costituzione/titolo_i/15"), rows(list, R.id.frase_title));
		assertEquals(Arrays.asList("15"), rows(list, R.id.frase_subtitle));
		list.performItemClick(null, 0, 0);
		Intent open = nextStarted(ShowArticlesActivity.class);
		assertEquals("codici/costituzione/titolo_i", open.getStringExtra("path"));
		assertEquals("15", open.getStringExtra("jumpToArticleNumber"));
	}

	@Test
	public void settingsApplyToArticlesShownAfterLeavingTheScreen() {
		click(home(), R.string.Settings);
		ActivityController<SettingsActivity> settings = Robolectric
				.buildActivity(SettingsActivity.class, nextStarted(SettingsActivity.class)).setup();
		SettingsActivity screen = settings.get();
		((ListPreference) screen.findPreference("text_size")).setValue("22");
		((ListPreference) screen.findPreference("text_colors")).setValue(screen.getString(R.string.Red));
		((ListPreference) screen.findPreference("background_colors")).setValue(screen.getString(R.string.Yellow));
		// The values are checked only after the settings screen has gone through pause, stop and
		// destroy.
		settings.pause().stop().destroy();

		ShowArticlesActivity articles = constitutionTitleOne();
		TextView text = (TextView) articles.listView.getAdapter().getView(0, null, articles.listView)
				.findViewById(R.id.frase_subtitle);
		assertEquals(22 * articles.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
		assertEquals(Color.RED, text.getCurrentTextColor());
		// The background colour is read back from the ColorDrawable set on the text view.
		assertEquals(Color.YELLOW, ((android.graphics.drawable.ColorDrawable) text.getBackground()).getColor());
	}

	@Test
	public void aboutShowsEachScreensMessage() {
		// One intent with a folder path is used to build all four screens.
		Intent titolo = new Intent().putExtra("path", "codici/costituzione/titolo_i");
		Object[][] screens = { { BookListActivity.class, R.string.InfoMessageShowBooks },
				{ ShowArticlesActivity.class, R.string.InfoMessageShowArticle },
				{ AdvancedSearchActivity.class, R.string.InfoMessageAdvancedResearch },
				{ SearchableActivity.class, R.string.InfoMessageSearchable } };
		for (Object[] screen : screens) {
			// The cast is unchecked because the array holds raw Class objects.
			@SuppressWarnings("unchecked")
			Activity a = Robolectric.buildActivity((Class<Activity>) screen[0], titolo).setup().get();
			click(a, R.string.About);
			assertEquals(a.getString((Integer) screen[1]), dialogMessage());
		}
	}
}
