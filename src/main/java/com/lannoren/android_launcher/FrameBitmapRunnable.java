/*
 * Takes a bitmap of the renderer's current frame once. It keeps drawing that bitmap with true
 * every 100 ms while renderer.running holds, then draws it one last time with false and recycles
 * it.
 */
package com.lannoren.android_launcher;

import android.graphics.Bitmap;

final class FrameBitmapRunnable implements Runnable
{
    private FrameRenderer renderer;

    FrameBitmapRunnable(FrameRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run()
    {
        // The frame index is read only here, so later frame changes do not reach this loop.
        Bitmap bitmap = Bitmap.createBitmap(renderer.frames[renderer.frameIndex]);
        if (bitmap == null)
        {
            return;
        }
        else
        {
            while (renderer.running)
            {
                renderer.drawFrame(bitmap, true);
                try
                {
                    // An interrupted sleep is ignored, and the loop keeps going until running
                    // turns false.
                    Thread.sleep(100L);
                }
                catch (Exception e) { }
            }
            renderer.drawFrame(bitmap, false);
            bitmap.recycle();
        }
    }
}
