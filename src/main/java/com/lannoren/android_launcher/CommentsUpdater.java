/*
 * Hides the loading footer, then either warns of a network error or appends detail.comments to the
 * adapter; it does nothing once the screen is destroyed.
 */
package com.lannoren.android_launcher;

import android.view.View;

/**
 * Adds the page of comments just loaded to the list, on the UI thread.
 */
final class CommentsUpdater implements Runnable {
	private OSLWDetail detail;

	CommentsUpdater(OSLWDetail parent) {
		this.detail = parent;
	}

	@Override
	public void run() {
		if (detail.destroyed) return;
		detail.footerLoader.setVisibility(View.GONE);
		if (detail.networkError) {
			Utils.showAlert(detail, detail.getString(R.string.warning), R.drawable.warning, detail.getString(R.string.neterr));
		} else {
			for (Object c : detail.comments) {
				detail.commentAdapter.add(c);
			}
			detail.commentAdapter.notifyDataSetChanged();
		}
		// While the details are not shown, either the empty-list notice or the list is shown,
		// according to totalComments.
		if (detail.detailView.getVisibility() != View.VISIBLE) {
			boolean none = detail.totalComments == 0;
			detail.noCommentView.setVisibility(none ? View.VISIBLE : View.GONE);
			detail.commentList.setVisibility(none ? View.GONE : View.VISIBLE);
		}
		// Cleared on both paths, including after a network error.
		detail.loading = false;
	}
}
