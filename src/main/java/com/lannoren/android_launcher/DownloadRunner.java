package com.lannoren.android_launcher;

final class DownloadRunner implements Runnable {
	private OSLWDetail detail;

	DownloadRunner(OSLWDetail parent) {
		this.detail = parent;
	}

	@Override
	public void run() {
		OSLWDetail.download(detail);
	}
}
