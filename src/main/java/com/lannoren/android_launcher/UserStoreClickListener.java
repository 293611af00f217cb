/*
 * Leaves the detail screen and opens the public store searching "o:" plus the wallpaper's
 * username, so "abc" gives "o:abc". Calling finish first does not stop this screen from serving as
 * the context for startActivity.
 */
package com.lannoren.android_launcher;

import android.content.Intent;
import android.view.View;

final class UserStoreClickListener implements View.OnClickListener
{
    private OSLWDetail detail;
    
    UserStoreClickListener(final OSLWDetail detail) {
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
