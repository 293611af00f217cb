package com.lannoren.android_launcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Collects the picture files under a folder, all files of a folder before those of its sub-folders,
 * so the pictures of one folder come one after another. Stops when the owner's scan is cancelled.
 */
final class FileWalker {

	private static final String[] PICTURES = { ".jpg", ".jpeg", ".png", ".gif", ".bmp" };

	private OSLWSelectPhotoFolder owner;
	private String root;
	private boolean recursive;
	private int maxDepth;
	private ArrayList<String> files = new ArrayList<String>();
	private int next = 0;

	/** maxDepth -1 means no limit */
	FileWalker(OSLWSelectPhotoFolder owner, String root, boolean recursive, int maxDepth) {
		this.owner = owner;
		this.root = root;
		this.recursive = recursive;
		this.maxDepth = maxDepth;
	}

	int count() {
		files.clear();
		next = 0;
		walk(new File(root), 0);
		return files.size();
	}

	String next() {
		return next < files.size() ? files.get(next++) : null;
	}

	void close() {
		files.clear();
	}

	private void walk(File dir, int depth) {
		File[] list = dir.listFiles();
		if (list == null) return;
		Arrays.sort(list);
		for (File f : list) {
			if (owner.cancelled) return;
			if (f.isFile() && isPicture(f.getName())) files.add(f.getAbsolutePath());
		}
		if (!recursive || depth == maxDepth) return;
		for (File f : list) {
			if (owner.cancelled) return;
			if (f.isDirectory()) walk(f, depth + 1);
		}
	}

	static boolean isPicture(String name) {
		String lower = name.toLowerCase();
		for (String ext : PICTURES) {
			if (lower.endsWith(ext)) return true;
		}
		return false;
	}

}
