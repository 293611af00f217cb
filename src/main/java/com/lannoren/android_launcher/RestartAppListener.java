package com.lannoren.android_launcher;

import android.content.DialogInterface;
import android.content.Intent;

final class RestartAppListener implements DialogInterface.OnClickListener {
  private OSLWTabs tabs;
  
  RestartAppListener(OSLWTabs tabs) {
    this.tabs = tabs;
  }
  
  public final void onClick(DialogInterface dialog, int which) {
    // Restarts the app: this screen closes and the launcher screen starts again, checking the card anew.
    this.tabs.finish();
    this.tabs.startActivity(new Intent(this.tabs, OSLWTabs.class));
  }
}
