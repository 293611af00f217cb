/*
 * Preference click handler that opens the more-downloads web page in whichever app handles viewing
 * the URL, and reports the click as handled.
 */
package com.lannoren.android_launcher;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class SettingsMoreClickListener implements Preference.OnPreferenceClickListener {

	private OSLWSettings settings;

	SettingsMoreClickListener(OSLWSettings activity) {
		settings = activity;
	}
	
	public final boolean onPreferenceClick(Preference pref) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.lwp-store.example/lwp_phone_moredownload.jsp")
            );
        settings.startActivity(intent);
        return true;
	}

}
