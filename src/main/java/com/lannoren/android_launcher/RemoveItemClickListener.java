/*
 * Sets bit 2 of the selected item's state and keeps the pin bit. showPinState then swaps the
 * remove button for the add button.
 */
package com.lannoren.android_launcher;

import android.view.View;

/**
 * Removes the selected item from the home screen.
 */
final class RemoveItemClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  RemoveItemClickListener(OSLWPreview preview) {
    this.preview = preview;
  }

  public final void onClick(View v) {
    int state = this.preview.config.getItemState();
    // A pinned item's state 1 becomes 3.
    this.preview.config.setItemState(state | 2);
    PinButtonClickListener.showPinState(this.preview);
    OSLWPreview.showToast(this.preview, R.string.itemremoved);
  }
}
