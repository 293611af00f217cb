/*
 * Dialog button listener whose only action is to dismiss the dialog.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
