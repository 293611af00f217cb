package com.lannoren.android_launcher;

import android.view.View;

/**
 * Moves the view one home screen to the right.
 */
final class ArrowRightClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  ArrowRightClickListener(OSLWPreview preview) {
    this.preview = preview;
  }

  public final void onClick(View v) {
    this.preview.surface.setScreenIndex(this.preview.surface.getScreenIndex() + 1);
    this.preview.showLeftRight();
  }
}
