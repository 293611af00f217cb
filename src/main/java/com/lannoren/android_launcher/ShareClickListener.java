/*
 * Shares the wallpaper as plain text through the system chooser. The subject is the sharelwp
 * string, and the body is that string, a colon and a web address ending with the wallpaper's
 * "lwpkey" value.
 */
package com.lannoren.android_launcher;

import android.content.Intent;
import android.view.View;

final class ShareClickListener implements View.OnClickListener
{
    private OSLWDetail detail;
    
    ShareClickListener(final OSLWDetail detail) {
        this.detail = detail;
    }
    
    public final void onClick(final View view) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, this.detail.getText(R.string.sharelwp));
        intent.putExtra(Intent.EXTRA_TEXT, this.detail.getText(R.string.sharelwp)	+ ": " + "http://www.wallstore.example/watch?k=" + this.detail.info
                        		.getString("lwpkey"));
        this.detail.startActivity(Intent.createChooser(intent, detail.getText(R.string.sharetitle)));
    }
}
