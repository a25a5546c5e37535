/*
 * Shows the preference screen and, when it is destroyed, copies the saved choices into three
 * public static fields that hold the text size, text color and background color. Until that
 * happens the fields keep the defaults set at their declarations, so readers see new values only
 * after this screen has closed.
 */
package com.ixvelia.codici;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class SettingsActivity extends PreferenceActivity
{

	// default SETTINGS
	public static int FONT_COLOR_SETTING = Color.BLACK;
	public static int FONT_BACKCOLOR_SETTING = Color.WHITE;
	public static int FONT_SIZE_SETTING = 18;
	/**
	 * Set in onCreate and read in onDestroy, so onCreate must have run first.
	 */
	SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The size is stored as a string, default "18", and must parse as a decimal integer.
		FONT_SIZE_SETTING = Integer.parseInt(prefs.getString("text_size","18"));
		
		
		// The stored name is compared with the localized White, Yellow, Red, Cyan and Grey strings
		// in turn; a value matching none of them gives black text.
		if(prefs.getString("text_colors","Black").equals(getString(R.string.White)))
			{
				FONT_COLOR_SETTING = Color.WHITE;
			}
			else
				if(prefs.getString("text_colors","Black").equals(getString(R.string.Yellow)))
				{
					FONT_COLOR_SETTING = Color.YELLOW;
				}
				else
					if(prefs.getString("text_colors","Black").equals(getString(R.string.Red)))
					{
						FONT_COLOR_SETTING = Color.RED;
					}
					else
						if(prefs.getString("text_colors","Black").equals(getString(R.string.Cyan)))
						{
							FONT_COLOR_SETTING = Color.CYAN;
						}
						else
							if(prefs.getString("text_colors","Black").equals(getString(R.string.Grey)))
							{
								FONT_COLOR_SETTING = Color.GRAY;
							}
							else
							{
							FONT_COLOR_SETTING = Color.BLACK;
							}		

		
		// Background Colors
		
		if(prefs.getString("background_colors","White").equals(getString(R.string.White)))
		{
			FONT_BACKCOLOR_SETTING = Color.WHITE;
		}
		else
			if(prefs.getString("background_colors","White").equals(getString(R.string.Yellow)))
			{
				FONT_BACKCOLOR_SETTING = Color.YELLOW;
			}
			else
				if(prefs.getString("background_colors","White").equals(getString(R.string.Red)))
				{
					FONT_BACKCOLOR_SETTING = Color.RED;
				}
				else
					if(prefs.getString("background_colors","White").equals(getString(R.string.Cyan)))
					{
						FONT_BACKCOLOR_SETTING = Color.CYAN;
					}
					else
						if(prefs.getString("background_colors","White").equals(getString(R.string.Grey)))
						{
							FONT_BACKCOLOR_SETTING = Color.GRAY;
						}
						else
						{
							FONT_BACKCOLOR_SETTING = Color.WHITE;
						}
	}
	
}
