package com.lannoren.android_launcher;

import android.widget.SeekBar;

final class LevelSeekListener implements SeekBar.OnSeekBarChangeListener {
  private OSLWPreview preview;

  LevelSeekListener(OSLWPreview preview) {
    this.preview = preview;
  }
    
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Forwards the raw progress as the opacity, with no offset or scaling.
    this.preview.config.setAlpha(progress);
  }

  public final void onStartTrackingTouch(SeekBar seekBar) {}

  public final void onStopTrackingTouch(SeekBar seekBar) {}
}
