/*
 * Undoes removal of the selected item on a click, refreshes the pin display and confirms with a
 * toast.
 */
package com.lannoren.android_launcher;

import android.view.View;

/**
 * Shows a removed item on the home screen again.
 */
final class AddItemClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  AddItemClickListener(OSLWPreview preview) {
    this.preview = preview;
  }

  public final void onClick(View v) {
    int state = this.preview.config.getItemState();
    // Clears only flag 2 (removed) and keeps flag 1 (pinned), so a state of 3 becomes 1.
    this.preview.config.setItemState(state & ~2);
    PinButtonClickListener.showPinState(this.preview);
    OSLWPreview.showToast(this.preview, R.string.itemadded);
  }
}
