package com.lannoren.android_launcher;

import android.view.View;

/**
 * Done of the to-and-fro X animation panel: the item's animation stops playing in the editor.
 */
final class AnimationXDoneClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  AnimationXDoneClickListener(OSLWPreview preview) {
    this.preview = preview;
  }

  public final void onClick(View v) {
    this.preview.config.setAnimating(false);
    this.preview.showLeftRight();
  }
}
