/*
 * Seek-bar listener that maps the slider to a zoom factor centred on 1.
 */
package com.lannoren.android_launcher;

import android.widget.SeekBar;

final class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {
  private OSLWPreview preview;

  ZoomSeekListener(OSLWPreview preview) {
    this.preview = preview;
  }
    
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Each step is 2%: progress 50 gives 1.0, 0 gives 0.0 and 100 gives 2.0.
    this.preview.config.setZoom((progress - 50) * 0.02f + 1.0f);
  }

  public final void onStartTrackingTouch(SeekBar seekBar) {}

  public final void onStopTrackingTouch(SeekBar seekBar) {}
}
