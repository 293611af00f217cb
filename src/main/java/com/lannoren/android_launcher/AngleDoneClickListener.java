package com.lannoren.android_launcher;

import android.view.View;

/**
 * Done of the angle panel: back to the screen arrows.
 */
final class AngleDoneClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  AngleDoneClickListener(OSLWPreview preview) {
    this.preview = preview;
  }

  public final void onClick(View v) {
    this.preview.showLeftRight();
  }
}
