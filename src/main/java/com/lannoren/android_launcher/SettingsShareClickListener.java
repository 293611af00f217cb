/*
 * Preference click handler that lets the user share the app through a chooser of send targets. The
 * plain-text message holds the share title followed by a store link built from this app's package
 * name, and the same title is used as the subject.
 */
package com.lannoren.android_launcher;

import android.content.Intent;
import android.preference.Preference;

final class SettingsShareClickListener implements Preference.OnPreferenceClickListener {

	private OSLWSettings settings;
	
	SettingsShareClickListener(OSLWSettings activity) {
		settings = activity;
	}
	
	public final boolean onPreferenceClick(Preference pref) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, settings.getText(R.string.share_app_title));
        sendIntent.putExtra(Intent.EXTRA_TEXT, settings.getText(R.string.share_app_title) + ": http://market.android.com/details?id=" + settings.getPackageName());
        settings.startActivity(Intent.createChooser(sendIntent, settings.getText(R.string.sharetitle)));
		return true;
	}

}
