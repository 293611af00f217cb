/*
 * Runs MagnetRunnable on a new thread named "MagnetBackgroud" when the dialog button is pressed,
 * so its work stays off the UI thread.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class MagnetClickListener implements DialogInterface.OnClickListener
{

    final OSLWDetail detail;
    
    MagnetClickListener(OSLWDetail detail) {
        this.detail = detail;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        Thread thread = new Thread(null, new MagnetRunnable(this), "MagnetBackgroud");
        thread.start();
    }

}
