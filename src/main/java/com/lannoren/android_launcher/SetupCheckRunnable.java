/*
 * Dismisses the progress dialog, then checks whether a wallpaper is set up. When none is selected
 * in Config, none is active and no OSLWService instance exists, it shows a dialog asking the user
 * to set the wallpaper, with OK handled by FinishOnClickListener. In every other case it finishes
 * the activity.
 */
package com.lannoren.android_launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

final class SetupCheckRunnable implements Runnable
{
    private OpenUsageTask owner;

    private final Activity activity;
    private final ProgressDialog progressDialog;

    SetupCheckRunnable(OpenUsageTask openusagetask, ProgressDialog progressdialog, Activity activity) {
        owner = openusagetask;
        progressDialog = progressdialog;
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // A failed dismiss, for example after the dialog's window is gone, is ignored so the
            // check still runs.
            progressDialog.dismiss();
        } catch (Exception e) {}

        if (!Config.lwpSelected && !Utils.isWallpaperActive(activity)
                && OSLWService
                        .getInstance() == null)
        {
            // The dialog is not cancelable, so only its OK button, created with this activity,
            // closes it.
            AlertDialog dialog = 
                (new AlertDialog.Builder(activity))
                .setCancelable(false)
                    .create();
            dialog.setMessage(activity
                .getString(R.string.setlwp));
            dialog.setTitle(activity
                .getString(R.string.app_name));
            dialog
                    .setIcon(R.drawable.icon);
            dialog.setButton(activity
                    .getString(android.R.string.ok), new FinishOnClickListener(this, activity));
            dialog.show();
        } else {
            activity.finish();
        }
    }
}
