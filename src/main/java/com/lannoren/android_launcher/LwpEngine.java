package com.lannoren.android_launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.xmlpull.v1.XmlPullParser;

/**
 * The scene of one wallpaper: the components read from lwp.xml in its unpacked folder, drawn in
 * file order.
 */
public final class LwpEngine {
    private static Context context;
    private static boolean previewMode;
    private static TypefaceCache fontManager;

    private String folder;
    private BitmapCache bitmapCache;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private boolean ownBackground;
    private int backgroundColor;
    private String photoFolders;
    private ArrayList<File> photos;
    /** Design size in layout units, and the scale it was loaded at. */
    int width, height;
    float scale = 1.0F;
    ArrayList<BaseComponent> components = new ArrayList<BaseComponent>();

    public LwpEngine(Context ctx, String folder) {
        context = ctx.getApplicationContext();
        this.folder = folder;
        this.bitmapCache = new BitmapCache(ctx, folder);
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isPreviewMode() {
        return previewMode;
    }

    public static void setPreviewMode(boolean preview) {
        previewMode = preview;
    }

    public static TypefaceCache getFontManager() {
        return fontManager;
    }

    public BitmapCache getBitmapCache() {
        return bitmapCache;
    }

    private static BaseComponent create(String tag, String id) {
        if ("clock".equalsIgnoreCase(tag)) return new ClockComponent(id);
        if ("calendar".equalsIgnoreCase(tag)) return new CalendarComponent(id);
        if ("batterylevel".equalsIgnoreCase(tag)) return new BatteryLevelComponent(id);
        if ("wallpaper".equalsIgnoreCase(tag)) return new FrameAnimation(id);
        if ("sms".equalsIgnoreCase(tag)) return new SmsTextElement(id);
        if ("photo".equalsIgnoreCase(tag)) return new PhotoComponent(id);
        return null;
    }

    /**
     * Reads folder/lwp.xml, scaling the design height to surfaceHeight. False when the file is
     * missing or broken.
     */
    public boolean load(int surfaceHeight) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        ownBackground = prefs.getBoolean("own_background_val", false);
        backgroundColor = prefs.getInt("own_background_color_val", Config.defaultColor);
        photoFolders = prefs.getString("photo_folders_val", "");
        fontManager = new TypefaceCache(folder);
        InputStream in = null;
        try {
            in = new FileInputStream(folder + "/lwp.xml");
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, null);
            BaseComponent c = null;
            int skip = 0;
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    String tag = p.getName();
                    if (skip > 0) {
                        skip++;
                    } else if (p.getDepth() == 1) {
                        width = Utils.parseCoordinate(p.getAttributeValue(null, "width"), 0);
                        height = Utils.parseCoordinate(p.getAttributeValue(null, "height"), 0);
                        scale = height > 0 ? (float)surfaceHeight / height : 1.0F;
                        Config.scale = scale;
                    } else if (p.getDepth() == 2) {
                        String id = p.getAttributeValue(null, "id");
                        c = create(tag, id == null ? tag : id);
                        if (c == null) {
                            skip = 1;
                            continue;
                        }
                        c.engine = this;
                        c.referenceWidth = width;
                        c.referenceHeight = height;
                        if (p.getAttributeValue(null, "w") != null) c.referenceWidth = Utils.parseCoordinate(p.getAttributeValue(null, "w"), width);
                        if (p.getAttributeValue(null, "h") != null) c.referenceHeight = Utils.parseCoordinate(p.getAttributeValue(null, "h"), height);
                        c.left = (int)(Utils.parseCoordinate(p.getAttributeValue(null, "x"), width) * scale);
                        c.top = (int)(Utils.parseCoordinate(p.getAttributeValue(null, "y"), height) * scale);
                        c.width = (int)(c.referenceWidth * scale);
                        c.height = (int)(c.referenceHeight * scale);
                    } else if (!c.initComponent(tag, p)) {
                        Log.w("OSLW2.3.5", "LwpEngine: <" + tag + "> not handled by " + c.name);
                    }
                } else if (ev == XmlPullParser.END_TAG) {
                    if (skip > 0) {
                        skip--;
                    } else if (p.getDepth() == 2 && c != null) {
                        components.add(c);
                        c = null;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("OSLW2.3.5", "LwpEngine.load " + folder + ": " + e.toString());
            return false;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {}
        }
        for (BaseComponent c : components) c.prepare();
        bitmapCache.loadAll();
        return true;
    }

    /** The pictures of the photo folders chosen in the settings, newest first; listed when first asked. */
    ArrayList<File> getPhotos() {
        if (photos == null) {
            photos = new ArrayList<File>();
            for (String dir : photoFolders.split("\n")) {
                File[] list = new File(dir).listFiles();
                if (list == null) continue;
                for (File f : list) {
                    if (f.isFile() && FileWalker.isPicture(f.getName())) photos.add(f);
                }
            }
            Collections.sort(photos, new Comparator<File>() {
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
        }
        return photos;
    }

    /**
     * Black (or the own background colour from the settings, which then stands in for the
     * wallpaper frames), then every component.
     */
    public void draw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        if (ownBackground) canvas.drawColor(backgroundColor);
        for (BaseComponent c : components) {
            if (ownBackground && c instanceof FrameAnimation) continue;
            c.update();
            Config.drawItem(c, canvas, paint);
        }
    }

    public void destroy() {
        for (BaseComponent c : components) c.destroy();
        bitmapCache.clear();
    }
}
