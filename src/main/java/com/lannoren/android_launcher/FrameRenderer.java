package com.lannoren.android_launcher;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.File;

/**
 * Draws one wallpaper surface: the scene is drawn into the spare of two frame bitmaps, which then
 * goes to the screen. While a reload runs, FrameBitmapRunnable keeps the last frame on screen,
 * dimmed.
 */
final class FrameRenderer extends WallpaperService.Engine {
    private OSLWService service;
    private Handler handler = new Handler(Looper.getMainLooper());
    private DeferredCall drawCall = new DeferredCall(this);
    private Paint dimPaint = new Paint();
    private SurfaceHolder holder;
    private int surfaceWidth, surfaceHeight;
    private float xOffset, yOffset;
    private boolean visible, paused;
    LwpEngine scene;
    /** Counts reloads (and onDestroy): a load whose number is no longer the latest is dropped. */
    private volatile int loads;
    private Thread snapshot;
    /** frames[frameIndex] is the last complete frame. */
    Bitmap[] frames;
    int frameIndex;
    volatile boolean running;
    float[] sensorValues;

    FrameRenderer(OSLWService service) {
        service.super();
        this.service = service;
        dimPaint.setColor(0x80000000);
    }

    private boolean preview() {
        try {
            return isPreview();
        } catch (Exception e) {
            return false;
        }
    }

    synchronized void drawFrame(Bitmap frame, boolean loading) {
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) return;
        try {
            canvas.drawBitmap(frame, 0, 0, null);
            if (loading) canvas.drawPaint(dimPaint);
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }

    void refresh() {
        handler.removeCallbacks(drawCall);
        if (frames != null && !running) {
            int virtualWidth = scene == null ? 0 : (int)(scene.width * scene.scale);
            int virtualHeight = scene == null ? 0 : (int)(scene.height * scene.scale);
            Config.offsetX = -(int)(xOffset * Math.max(0, virtualWidth - surfaceWidth));
            Config.offsetY = -(int)(yOffset * Math.max(0, virtualHeight - surfaceHeight));
            Canvas canvas = new Canvas(frames[1 - frameIndex]);
            if (scene != null) {
                LwpEngine.setPreviewMode(preview());
                scene.draw(canvas);
            } else {
                canvas.drawColor(Color.BLACK);
            }
            frameIndex = 1 - frameIndex;
            drawFrame(frames[frameIndex], false);
        }
        if (visible && !paused) handler.postDelayed(drawCall, 50);
    }

    /** Runs on the InitRunnable thread: loads the active wallpaper, then swaps it in on the main thread. */
    void initialize() {
        final int load = loads;
        String key = Config.getActiveLwp();
        LwpEngine next = null;
        if (key != null && key.length() > 0) {
            String folder = Config.extractDir + "/" + key;
            if (!new File(folder).isDirectory()) Utils.unzip(Config.lwpDir + "/" + key, folder);
            LwpEngine.setPreviewMode(preview());
            next = new LwpEngine(service, folder);
            if (next.load(surfaceHeight)) {
                Config.applyEdits(next, key);
            } else {
                next.destroy();
                next = null;
            }
        }
        final LwpEngine loadedScene = next;
        handler.post(new Runnable() {
            public void run() {
                if (load != loads) {
                    // A newer reload or onDestroy came first: this scene is never shown.
                    if (loadedScene != null) loadedScene.destroy();
                    return;
                }
                if (scene != null) scene.destroy();
                scene = loadedScene;
                // The snapshot thread draws the old frame once more; the new frame goes over it.
                running = false;
                try {
                    if (snapshot != null) snapshot.join();
                } catch (InterruptedException e) {
                }
                snapshot = null;
                refresh();
            }
        });
    }

    void reload() {
        paused = false;
        loads++;
        if (frames != null && scene != null && !running) {
            running = true;
            snapshot = new Thread(new FrameBitmapRunnable(this));
            snapshot.start();
        }
        new Thread(new InitRunnable(this)).start();
    }

    void pause() {
        paused = true;
        handler.removeCallbacks(drawCall);
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        this.holder = holder;
        boolean resized = height != surfaceHeight;
        if (frames == null || width != surfaceWidth || resized) {
            if (frames != null && !running) {
                frames[0].recycle();
                frames[1].recycle();
            }
            frames = new Bitmap[] { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) };
        }
        surfaceWidth = width;
        surfaceHeight = height;
        if (resized) reload();
        else refresh();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        this.visible = visible;
        if (visible) {
            paused = false;
            refresh();
        } else {
            handler.removeCallbacks(drawCall);
        }
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        refresh();
    }

    /** A tap on an item that the editor gave an app opens that app. */
    @Override
    public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
        if ("android.wallpaper.tap".equals(action) && scene != null) {
            for (int i = scene.components.size() - 1; i >= 0; i--) {
                BaseComponent c = scene.components.get(i);
                if (c.visible && c.item.target != null && Config.itemRect(c).contains(x, y)) {
                    try {
                        service.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                            .setComponent(ComponentName.unflattenFromString(c.item.target)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (ActivityNotFoundException e) {
                        Utils.log("tap: cannot open " + c.item.target + ": " + e);
                    }
                    break;
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        visible = false;
        handler.removeCallbacks(drawCall);
        service.renderers.remove(this);
        if (scene != null) scene.destroy();
        scene = null;
        if (frames != null && !running) {
            frames[0].recycle();
            frames[1].recycle();
        }
        frames = null;
        // A load still running is dropped, and the snapshot thread ends.
        loads++;
        running = false;
    }
}
