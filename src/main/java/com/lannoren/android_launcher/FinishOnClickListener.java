/*
 * Dialog button listener that finishes the activity passed to its constructor, whichever button
 * was pressed.
 */
package com.lannoren.android_launcher;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
  private final Activity activity;
  
  private SetupCheckRunnable finisher;
  
  FinishOnClickListener(SetupCheckRunnable finisher, Activity activity) {
    this.finisher = finisher;
    this.activity = activity;
  }
  
  public final void onClick(DialogInterface dialog, int which) {
    this.activity.finish();
  }
}
