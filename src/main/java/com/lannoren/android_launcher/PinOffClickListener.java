/*
 * Clears bit 1 of the selected item's state, the pin flag, and keeps bit 2. It then refreshes the
 * panel's buttons and toasts.
 */
package com.lannoren.android_launcher;

import android.view.View;

/**
 * Unpins the selected item: it scrolls with the wallpaper again.
 */
final class PinOffClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  PinOffClickListener(OSLWPreview preview) {
    this.preview = preview;
  }

  public final void onClick(View v) {
    int state = this.preview.config.getItemState();
    // A state of 3 (pinned and removed) becomes 2.
    this.preview.config.setItemState(state & ~1);
    PinButtonClickListener.showPinState(this.preview);
    OSLWPreview.showToast(this.preview, R.string.unpinned);
  }
}
