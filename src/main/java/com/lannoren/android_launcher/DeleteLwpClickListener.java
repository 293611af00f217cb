/*
 * Removes an installed wallpaper once deletion is confirmed. It deletes the extracted folder, the
 * package file, its ".p" companion and its image, and drops the key from the installed list. It
 * also switches the detail screen from the open/delete buttons to the install button. If the
 * removed key was the current one, the first remaining installed key is applied.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;
import android.view.View;

import java.io.File;

final class DeleteLwpClickListener implements DialogInterface.OnClickListener
{

    /**
     * the detail activity
     */
    private OSLWDetail detail;

    /**
     * constructor
     */
    DeleteLwpClickListener(OSLWDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The current key is read before anything is deleted, so it can be compared afterwards.
        String savedKey = Utils.readString(Config.currentKeyFile);
        String key = detail.info
                .getString("lwpkey");
        File sdcardfolder = 
            new File(Config.extractDir + "/" + key);
        Utils.delete(sdcardfolder, true);
        File file = 
            new File(Config.lwpDir + "/" + detail.info
                .getString("lwpkey"));
        file.delete();
        file = new File(Config.lwpDir + "/" + 
                detail.info.getString("lwpkey")
                + ".p");
        file.delete();
        file = new File(Config.imageDir + "/" + 
                detail.info.getString("lwpkey"));
        file.delete();
        Utils.removeProperty(Config.installedFile, detail.info
                .getString("lwpkey"));
        detail.installed = false;
        detail.openDeleteView.setVisibility(View.GONE);
        detail.installView.setVisibility(View.VISIBLE);
        Utils.cleanUp(detail.info
                .getString("lwpkey"));
        // Only removing the active wallpaper triggers a replacement; when nothing remains
        // installed, no wallpaper is applied.
        if (key.equals(savedKey)) {
            String nextkey = Utils.getFirstKey(Config.installedFile);
            if (nextkey != null)
            {
                Utils.applyLwp(detail, nextkey);
            }
        }
    }

}
