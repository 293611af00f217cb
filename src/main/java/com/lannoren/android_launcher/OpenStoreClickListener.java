/*
 * Dialog button listener bound to a store screen; its click handler has an empty body.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class OpenStoreClickListener implements DialogInterface.OnClickListener {
  private OSLWPubStore store;
  
  OpenStoreClickListener(OSLWPubStore store) {
    this.store = store;
  }
  
  public final void onClick(DialogInterface dialog, int which) {}
}
