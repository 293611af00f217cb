/*
 * Opens the alpha panel when the editor has a selected item. The sliders are refreshed, the tool
 * button is highlighted, the other panels are hidden, and the alpha panel is shown with a tip.
 * With no selection, only a warning appears.
 */
package com.lannoren.android_launcher;

import android.view.View;

/**
 * Tool button: opens the alpha panel for the selected item.
 */
final class AlphaButtonClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  AlphaButtonClickListener(OSLWPreview preview) {
    this.preview = preview;
  }

  public final void onClick(View v) {
    // getSelectedIndex is -1 when no item is selected, so any index from 0 up counts as a
    // selection.
    if (this.preview.config.getSelectedIndex() >= 0) {
      this.preview.updateSliders();
      this.preview.highlightButton(this.preview.alphaButton);
      this.preview.hidePanels();
      this.preview.panelAlpha.setVisibility(View.VISIBLE);
      this.preview.panelHeight = this.preview.panelAlpha.getHeight();
      OSLWPreview.showTip(this.preview, R.string.help_alpha_title, R.string.help_alpha_text, R.drawable.alpha);
    } else {
      Utils.showAlert(this.preview, this.preview.getString(R.string.warning), R.drawable.warning,
          this.preview.getString(R.string.help_select_first));
    }
  }
}
