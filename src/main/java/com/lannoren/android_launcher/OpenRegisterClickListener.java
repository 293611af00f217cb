/*
 * Dialog button listener that clicks the store screen's register button in code, then starts the
 * registration screen from that store.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenRegisterClickListener implements DialogInterface.OnClickListener {
  private OSLWPubStore store;

  OpenRegisterClickListener(OSLWPubStore store) {
    this.store = store;
  }
    
  public final void onClick(DialogInterface dialog, int which) {
    store.registerButton.performClick();
    store.startActivity(new Intent(store, OSLWRegister.class));
  }
}
