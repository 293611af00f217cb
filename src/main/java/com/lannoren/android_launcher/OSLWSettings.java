package com.lannoren.android_launcher;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * The wallpaper settings: photos, own background, editor, store, share, more wallpapers.
 */
public class OSLWSettings extends PreferenceActivity {

	Config config = null;
	boolean photoEnabled = false;
	int photoCount = 0;
	boolean storageMounted = false;
	boolean storageWritable = false;
	Runnable updateRunnable = new SettingsLoadRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.init(this);
		addPreferencesFromResource(R.xml.settings);
		findPreference("photo").setOnPreferenceClickListener(new SettingsPhotoClickListener(this));
		findPreference("background").setOnPreferenceClickListener(new SettingsBackgroundClickListener(this));
		findPreference("editor").setOnPreferenceClickListener(new SettingsEditorClickListener(this));
		findPreference("tabs").setOnPreferenceClickListener(new SettingsTabsClickListener(this));
		findPreference("share").setOnPreferenceClickListener(new SettingsShareClickListener(this));
		findPreference("more").setOnPreferenceClickListener(new SettingsMoreClickListener(this));
		// disabled until the current wallpaper is loaded
		findPreference("photo").setEnabled(false);
		new Thread(new SettingsInitRunnable(this)).start();
	}

	/**
	 * Photos needs a wallpaper that shows photos and a writable memory card; the summary says which is missing.
	 */
	void updatePreferences() {
		Preference photo = findPreference("photo");
		photo.setEnabled(photoEnabled && storageMounted && storageWritable);
		if (!photoEnabled) {
			photo.setSummary(R.string.nophoto);
		} else if (!storageMounted || !storageWritable) {
			photo.setSummary(R.string.nostorage);
		} else {
			photo.setSummary(getString(R.string.photo_summary, photoCount));
		}
	}

}
