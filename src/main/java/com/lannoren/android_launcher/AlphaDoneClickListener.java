package com.lannoren.android_launcher;

import android.view.View;

/**
 * Done of the alpha panel: back to the screen arrows.
 */
final class AlphaDoneClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  AlphaDoneClickListener(OSLWPreview preview) {
    this.preview = preview;
  }

  public final void onClick(View v) {
    this.preview.showLeftRight();
  }
}
