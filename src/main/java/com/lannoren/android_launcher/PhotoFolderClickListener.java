/*
 * Preference click handler that starts OSLWSelectPhotoFolder for a result with request code 0, so
 * the result returns to OSLWSettingsPhotoSource. It returns true to mark the click as handled.
 */
package com.lannoren.android_launcher;

import android.content.Intent;
import android.preference.Preference;

final class PhotoFolderClickListener implements Preference.OnPreferenceClickListener {

	private OSLWSettingsPhotoSource source;
    
    PhotoFolderClickListener(OSLWSettingsPhotoSource settingsPhotoSource) {
    	source = settingsPhotoSource;
    }
    
    public final boolean onPreferenceClick(Preference preference) {
        Intent filePickerIntent = new Intent(source, OSLWSelectPhotoFolder.class);
        source.startActivityForResult(filePickerIntent, 0);
        return true;
    }

}
