package com.lannoren.android_launcher;

final class ImageLoader implements Runnable {
	private OSLWDetail detail;

	ImageLoader(OSLWDetail parent) {
		this.detail = parent;
	}

	@Override
	public void run() {
		OSLWDetail.loadImages(detail);
	}
}
