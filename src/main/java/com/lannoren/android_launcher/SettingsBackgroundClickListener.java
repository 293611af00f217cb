/*
 * Preference click handler that opens the background settings screen only when the supportbgchange
 * string resource equals "1", and otherwise shows a warning alert. It returns true in both cases,
 * which marks the click as handled.
 */
package com.lannoren.android_launcher;

import android.content.Intent;
import android.preference.Preference;

final class SettingsBackgroundClickListener implements Preference.OnPreferenceClickListener {

	private OSLWSettings settings;
	
	SettingsBackgroundClickListener(OSLWSettings activity) {
		settings = activity;
	}
	
	public final boolean onPreferenceClick(Preference pref) {
        if ("1".equals(settings.getString(R.string.supportbgchange))) {
        	Intent next = new Intent(settings, OSLWSettingsBackground.class);
        	settings.startActivity(next);
        } else {
    	    Utils.showAlert(settings, settings.getString(R.string.warning), settings.getString(R.string.nobgchange));
        }
        return true;
	}

}
