/*
 * Opens the stored link through IntentLauncher, with the tabs screen instance as context, when the
 * dialog button is clicked; a null url does nothing.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class OpenLinkClickListenerA implements DialogInterface.OnClickListener {
    private TabsMessageHandler owner;
    private final String url;

    OpenLinkClickListenerA(TabsMessageHandler owner, String url) {
    	this.owner = owner;
    	this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (url != null) {
            IntentLauncher.openUrl(OSLWTabs.getInstance(), url);
        }
    }
}
