/*
 * Handler that turns a message bundle into an alert dialog on the tabs screen. Only type 1003 is
 * handled: the bundle supplies the text, optional button labels and the action string each button
 * hands to its own click listener. A leading *Title* in the text replaces the default title.
 */
package com.lannoren.android_launcher;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class TabsMessageHandler extends Handler {
  private OSLWTabs tabs;

  TabsMessageHandler(OSLWTabs tabs) {
    this.tabs = tabs;
  }
    
  public final void handleMessage(Message msg) {
    // Other type values, including a missing one, which reads as 0, are ignored.
    switch (msg.getData().getInt("type")) {
      case 1003:
        String message = msg.getData().getString("txt");
        String ok = msg.getData().getString("ok");
        String cancel = msg.getData().getString("cancel");
        String okAction = msg.getData().getString("oaction");
        String cancelAction = msg.getData().getString("caction");

        // The dialog cannot be cancelled, so only its buttons close it; each button is added only
        // when its label is present.
        AlertDialog.Builder builder = new AlertDialog.Builder(OSLWTabs.getInstance()).setCancelable(false);
        if (ok != null)
          builder = builder.setPositiveButton(ok, new OpenLinkClickListenerA(this, okAction));
        if (cancel != null)
          builder = builder.setNegativeButton(cancel, new OpenLinkClickListenerB(this, cancelAction));

        AlertDialog dialog = builder.create();
        String title = this.tabs.getString(R.string.ownskin);
        // A message of the form "*Title*Text" carries its own dialog title
        if (message.startsWith("*")) {
          // "*News*Hello" finds the second star at 5, giving title "News" and message "Hello";
          // "**Hi" finds it at 1, so the text is kept whole.
          int i = message.indexOf('*', 1);
          if (i > 1) {
            title = message.substring(1, i);
            message = message.substring(i + 1);
          }
        }

        dialog.setMessage(message);
        dialog.setTitle(title);
        dialog.setIcon(R.drawable.icon);
        dialog.show();
	break;
    }
  }
}
