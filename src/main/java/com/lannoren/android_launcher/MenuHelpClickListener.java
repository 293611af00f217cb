package com.lannoren.android_launcher;

import android.view.View;

/**
 * Help button: the help dialog with the show-tips box.
 */
final class MenuHelpClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  MenuHelpClickListener(OSLWPreview preview) {
    this.preview = preview;
  }

  public final void onClick(View v) {
    this.preview.showDialog(0);
  }
}
