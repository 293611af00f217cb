/*
 * Empty dialog button handler; pressing the button leaves the preview state unchanged, and only
 * the dialog's default handling runs.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class PreviewIgnoreClickListener implements DialogInterface.OnClickListener {

	private OSLWPreview preview;
	
	PreviewIgnoreClickListener(OSLWPreview activity) {
		preview = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {}

}
