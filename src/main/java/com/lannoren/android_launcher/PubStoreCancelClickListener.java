/*
 * Dialog button handler for the store whose click does nothing, leaving only the dialog's default
 * button behaviour.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class PubStoreCancelClickListener implements DialogInterface.OnClickListener {

	private OSLWPubStore store;

	PubStoreCancelClickListener(OSLWPubStore store) {
		this.store = store;
	}
	
    public final void onClick(DialogInterface dialog, int whichButton) {}

}
