package com.lannoren.android_launcher;

final class LoginRunner implements Runnable {
	private OSLWDetail detail;

	LoginRunner(OSLWDetail parent) {
		this.detail = parent;
	}

	@Override
	public void run() {
		OSLWDetail.login(detail);
	}
}
