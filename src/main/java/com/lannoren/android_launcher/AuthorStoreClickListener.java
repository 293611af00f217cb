/*
 * Closes the wallpaper detail screen and opens the public store with a search for "o:" plus the
 * wallpaper's username, so "abc" becomes "o:abc". Calling finish only marks the screen to close,
 * so it still works as the context for startActivity.
 */
package com.lannoren.android_launcher;

import android.content.Intent;
import android.view.View;

final class AuthorStoreClickListener implements View.OnClickListener
{
    private OSLWDetail detail;
    
    AuthorStoreClickListener(final OSLWDetail detail) {
        this.detail = detail;
    }
    
    public final void onClick(final View view) {
        this.detail.finish();
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEARCH);
        intent.setClass(this.detail, OSLWPubStore.class);
        intent.putExtra("query", "o:" + this.detail.info.getString("username"));
        this.detail.startActivity(intent);
    }
}
