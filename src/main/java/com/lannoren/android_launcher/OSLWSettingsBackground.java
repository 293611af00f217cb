/*
 * Edits the own background. onCreate reads the on/off flag and the colour from the default
 * preferences, with the colour going into Config.defaultColor. Both the on/off dialog and
 * colorChanged end in applyBackground, which commits the flag, refreshes the summaries and asks a
 * running wallpaper to reload. The colour preference is enabled only while the background is on.
 */
package com.lannoren.android_launcher;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * Own background: a plain colour that the live wallpaper draws instead of the wallpaper's background.
 */
public class OSLWSettingsBackground extends PreferenceActivity implements ColorPickerDialog.OnColorChangedListener {

	boolean backgroundEnabled = false;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.init(this);
		addPreferencesFromResource(R.xml.settings_background);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		backgroundEnabled = prefs.getBoolean("own_background_val", false);
		// The current Config.defaultColor is the fallback, so with nothing saved it stays
		// unchanged.
		Config.defaultColor = prefs.getInt("own_background_color_val", Config.defaultColor);
		findPreference("own_background").setOnPreferenceClickListener(new BackgroundClickListener(this));
		findPreference("own_background_color").setOnPreferenceClickListener(new BackgroundColorClickListener(this));
		showBackground();
	}

	static void showBackgroundDialog(OSLWSettingsBackground bg) {
		new AlertDialog.Builder(bg)
			.setTitle(R.string.own_background)
			.setMessage(R.string.own_background_msg)
			.setPositiveButton(R.string.enable, new EnableBackgroundListener(bg))
			.setNegativeButton(R.string.disable, new DisableBackgroundListener(bg))
			.show();
	}

	/**
	 * Stores the on/off state, shows it and lets a running wallpaper reload.
	 */
	static void applyBackground(OSLWSettingsBackground bg) {
		// Saves whatever backgroundEnabled holds at the time of the call.
		bg.prefs.edit().putBoolean("own_background_val", bg.backgroundEnabled).commit();
		bg.showBackground();
		Utils.reloadWallpaper(bg);
	}

	public void colorChanged(String key, int color) {
		// Stored under the key the picker passes in, and mirrored in Config.defaultColor for
		// showBackground.
		prefs.edit().putInt(key, color).commit();
		Config.defaultColor = color;
		applyBackground(this);
	}

	private void showBackground() {
		findPreference("own_background").setSummary(backgroundEnabled ? R.string.bg_on : R.string.bg_off);
		Preference color = findPreference("own_background_color");
		color.setEnabled(backgroundEnabled);
		// Alpha is masked off and six hex digits are printed, so 0xFF3366CC shows as "#3366CC".
		color.setSummary(String.format("#%06X", Config.defaultColor & 0xFFFFFF));
	}

}
