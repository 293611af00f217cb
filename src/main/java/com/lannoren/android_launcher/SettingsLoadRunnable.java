/*
 * Runnable that asks the settings activity to refresh its preferences through updatePreferences.
 */
package com.lannoren.android_launcher;

final class SettingsLoadRunnable implements Runnable {

	private OSLWSettings settings;

	SettingsLoadRunnable(OSLWSettings activity) {
		settings = activity;
	}
	
	public final void run() {
		settings.updatePreferences();
	}

}
