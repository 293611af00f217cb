package com.lannoren.android_launcher;

import android.widget.SeekBar;

final class GreenSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {
  private OSLWPreview preview;
  
  GreenSeekListener(OSLWPreview paramOSLWPreview) {
    this.preview = paramOSLWPreview;
  }
  
  public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean) {
    // A zero alpha would hide the tint, so alpha is raised to 128 first.
    if (this.preview.colorAlphaSeekBar.getProgress() == 0)
      this.preview.colorAlphaSeekBar.setProgress(128); 
    int i = this.preview.config.getColor();
    // Replaces bits 8–15 only. Progress 255 on 0x80112233 gives 0x8011FF33.
    this.preview.config.setColor(i & 0xFFFF00FF | paramInt << 8);
  }
  
  public final void onStartTrackingTouch(SeekBar paramSeekBar) {}
  
  public final void onStopTrackingTouch(SeekBar paramSeekBar) {}
}
