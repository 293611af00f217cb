/*
 * Runnable that records an open event for a usage key, then hands control to a setup check that
 * runs on the activity's UI thread with the same progress dialog.
 */
package com.lannoren.android_launcher;

import android.app.Activity;
import android.app.ProgressDialog;

final class OpenUsageTask implements Runnable {
  private final Activity activity;
  
  private final String usageKey;
  
  private final ProgressDialog progressDialog;
  
  OpenUsageTask(String usageKey, Activity activity, ProgressDialog progressDialog) {
    this.usageKey = usageKey;
    this.activity = activity;
    this.progressDialog = progressDialog;
  }
  
  public final void run() {
    // A reload is flagged only when the tabs screen instance exists.
    if (OSLWTabs.getInstance() != null)
      OSLWTabs.reloadPending = true; 
    Analytics.logEvent("LWP_USAGE", "OPEN", this.usageKey, 0);
    // The follow-up goes through runOnUiThread because it works with the dialog and the activity,
    // while this task itself may run on another thread.
    this.activity.runOnUiThread(new SetupCheckRunnable(this, this.progressDialog, this.activity));
  }
}
