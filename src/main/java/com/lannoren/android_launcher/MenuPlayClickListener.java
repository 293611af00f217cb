package com.lannoren.android_launcher;

import android.view.View;

/**
 * Play: the panels hide and everything animates as on the home screen; a tap on the surface edits again.
 */
final class MenuPlayClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  MenuPlayClickListener(OSLWPreview preview) {
    this.preview = preview;
  }

  public final void onClick(View v) {
    this.preview.closeEditor();
    OSLWPreview.showToast(this.preview, R.string.taptoedit);
  }
}
