package com.lannoren.android_launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the live wallpaper after the active one was changed, edited or applied.
 */
final class OSLWReceiver extends BroadcastReceiver {
    private OSLWService service;

    OSLWReceiver(OSLWService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.reload();
    }
}
