/*
 * Seek-bar listener that writes the slider position into the top byte of the preview's colour and
 * leaves the other three bytes as they were.
 */
package com.lannoren.android_launcher;

import android.widget.SeekBar;

final class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
  private OSLWPreview preview;

  AlphaSeekListener(OSLWPreview preview) {
    this.preview = preview;
  }
    
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    int color = this.preview.config.getColor();
    // The mask keeps the low 24 bits and the shift places progress in bits 24-31; e.g. progress
    // 128 on 0x00336699 gives 0x80336699.
    this.preview.config.setColor(color & 0xFFFFFF | progress << 24);
  }

  public final void onStartTrackingTouch(SeekBar seekBar) {}

  public final void onStopTrackingTouch(SeekBar seekBar) {}
}
