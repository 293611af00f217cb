/*
 * Shows dialog 2 on the detail activity, reached through the owning StoreLimitClickListener, via
 * Activity.showDialog when the button is pressed.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class OpenDialogClickListener implements DialogInterface.OnClickListener
{
    private StoreLimitClickListener owner;

    OpenDialogClickListener(StoreLimitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        owner.detail
                .showDialog(2);
    }

}
