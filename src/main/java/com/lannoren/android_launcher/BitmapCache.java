/*
 * Lazily loads bitmaps from files under a base path and keeps them as drawables, keyed by file
 * name, for reuse. putSize records the largest width and height requested for each key, and
 * getDrawable passes those dimensions to Utils.loadBitmap on the first load. loadAll loads every
 * key that has a recorded size. A failed load is not cached, so the next request tries again.
 * clear recycles every cached bitmap and drops both tables, after which the cache starts empty.
 */
package com.lannoren.android_launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;

import java.util.Enumeration;
import java.util.Hashtable;

public final class BitmapCache {

	/**
	 * Requested size per key; null until the first putSize call and again after clear.
	 */
	private Hashtable points;
	/**
	 * Loaded drawables per key; created on demand by getDrawable or put, and null again after
	 * clear.
	 */
	private Hashtable bitmaps;
	private String basePath;
	private Context context;
	
	//------------------------------------------------------------------------------------------------------------------------
	public BitmapCache(final Context appcontext, final String path) {
        this.context = appcontext;
		this.basePath = path;
	}

	//------------------------------------------------------------------------------------------------------------------------
    public final BitmapDrawable getDrawable(final String key) {
        // Null or empty keys return null without touching either table.
        if (key == null || key.length() == 0)
            return null;

        BitmapDrawable result = null;
        if (bitmaps == null) bitmaps = new Hashtable();
        result = (BitmapDrawable) bitmaps.get(key);
        if (result == null) {
            Point pts = null;
            if (points != null) pts = (Point) points.get(key);
            // With no recorded size, 0 and 0 are passed to Utils.loadBitmap.
            if (pts == null) pts = new Point(0,0);
            // The key is used as a file name relative to basePath, joined with a slash.
            Bitmap bmp = Utils.loadBitmap(basePath + "/" + key, pts.x, pts.y, true);
            if (bmp == null)
                result = null;
            else
                result = new BitmapDrawable(context.getResources(), bmp);
            // A failed load returns null without caching anything, so each later call reads the
            // file again.
            if (result == null)
                return null;
            bitmaps.put(key, result);
        }

        return result;
    }

	//------------------------------------------------------------------------------------------------------------------------
    public final void loadAll() {
        if (points != null) {
            Enumeration<String> e = points.keys();
            if (e != null) 
                while (e.hasMoreElements()) {
                    String key = (String) e.nextElement();
                    BitmapDrawable b = getDrawable(key);
                    // A key that fails is logged, and the loop goes on to the remaining keys.
                    if (b == null)
                        Utils.log("screenletbitmapstore:loadallbitmaps(): failed to load=" + key);
                }
        }
    }

	//------------------------------------------------------------------------------------------------------------------------
    public final void putSize(final String key, final int w, final int h) {
        if (key == null || key.length() == 0)
            return;
        if (points == null)
            points = new Hashtable();
        Point pts = (Point) points.get(key);
        // Sizes only grow. For example, putSize(k, 100, 50) then putSize(k, 80, 120) leaves 100 by
        // 120. A size recorded after the bitmap is already cached has no effect until clear.
        if (pts == null)
            points.put(key, new Point(w, h));
        else {
            if (pts.x < w)
                pts.x = w;
            if (pts.y < h)
                pts.y = h;
            points.put(key, pts);
        }
    }

	//------------------------------------------------------------------------------------------------------------------------
    public final void put(final String key, final BitmapDrawable bd) {
        if (bitmaps == null)
            bitmaps = new Hashtable<String,BitmapDrawable>();
        // Replaces any drawable already under the key without recycling its bitmap; Hashtable
        // throws on a null key or drawable.
        bitmaps.put(key, bd);
    }

	//------------------------------------------------------------------------------------------------------------------------
    public final void clear() {
        if (points != null) {
            points.clear();
            points = null;
        }
        if (bitmaps != null) {
            Enumeration<String> e = bitmaps.keys();
            if (e != null) {
                while (e.hasMoreElements()) {
                    String key = (String) e.nextElement();
                    BitmapDrawable bd = (BitmapDrawable) bitmaps.get(key);
                    if (bd != null) {
                        Bitmap b = bd.getBitmap();
                        // Bitmaps are recycled before the tables are dropped, so any drawable
                        // handed out earlier must not be drawn after clear.
                        if (b != null && !b.isRecycled())
                            b.recycle();
                    }
                }
            }

            bitmaps.clear();
            bitmaps = null;
            System.gc();
        }
    }

} // bitmap store
