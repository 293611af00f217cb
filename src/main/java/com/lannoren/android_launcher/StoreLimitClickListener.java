/*
 * Starts a wallpaper download from the detail screen unless the stored count has reached the
 * user's limit. At the limit, a user without an account gets a warning dialog with OK and Cancel,
 * and a user with one gets a plain warning alert.
 */
package com.lannoren.android_launcher;

import android.app.AlertDialog;
import android.view.View;

final class StoreLimitClickListener implements View.OnClickListener
{
    final OSLWDetail detail;
    
    StoreLimitClickListener(final OSLWDetail detail) {
        this.detail = detail;
    }
    
    public final void onClick(final View view) {
        final boolean hasAccount = Utils.getUserAccount(this.detail) != null;
        // The limit is 20 with an account and 10 without. For example, with no account and 10
        // stored, the two-button warning appears; with an account and 15 stored, the download
        // starts.
        final int limit = hasAccount ? 20 : 10;
        if (Utils.getStoredCount() >= limit) {
            if (!hasAccount) {
                new AlertDialog.Builder(this.detail).setIcon(R.drawable.warning).setTitle(R.string.warning).setMessage(R.string.hitstoremax2)
                        			.setPositiveButton(android.R.string.ok, new OpenDialogClickListener(this))
                        			.setNegativeButton(android.R.string.cancel, new NoOpClickListener(this)).create().show();
            }
            else {
                Utils.showAlert(this.detail, this.detail.getString(R.string.warning), R.drawable.warning, this.detail.getString(R.string.hitstoremax));
            }
        }
        else {
        	OSLWDetail.startDownload(this.detail);
        }
    }
}
