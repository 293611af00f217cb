package com.lannoren.android_launcher;

import android.widget.SeekBar;

final class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
  private OSLWPreview preview;

  OffsetSeekListener(OSLWPreview preview) {
    this.preview = preview;
  }
    
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // The spin is signed around rotateCenter, so progress equal to rotateCenter gives 0.
    this.preview.config.setRotation(progress - OSLWPreview.rotateCenter);
  }

  public final void onStartTrackingTouch(SeekBar seekBar) {}

  public final void onStopTrackingTouch(SeekBar seekBar) {}
}
