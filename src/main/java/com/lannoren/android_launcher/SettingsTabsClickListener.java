/*
 * Preference click handler that starts the OSLWTabs activity and reports the click as handled, so
 * no default preference action runs.
 */
package com.lannoren.android_launcher;

import android.content.Intent;
import android.preference.Preference;

final class SettingsTabsClickListener implements Preference.OnPreferenceClickListener {

	private OSLWSettings settings;
	
	SettingsTabsClickListener(OSLWSettings activity) {
		settings = activity;
	}
	
	public final boolean onPreferenceClick(Preference pref) {
        Intent next = new Intent(settings, OSLWTabs.class);
        settings.startActivity(next);
        return true;
	}

}
