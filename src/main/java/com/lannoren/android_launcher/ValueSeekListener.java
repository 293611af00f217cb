/*
 * Seek-bar listener that hands the raw slider position, with no offset or scaling, to the preview
 * config's alpha-change value on every change.
 */
package com.lannoren.android_launcher;

import android.widget.SeekBar;

final class ValueSeekListener implements SeekBar.OnSeekBarChangeListener {
  private OSLWPreview preview;

  ValueSeekListener(OSLWPreview preview) {
    this.preview = preview;
  }
  
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    this.preview.config.setAlphaChange(progress);
  }

  public final void onStartTrackingTouch(SeekBar seekBar) {}

  public final void onStopTrackingTouch(SeekBar seekBar) {}
}
