package com.lannoren.android_launcher;

import android.view.View;

/**
 * Option button of the animation panel: shows the to-and-fro Y slider.
 */
final class AnimationYClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  AnimationYClickListener(OSLWPreview preview) {
    this.preview = preview;
  }

  public final void onClick(View v) {
    this.preview.showPanel(this.preview.panelAnimationY);
  }
}
