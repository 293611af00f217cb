/*
 * Loads the app list only if the preview has none yet, then posts the preview's pendingUpdate to
 * the UI thread.
 */
package com.lannoren.android_launcher;

final class PreviewInitRunnable implements Runnable {

	private OSLWPreview preview;

	PreviewInitRunnable(OSLWPreview activity) {
		preview = activity;
	}
	
	public final void run() {
		if (preview.appList == null) preview.appList = Utils.loadAppList(preview);
		preview.runOnUiThread(preview.pendingUpdate);
	}

}
