package com.lannoren.android_launcher;

import android.view.View;

final class ResetSliderTwoClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  ResetSliderTwoClickListener(OSLWPreview paramOSLWPreview) {
    this.preview = paramOSLWPreview;
  }
  
  public final void onClick(View paramView) {
    // Setting progress fires the bar's change listener, as a drag would.
    this.preview.animationYSeekBar.setProgress(50);
  }
}
