/*
 * Lets the user pick photo folders. onCreate loads the saved list into Config.photoFolders and
 * calls refresh, which shows a cancelable progress dialog and runs a LoadFoldersTask on a new
 * thread. Cancelling sets cancelled. saveSelection joins the checked rows with newlines, stores
 * them under photo_folders_val and finishes with RESULT_OK.
 */
package com.lannoren.android_launcher;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Lists the folders on the memory card that hold pictures; the checked ones become the photo folders.
 */
public class OSLWSelectPhotoFolder extends ListActivity {

	/** the folders found by the last scan (FolderEntry), kept while the process lives */
	static ArrayList folders = null;
	FileListAdapter entries;
	Vector checkedFolders;
	/**
	 * volatile, so a cancel set on the UI thread is seen at once by other threads.
	 */
	volatile boolean cancelled = false;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.init(this);
		setContentView(R.layout.selectfolder);
		entries = new FileListAdapter(this);
		setListAdapter(entries);
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		Config.photoFolders = PreferenceManager.getDefaultSharedPreferences(this).getString("photo_folders_val", "");
		findViewById(R.id.folder_ok).setOnClickListener(new FolderClickListener(this));
		findViewById(R.id.folder_clear).setOnClickListener(new ClearFoldersClickListener(this));
		refresh();
	}

	void refresh() {
		// Cleared for each new scan so an earlier cancel does not stop this one.
		cancelled = false;
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(getString(R.string.scanfolders));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new FolderCancelListener(this));
		progressDialog.show();
		new Thread(new LoadFoldersTask(this)).start();
	}

	void cancelScan() {
		cancelled = true;
	}

	void saveSelection() {
		StringBuilder selected = new StringBuilder();
		// Rows "A", "B", "C" with 0 and 2 checked give "A\nC"; with none checked the stored value
		// is empty.
		for (int i = 0; i < entries.getCount(); i++) {
			if (getListView().isItemChecked(i)) {
				if (selected.length() > 0) selected.append('\n');
				selected.append(entries.getItem(i));
			}
		}
		Config.photoFolders = selected.toString();
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("photo_folders_val", Config.photoFolders).commit();
		// Lets the caller tell a saved choice from a back press, which leaves RESULT_CANCELED.
		setResult(RESULT_OK);
		finish();
	}

}
