/*
 * Draws an analog clock by rotating hand elements about a pivot. initComponent reads center, gmt
 * and hand tags. prepare settles the pivot, and draw rotates each hand by the current time.
 * scaledX and scaledY hold the pivot used for drawing, while centerX and centerY keep the
 * reference values that setScale multiplies. A gmt value in minutes becomes a shift from the
 * device's raw offset, and that shift is added to the time before it is read.
 */
package com.lannoren.android_launcher;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Calendar;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;

public final class ClockComponent extends BaseComponent
{

    /**
     * -1 marks that no center tag was read, so prepare must derive the pivot itself.
     */
    private int scaledX;
    private int scaledY;

    private int hours;
    private int minutes;
    private int seconds;
    private int gmtOffset;
    /**
     * getRawOffset gives milliseconds without daylight saving, and dividing by 1000 and then 60
     * gives minutes; UTC+2 gives 7200000, which becomes 120.
     */
    private int defaultOffset;
    /**
     * Minutes added to the clock time; a gmt value of 60 on a device at 120 gives -60.
     */
    private int gmtShift;
    private int centerX, centerY;

    private String[] handNames = new String[] { "dial",
        "hhand", "mhand", "shand", "cover" };

    public ClockComponent(String id)
    {
        super(id);
        scaledY = -1;
        scaledX = -1;
        gmtOffset = defaultOffset = TimeZone.getDefault()
                .getRawOffset() / 1000 / 60;
        gmtShift = 0;
    }

    @Override
    public final void prepare() {
        // Without a center tag, the pivot is the middle of the dial element's bounds (left 10 and
        // right 110 give x 60), or half the component size when there is no dial.
        if (scaledX < 0 || scaledY < 0) {
            LwpElement element = findElement(0);
            if (element != null) {
                Rect rect = element.getBounds();
                centerX = scaledX = 
                    (rect.right - rect.left) / 2
                    + rect.left;
                centerY = scaledY = 
                    (rect.bottom - rect.top) / 2
                    + rect.top;
            } else {
                centerX = scaledX = width / 2;
                centerY = scaledY = height / 2;
            }
        } else {
            // A parsed center is multiplied by Config.scale, and centerX and centerY take the
            // scaled result too.
            scaledX = (int)(scaledX * Config.scale);
            scaledY = (int)(scaledY * Config.scale);
            centerX = scaledX;
            centerY = scaledY;
        }
    }

    private void drawRotated(LwpElement element, Canvas canvas, float f)
    {
        // save and restore keep the rotation confined to this one element.
        canvas.save();
        if (hasPosition()) {
            // The pivot is turned into canvas coordinates by adding either the component's
            // position or its left and top plus the configured offsets.
            canvas.rotate(f, position.x + scaledX, position.y + scaledY);
        } else {
            canvas.rotate(f, left + scaledX + Config.offsetX, top + scaledY + Config.offsetY);
        }
        drawElement(element, canvas);
        canvas.restore();
    }

    @Override
    public final void draw(Canvas canvas, Paint paint)
    {
        if (!visible) {
            return;
        }

        int i = getElementCount();
        Calendar calendar = Calendar.getInstance();
        if (gmtShift != 0) {
            // Calendar.add carries the shift into the hour, so a shift of -60 at 00:30 gives
            // 23:30.
            calendar.add(Calendar.MINUTE, gmtShift);
        }
        // HOUR is on the 12-hour scale, 0 to 11.
        hours = calendar.get(Calendar.HOUR);
        minutes = calendar.get(Calendar.MINUTE);
        seconds = calendar.get(Calendar.SECOND);

        for (int index = 0; index < i; index++) {
            LwpElement element = getElement(index);
            switch (element.getLayer()) {
                case 1:
                    // The hour hand moves 30 degrees per hour plus 0.5 degrees per minute, so 3:30
                    // gives 90 + 15 = 105 degrees.
                    drawRotated(element, canvas, (float)(hours * 30) + (float)minutes / 2.0F);
                    break;
                case 0: 
                case 4: 
                    drawElement(element, canvas);
                    break;
                case 2:
                    // The minute and second hands move 6 degrees per unit, so 15 gives 90 degrees;
                    // they step in whole units without fractions.
                    drawRotated(element, canvas, (float)(minutes * 360) / 60F);
                    break;
                case 3:
                    drawRotated(element, canvas, (float)(seconds * 360) / 60F);
                    break;
            }
        }
    }

    @Override
    public final boolean setScale(float f)
    {
        // The pivot is rescaled from the reference center only when the base class accepts the new
        // scale.
        if (super.setScale(f)) {
            scaledX = (int)(f * (float)centerX);
            scaledY = (int)(f * (float)centerY);
            return true;
        }
        return false;
    }

    @Override
    public final boolean initComponent(String tag, XmlPullParser xmlpullparser)
    {
        try {
            if ("center".equalsIgnoreCase(tag)) {
                centerX = scaledX = Integer.parseInt(xmlpullparser.getAttributeValue(
                        null, "x"));
                centerY = scaledY = Integer.parseInt(xmlpullparser.getAttributeValue(
                        null, "y"));
                return true;
            }
            if ("gmt".equalsIgnoreCase(tag)) {
                gmtOffset = Integer.parseInt(xmlpullparser.getAttributeValue(
                        null, "value"));
                // All three branches come out to gmtOffset minus defaultOffset.
                if (gmtOffset > defaultOffset) {
                    gmtShift = gmtOffset - defaultOffset;
                } else if (defaultOffset > gmtOffset) {
                    gmtShift = (defaultOffset - gmtOffset) * -1;
                } else {
                    gmtShift = 0;
                }
                return true;
            }
            // The hand's position in handNames becomes its layer in draw.
            int i = Utils.indexOf(tag, handNames);
            if (i >= 0) {
                addElement(new LwpElement(this, i, xmlpullparser));
                return true;
            }
        } catch (Exception e) { }
        return false;
    }

}
