/*
 * Check-box listener that copies the checked state into the preview's tips flag and saves the
 * settings straight away.
 */
package com.lannoren.android_launcher;

import android.widget.CompoundButton;

final class PreviewCheckedListener implements CompoundButton.OnCheckedChangeListener {
  private OSLWPreview preview;

  PreviewCheckedListener(OSLWPreview preview) {
    this.preview = preview;
  }
    
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    this.preview.showTips = isChecked;
    this.preview.saveSettings();
  }
}
