/*
 * Holds a wallpaper component's drawable elements and places them on the canvas. Each element's
 * bounds are shifted by the pinned position when one is set, otherwise by left/top plus the shared
 * Config.offsetX/Y scroll. Subclasses hook in through prepare, initComponent, update and destroy,
 * which do nothing here; initComponent returns false. setScale rescales every element from its
 * base bounds and recomputes width and height from the reference size, the engine's scale and the
 * zoom, so engine must be set before it is called.
 */
package com.lannoren.android_launcher;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * One component of a wallpaper (clock, calendar, ...): a list of elements drawn at the component's
 * origin, which is its pinned position or its place on the scrolled virtual wallpaper.
 */
public abstract class BaseComponent {
    String name;
    LwpEngine engine;
    boolean visible = true;
    int left, top, width, height;
    Point position;
    Config.Item item;   // the editor's settings of this component (Config.applyEdits)
    int referenceWidth, referenceHeight;
    private float zoom = 1.0F;
    private ArrayList<LwpElement> elements = new ArrayList<LwpElement>();

    public BaseComponent(String id) {
        this.name = id;
    }

    public LwpEngine getEngine() {
        return engine;
    }

    public boolean hasPosition() {
        return position != null;
    }

    public int getReferenceWidth() {
        return referenceWidth;
    }

    public int getReferenceHeight() {
        return referenceHeight;
    }

    public void addElement(LwpElement e) {
        elements.add(e);
    }

    public int getElementCount() {
        return elements.size();
    }

    public LwpElement getElement(int index) {
        return elements.get(index);
    }

    public LwpElement findElement(int layer) {
        for (LwpElement e : elements) {
            if (e.getLayer() == layer) return e;
        }
        return null;
    }

    public LwpElement loadElement(int index) {
        if (index < 0 || index >= elements.size()) return null;
        LwpElement e = elements.get(index);
        // Only elements that have a drawable count as loaded; an index out of range also gives
        // null.
        return e.getDrawable() != null ? e : null;
    }

    public void drawElement(LwpElement e, Canvas canvas) {
        Drawable d = e.getDrawable();
        if (d == null) return;
        Rect r = e.getBounds();
        if (hasPosition()) {
            r.offset(position.x, position.y);
        } else {
            r.offset(left + Config.offsetX, top + Config.offsetY);
        }
        d.setBounds(r);
        d.draw(canvas);
    }

    public void prepare() {
    }

    public boolean initComponent(String tag, XmlPullParser parser) {
        return false;
    }

    public void update() {
    }

    public void draw(Canvas canvas, Paint paint) {
        if (!visible) return;
        for (LwpElement e : elements) drawElement(e, canvas);
    }

    public boolean setScale(float f) {
        // An unchanged zoom returns false and leaves all bounds as they are; because zoom starts
        // at 1, a first call with 1.0 does nothing.
        if (f == zoom) return false;
        for (LwpElement e : elements) {
            Rect r = e.getBaseBounds();
            e.setBounds((int)(r.left * f), (int)(r.top * f), (int)(r.width() * f), (int)(r.height() * f));
        }
        // For example, referenceWidth 100, engine scale 1.5 and f 2 give a width of 300.
        width = (int)(referenceWidth * engine.scale * f);
        height = (int)(referenceHeight * engine.scale * f);
        zoom = f;
        return true;
    }

    public void destroy() {
    }
}
