/*
 * Shows dialog 3 on the detail activity through Activity.showDialog when the dialog button is
 * pressed.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class ShowDialogClickListener implements DialogInterface.OnClickListener
{
    private OSLWDetail detail;

    ShowDialogClickListener(OSLWDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        detail.showDialog(3);
    }

}
