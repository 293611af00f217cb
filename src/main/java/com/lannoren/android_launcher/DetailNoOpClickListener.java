/*
 * Dialog button handler whose click does nothing, so pressing the button only lets the dialog
 * close.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class DetailNoOpClickListener implements DialogInterface.OnClickListener
{
    private OSLWDetail detail;
    
    DetailNoOpClickListener(OSLWDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
