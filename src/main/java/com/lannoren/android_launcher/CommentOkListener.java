/*
 * Submits whatever text the detail screen's commentText field holds when this dialog button is
 * pressed.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class CommentOkListener implements DialogInterface.OnClickListener {
   	private OSLWDetail detail;

    CommentOkListener(OSLWDetail parent) {
		this.detail = parent;
    }

	@Override
    public void onClick(DialogInterface dialog, int which) {
		detail.submitComment(detail.commentText.getText().toString());
	}
}
