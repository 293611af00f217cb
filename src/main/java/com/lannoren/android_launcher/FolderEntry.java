package com.lannoren.android_launcher;

/**
 * A folder with pictures: its path, picture count and newest picture.
 */
final class FolderEntry {

	private String path;
	private int count;
	private long latestTime;
	private String latestFile;
	private boolean checked = false;

	FolderEntry(String path, int count, long latestTime, String latestFile) {
		this.path = path;
		this.count = count;
		this.latestTime = latestTime;
		this.latestFile = latestFile;
	}

	String getPath() {
		return path;
	}

	boolean isChecked() {
		return checked;
	}

	void setChecked(boolean checked) {
		this.checked = checked;
	}

}
