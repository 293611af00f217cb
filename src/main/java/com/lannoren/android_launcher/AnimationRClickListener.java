package com.lannoren.android_launcher;

import android.view.View;

/**
 * Option button of the animation panel: shows the rotate slider.
 */
final class AnimationRClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  AnimationRClickListener(OSLWPreview preview) {
    this.preview = preview;
  }

  public final void onClick(View v) {
    this.preview.showPanel(this.preview.panelAnimationR);
  }
}
