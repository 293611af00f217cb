/*
 * Dialog button handler that dismisses the dialog and, only when it was built with the
 * R.drawable.shortcut icon, asks the preview to load apps.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class PreviewShortcutClickListener implements DialogInterface.OnClickListener {

private final int iconRes;
private OSLWPreview preview;
	
	PreviewShortcutClickListener(OSLWPreview activity, int resId) {
		preview = activity;
		iconRes = resId;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (iconRes == R.drawable.shortcut) preview.loadApps();
	}

}
