/*
 * Shows the settings screen by placing a SettingsFragment as the activity content, after picking a
 * light or dark Holo theme from AppSettings.theme.
 */
package com.zendeNor.app.settings;

import android.app.Activity;
import android.os.Bundle;

/**
 * Main settings activity class.
 * Hosts the PreferenceFragment with the application settings.
 */
public class SettingsActivity extends Activity {
	
	@SuppressWarnings("deprecation")
	@Override protected void onCreate(Bundle savedInstanceState) {
		super .onCreate(savedInstanceState);
		
		// setTheme runs before any content is added, so a theme change takes effect only when this
		// activity is created again.
		if (AppSettings.getInstance().theme.compareTo(AppSettings.defaultTheme) == 0)
			setTheme(android.R.style.Theme_Holo_Light);
		else
			setTheme(android.R.style.Theme_Holo);
		
		getFragmentManager()
		    .beginTransaction()
		    .replace(android.R.id.content, new SettingsFragment())
		    .commit();
	}
}
