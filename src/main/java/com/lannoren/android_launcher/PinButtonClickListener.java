package com.lannoren.android_launcher;

import android.view.View;

/**
 * Tool button: opens the pin panel for the selected item.
 */
final class PinButtonClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  PinButtonClickListener(OSLWPreview preview) {
    this.preview = preview;
  }

  /** Pin on or off, remove or add back: only the button that changes the selected item's state shows. */
  static void showPinState(OSLWPreview preview) {
    int state = preview.config.getItemState();
    preview.pinOnButton.setVisibility((state & 1) == 0 ? View.VISIBLE : View.GONE);
    preview.pinOffButton.setVisibility((state & 1) != 0 ? View.VISIBLE : View.GONE);
    preview.addItemButton.setVisibility((state & 2) != 0 ? View.VISIBLE : View.GONE);
    preview.removeItemButton.setVisibility((state & 2) == 0 ? View.VISIBLE : View.GONE);
  }

  public final void onClick(View v) {
    // Needs a selected item; otherwise a warning is shown instead.
    if (this.preview.config.getSelectedIndex() >= 0) {
      showPinState(this.preview);
      this.preview.updateSliders();
      this.preview.highlightButton(this.preview.pinButton);
      this.preview.hidePanels();
      this.preview.panelPin.setVisibility(View.VISIBLE);
      // getHeight is 0 if the panel has not been laid out yet.
      this.preview.panelHeight = this.preview.panelPin.getHeight();
      OSLWPreview.showTip(this.preview, R.string.help_pin_title, R.string.help_pin_text, R.drawable.pin);
    } else {
      Utils.showAlert(this.preview, this.preview.getString(R.string.warning), R.drawable.warning,
          this.preview.getString(R.string.help_select_first));
    }
  }
}
