/*
 * Click listener that moves the horizontal animation slider to 50, the value CenterXSeekListener
 * maps to offset 0.
 */
package com.lannoren.android_launcher;

import android.view.View;

final class ResetSliderThreeClickListener implements View.OnClickListener {
  private OSLWPreview preview;
  
  ResetSliderThreeClickListener(OSLWPreview preview) {
    this.preview = preview;
  }
  
  public final void onClick(View view) {
    this.preview.animationXSeekBar.setProgress(50);
  }
}
