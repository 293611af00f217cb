package com.lannoren.android_launcher;

import android.app.AlertDialog;

/**
 * Runs on the UI thread once the app list is loaded: closes the spinner and shows the chooser with
 * the selected item's app checked.
 */
final class UpdateRunnable implements Runnable {
  private OSLWPreview preview;

  UpdateRunnable(OSLWPreview preview) {
    this.preview = preview;
  }

  public final void run() {
    // Already closed: the spinner was cancelled.
    if (this.preview.appsLoaded)
      return;
    OSLWPreview.setAppsLoaded(this.preview);
    try {
      this.preview.progressDialog.dismiss();
    } catch (Exception e) {
    }
    String target = OSLWPreview.getItemTarget(this.preview);
    String[] labels = new String[this.preview.appList.size()];
    this.preview.pendingIndex = -1;
    for (int i = 0; i < labels.length; i++) {
      String[] app = (String[])this.preview.appList.get(i);
      labels[i] = app[0];
      if (app[1].equals(target))
        this.preview.pendingIndex = i;
    }
    AppChoiceClickListener listener = new AppChoiceClickListener(this.preview);
    new AlertDialog.Builder(this.preview)
      .setIcon(R.drawable.shortcut)
      .setTitle(R.string.selectapp)
      .setSingleChoiceItems(labels, this.preview.pendingIndex, listener)
      .setPositiveButton(android.R.string.ok, listener)
      .setNegativeButton(R.string.cancel, listener)
      .show();
  }
}
