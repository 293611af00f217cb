package com.lannoren.android_launcher;

import android.view.View;

/**
 * Done of the to-and-fro Y animation panel: the item's animation stops playing in the editor.
 */
final class AnimationYDoneClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  AnimationYDoneClickListener(OSLWPreview preview) {
    this.preview = preview;
  }

  public final void onClick(View v) {
    this.preview.config.setAnimating(false);
    this.preview.showLeftRight();
  }
}
