/*
 * Any click on the attached view calls saveSelection on the photo folder screen.
 */
package com.lannoren.android_launcher;

import android.view.View;

final class FolderClickListener implements View.OnClickListener {
    private OSLWSelectPhotoFolder folder;

    FolderClickListener(OSLWSelectPhotoFolder parent) {
		this.folder = parent;
    }
    
    @Override
    public void onClick(View v) {
        folder.saveSelection();
    }
}
