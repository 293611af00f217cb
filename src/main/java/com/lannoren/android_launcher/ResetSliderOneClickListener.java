/*
 * Click listener that puts the rotation slider back at rotateCenter, the position that
 * OffsetSeekListener turns into a rotation of 0.
 */
package com.lannoren.android_launcher;

import android.view.View;

final class ResetSliderOneClickListener implements View.OnClickListener {
  private OSLWPreview preview;
  
  ResetSliderOneClickListener(OSLWPreview preview) {
    this.preview = preview;
  }
  
  public final void onClick(View v) {
    this.preview.rotateSeekBar.setProgress(OSLWPreview.rotateCenter);
  }
}
