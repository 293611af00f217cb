/*
 * Runnable that calls OSLWDetail.loadDetail with the listener's detail, read when it runs.
 */
package com.lannoren.android_launcher;

final class MagnetRunnable implements Runnable {

	private MagnetClickListener holder;

	MagnetRunnable(MagnetClickListener listener) {
		holder = listener;
	}
	
	public final void run() {
		OSLWDetail.loadDetail(holder.detail);
	}

}
