/*
 * Calls OSLWDetail.saveLwp with the given name, then posts refreshUpdater to the UI thread.
 */
package com.lannoren.android_launcher;

final class SaveAsRunner implements Runnable {
	private OSLWDetail detail;
	private final String name;

	SaveAsRunner(OSLWDetail parent, String name) {
		this.detail = parent;
		this.name = name;
	}

	@Override
	public void run() {
		OSLWDetail.saveLwp(detail, name);
		detail.runOnUiThread(detail.refreshUpdater);
	}
}
