/*
 * Dialog button listener that just dismisses the dialog it belongs to.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class DismissClickListener2 implements DialogInterface.OnClickListener {
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
