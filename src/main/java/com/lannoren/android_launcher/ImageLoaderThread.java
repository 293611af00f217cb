/*
 * Background thread that loads thumbnails for store items. It waits on adapter.loadQueue, pops a
 * request, decodes a bitmap from its URL, and stores the bitmap on the item at the request's
 * position. It then posts an adapter refresh to the UI thread. Code that queues requests, or sets
 * stopped, has to notify loadQueue to wake a thread that is waiting.
 */
package com.lannoren.android_launcher;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

final class ImageLoaderThread extends Thread
{
    final StoreAdapter adapter;
    /**
     * Checked once per loop pass; setting it ends the thread after the current pass.
     */
    public boolean stopped = false;

    ImageLoaderThread(StoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        while (!stopped) {
            try {
                synchronized (adapter.loadQueue) {
                    // The thread waits only while the queue is empty, and the outer loop checks
                    // the size again after waking.
                    if (adapter.loadQueue.size() == 0 && !stopped) { 
                        adapter.loadQueue.wait();
                    }
                }
                if (adapter.loadQueue.size() > 0) {
                    LoadRequest request =  null;
                    synchronized (adapter.loadQueue) { 
                        request = (LoadRequest) adapter.loadQueue.pop();
                    }
                    StoreItem storeitem =  (StoreItem) adapter.getItem(request.position);
                    Bitmap bitmap = loadBitmap(request.url);
                    // loading is cleared whether or not decoding succeeded, but the UI refresh is
                    // posted only when a bitmap arrived.
                    storeitem.loading = false;
                    if (bitmap != null) { 
                        storeitem.setBitmap(bitmap);
                        OSLWPubStore.getInstance().runOnUiThread(new AdapterRefreshTask(this));
                    }
                }
            } catch (Exception exception) { }
        }
        Utils.log("OSLWStoreAdapter.ImageLoader.run(): Stop image loader");
    }

    /**
     * Returns null on any exception or OutOfMemoryError; inPurgeable lets the decoder's pixel
     * memory be reclaimed. The stream is closed in finally, and a failed close is ignored.
     */
    private static Bitmap loadBitmap(String url) {

        InputStream inputstream = null;
        try {
            inputstream = Utils.openStream(url);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            return BitmapFactory.decodeStream(inputstream, null, options);
        } catch (OutOfMemoryError outofmemoryerror) {
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                inputstream.close();
            } catch (Exception e) { }
        }
    }
}
