/*
 * Seek-bar listener that turns the slider position into an angle for the preview config.
 */
package com.lannoren.android_launcher;

import android.widget.SeekBar;

final class HueSeekListener implements SeekBar.OnSeekBarChangeListener {
  private OSLWPreview preview;

  HueSeekListener(OSLWPreview preview) {
    this.preview = preview;
  }
    
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Shifts the scale by 180 and wraps: progress 180 gives 0, 359 gives 179, 0 gives 180 and 179
    // gives 359.
    this.preview.config.setAngle((progress >= 180) ? (progress - 180) : (progress - 180 + 360));
  }

  public final void onStartTrackingTouch(SeekBar seekBar) {}

  public final void onStopTrackingTouch(SeekBar seekBar) {}
}
