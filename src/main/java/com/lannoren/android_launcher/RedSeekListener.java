package com.lannoren.android_launcher;

import android.widget.SeekBar;

final class RedSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {
  private OSLWPreview preview;
  
  RedSeekListener(OSLWPreview paramOSLWPreview) {
    this.preview = paramOSLWPreview;
  }
  
  public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean) {
    // A zero alpha would hide the tint, so alpha is raised to 128 first.
    if (this.preview.colorAlphaSeekBar.getProgress() == 0)
      this.preview.colorAlphaSeekBar.setProgress(128); 
    int i = this.preview.config.getColor();
    // Replaces bits 16–23 only. Progress 255 on 0x80112233 gives 0x80FF2233.
    this.preview.config.setColor(i & 0xFF00FFFF | paramInt << 16);
  }
  
  public final void onStartTrackingTouch(SeekBar paramSeekBar) {}
  
  public final void onStopTrackingTouch(SeekBar paramSeekBar) {}
}
