/*
 * Click listener that moves the vertical animation slider to 50, the value CenterYSeekListener
 * maps to offset 0.
 */
package com.lannoren.android_launcher;

import android.view.View;

final class ResetSliderTwoClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  ResetSliderTwoClickListener(OSLWPreview preview) {
    this.preview = preview;
  }
  
  public final void onClick(View v) {
    this.preview.animationYSeekBar.setProgress(50);
  }
}
