/*
 * Cancelling the dialog this is attached to calls OSLWDetail.cancelDownload with the detail
 * screen.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
   	private OSLWDetail detail;

    ProgressCancelListener(OSLWDetail parent) {
		this.detail = parent;
    }

    public void onCancel(DialogInterface dialog) {
        OSLWDetail.cancelDownload(detail);
    }
}
