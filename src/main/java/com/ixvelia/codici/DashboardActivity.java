package com.ixvelia.codici;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

/**
 * Base of the app's screens: the title bar included at the top of each layout (Home, title,
 * Search, About) and the dialog that About shows.
 */
public class DashboardActivity extends Activity {

	protected static boolean isDebug = BuildConfig.DEBUG;

	/**
	 * The title bar's buttons call these by name from the layouts, so they must stay public, take
	 * one View and return void.
	 */
	public void onClickHome(View v) {
		Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
		// Returns to the Home already on the stack and finishes the screens above it, instead of
		// stacking another Home.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void onClickSearch(View v) {
		startActivity(new Intent(getApplicationContext(), AdvancedSearchActivity.class));
	}

	public void onClickAbout(View v) {
		// The About message is the app name and the version, for example "Codici " followed by
		// VERSION_NAME.
		createDialog(getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME);
	}

	/**
	 * Shows the message in a dialog with an OK button.
	 */
	public void createDialog(String message) {
		// A null listener makes OK only dismiss the dialog.
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.OK, null).show();
	}

	/**
	 * Call only after setContentView. The layout must include the title bar's R.id.title_text.
	 */
	public void setTitleOnActionBar(String title) {
		((TextView) findViewById(R.id.title_text)).setText(title);
	}
}
