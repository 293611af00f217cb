/*
 * Starts the detail screen's loginTask on a new thread, then shows an indeterminate, cancelable
 * progress dialog stored in loginProgress, which LoginUpdater dismisses.
 */
package com.lannoren.android_launcher;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class LoginOkListener implements DialogInterface.OnClickListener {
   	private OSLWDetail detail;

    LoginOkListener(OSLWDetail parent) {
		this.detail = parent;
    }

	@Override
    public void onClick(DialogInterface dialog, int which) {
        Thread thread = new Thread(null, detail.loginTask, "MagentoBackground");
        thread.start();
        detail.loginProgress = ProgressDialog.show(detail, null, detail.getString(R.string.accessos), true, true);
	}
}
