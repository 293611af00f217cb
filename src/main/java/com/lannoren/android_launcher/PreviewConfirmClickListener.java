package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class PreviewConfirmClickListener implements DialogInterface.OnClickListener {

	private OSLWPreview preview;
	
	PreviewConfirmClickListener(OSLWPreview activity) {
		preview = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// Unpins every item; the dialog button dismisses the dialog itself.
		preview.config.unpinAll();
	}

}
