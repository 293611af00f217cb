/*
 * Runs the live wallpaper: every engine the system asks for is a FrameRenderer kept in renderers,
 * and pause and reload pass to each one. While the service lives, a receiver for the OSLWReceiver
 * action calls reload. The static instance lets other code reach the running service.
 */
package com.lannoren.android_launcher;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.service.wallpaper.WallpaperService;

import java.util.ArrayList;

/**
 * The live wallpaper service. Each surface gets a FrameRenderer; the OSLWReceiver broadcast
 * reloads the active wallpaper on all of them.
 */
public class OSLWService extends WallpaperService {
    private static OSLWService instance;
    ArrayList<FrameRenderer> renderers = new ArrayList<FrameRenderer>();
    private OSLWReceiver receiver;

    public static OSLWService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        Config.init(this);
        super.onCreate();
        instance = this;
        receiver = new OSLWReceiver(this);
        IntentFilter filter = new IntentFilter("com.lannoren.android_launcher.OSLWReceiver");
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from sending this
        // broadcast; older versions get the plain call.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        instance = null;
        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine() {
        FrameRenderer renderer = new FrameRenderer(this);
        renderers.add(renderer);
        return renderer;
    }

    /** Stops drawing while the editor is open; see FrameRenderer.pause. */
    public void pause() {
        for (FrameRenderer r : renderers) r.pause();
    }

    final void reload() {
        for (FrameRenderer r : renderers) r.reload();
    }
}
