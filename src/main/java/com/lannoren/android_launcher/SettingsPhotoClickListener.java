/*
 * Preference click handler that opens the photo source settings. It passes the activity's
 * photoCount, read at click time, as the photonum extra, and reports the click as handled.
 */
package com.lannoren.android_launcher;

import android.content.Intent;
import android.preference.Preference;

final class SettingsPhotoClickListener implements Preference.OnPreferenceClickListener {

	private OSLWSettings settings;
	
	SettingsPhotoClickListener(OSLWSettings activity) {
		settings = activity;
	}
	
	public final boolean onPreferenceClick(Preference pref) {
		Intent next = new Intent(settings, OSLWSettingsPhotoSource.class);
		next.putExtra("photonum", settings.photoCount);
		settings.startActivity(next);
        return true;
	}

}
