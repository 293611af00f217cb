/*
 * Clears the static folder list so the next refresh rescans storage from scratch instead of only
 * rechecking existing entries.
 */
package com.lannoren.android_launcher;

import android.view.View;

final class ClearFoldersClickListener implements View.OnClickListener {
    private OSLWSelectPhotoFolder folder;

    ClearFoldersClickListener(OSLWSelectPhotoFolder parent) {
		this.folder = parent;        
    }
    
    @Override
    public void onClick(View v) {
    	// clear the cached list and rescan all folders
    	OSLWSelectPhotoFolder.folders = null;
    	folder.entries.clear();
    	folder.refresh();
    }
}
