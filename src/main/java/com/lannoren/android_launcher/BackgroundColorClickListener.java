package com.lannoren.android_launcher;

import android.preference.Preference;

final class BackgroundColorClickListener implements android.preference.Preference.OnPreferenceClickListener {
  private OSLWSettingsBackground background;
  
  BackgroundColorClickListener(OSLWSettingsBackground parent) {
    this.background = parent;
  }
  
  public final boolean onPreferenceClick(Preference preference) {
    // The settings screen is both the dialog's context and its colour listener. Returning true marks the click as handled.
    new ColorPickerDialog(this.background, this.background, "own_background_color_val", Config.defaultColor).show();
    return true;
  }
}
