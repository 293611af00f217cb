package com.lannoren.android_launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens a web address in the browser. */
final class IntentLauncher {
	private IntentLauncher() {}

	static void openUrl(Context c, String url) {
		try {
			c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
		}
	}
}
