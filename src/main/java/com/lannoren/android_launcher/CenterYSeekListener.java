/*
 * Seek-bar listener that maps the slider to a signed vertical centre offset around 50, unless the
 * centre is locked.
 */
package com.lannoren.android_launcher;

import android.widget.SeekBar;

final class CenterYSeekListener implements SeekBar.OnSeekBarChangeListener {
  private OSLWPreview preview;

  CenterYSeekListener(OSLWPreview preview) {
    this.preview = preview;
  }
    
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // While the centre is locked the slider snaps back to 50 and the config is left alone;
    // otherwise progress 20 becomes an offset of -30 and 50 becomes 0.
    if (this.preview.config.isCenterLocked())
      seekBar.setProgress(50);
    else
      this.preview.config.setAnimationY(progress - 50);
  }

  public final void onStartTrackingTouch(SeekBar seekBar) {}

  public final void onStopTrackingTouch(SeekBar seekBar) {}
}
