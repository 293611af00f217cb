package com.lannoren.android_launcher;

import android.view.View;

/**
 * Done of the pin panel: back to the screen arrows.
 */
final class PinDoneClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  PinDoneClickListener(OSLWPreview preview) {
    this.preview = preview;
  }

  public final void onClick(View v) {
    this.preview.showLeftRight();
  }
}
