/*
 * Dialog button handler with an empty body; the button only closes the dialog.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class StoreNoOpClickListener implements DialogInterface.OnClickListener
{
    private OSLWMyStore store;

    StoreNoOpClickListener(OSLWMyStore store) {
        this.store = store;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) { }

}
