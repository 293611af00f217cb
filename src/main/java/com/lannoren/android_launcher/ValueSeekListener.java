package com.lannoren.android_launcher;

import android.widget.SeekBar;

final class ValueSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {
  private OSLWPreview preview;

  ValueSeekListener(OSLWPreview paramOSLWPreview) {
    this.preview = paramOSLWPreview;
  }
  
  public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean) {
    // Passes the raw progress unchanged, so any range comes from the seek bar itself.
    this.preview.config.setAlphaChange(paramInt);
  }

  public final void onStartTrackingTouch(SeekBar paramSeekBar) {}

  public final void onStopTrackingTouch(SeekBar paramSeekBar) {}
}
