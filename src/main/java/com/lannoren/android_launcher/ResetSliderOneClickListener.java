package com.lannoren.android_launcher;

import android.view.View;

final class ResetSliderOneClickListener implements View.OnClickListener {
  private OSLWPreview preview;
  
  ResetSliderOneClickListener(OSLWPreview paramOSLWPreview) {
    this.preview = paramOSLWPreview;
  }
  
  public final void onClick(View paramView) {
    // Resets to rotateCenter, which OffsetSeekListener maps to an offset of zero.
    this.preview.rotateSeekBar.setProgress(OSLWPreview.rotateCenter);
  }
}
