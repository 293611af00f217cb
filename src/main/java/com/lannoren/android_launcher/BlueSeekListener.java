/*
 * Seek-bar listener that writes the slider position into the lowest byte of the preview's colour.
 */
package com.lannoren.android_launcher;

import android.widget.SeekBar;

final class BlueSeekListener implements SeekBar.OnSeekBarChangeListener {
  private OSLWPreview preview;

  BlueSeekListener(OSLWPreview preview) {
    this.preview = preview;
  }
    
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // When the alpha slider sits at 0 it is moved to 128 before the colour changes, so picking a
    // channel never leaves that slider at zero.
    if (this.preview.colorAlphaSeekBar.getProgress() == 0)
      this.preview.colorAlphaSeekBar.setProgress(128); 
    int color = this.preview.config.getColor();
    // Clears bits 0-7 and puts progress there; e.g. progress 0xFF on 0x80336600 gives 0x803366FF.
    this.preview.config.setColor(color & 0xFFFFFF00 | progress);
  }

  public final void onStartTrackingTouch(SeekBar seekBar) {}

  public final void onStopTrackingTouch(SeekBar seekBar) {}
}
