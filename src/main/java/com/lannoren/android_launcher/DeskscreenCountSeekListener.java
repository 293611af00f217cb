/*
 * Seek-bar listener that sets the number of desk screens from the slider, shows it in the label
 * and saves the settings on every change.
 */
package com.lannoren.android_launcher;

import android.widget.SeekBar;

final class DeskscreenCountSeekListener implements SeekBar.OnSeekBarChangeListener {
  private OSLWPreview preview;

  DeskscreenCountSeekListener(OSLWPreview preview) {
    this.preview = preview;
  }
    
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Progress is offset by 2, so slider 0 means two screens and slider 3 means five; the label
    // shows the same count.
    this.preview.screenCountText.setText(this.preview.getString(R.string.deskscreen) + (progress + 2));
    OSLWPreview.screenCount = progress + 2;
    // Both shared offsets go back to 0 on each change, before the new count is saved.
    Config.offsetX = 0;
    Config.offsetY = 0;
    this.preview.saveSettings();
  }

  public final void onStartTrackingTouch(SeekBar seekBar) {}

  public final void onStopTrackingTouch(SeekBar seekBar) {}
}
