/*
 * Calls saveAs on the store, then empties the saveastext field so the save-as view starts blank
 * the next time.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;
import android.widget.EditText;

final class StoreClearClickListener implements DialogInterface.OnClickListener
{
    private OSLWMyStore store;

    StoreClearClickListener(OSLWMyStore store) {
        this.store = store;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        store.saveAs();
        ((EditText)store.saveAsView.findViewById(R.id.saveastext)).setText("");
    }

}
