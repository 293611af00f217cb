/*
 * Dialog button listener holding a tabs screen reference; its click handler has an empty body.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class TabsDismissListener implements DialogInterface.OnClickListener {
  private OSLWTabs tabs;

  TabsDismissListener(OSLWTabs tabs) {
    this.tabs = tabs;
  }
  
  public final void onClick(DialogInterface dialog, int which) {}
}
