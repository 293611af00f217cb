/*
 * Records an edit analytics event for the wallpaper's id, then opens the preview activity with the
 * wallpaper's key under "lwp". Unlike PreviewClickListener, it sets no "edit" extra.
 */
package com.lannoren.android_launcher;

import android.content.Intent;
import android.view.View;

final class EditClickListener implements View.OnClickListener
{
    private OSLWDetail detail;
    
    EditClickListener(final OSLWDetail detail) {
        this.detail = detail;
    }
    
    public final void onClick(final View view) {
        Analytics.logEvent("LWP_USAGE", "EDIT", this.detail.lwpId, 0);
        final Intent intent = new Intent(this.detail, OSLWPreview.class);
        intent.putExtra("lwp", this.detail.info.getString("lwpkey"));
        this.detail.startActivity(intent);
    }
}
