/*
 * Shows the photo count from the "photonum" extra and the chosen photo folders, read from
 * photo_folders_val into Config.photoFolders. onActivityResult for request 0 refreshes the folder
 * summary and reloads the wallpaper on RESULT_OK.
 */
package com.lannoren.android_launcher;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * The photo settings: how many photos the current wallpaper shows, and the folders its photos come from.
 */
public class OSLWSettingsPhotoSource extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.init(this);
		addPreferencesFromResource(R.xml.settings_photo);
		Config.photoFolders = PreferenceManager.getDefaultSharedPreferences(this).getString("photo_folders_val", "");
		// Without the extra, the count shows as 0.
		findPreference("photo_info").setSummary(getString(R.string.photo_summary, getIntent().getIntExtra("photonum", 0)));
		findPreference("photo_folders").setOnPreferenceClickListener(new PhotoFolderClickListener(this));
		updateFolderSummary();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The summary refreshes on any result; the wallpaper reloads only when the selection was
		// saved.
		if (requestCode == 0) {
			updateFolderSummary();
			if (resultCode == RESULT_OK) Utils.reloadWallpaper(this);
		}
	}

	private void updateFolderSummary() {
		if (Config.photoFolders.length() == 0) {
			findPreference("photo_folders").setSummary(R.string.nofolders);
		} else {
			// Newline-separated folders show as a list, so "A\nB" becomes "A, B".
			findPreference("photo_folders").setSummary(Config.photoFolders.replace("\n", ", "));
		}
	}

}
