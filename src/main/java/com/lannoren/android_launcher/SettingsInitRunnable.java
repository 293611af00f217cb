/*
 * Builds and loads the settings' Config once, and copies the photo and storage state from it when
 * load returns 0. It then posts updateRunnable to the UI thread.
 */
package com.lannoren.android_launcher;

final class SettingsInitRunnable implements Runnable {

	private OSLWSettings settings;

	SettingsInitRunnable(OSLWSettings activity) {
		settings = activity;
	}
	
	public final void run() {
		// load the configuration only once
		if (settings.config == null) {
        	settings.config = new Config(settings);
        	if (settings.config.load() == 0) {
            	settings.photoEnabled = settings.config.getPhotoMode() > 0;
            	settings.photoCount = settings.config.getPhotoCount();
                settings.storageMounted = Config.isStorageMounted();
                settings.storageWritable = Config.isStorageWritable();
    		}
        	// The config stays on settings after release, so later runs skip loading even if this
        	// load failed.
        	settings.config.release();
		}
        
    	settings.runOnUiThread(settings.updateRunnable);
	}

}
