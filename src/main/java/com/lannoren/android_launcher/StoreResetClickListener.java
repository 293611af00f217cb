/*
 * Empties the saveastext field in the store's save-as view when the dialog button is pressed,
 * without saving anything.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;
import android.widget.EditText;

final class StoreResetClickListener implements DialogInterface.OnClickListener
{
    private OSLWMyStore store;

    StoreResetClickListener(OSLWMyStore store) {
        this.store = store;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        ((EditText)store.saveAsView.findViewById(R.id.saveastext)).setText("");
    }

}
