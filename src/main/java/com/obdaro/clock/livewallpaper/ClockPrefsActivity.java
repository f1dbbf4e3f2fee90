/*
 * Shows the settings from R.xml.clock_prefs in the same shared preferences file that the wallpaper
 * engine rereads on every frame.
 */
package com.obdaro.clock.livewallpaper;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.obdaro.clock.livewallpaper.gesture.SharePrefConstants;

/**
 * The wallpaper's settings: whether the second hand shows. Saved beside the dial's placement.
 */
public class ClockPrefsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before addPreferencesFromResource so that the preferences bind to this
		// file instead of the default one.
		getPreferenceManager().setSharedPreferencesName(SharePrefConstants.PREFS_NAME);
		addPreferencesFromResource(R.xml.clock_prefs);
	}
}
