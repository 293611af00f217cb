/*
 * Holds one wallpaper element on a layer: its bitmap, its extra properties and two sets of bounds
 * scaled by Config.scale. Base bounds keep the layout box, while setBounds or setRect can move the
 * current bounds. The bitmap is either given directly and put in the engine's bitmap cache, or
 * named in XML and fetched from that cache on the first getDrawable call.
 */
package com.lannoren.android_launcher;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

public final class LwpElement
{
    private BaseComponent owner;
    private int layer;
    private String bitmapName;
    private Drawable drawable;
    private int x;
    private int y;
    private int width;
    private int height;
    /**
     * Only the constructors write the base bounds, so getBaseBounds keeps the scaled layout box
     * after any move.
     */
    private int baseX;
    private int baseY;
    private int baseWidth;
    private int baseHeight;
    /**
     * Ratio of the element's size to its bitmap's size; for example, 100 wide over a 50-pixel
     * bitmap gives 2.0. It stays 0 until a bitmap is known.
     */
    private float scaleX;
    private float scaleY;
    /**
     * Holds every XML attribute other than x, y, w, h and bmp under its name as written. Lookups
     * here are case-sensitive, while those five names are matched in any case.
     */
    private Hashtable properties;
    
    /**
     * Scales each value by Config.scale and truncates it, so x 10 at scale 1.5 gives 15. The scale
     * factors use the unscaled w and h. The cache key is "ext." plus the drawable's toString
     * value.
     */
    public LwpElement(BaseComponent owner, final int layer, final Drawable drawable, final int x, final int y, final int w, final int h) {
        this.owner = owner;
        this.layer = layer;
        this.drawable = drawable;
        this.baseX = (int)(x * Config.scale);
        this.x = this.baseX;
        this.baseY = (int)(y * Config.scale);
        this.y = this.baseY;
        this.baseWidth = (int)(w * Config.scale);
        this.width = this.baseWidth;
        this.baseHeight = (int)(h * Config.scale);
        this.height = this.baseHeight;
        this.properties = new Hashtable();
        if (drawable != null) {
            owner.getEngine().getBitmapCache().put("ext." + drawable, (BitmapDrawable)drawable);
            final BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
            if (bitmapDrawable != null) {
                this.scaleX = (float)w / bitmapDrawable.getBitmap().getWidth();
                this.scaleY = (float)h / bitmapDrawable.getBitmap().getHeight();
            }
        }
    }
    
    /**
     * Reads the element from the parser's current tag. Any of x, y, w or h that is missing stays 0
     * and is still scaled below.
     */
    public LwpElement(BaseComponent owner, final int layer, final XmlPullParser xmlPullParser) {
        this.owner = owner;
        this.layer = layer;
        this.properties = new Hashtable();
        for (int attributeCount = xmlPullParser.getAttributeCount(), i = 0; i < attributeCount; ++i) {
            final String attributeName = xmlPullParser.getAttributeName(i);
            if ("x".equalsIgnoreCase(attributeName)) {
                final int x = Utils.parseCoordinate(xmlPullParser.getAttributeValue(null, attributeName), owner.getReferenceWidth());
                this.baseX = x;
                this.x = x;
            }
            else if ("y".equalsIgnoreCase(attributeName)) {
                final int y = Utils.parseCoordinate(xmlPullParser.getAttributeValue(null, attributeName), owner.getReferenceHeight());
                this.baseY = y;
                this.y = y;
            }
            else if ("w".equalsIgnoreCase(attributeName)) {
                final int width = Utils.parseCoordinate(xmlPullParser.getAttributeValue(null, attributeName), owner.getReferenceWidth());
                this.baseWidth = width;
                this.width = width;
            }
            else if ("h".equalsIgnoreCase(attributeName)) {
                final int height = Utils.parseCoordinate(xmlPullParser.getAttributeValue(null, attributeName), owner.getReferenceHeight());
                this.baseHeight = height;
                this.height = height;
            }
            else if ("bmp".equalsIgnoreCase(attributeName)) {
                this.bitmapName = xmlPullParser.getAttributeValue(null, attributeName);
            }
            else {
                this.putProperty(attributeName, xmlPullParser.getAttributeValue(null, attributeName));
            }
        }
        // Scale the parsed layout values to the display.
        final float z = Config.scale;
        // Both base and current values are recomputed from the parsed ones; for example, x 40 at
        // scale 1.5 becomes 60.
        this.baseX = (int)(this.x * z);
        this.x = this.baseX;
        this.baseY = (int)(this.y * z);
        this.y = this.baseY;
        this.baseWidth = (int)(this.width * z);
        this.width = this.baseWidth;
        this.baseHeight = (int)(this.height * z);
        this.height = this.baseHeight;
        // The cache gets the bitmap name with the scaled size before getDrawable fetches the
        // bitmap itself.
        owner.getEngine().getBitmapCache().putSize(this.bitmapName, this.width, this.height);
    }
    
    public final int getLayer() {
        return this.layer;
    }
    
    public final String getProperty(final String key) {
        return (String)this.properties.get(key);
    }
    
    /**
     * Changes only the current bounds and applies no Config.scale to the given values.
     */
    public final void setBounds(final int x, final int y, final int width, final int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
    
    public final void setRect(final Rect rect) {
        this.x = rect.left;
        this.y = rect.top;
        this.width = rect.width();
        this.height = rect.height();
    }
    
    /**
     * A new bitmap recomputes the scale factors from the current size. Passing null keeps the old
     * factors, and the next getDrawable then looks the bitmap up by name.
     */
    public final void setDrawable(final BitmapDrawable bitmapDrawable) {
        this.drawable = (Drawable)bitmapDrawable;
        if (bitmapDrawable != null) {
            this.scaleX = (float)this.width / bitmapDrawable.getBitmap().getWidth();
            this.scaleY = (float)this.height / bitmapDrawable.getBitmap().getHeight();
        }
    }
    
    public final void putProperty(final String key, final String value) {
        this.properties.put(key, value);
    }
    
    /**
     * Fetches the named bitmap from the cache only while none is held. If the cache gives null,
     * the lookup is repeated on the next call.
     */
    public final Drawable getDrawable() {
        if (this.drawable == null) {
            this.drawable = this.owner.getEngine().getBitmapCache().getDrawable(this.bitmapName);
            final BitmapDrawable bitmapDrawable = (BitmapDrawable)this.drawable;
            if (bitmapDrawable != null) {
                this.scaleX = (float)this.width / bitmapDrawable.getBitmap().getWidth();
                this.scaleY = (float)this.height / bitmapDrawable.getBitmap().getHeight();
            }
        }
        return this.drawable;
    }
    
    public final Rect getBaseBounds() {
        return new Rect(this.baseX, this.baseY, this.baseX + this.baseWidth, this.baseY + this.baseHeight);
    }
    
    public final Rect getBounds() {
        return new Rect(this.x, this.y, this.x + this.width, this.y + this.height);
    }
    
    public final int getWidth() {
        return this.width;
    }
    
    public final int getHeight() {
        return this.height;
    }
}
