/*
 * On click, loads the installed-wallpaper properties. With at least two entries it asks for delete
 * confirmation; otherwise it shows a warning that the wallpaper is in use.
 */
package com.lannoren.android_launcher;

import android.view.View;

import java.util.Properties;

final class RateClickListener implements View.OnClickListener
{
    private OSLWDetail detail;

    RateClickListener(OSLWDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onClick(View view) {
        Properties p = Utils.loadProperties(Config.installedFile);

        // A missing properties file or a single entry leads to the warning, so the last installed
        // wallpaper cannot be deleted here.
        if (p != null && p.size() >= 2)
        {
            OSLWDetail.confirmDelete(detail);
        } else {
            Utils.showAlert(detail, 
                detail.getString(R.string.warning),
                R.drawable.warning, detail.getString(R.string.lwpinuse));
        }
    }

}
