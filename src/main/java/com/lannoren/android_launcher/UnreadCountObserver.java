/*
 * Calls updateUnreadCount on its notification source whenever the observed content changes, then
 * logs the new count. With no Handler given, onChange runs on the thread that delivers the change.
 */
package com.lannoren.android_launcher;

import android.database.ContentObserver;

final class UnreadCountObserver extends ContentObserver {
    private NotificationSource folderOwner;
    
    public UnreadCountObserver(NotificationSource folder) {
        super(null);
        this.folderOwner = folder;
    }

    @Override
    public void onChange(boolean selfChange) {
        this.folderOwner.updateUnreadCount();
        Utils.log("event notifier: NEW EVENT! unread count now for ["+this.folderOwner.name+"]="+this.folderOwner.unreadCount);
    }
}
