package com.lannoren.android_launcher;

import android.view.View;

/**
 * Done of the zoom panel: back to the screen arrows.
 */
final class ZoomDoneClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  ZoomDoneClickListener(OSLWPreview preview) {
    this.preview = preview;
  }

  public final void onClick(View v) {
    this.preview.showLeftRight();
  }
}
