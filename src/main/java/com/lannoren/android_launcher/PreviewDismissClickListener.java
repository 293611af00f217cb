/*
 * Dialog button handler with an empty onClick, so pressing the button only triggers the dialog's
 * own default dismissal.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class PreviewDismissClickListener implements DialogInterface.OnClickListener {

	private OSLWPreview preview;
	
	PreviewDismissClickListener(OSLWPreview activity) {
		preview = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {}

}
