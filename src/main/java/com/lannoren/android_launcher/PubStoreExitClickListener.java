/*
 * Dialog button handler that cleans up the store and closes it only while a search query is
 * active. It then switches the main tabs, when they exist, to the first tab.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class PubStoreExitClickListener implements DialogInterface.OnClickListener {

	private OSLWPubStore store;

	PubStoreExitClickListener(OSLWPubStore store) {
		this.store = store;
	}
	
	public final void onClick(DialogInterface dialog, int whichButton) {
	    store.cleanup();
	    if (store.searchQuery != null && store.searchQuery.length() > 0) {
	        store.finish();
	    }
	    OSLWTabs mainTabs = OSLWTabs.getInstance();
	    if (mainTabs != null) {
	        mainTabs.setCurrentTab(0);
	    }
	}

}
