package com.lannoren.android_launcher;

import android.view.View;

/**
 * Tool button: gives the selected item an app shortcut.
 */
final class AppButtonClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  AppButtonClickListener(OSLWPreview preview) {
    this.preview = preview;
  }

  public final void onClick(View v) {
    // Needs a selected item; the tip's OK (or tips off) opens the app list.
    if (this.preview.config.getSelectedIndex() >= 0) {
      this.preview.highlightButton(this.preview.appButton);
      OSLWPreview.showTip(this.preview, R.string.help_app_title, R.string.help_app_text, R.drawable.shortcut);
    } else {
      Utils.showAlert(this.preview, this.preview.getString(R.string.warning), R.drawable.warning,
          this.preview.getString(R.string.help_select_first));
    }
  }
}
