/*
 * Builds the list of photo folders under external storage for the folder picker, or on later runs
 * only refreshes which entries are checked. The list lives in the static
 * OSLWSelectPhotoFolder.folders, so a full scan happens only while it is null. Selected folders
 * come from the newline-separated Config.photoFolders. Progress goes to the activity's progress
 * dialog, and on success a FolderScanCallback is posted to the UI thread.
 */
package com.lannoren.android_launcher;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

/**
 * class to load all photo folders to list in view
 */
final class LoadFoldersTask implements Runnable {
	final OSLWSelectPhotoFolder folder;
	
    LoadFoldersTask(OSLWSelectPhotoFolder activity) {
    	this.folder = activity;
    }

    public void run() {
        try {
           	if (OSLWSelectPhotoFolder.folders == null) {
        		// first time scan all folders and save the folder list in a static variable
           		folder.checkedFolders = new Vector();
           		String[] splitNames = Config.photoFolders.split("\n");
           		for (int i = 0; i < splitNames.length; i++) {
           			folder.checkedFolders.add(splitNames[i]);
           		}
           		OSLWSelectPhotoFolder.folders = new ArrayList();
        	    String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                FileWalker walker = new FileWalker(folder, path, true, -1);
                
                // scan all folders and sub-folders
                int maxfiles = walker.count();
                // walker.count() fixes the loop length and the progress maximum before any file is
                // read.
                folder.progressDialog.setMax(maxfiles);
                int folderFileCount = 0;
                String currentFolder = "";
                long latestTime = 0;
                String latestFile = "";
                for (int i = 0; i < maxfiles; i++) {
                	// Stopping early keeps the partial list in the static field, and later runs
                	// take the update-only branch because it is no longer null.
                	if (folder.cancelled) break;
                	folder.progressDialog.setProgress(i);
                	String fpath = walker.next();
                	if (fpath != null) {
	                    File onefile = new File(fpath);
	                    String dirpath = onefile.getParent();
	                    // An entry is emitted each time the parent directory differs from the
	                    // previous file's, so folders follow runs in walker order. For example,
	                    // a/1, a/2, b/1 gives a with 2 files, then b with 1.
	                    if (currentFolder.length() > 0 && dirpath.equals(currentFolder) == false) {
	                        // save folder entry
	                        FolderEntry entry = new FolderEntry(currentFolder, folderFileCount, latestTime, latestFile);
	                        entry.setChecked(folder.checkedFolders.contains(currentFolder));
	                        OSLWSelectPhotoFolder.folders.add(entry);
	                        // The file that changed the folder is the first of the new run, so
	                        // counting restarts at 1 with it as the latest.
	                        folderFileCount = 1;
                            latestFile = onefile.getAbsolutePath();
                            latestTime = onefile.lastModified();
	                    } else {
	                        folderFileCount++;
                            
                            // now find the latest file in this folder
                            if (latestTime == 0 || onefile.lastModified() > latestTime) {
                                latestTime = onefile.lastModified();
                                latestFile = onefile.getAbsolutePath();
                            }
	                    }
	                    // The last index closes the open run, since no later directory change
	                    // would emit it.
	                    if (i+1 == maxfiles) {
	                        FolderEntry entry = new FolderEntry(dirpath, folderFileCount, latestTime, latestFile);
	                        entry.setChecked(folder.checkedFolders.contains(dirpath));
	                        OSLWSelectPhotoFolder.folders.add(entry);
	                    }
                    
	                    currentFolder = dirpath;
                	}
                }
                
                // free resources
                walker.close();
        	} else {
        		// merely update checked status
        		String[] splitNames = null;
        		Vector selectedFolders = new Vector();
        		// A null or empty setting leaves every entry unchecked.
        		if (Config.photoFolders != null && Config.photoFolders.length() > 0) {
        			splitNames = Config.photoFolders.split("\n");
        		}
        		if (splitNames != null) {
	        		for (int i = 0; i < splitNames.length; i++) {
	        			selectedFolders.add(splitNames[i]);
	        		}
        		}
        		for (int i = 0; i < OSLWSelectPhotoFolder.folders.size(); i++) {
        			FolderEntry entry = (FolderEntry)OSLWSelectPhotoFolder.folders.get(i);
        			entry.setChecked(selectedFolders.contains(entry.getPath()));
        		}
        	}
            
            folder.runOnUiThread(new FolderScanCallback(this));
        } catch (Exception e) {
    	    // On any exception the dialog is dismissed and no callback is posted.
    	    folder.progressDialog.dismiss();
        }
    }
    
}
