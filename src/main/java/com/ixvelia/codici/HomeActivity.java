/*
 * Shows the dashboard and maps each feature button's id to the screen it starts.
 */
package com.ixvelia.codici;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The start: a dashboard with one button for each part of the app.
 */
public class HomeActivity extends DashboardActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		setTitleOnActionBar(getString(R.string.app_name));
	}

	public void onClickFeature(View v) {
		Class<?> screen;
		switch (v.getId()) {
		case R.id.home_btn_codes:
			screen = BookListActivity.class;
			break;
		case R.id.home_btn_advanced_search:
			screen = AdvancedSearchActivity.class;
			break;
		case R.id.home_btn_favourites:
			screen = FavouritesListActivity.class;
			break;
		// Any id not matched above opens the settings, so a new button needs its own case to go
		// anywhere else.
		default:
			screen = SettingsActivity.class;
		}
		startActivity(new Intent(getApplicationContext(), screen));
	}
}
