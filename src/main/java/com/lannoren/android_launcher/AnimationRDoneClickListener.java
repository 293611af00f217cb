package com.lannoren.android_launcher;

import android.view.View;

/**
 * Done of the rotate animation panel: the item's animation stops playing in the editor.
 */
final class AnimationRDoneClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  AnimationRDoneClickListener(OSLWPreview preview) {
    this.preview = preview;
  }

  public final void onClick(View v) {
    this.preview.config.setAnimating(false);
    this.preview.showLeftRight();
  }
}
