/*
 * Dialog button listener that closes the dialog, turns the own background on for the settings
 * screen, then asks that screen to apply the new state.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class EnableBackgroundListener implements DialogInterface.OnClickListener {
  private OSLWSettingsBackground background;
  
  EnableBackgroundListener(OSLWSettingsBackground owner) {
    this.background = owner;
  }
  
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    this.background.backgroundEnabled = true;
    OSLWSettingsBackground.applyBackground(this.background);
  }
}
