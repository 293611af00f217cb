/*
 * Dialog button handler that opens the store's managed dialog with id 3 through
 * Activity.showDialog, which the store's onCreateDialog must handle.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class PubStoreDialogClickListener implements DialogInterface.OnClickListener {

	private OSLWPubStore store;

    PubStoreDialogClickListener(OSLWPubStore store) {
    	this.store = store;
    }
    
    public final void onClick(DialogInterface dialog, int whichButton) {
    	store.showDialog(3);
    }

}
