/*
 * Opens the wallpaper shown on the detail screen by passing its "lwpkey" value to Utils.openLwp,
 * with the screen as context.
 */
package com.lannoren.android_launcher;

import android.view.View;

final class LwpKeyClickListener implements View.OnClickListener
{
    private OSLWDetail detail;
    
    LwpKeyClickListener(final OSLWDetail detail) {
        this.detail = detail;
    }
    
    public final void onClick(final View view) {
        Utils.openLwp(this.detail, this.detail.info.getString("lwpkey"));
    }
}
