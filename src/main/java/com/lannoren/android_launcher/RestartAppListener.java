package com.lannoren.android_launcher;

import android.app.ActivityManager;
import android.content.DialogInterface;

final class RestartAppListener implements DialogInterface.OnClickListener {
  private OSLWTabs tabs;
  
  RestartAppListener(OSLWTabs tabs) {
    this.tabs = tabs;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    ActivityManager activityManager = (ActivityManager)this.tabs.getSystemService("activity");
    // Restarts this app's own package, named through the application context.
    activityManager.restartPackage(this.tabs.getApplicationContext().getPackageName());
  }
}
