package com.lannoren.android_launcher;

import android.view.View;

/**
 * Option button of the animation panel: shows the fade slider.
 */
final class AnimationAClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  AnimationAClickListener(OSLWPreview preview) {
    this.preview = preview;
  }

  public final void onClick(View v) {
    this.preview.showPanel(this.preview.panelAnimationA);
  }
}
