/*
 * When the dialog it is attached to is cancelled, calls cancelScan on the photo folder screen.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class FolderCancelListener implements DialogInterface.OnCancelListener {
   	private OSLWSelectPhotoFolder folder;

    FolderCancelListener(OSLWSelectPhotoFolder parent) {
		this.folder = parent;
    }
    
    public void onCancel(DialogInterface dialog) {
        folder.cancelScan();
    }
}
