/*
 * Wraps OSLWDetail.loadComments for the given detail screen as a Runnable.
 */
package com.lannoren.android_launcher;

final class CommentsLoader implements Runnable {
	private OSLWDetail detail;

	CommentsLoader(OSLWDetail parent) {
		this.detail = parent;
	}

	@Override
	public void run() {
		OSLWDetail.loadComments(detail);
	}
}
