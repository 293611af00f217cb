/*
 * Click listener that sets the preview's alpha-change slider back to 0; if the value changes, that
 * slider's listener fires.
 */
package com.lannoren.android_launcher;

import android.view.View;

final class ZeroXClickListener implements View.OnClickListener {
  private OSLWPreview preview;

  ZeroXClickListener(OSLWPreview preview) {
    this.preview = preview;
  }
    
  public final void onClick(View v) {
    this.preview.alphaChangeSeekBar.setProgress(0);
  }
}
