package com.lannoren.android_launcher;

/**
 * A queued thumbnail: the row position and the image URL.
 */
final class LoadRequest {
	final int position;
	final String url;

	LoadRequest(int position, String url) {
		this.position = position;
		this.url = url;
	}
}
