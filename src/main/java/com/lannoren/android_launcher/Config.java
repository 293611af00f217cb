package com.lannoren.android_launcher;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Settings of the app. The static part holds the folders, the screen size and the flags that all
 * screens and the wallpaper service share; all folders lie under one base folder.
 */
public class Config {
	static String lwpDir;          // installed packages: <key> (archive) and <key>.p (preview)
	static String extractDir;      // unpacked packages: <key>/
	static String tempDir;         // download work folder
	static String imageDir;        // per-wallpaper images: <key>
	static String dataPath;        // per-wallpaper edit files: <key>
	static String installedFile;   // Properties file: key=name of every installed wallpaper
	static String currentKeyFile;  // file whose content is the active wallpaper's key

	static float scale = 1.0f;
	static int offsetX, offsetY;
	static int screenWidth, screenHeight;
	static int desiredWidth, desiredHeight;
	static String currentLwp;
	static boolean lwpSelected;
	static boolean unlocked = false; // set by nothing: the licence check keeps it false
	static boolean hideEdit;
	static boolean adFree;
	static String photoFolders = "";
	static int defaultColor = Color.BLACK;

	private static String baseDir;

	/** Points every folder and file at the given base folder. */
	static void setBaseDir(String base) {
		baseDir = base;
		lwpDir = base + "/lwp";
		extractDir = base + "/extract";
		tempDir = base + "/temp";
		imageDir = base + "/image";
		dataPath = base + "/data";
		installedFile = base + "/installed.properties";
		currentKeyFile = base + "/current.key";
	}

	/** Called first by every screen and the service: base folder and screen size, when unset. */
	static void init(Context c) {
		if (baseDir == null)
			setBaseDir(new File(Environment.getExternalStorageDirectory(), "oslw").getAbsolutePath());
		if (screenWidth == 0 || screenHeight == 0) {
			DisplayMetrics dm = c.getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}
		if (desiredWidth == 0 || desiredHeight == 0) {
			desiredWidth = screenWidth;
			desiredHeight = screenHeight;
		}
		getActiveLwp();
	}

	static boolean isStorageMounted() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	static boolean isStorageWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The key of the active wallpaper ("" when none); currentLwp follows it. */
	static String getActiveLwp() {
		String key = currentKeyFile == null ? null : Utils.readString(currentKeyFile);
		currentLwp = key == null ? "" : key;
		return currentLwp;
	}

    // ---- instance API: the current wallpaper loaded for the editor and the settings ----

	/**
	 * The editor's settings of one item (one component of a wallpaper). The edit file
	 * Config.dataPath/<key> keeps them as "<index>.<name>", the index counting components in file order.
	 */
	static final class Item {
		float zoom = 1.0f;
		int alpha = 255;
		int angle;        // 0..359, turned about the item's centre
		int rotation;     // spin -50..50: sign = direction, 50 = half a turn a second
		int alphaChange;  // fade 0..255 below alpha
		int animX, animY; // to and fro -50..50 (layout units / 2), sign = first direction
		int color;        // ARGB tint, alpha 0 = none
		int state;        // 1 pinned, 2 removed
		String target;    // "package/class" opened by a tap on the home screen
		boolean still;    // animations held at rest (editor)
		long start = SystemClock.uptimeMillis();
	}

	/** Gives every component of a loaded scene its settings from the edit file of key (defaults without one). */
	static void applyEdits(LwpEngine scene, String key) {
		Properties p = Utils.loadProperties(dataPath + "/" + key);
		for (int i = 0; i < scene.components.size(); i++) {
			BaseComponent c = scene.components.get(i);
			Item e = c.item = new Item();
			String k = i + ".";
			if (p == null || p.getProperty(k + "state") == null)
				continue;
			try {
				e.zoom = Float.parseFloat(p.getProperty(k + "zoom"));
				e.alpha = num(p, k + "alpha");
				e.angle = num(p, k + "angle");
				e.rotation = num(p, k + "animr");
				e.alphaChange = num(p, k + "anima");
				e.animX = num(p, k + "animx");
				e.animY = num(p, k + "animy");
				e.color = (int)Long.parseLong(p.getProperty(k + "color"));
				e.state = num(p, k + "state");
				e.target = p.getProperty(k + "target");
				c.setScale(e.zoom);
				c.visible = (e.state & 2) == 0;
				c.left = Math.round(num(p, k + "x") * scene.scale);
				c.top = Math.round(num(p, k + "y") * scene.scale);
				if ((e.state & 1) != 0)
					c.position = new Point(Math.round(num(p, k + "px") * scene.scale), Math.round(num(p, k + "py") * scene.scale));
			} catch (Exception ex) {
				Utils.log("edit file " + key + " item " + i + ": " + ex);
			}
		}
	}

	private static int num(Properties p, String k) {
		return Integer.parseInt(p.getProperty(k));
	}

	/** The item's rectangle on the screen: its pinned place, or its place on the scrolled wallpaper. */
	static Rect itemRect(BaseComponent c) {
		int x = c.hasPosition() ? c.position.x : c.left + offsetX;
		int y = c.hasPosition() ? c.position.y : c.top + offsetY;
		return new Rect(x, y, x + c.width, y + c.height);
	}

	/** Draws c with its item settings: shift, angle and spin, opacity and fade, tint. */
	static void drawItem(BaseComponent c, Canvas canvas, Paint paint) {
		Item e = c.item;
		if (e == null || !c.visible) {
			c.draw(canvas, paint);
			return;
		}
		float t = e.still ? 0 : (SystemClock.uptimeMillis() - e.start) / 1000f;
		float wave = (float)Math.sin(t * Math.PI);
		float s = c.engine.scale * 2;
		int a = e.alpha - (int)(e.alphaChange * (1 - Math.cos(t * Math.PI)) / 2);
		Rect r = itemRect(c);
		int saved = canvas.save();
		canvas.translate(e.animX * s * wave, e.animY * s * wave);
		canvas.rotate(e.angle + e.rotation * 3.6f * t, r.exactCenterX(), r.exactCenterY());
		if (a < 255 || (e.color >>> 24) != 0) {
			Paint layer = new Paint();
			layer.setAlpha(Math.max(a, 0));
			if ((e.color >>> 24) != 0)
				layer.setColorFilter(new PorterDuffColorFilter(e.color, PorterDuff.Mode.SRC_ATOP));
			canvas.saveLayer(null, layer);
		}
		c.draw(canvas, paint);
		canvas.restoreToCount(saved);
	}

	private Context context;
	private LwpEngine engine;
	private String key;
	private int selected = -1;
	private boolean editing, adjusting, animating;

	/** Takes the home screen's wallpaper size from the WallpaperManager when it tells one. */
	public Config(Context c) {
		init(c);
		context = c;
		try {
			WallpaperManager wm = WallpaperManager.getInstance(c);
			if (wm.getDesiredMinimumWidth() > 0 && wm.getDesiredMinimumHeight() > 0) {
				desiredWidth = wm.getDesiredMinimumWidth();
				desiredHeight = wm.getDesiredMinimumHeight();
			}
		} catch (Throwable t) {
			// no WallpaperManager to ask: the screen size from init stays
		}
	}

	/** Loads the current wallpaper; 0 = ok. */
	public int load() {
		return load(getActiveLwp());
	}

	/** Loads wallpaper key (unpacking it when needed) in preview mode with its edits; 0 = ok, no-op when loaded. */
	public synchronized int load(String key) {
		if (key.equals(this.key))
			return engine != null ? 0 : -1;
		release();
		this.key = key;
		String dir = extractDir + "/" + key;
		if (key.length() == 0)
			return -1;
		if (!new File(dir, "lwp.xml").exists())
			Utils.unzip(lwpDir + "/" + key, dir);
		LwpEngine.setPreviewMode(true);
		LwpEngine scene = new LwpEngine(context, dir);
		if (!scene.load(screenHeight)) {
			scene.destroy();
			return -1;
		}
		applyEdits(scene, key);
		engine = scene;
		return 0;
	}

	/** 1 when the loaded wallpaper shows photos (has photo items), else 0. */
	public int getPhotoMode() {
		return getPhotoCount() > 0 ? 1 : 0;
	}

	/** The number of photo items of the loaded wallpaper. */
	public synchronized int getPhotoCount() {
		int n = 0;
		if (engine != null)
			for (BaseComponent c : engine.components)
				if (c instanceof PhotoComponent) n++;
		return n;
	}

	public synchronized void release() {
		if (engine != null)
			engine.destroy();
		engine = null;
		key = null;
		selected = -1;
		LwpEngine.setPreviewMode(false);
	}

	/** Writes the items' settings to dataPath/<key>. */
	public synchronized void save() {
		if (engine == null)
			return;
		Properties p = new Properties();
		float s = engine.scale;
		for (int i = 0; i < engine.components.size(); i++) {
			BaseComponent c = engine.components.get(i);
			Item e = c.item;
			String k = i + ".";
			p.setProperty(k + "zoom", String.valueOf(e.zoom));
			p.setProperty(k + "alpha", String.valueOf(e.alpha));
			p.setProperty(k + "angle", String.valueOf(e.angle));
			p.setProperty(k + "animr", String.valueOf(e.rotation));
			p.setProperty(k + "anima", String.valueOf(e.alphaChange));
			p.setProperty(k + "animx", String.valueOf(e.animX));
			p.setProperty(k + "animy", String.valueOf(e.animY));
			p.setProperty(k + "color", String.valueOf(e.color));
			p.setProperty(k + "state", String.valueOf(e.state));
			p.setProperty(k + "x", String.valueOf(Math.round(c.left / s)));
			p.setProperty(k + "y", String.valueOf(Math.round(c.top / s)));
			if (c.hasPosition()) {
				p.setProperty(k + "px", String.valueOf(Math.round(c.position.x / s)));
				p.setProperty(k + "py", String.valueOf(Math.round(c.position.y / s)));
			}
			if (e.target != null)
				p.setProperty(k + "target", e.target);
		}
		try {
			new File(dataPath).mkdirs();
			FileOutputStream out = new FileOutputStream(dataPath + "/" + key);
			p.store(out, null);
			out.close();
		} catch (Exception ex) {
			Utils.log("save " + key + ": " + ex);
		}
	}

	/** The scene at offsetX/Y; while editing, the selected item framed and removed items outlined. */
	public synchronized void draw(Canvas canvas) {
		if (engine == null) {
			canvas.drawColor(Color.BLACK);
			return;
		}
		for (int i = 0; i < engine.components.size(); i++)
			engine.components.get(i).item.still = editing && !(animating && i == selected);
		LwpEngine.setPreviewMode(true);
		engine.draw(canvas);
		if (!editing)
			return;
		Paint frame = new Paint();
		frame.setStyle(Paint.Style.STROKE);
		frame.setStrokeWidth(2);
		frame.setColor(0xFF808080);
		for (BaseComponent c : engine.components)
			if (!c.visible)
				canvas.drawRect(itemRect(c), frame);
		if (selected >= 0) {
			frame.setColor(adjusting ? Color.GREEN : Color.YELLOW);
			canvas.drawRect(itemRect(engine.components.get(selected)), frame);
		}
	}

	/** Selects the topmost item under the point (the background frames are no item); -1 for none. */
	public synchronized int selectAt(int x, int y) {
		selected = -1;
		if (engine != null)
			for (int i = engine.components.size() - 1; i >= 0 && selected < 0; i--) {
				BaseComponent c = engine.components.get(i);
				if (!(c instanceof FrameAnimation) && itemRect(c).contains(x, y))
					selected = i;
			}
		return selected;
	}

	public synchronized void moveSelected(int dx, int dy) {
		BaseComponent c = selectedItem();
		if (c != null && !c.hasPosition()) {
			c.left += dx;
			c.top += dy;
		}
	}

	private BaseComponent selectedItem() {
		return engine == null || selected < 0 ? null : engine.components.get(selected);
	}

	public synchronized int getSelectedIndex() {
		return selected;
	}

	public synchronized void setEditing(boolean on) {
		editing = on;
	}

	public synchronized void setAdjusting(boolean on) {
		adjusting = on;
	}

	/** The selected item's animation plays (from rest) while editing. */
	public synchronized void setAnimating(boolean on) {
		animating = on;
		BaseComponent c = selectedItem();
		if (c != null)
			c.item.start = SystemClock.uptimeMillis();
	}

	/** Applies every item's zoom and visibility again and restarts all animations from rest. */
	public synchronized void refresh() {
		if (engine == null)
			return;
		for (BaseComponent c : engine.components) {
			c.setScale(c.item.zoom);
			c.visible = (c.item.state & 2) == 0;
			c.item.start = SystemClock.uptimeMillis();
		}
	}

	public synchronized float getZoom() {
		BaseComponent c = selectedItem();
		return c == null ? 1.0f : c.item.zoom;
	}

	public synchronized void setZoom(float zoom) {
		BaseComponent c = selectedItem();
		if (c != null) {
			c.item.zoom = zoom;
			c.setScale(zoom);
		}
	}

	public synchronized int getAlpha() {
		BaseComponent c = selectedItem();
		return c == null ? 255 : c.item.alpha;
	}

	public synchronized void setAlpha(int alpha) {
		BaseComponent c = selectedItem();
		if (c != null)
			c.item.alpha = alpha;
	}

	/** The angle as -179..180, so that the slider (180 + angle) shows it within its range. */
	public synchronized int getAngle() {
		BaseComponent c = selectedItem();
		int a = c == null ? 0 : c.item.angle;
		return a > 180 ? a - 360 : a;
	}

	public synchronized void setAngle(int angle) {
		BaseComponent c = selectedItem();
		if (c != null)
			c.item.angle = angle;
	}

	public synchronized int getRotation() {
		BaseComponent c = selectedItem();
		return c == null ? 0 : c.item.rotation;
	}

	public synchronized void setRotation(int rotation) {
		BaseComponent c = selectedItem();
		if (c != null)
			c.item.rotation = rotation;
	}

	public synchronized int getAlphaChange() {
		BaseComponent c = selectedItem();
		return c == null ? 0 : c.item.alphaChange;
	}

	public synchronized void setAlphaChange(int change) {
		BaseComponent c = selectedItem();
		if (c != null)
			c.item.alphaChange = change;
	}

	public synchronized int getAnimationX() {
		BaseComponent c = selectedItem();
		return c == null ? 0 : c.item.animX;
	}

	public synchronized void setAnimationX(int x) {
		BaseComponent c = selectedItem();
		if (c != null)
			c.item.animX = x;
	}

	public synchronized int getAnimationY() {
		BaseComponent c = selectedItem();
		return c == null ? 0 : c.item.animY;
	}

	public synchronized void setAnimationY(int y) {
		BaseComponent c = selectedItem();
		if (c != null)
			c.item.animY = y;
	}

	public synchronized int getColor() {
		BaseComponent c = selectedItem();
		return c == null ? 0 : c.item.color;
	}

	public synchronized void setColor(int color) {
		BaseComponent c = selectedItem();
		if (c != null)
			c.item.color = color;
	}

	/** A pinned item keeps its place on every screen and does not move to and fro. */
	public synchronized boolean isCenterLocked() {
		BaseComponent c = selectedItem();
		return c != null && c.hasPosition();
	}

	public synchronized int getItemState() {
		BaseComponent c = selectedItem();
		return c == null ? 0 : c.item.state;
	}

	/** Flags 1 pinned (at its place on the screen now), 2 removed. */
	public synchronized void setItemState(int state) {
		BaseComponent c = selectedItem();
		if (c == null)
			return;
		if ((state & 1) == 0)
			c.position = null;
		else if (c.position == null) {
			c.position = new Point(c.left + offsetX, c.top + offsetY);
			c.item.animX = c.item.animY = 0;
		}
		c.visible = (state & 2) == 0;
		c.item.state = state;
	}

	public synchronized void unpinAll() {
		if (engine != null)
			for (BaseComponent c : engine.components) {
				c.position = null;
				c.item.state &= ~1;
			}
	}

	public synchronized String getItemTarget() {
		BaseComponent c = selectedItem();
		return c == null ? null : c.item.target;
	}

	public synchronized void setItemTarget(String target) {
		BaseComponent c = selectedItem();
		if (c != null)
			c.item.target = target;
	}
}
