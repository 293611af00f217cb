package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class PreviewCancelListener implements DialogInterface.OnCancelListener {
  private OSLWPreview preview;

  PreviewCancelListener(OSLWPreview preview) {
    this.preview = preview;
  }
  
  public final void onCancel(DialogInterface dialog) {
    // Cancelling the spinner, for example with back, closes this app-list round: the list is not shown.
    OSLWPreview.setAppsLoaded(this.preview);
  }
}
