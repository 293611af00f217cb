/*
 * Seek-bar listener that maps the slider to a signed horizontal centre offset around 50, unless
 * the centre is locked.
 */
package com.lannoren.android_launcher;

import android.widget.SeekBar;

final class CenterXSeekListener implements SeekBar.OnSeekBarChangeListener {
  private OSLWPreview preview;

  CenterXSeekListener(OSLWPreview preview) {
    this.preview = preview;
  }
    
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // While the centre is locked the slider snaps back to 50 and the config is left alone;
    // otherwise progress 80 becomes an offset of 30 and 50 becomes 0.
    if (this.preview.config.isCenterLocked())
      seekBar.setProgress(50);
    else
      this.preview.config.setAnimationX(progress - 50);
  }

  public final void onStartTrackingTouch(SeekBar seekBar) {}

  public final void onStopTrackingTouch(SeekBar seekBar) {}
}
