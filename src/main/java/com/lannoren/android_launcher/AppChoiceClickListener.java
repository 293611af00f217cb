package com.lannoren.android_launcher;

import android.content.DialogInterface;

/**
 * The app chooser: a row click marks the app, OK gives it to the selected item, both buttons return
 * to the screen arrows.
 */
final class AppChoiceClickListener implements DialogInterface.OnClickListener {
  private OSLWPreview preview;

  AppChoiceClickListener(OSLWPreview preview) {
    this.preview = preview;
  }

  public final void onClick(DialogInterface dialog, int which) {
    if (which >= 0) {
      this.preview.pendingIndex = which;
      return;
    }
    if (which == DialogInterface.BUTTON_POSITIVE && this.preview.pendingIndex >= 0) {
      OSLWPreview.setItemTarget(this.preview, ((String[])this.preview.appList.get(this.preview.pendingIndex))[1]);
      OSLWPreview.showToast(this.preview, R.string.targetset);
    }
    this.preview.showLeftRight();
  }
}
