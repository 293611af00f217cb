package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class PreviewCancelListener implements DialogInterface.OnCancelListener {
  private OSLWPreview preview;

  PreviewCancelListener(OSLWPreview preview) {
    this.preview = preview;
  }
  
  public final void onCancel(DialogInterface paramDialogInterface) {
    // Cancelling the dialog, for example with back, also cancels the preview.
    OSLWPreview.cancelPreview(this.preview);
  }
}
