package com.lannoren.android_launcher;

import android.database.Cursor;
import android.net.Uri;

/**
 * Counts the unread messages in the SMS inbox; UnreadCountObserver recounts on every change.
 */
final class NotificationSource {
    String name;
    int unreadCount;

    void updateUnreadCount() {
        Cursor cursor = LwpEngine.getContext().getContentResolver().query(Uri.parse("content://sms/inbox"), null, "read = 0", null, null);
        unreadCount = cursor == null ? 0 : cursor.getCount();
        if (cursor != null) cursor.close();
    }
}
