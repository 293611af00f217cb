/*
 * Sets bit 1 of the selected item's state and keeps bit 2, then refreshes the buttons so Pin off
 * shows, and toasts.
 */
package com.lannoren.android_launcher;

import android.view.View;

/**
 * Pins the selected item at its place on the screen.
 */
final class PinOnClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  PinOnClickListener(OSLWPreview preview) {
    this.preview = preview;
  }

  public final void onClick(View v) {
    int state = this.preview.config.getItemState();
    // 2 becomes 3; 1 stays 1.
    this.preview.config.setItemState(state | 1);
    PinButtonClickListener.showPinState(this.preview);
    OSLWPreview.showToast(this.preview, R.string.pinned);
  }
}
