package com.lannoren.android_launcher;

/**
 * A queued thumbnail: the row position and the image URL.
 */
final class LoadRequest {
	final int position;
	final String key;

	LoadRequest(int position, String key) {
		this.position = position;
		this.key = key;
	}
}
