package com.lannoren.android_launcher;

/**
 * Shows the scanned folders on the UI thread, checking the saved ones.
 */
final class FolderScanCallback implements Runnable {

	private LoadFoldersTask task;

	FolderScanCallback(LoadFoldersTask loadTask) {
		task = loadTask;
	}

	public final void run() {
		OSLWSelectPhotoFolder folder = task.folder;
		try {
			folder.progressDialog.dismiss();
		} catch (Exception e) {
			// the activity may be gone
		}
		folder.entries.clear();
		for (int i = 0; i < OSLWSelectPhotoFolder.folders.size(); i++) {
			FolderEntry entry = (FolderEntry) OSLWSelectPhotoFolder.folders.get(i);
			folder.entries.add(entry.getPath());
			folder.getListView().setItemChecked(i, entry.isChecked());
		}
	}

}
