package com.lannoren.android_launcher;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

/**
 * One drawn element of a component. Position and size are kept twice: the base values, fixed once
 * built, and the current ones that setBounds and setRect change. getBaseBounds reads the first
 * set, getBounds the second.
 */
public final class LwpElement
{
    private BaseComponent owner;
    private int layer;
    private String bitmapName;
    private Drawable drawable;
    private int x;
    private int y;
    private int width2;
    private int height2;
    private int baseX;
    private int baseY;
    private int baseWidth;
    private int baseHeight;
    private float scaleX;
    private float scaleY;
    private Hashtable properties;
    
    /**
     * x, y, w and h are layout units, multiplied by Config.scale and truncated; for example x 100
     * at scale 1.5 gives 150. A non-null drawable must be a BitmapDrawable or the cast throws. It
     * is cached under "ext." plus its string form.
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
        this.width2 = this.baseWidth;
        this.baseHeight = (int)(h * Config.scale);
        this.height2 = this.baseHeight;
        this.properties = new Hashtable();
        if (drawable != null) {
            owner.getEngine().getBitmapCache().put("ext." + drawable, (BitmapDrawable)drawable);
            final BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
            if (bitmapDrawable != null) {
                // Ratio of the requested layout size to the bitmap's pixel size; for example w 200
                // on a 100-pixel bitmap gives 2.0.
                this.scaleX = (float)w / bitmapDrawable.getBitmap().getWidth();
                this.scaleY = (float)h / bitmapDrawable.getBitmap().getHeight();
            }
        }
    }
    
    /**
     * Builds from the attributes of the parser's current tag. x and w are read against the
     * reference width, y and h against the reference height. bmp names the bitmap, and every other
     * attribute is kept as a property. An absent coordinate stays 0.
     */
    public LwpElement(BaseComponent owner, final int layer, final XmlPullParser xmlPullParser) {
        this.owner = owner;
        this.layer = layer;
        this.properties = new Hashtable();
        for (int attributeCount = xmlPullParser.getAttributeCount(), i = 0; i < attributeCount; ++i) {
            final String attributeName = xmlPullParser.getAttributeName(i);
            if ("x".equalsIgnoreCase(attributeName)) {
                final int x = Utils.parseCoordinate(xmlPullParser.getAttributeValue((String)null, attributeName), owner.getReferenceWidth());
                this.baseX = x;
                this.x = x;
            }
            else if ("y".equalsIgnoreCase(attributeName)) {
                final int y = Utils.parseCoordinate(xmlPullParser.getAttributeValue((String)null, attributeName), owner.getReferenceHeight());
                this.baseY = y;
                this.y = y;
            }
            else if ("w".equalsIgnoreCase(attributeName)) {
                final int width2 = Utils.parseCoordinate(xmlPullParser.getAttributeValue((String)null, attributeName), owner.getReferenceWidth());
                this.baseWidth = width2;
                this.width2 = width2;
            }
            else if ("h".equalsIgnoreCase(attributeName)) {
                final int height2 = Utils.parseCoordinate(xmlPullParser.getAttributeValue((String)null, attributeName), owner.getReferenceHeight());
                this.baseHeight = height2;
                this.height2 = height2;
            }
            else if ("bmp".equalsIgnoreCase(attributeName)) {
                this.bitmapName = xmlPullParser.getAttributeValue((String)null, attributeName);
            }
            else {
                this.putProperty(attributeName, xmlPullParser.getAttributeValue((String)null, attributeName));
            }
        }
        // Scale the parsed layout values to the display.
        final float z = Config.scale;
        this.baseX = (int)(this.x * z);
        this.x = this.baseX;
        this.baseY = (int)(this.y * z);
        this.y = this.baseY;
        this.baseWidth = (int)(this.width2 * z);
        this.width2 = this.baseWidth;
        this.baseHeight = (int)(this.height2 * z);
        this.height2 = this.baseHeight;
        // Asks the cache for the bitmap at the final scaled size, so this must follow the scaling
        // above.
        owner.getEngine().getBitmapCache().putSize(this.bitmapName, this.width2, this.height2);
    }
    
    public final int getLayer() {
        return this.layer;
    }
    
    public final String getProperty(final String key) {
        return (String)this.properties.get(key);
    }
    
    /**
     * Moves only the current bounds; the base bounds and the scale factors are left as they were.
     */
    public final void setBounds(final int x, final int y, final int width2, final int height2) {
        this.x = x;
        this.y = y;
        this.width2 = width2;
        this.height2 = height2;
    }
    
    public final void setRect(final Rect rect) {
        this.x = rect.left;
        this.y = rect.top;
        this.width2 = rect.width();
        this.height2 = rect.height();
    }
    
    /**
     * A null argument clears the drawable and keeps the old scale factors, so the next getDrawable
     * fetches bitmapName from the cache again.
     */
    public final void setDrawable(final BitmapDrawable bitmapDrawable) {
        this.drawable = (Drawable)bitmapDrawable;
        if (bitmapDrawable != null) {
            this.scaleX = (float)this.width2 / bitmapDrawable.getBitmap().getWidth();
            this.scaleY = (float)this.height2 / bitmapDrawable.getBitmap().getHeight();
        }
    }
    
    public final void putProperty(final String s, final String s2) {
        this.properties.put(s, s2);
    }
    
    /**
     * Loads lazily from the cache by bitmapName. While the cache yields null, every call looks it
     * up again.
     */
    public final Drawable getDrawable() {
        if (this.drawable == null) {
            this.drawable = this.owner.getEngine().getBitmapCache().getDrawable(this.bitmapName);
            final BitmapDrawable bitmapDrawable = (BitmapDrawable)this.drawable;
            if (bitmapDrawable != null) {
                this.scaleX = (float)this.width2 / bitmapDrawable.getBitmap().getWidth();
                this.scaleY = (float)this.height2 / bitmapDrawable.getBitmap().getHeight();
            }
        }
        return this.drawable;
    }
    
    public final Rect getBaseBounds() {
        // Right and bottom are left plus width and top plus height, so a 0-by-0 element gives an
        // empty Rect.
        return new Rect(this.baseX, this.baseY, this.baseX + this.baseWidth, this.baseY + this.baseHeight);
    }
    
    public final Rect getBounds() {
        return new Rect(this.x, this.y, this.x + this.width2, this.y + this.height2);
    }
    
    public final int getWidth2() {
        return this.width2;
    }
    
    public final int getHeight2() {
        return this.height2;
    }
}
