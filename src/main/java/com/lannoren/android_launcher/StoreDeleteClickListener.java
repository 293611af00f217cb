/*
 * Deletes the wallpaper whose key was stored in selectedKey by the long-click handler. It removes
 * the same files and installed entry that the detail screen's delete does. If that key was
 * current, it applies the first remaining installed key, and then it refreshes the store list.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

import java.io.File;

final class StoreDeleteClickListener implements DialogInterface.OnClickListener
{
    private OSLWMyStore store;

    StoreDeleteClickListener(OSLWMyStore store) {
        this.store = store;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The current key is read before deletion, so it can be compared once the files are gone.
        String savedKey = Utils.readString(Config.currentKeyFile);
        String key = store.selectedKey;
        File sdcardfolder = 
            new File(Config.extractDir + "/" + key);
        Utils.delete(sdcardfolder, true);
        File file = 
            new File(Config.lwpDir + "/" + store.selectedKey);
        file.delete();
        file = 
            new File(Config.lwpDir + "/" + store.selectedKey
                + ".p");
        file.delete();
        file = 
            new File(Config.imageDir + "/" + store.selectedKey);
        file.delete();
        Utils.removeProperty(Config.installedFile, store.selectedKey);
        Utils.cleanUp(store.selectedKey);
        // Only deleting the active wallpaper applies another one; with no installed keys left,
        // none is applied.
        if (key.equals(savedKey)) {
            String nextkey = Utils.getFirstKey(Config.installedFile);
            if (nextkey != null) {
                Utils.applyLwp(store, nextkey);
            }
        }
        // The list is refreshed last, after every file and entry change.
        store.adapter.refresh();
    }

}
