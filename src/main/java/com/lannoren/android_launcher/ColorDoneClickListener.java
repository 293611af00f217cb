package com.lannoren.android_launcher;

import android.view.View;

/**
 * Done of the color panel: back to the screen arrows.
 */
final class ColorDoneClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  ColorDoneClickListener(OSLWPreview preview) {
    this.preview = preview;
  }

  public final void onClick(View v) {
    this.preview.showLeftRight();
  }
}
