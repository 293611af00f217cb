/*
 * Pressing this dialog button still submits a comment, passing an empty string to submitComment.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class CommentCancelListener implements DialogInterface.OnClickListener {
   	private OSLWDetail detail;

    CommentCancelListener(OSLWDetail parent) {
		this.detail = parent;
    }

	@Override
    public void onClick(DialogInterface dialog, int which) {
		detail.submitComment("");
	}
}
