/*
 * Seek-bar listener that writes the slider position into the third byte of the preview's colour.
 */
package com.lannoren.android_launcher;

import android.widget.SeekBar;

final class RedSeekListener implements SeekBar.OnSeekBarChangeListener {
  private OSLWPreview preview;
  
  RedSeekListener(OSLWPreview preview) {
    this.preview = preview;
  }
  
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // When the alpha slider sits at 0 it is moved to 128 before the colour changes, so picking a
    // channel never leaves that slider at zero.
    if (this.preview.colorAlphaSeekBar.getProgress() == 0)
      this.preview.colorAlphaSeekBar.setProgress(128); 
    int color = this.preview.config.getColor();
    // Clears bits 16-23 and shifts progress into them; e.g. progress 0xCC on 0x80003366 gives
    // 0x80CC3366.
    this.preview.config.setColor(color & 0xFF00FFFF | progress << 16);
  }
  
  public final void onStartTrackingTouch(SeekBar seekBar) {}
  
  public final void onStopTrackingTouch(SeekBar seekBar) {}
}
