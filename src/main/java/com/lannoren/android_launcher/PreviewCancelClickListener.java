/*
 * Dialog button handler that turns tips off in both the preview's showTips flag and its checkbox,
 * then dismisses the dialog.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class PreviewCancelClickListener implements DialogInterface.OnClickListener {

	private OSLWPreview preview;
	
	PreviewCancelClickListener(OSLWPreview activity) {
		preview = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		preview.showTips = false;
        preview.showTipCheck.setChecked(false);
		dialog.dismiss();
	}

}
