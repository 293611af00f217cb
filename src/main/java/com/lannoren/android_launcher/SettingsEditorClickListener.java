/*
 * Preference click handler that opens OSLWPreview for the current wallpaper's key, after checking
 * the supporteditor resource and then access.
 */
package com.lannoren.android_launcher;

import android.content.Intent;
import android.preference.Preference;

final class SettingsEditorClickListener implements Preference.OnPreferenceClickListener {

	private OSLWSettings settings;
	
	SettingsEditorClickListener(OSLWSettings activity) {
		settings = activity;
	}
	
	public final boolean onPreferenceClick(Preference pref) {
		if (!"1".equals(settings.getString(R.string.supporteditor))) {
		    Utils.showAlert(settings, settings.getString(R.string.warning), settings.getString(R.string.noeditor));
		    return true;
		} else if (Config.unlocked || Utils.checkAccess(true)) {
	        String path = Utils.getLwpKey(Config.currentLwp);
	        // With no key for the current wallpaper nothing opens, but the click still counts as
	        // handled. Otherwise the use is logged and the key is passed as the lwp extra.
	        if (path != null) {
	        	Analytics.logEvent("LWP_USAGE", "EDIT", path, 0);
	            Intent next = new Intent(settings, OSLWPreview.class);
	            next.putExtra("lwp", path);
	            settings.startActivity(next);
	        }
		    return true;
		} else {
			// Without access, the click returns false.
			Utils.showAccessDialog(settings);
		}
		return false;
	}

}
