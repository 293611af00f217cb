/*
 * Preference click listener that opens the background dialog of the settings screen it was built
 * with, and returns true to mark the click as handled.
 */
package com.lannoren.android_launcher;

import android.preference.Preference;

final class BackgroundClickListener implements android.preference.Preference.OnPreferenceClickListener {
  private OSLWSettingsBackground background;
  
  BackgroundClickListener(OSLWSettingsBackground parent) {
    this.background = parent;
  }
  
  public final boolean onPreferenceClick(Preference preference) {
    OSLWSettingsBackground.showBackgroundDialog(this.background);
    return true;
  }
}
