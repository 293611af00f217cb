/*
 * Opens a web preview of the wallpaper in a viewing app. The address carries the wallpaper's key,
 * its width and height from the detail info, and the screen size from Config.
 */
package com.lannoren.android_launcher;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

final class WebPreviewClickListener implements View.OnClickListener
{
    private OSLWDetail detail;
    
    WebPreviewClickListener(final OSLWDetail detail) {
        this.detail = detail;
    }
    
    public final void onClick(final View view) {
        // Runs only when SDK_INT is above 7; otherwise the click does nothing.
        if (Build.VERSION.SDK_INT > 7) {
            this.detail.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.wallstore.example/lwp_phone_watch.jsp?k=" + this.detail.info
                    			.getString("lwpkey") + "&ww=" + this.detail.info.getString("width") + "&wh=" + this.detail.info.getString("height") + "&dw=" + Config.screenWidth + "&dh=" + Config.screenHeight)));
        }
    }
}
