/*
 * Draws a date display from bitmap layers. initComponent turns XML tags into entries in bitmaps
 * and into layered elements. prepare registers target sizes with the engine's bitmap cache, and
 * draw reads the current date on every call. Each element's layer is its tag's position in
 * componentKeys, so the switch in draw depends on that order: 0 is the dial, 1 the weekday, 2 the
 * month, 3 to 8 the digits and 9 the cover. Every tag must be parsed before prepare runs, because
 * prepare reads maxWidth, maxHeight and the elements for 1 and 2.
 */
package com.lannoren.android_launcher;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

public final class CalendarComponent extends BaseComponent
{
    /**
     * Three-letter keys such as "mon" or "jan" are refreshed on every draw and used as keys into
     * bitmaps.
     */
    private String weekdayName, monthName;

    /**
     * Single-character digit strings from "0" to "9" are used as keys into bitmaps; dayTens is "0"
     * for days 1 to 9.
     */
    private String dayTens, dayOnes, yearThousands, yearHundreds, yearTens, yearOnes;
    private int year;
    private int dayOfMonth;

    /**
     * The position of a tag in this array becomes the element's layer, so reordering entries
     * changes which date part each element shows.
     */
    private String[] componentKeys = { "dial", "dayofweek", "month", "dayofmonth10",
        "dayofmonth1", "year1000", "year100", "year10", "year1", "cover" };

    /**
     * Maps a key from a bitmap tag (a digit, weekday or month name) to the bitmap name that is
     * passed to the bitmap cache.
     */
    private Hashtable bitmaps = new Hashtable();
    /**
     * Keyed by Calendar.DAY_OF_WEEK as a string, where "1" is Sunday and "7" is Saturday.
     */
    private Hashtable weekdayNames = new Hashtable();
    /**
     * Keyed by Calendar.MONTH as a string, which is zero-based, so "0" is January and "11" is
     * December.
     */
    private Hashtable monthNames = new Hashtable();

    /**
     * Largest size over the elements for tags 3 to 8, so a single size serves every digit bitmap
     * in any digit slot.
     */
    private int maxWidth, maxHeight;

    public CalendarComponent(String id)
    {
        super(id);
        weekdayNames.put(String.valueOf(1), "sun");
        weekdayNames.put(String.valueOf(2), "mon");
        weekdayNames.put(String.valueOf(3), "tue");
        weekdayNames.put(String.valueOf(4), "wed");
        weekdayNames.put(String.valueOf(5), "thu");
        weekdayNames.put(String.valueOf(6), "fri");
        weekdayNames.put(String.valueOf(7), "sat");
        monthNames.put(String.valueOf(0), "jan");
        monthNames.put(String.valueOf(1), "feb");
        monthNames.put(String.valueOf(2), "mar");
        monthNames.put(String.valueOf(3), "apr");
        monthNames.put(String.valueOf(4), "may");
        monthNames.put(String.valueOf(5), "jun");
        monthNames.put(String.valueOf(6), "jul");
        monthNames.put(String.valueOf(7), "aug");
        monthNames.put(String.valueOf(8), "sep");
        monthNames.put(String.valueOf(9), "oct");
        monthNames.put(String.valueOf(10), "nov");
        monthNames.put(String.valueOf(11), "dec");
    }

    // a leading zero is skipped unless "showzero" is set
    private void drawDigit(LwpElement element, Canvas canvas, String key, int value, int threshold)
    {
        // The skip needs all three conditions: the key is "0", showzero is not "1", and value is
        // at most threshold. Day 7 gives dayTens "0" with value 7, which is at most 10, so it is
        // hidden. Day 20 gives dayOnes "0" with value 20, which exceeds 1, so it is drawn.
        if ("0".equalsIgnoreCase(key)
            && !"1".equalsIgnoreCase(element.getProperty("showzero")) 
            && value <= threshold)
        {
            return;
        }

        // The drawable is swapped on the shared element before each draw, so the element shows
        // whatever key was passed last.
        element.setDrawable(getEngine().getBitmapCache().getDrawable((String)bitmaps.get(key)));
        drawElement(element, canvas);
    }

    @Override
    public final void prepare()
    {
        // All ten digit keys receive the same maximum digit size; digits without a bitmap tag are
        // skipped.
        for (int i=0; i<10; i++) {
            String key = (String)bitmaps.get(String.valueOf(i));
            if (key == null) continue;
            getEngine().getBitmapCache().putSize(key, maxWidth, maxHeight);
        }

        // The element for 1, the dayofweek position in componentKeys, supplies the width and
        // height for all seven weekday bitmaps.
        LwpElement element = findElement(1);
        Enumeration e = weekdayNames.elements();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            if (key == null) continue;
            key = (String)bitmaps.get(key);
            if (key == null) continue;
            getEngine().getBitmapCache().putSize(key, element.getWidth(),
                element.getHeight());
        }

        // Month bitmaps are sized the same way from the element for 2, the month position.
        element = findElement(2);
        e = monthNames.elements();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            if (key == null) continue;
            key = (String)bitmaps.get(key);
            if (key == null) continue;
            getEngine().getBitmapCache().putSize(key, element.getWidth(),
                element.getHeight());
        }
    }

    @Override
    public final void draw(Canvas canvas, Paint paint)
    {
        if (!visible)
            return;

        int i = getElementCount();
        // A fresh Calendar in the default time zone is read on each draw, so the display follows
        // date changes without other triggers.
        Calendar calendar = Calendar.getInstance();
        weekdayName = (String)weekdayNames.get(String.valueOf(calendar.get(Calendar.DAY_OF_WEEK)));
        monthName = (String)monthNames.get(String.valueOf(calendar.get(Calendar.MONTH)));
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        year = calendar.get(Calendar.YEAR);

        // Day 7 gives "0" and "7"; day 23 gives "2" and "3".
        if (dayOfMonth < 10) {
            dayTens = "0";
            dayOnes = String.valueOf(dayOfMonth);
        } else {
            dayTens = String.valueOf(dayOfMonth / 10);
            dayOnes = String.valueOf(dayOfMonth % 10);
        };

        // Digits are taken by string position, so the year needs at least four characters; 2025
        // gives "2", "0", "2", "5".
        String yearStr = String.valueOf(year);
        yearThousands = yearStr.substring(0, 1);
        yearHundreds = yearStr.substring(1, 2);
        yearTens = yearStr.substring(2, 3);
        yearOnes = yearStr.substring(3, 4);

        for (int index = 0; index < i; index++) {
            LwpElement element = getElement(index);

            switch (element.getLayer()) {
                // The dial and cover layers are drawn with their own drawables.
                case 0: 
                case 9: 
                    drawElement(element, canvas);
                    break;
                case 1:
                    // Weekday and month pass value 1 and threshold 0, so the zero-skip check in
                    // drawDigit never hides them.
                    drawDigit(element, canvas, weekdayName, 1, 0);
                    break;
                case 2: 
                    drawDigit(element, canvas, monthName, 1, 0);
                    break;
                case 3:
                    drawDigit(element, canvas, dayTens, dayOfMonth, 10);
                    break;
                case 4:
                    drawDigit(element, canvas, dayOnes, dayOfMonth, 1);
                    break;
                case 5:
                    // With four-digit years the value always exceeds these thresholds, so year
                    // digits are always drawn.
                    drawDigit(element, canvas, yearThousands, year, 1000);
                    break;
                case 6:
                    drawDigit(element, canvas, yearHundreds, year, 100);
                    break;
                case 7:
                    drawDigit(element, canvas, yearTens, year, 10);
                    break;
                case 8:
                    drawDigit(element, canvas, yearOnes, year, 1);
                    break;
            }
        }
    }

    @Override
    public final boolean initComponent(String tag, XmlPullParser xmlpullparser)
    {
        try {
            // A bitmap tag adds a key-to-bitmap mapping, and a repeated key replaces the earlier
            // one. Hashtable rejects a null key or value by throwing, and the catch below then
            // returns false.
            if ("bitmap".equalsIgnoreCase(tag)) {
                String key = xmlpullparser.getAttributeValue(null, "key");
                String bmp = xmlpullparser.getAttributeValue(null, "bmp");
                bitmaps.put(key, bmp);
                return true;
            }
            // A non-negative position of the tag in componentKeys becomes the new element's layer.
            int i = Utils.indexOf(tag, componentKeys);
            if (i >= 0) {
                LwpElement element = new LwpElement(this, i, xmlpullparser);
                addElement(element);
                // Only digit elements, positions 3 to 8, raise the shared digit size.
                if (i == 3 ||
                   i == 4 ||
                   i == 8 ||
                   i == 7 ||
                   i == 6 ||
                   i == 5)
                {
                    if (element.getWidth() > maxWidth) {
                        maxWidth = element.getWidth();
                    }
                    if (element.getHeight() > maxHeight) {
                        maxHeight = element.getHeight();
                    }
                }
                return true;
            }
        } catch (Exception e) {
            // Any parse or element error is logged, and the method returns false just as it does
            // for an unrecognised tag.
            Log.e("OSLW2.3.5", "SLCalendar.initComponent() <" + tag + "> exception: " + e.toString());
        }
        return false;
    }
}
