/*
 * Dialog button handler whose click does nothing beyond the dialog's own default button behaviour.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class PreviewHideClickListener implements DialogInterface.OnClickListener {

	private OSLWPreview preview;
	
	PreviewHideClickListener(OSLWPreview activity) {
		preview = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {}

}
