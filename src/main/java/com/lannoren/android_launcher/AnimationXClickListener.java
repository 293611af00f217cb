package com.lannoren.android_launcher;

import android.view.View;

/**
 * Option button of the animation panel: shows the to-and-fro X slider.
 */
final class AnimationXClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  AnimationXClickListener(OSLWPreview preview) {
    this.preview = preview;
  }

  public final void onClick(View v) {
    this.preview.showPanel(this.preview.panelAnimationX);
  }
}
