package com.lannoren.android_launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.PhoneLookup;
import android.util.Log;
import android.util.Xml;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Helpers shared by the screens and the wallpaper service: server calls, files, dialogs, and the
 * switch of the active wallpaper.
 */
public final class Utils {
	private static final Random random = new Random();

	private Utils() {}

	// ---- server ----

	/** Tag (lower-cased) to text of an XML answer; null for a null stream or a parse error. Closes the stream. */
	static Hashtable parseXml(InputStream in) {
		if (in == null) return null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			Hashtable h = new Hashtable();
			String tag = "";
			for (int evt = parser.getEventType(); evt != XmlPullParser.END_DOCUMENT; evt = parser.next()) {
				if (evt == XmlPullParser.START_TAG) {
					tag = parser.getName().toLowerCase();
				} else if (evt == XmlPullParser.TEXT && !parser.isWhitespace()) {
					h.put(tag, parser.getText());
				}
			}
			return h;
		} catch (Exception e) {
			return null;
		} finally {
			try { in.close(); } catch (Exception e) {}
		}
	}

	/** The body of a GET on HTTP 200, else null. */
	static InputStream openStream(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) return conn.getInputStream();
			conn.disconnect();
		} catch (Exception e) {
		}
		return null;
	}

	/** A GET whose answer is not read. */
	static void requestUrl(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.getResponseCode();
			conn.disconnect();
		} catch (Exception e) {
		}
	}

	/**
	 * A client that honours the JVM proxy settings. It serves http only: the platform's own copies
	 * of the old org.apache.http SSL classes clash with the default https set-up.
	 */
	private static CloseableHttpClient client() {
		return HttpClientBuilder.create().useSystemProperties()
				.setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.build();
	}

	/** A GET through client(); null on failure. */
	static HttpResponse httpGet(String url) {
		try {
			return client().execute(new HttpGet(url));
		} catch (Exception e) {
			return null;
		}
	}

	/** A form POST; the body on HTTP 200, else null. */
	static InputStream httpPost(String url, List<NameValuePair> params) {
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = client().execute(post);
			if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) return response.getEntity().getContent();
		} catch (Exception e) {
		}
		return null;
	}

	// ---- account ----

	/** The saved {user, password}, or null when none is saved. */
	static String[] getUserAccount(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String user = prefs.getString("user", null);
		if (user == null) return null;
		return new String[] { user, prefs.getString("password", "") };
	}

	static void saveLogin(Context c, String user, String password) {
		PreferenceManager.getDefaultSharedPreferences(c).edit()
				.putString("user", user).putString("password", password).commit();
	}

	// ---- dialogs ----

	static void showAlert(Context c, String title, int icon, String msg) {
		new AlertDialog.Builder(c).setTitle(title).setIcon(icon).setMessage(msg)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	static void showAlert(Context c, String title, String msg) {
		showAlert(c, title, R.drawable.warning, msg);
	}

	/**
	 * Stands for the unlock (licence/purchase) service, which this build does not have: access is
	 * never granted.
	 */
	static boolean checkAccess(boolean ask) {
		return false;
	}

	static void showAccessDialog(Activity a) {
		showAlert(a, a.getString(R.string.warning), a.getString(R.string.noaccess));
	}

	// ---- files ----

	/** The file's text, trimmed, or null when it cannot be read. */
	static String readString(String path) {
		try {
			FileInputStream in = new FileInputStream(path);
			try {
				byte[] b = new byte[(int) new File(path).length()];
				int n = 0, r;
				while (n < b.length && (r = in.read(b, n, b.length - n)) > 0) n += r;
				return new String(b, 0, n, "UTF-8").trim();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	static boolean delete(File f, boolean recursive) {
		File[] children = recursive ? f.listFiles() : null;
		if (children != null) {
			for (File child : children) delete(child, true);
		}
		return f.delete();
	}

	/** True when the path exists; when create is set, makes the folders first. */
	static boolean checkDir(String path, boolean create) {
		File f = new File(path);
		if (f.exists()) return true;
		return create && f.mkdirs();
	}

	static boolean unzip(String zip, String destDir) {
		try {
			ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
			try {
				byte[] buff = new byte[8192];
				for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
					File f = new File(destDir, e.getName());
					if (e.isDirectory()) {
						f.mkdirs();
						continue;
					}
					f.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(f);
					try {
						for (int r; (r = in.read(buff)) > 0; ) out.write(buff, 0, r);
					} finally {
						out.close();
					}
				}
			} finally {
				in.close();
			}
			return true;
		} catch (Exception e) {
			log("unzip " + zip + ": " + e);
			return false;
		}
	}

	static Properties loadProperties(String path) {
		try {
			return loadProperties(new FileInputStream(path));
		} catch (Exception e) {
			return null;
		}
	}

	/** Loads and closes the stream; null on failure. */
	static Properties loadProperties(InputStream in) {
		try {
			Properties p = new Properties();
			p.load(in);
			return p;
		} catch (Exception e) {
			return null;
		} finally {
			try { in.close(); } catch (Exception e) {}
		}
	}

	private static boolean storeProperties(String path, Properties p) {
		try {
			new File(path).getAbsoluteFile().getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(path);
			try {
				p.store(out, null);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	static boolean addEntry(String file, String key, String value) {
		Properties p = loadProperties(file);
		if (p == null) p = new Properties();
		p.setProperty(key, value);
		return storeProperties(file, p);
	}

	static boolean removeProperty(String file, String key) {
		Properties p = loadProperties(file);
		if (p == null) return false;
		p.remove(key);
		return storeProperties(file, p);
	}

	/** The first key in sorted order, or null when there is none. */
	static String getFirstKey(String file) {
		Properties p = loadProperties(file);
		if (p == null || p.isEmpty()) return null;
		return new TreeSet<String>(p.stringPropertyNames()).first();
	}

	/** Writes the key as the file's whole content. */
	static boolean addKey(String file, String key) {
		try {
			new File(file).getAbsoluteFile().getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(key.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			if (file.equals(Config.currentKeyFile)) Config.currentLwp = key;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Number of installed wallpapers. */
	static int getStoredCount() {
		Properties p = loadProperties(Config.installedFile);
		return p == null ? 0 : p.size();
	}

	static boolean isInstalled(String key) {
		Properties p = loadProperties(Config.installedFile);
		return p != null && key != null && p.containsKey(key);
	}

	// ---- wallpapers ----

	/** The key of the given wallpaper (as Config.currentLwp / getActiveLwp give it), or null if it is not installed. */
	static String getLwpKey(String lwp) {
		return isInstalled(lwp) ? lwp : null;
	}

	/** Records an installed wallpaper: saveLwp already listed it, so only the event is logged. */
	static void registerLwp(String key) {
		Analytics.logEvent("LWP_USAGE", "INSTALL", key, 0);
	}

	/** Makes the key the active wallpaper, reports the usage time of the one before, reloads the service. */
	private static void switchLwp(Context c, String key) {
		String prev = readString(Config.currentKeyFile);
		if (!key.equals(prev)) {
			if (prev != null && prev.length() > 0) {
				long t = (System.currentTimeMillis() - new File(Config.currentKeyFile).lastModified()) / 1000;
				new Thread(new UsageUpdateTask(prev, t)).start();
			}
			addKey(Config.currentKeyFile, key);
		}
		reloadWallpaper(c);
	}

	/** Lets a running live wallpaper reload (OSLWService listens for this broadcast). */
	static void reloadWallpaper(Context c) {
		Intent intent = new Intent("com.lannoren.android_launcher.OSLWReceiver");
		intent.setPackage(c.getPackageName());
		c.sendBroadcast(intent);
	}

	/** Switches to the key, then checks on a worker whether the live wallpaper is set up. */
	static void openLwp(Activity a, String key) {
		switchLwp(a, key);
		ProgressDialog pd = ProgressDialog.show(a, null, a.getString(R.string.openlwp), true, false);
		new Thread(new OpenUsageTask(key, a, pd)).start();
	}

	/** Switches to the key silently. */
	static void applyLwp(Activity a, String key) {
		switchLwp(a, key);
	}

	/** What is left of a deleted wallpaper: its edit file, and the server's uninstall report. */
	static void cleanUp(String key) {
		new File(Config.dataPath + "/" + key).delete();
		new Thread(new UninstallTask(key)).start();
	}

	/** True when this app's wallpaper is the live wallpaper; false when that cannot be told. */
	static boolean isWallpaperActive(Context c) {
		try {
			WallpaperInfo info = WallpaperManager.getInstance(c).getWallpaperInfo();
			return info != null && c.getPackageName().equals(info.getPackageName());
		} catch (Throwable t) {
			return false;
		}
	}

	// ---- engine ----

	static void log(String msg) {
		Log.d("OSLW2.3.5", msg);
	}

	/** "N" gives N, "N%" gives N percent of ref, null or bad text 0. */
	static int parseCoordinate(String v, int ref) {
		try {
			v = v.trim();
			if (v.endsWith("%")) return ref * Integer.parseInt(v.substring(0, v.length() - 1).trim()) / 100;
			return Integer.parseInt(v);
		} catch (Exception e) {
			return 0;
		}
	}

	/** Index of s in a, ignoring case, or -1. */
	static int indexOf(String s, String[] a) {
		for (int i = 0; i < a.length; i++) {
			if (a[i].equalsIgnoreCase(s)) return i;
		}
		return -1;
	}

	/** 0..n-1, and 0 when n <= 0. */
	static int randomInt(int n) {
		return n <= 0 ? 0 : random.nextInt(n);
	}

	/** Decodes the file, scaled to w x h when both are above 0; null when missing or out of memory. */
	static Bitmap loadBitmap(String path, int w, int h, boolean filter) {
		try {
			Bitmap b = BitmapFactory.decodeFile(path);
			if (b != null && w > 0 && h > 0 && (b.getWidth() != w || b.getHeight() != h)) {
				Bitmap s = Bitmap.createScaledBitmap(b, w, h, filter);
				if (s != b) b.recycle();
				b = s;
			}
			return b;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/** Display name of the contact with this number, or null. */
	static String getContactName(Context c, String number) {
		Cursor cursor = null;
		try {
			Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
			cursor = c.getContentResolver().query(uri, new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
		} catch (Exception e) {
		} finally {
			if (cursor != null) cursor.close();
		}
		return null;
	}

	/** Launchable activities sorted by label, each String[]{label, "package/class"}. */
	static List loadAppList(Context c) {
		PackageManager pm = c.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<String[]> apps = new ArrayList<String[]>();
		for (ResolveInfo ri : pm.queryIntentActivities(intent, 0)) {
			apps.add(new String[] { String.valueOf(ri.loadLabel(pm)),
					new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name).flattenToString() });
		}
		Collections.sort(apps, new Comparator<String[]>() {
			public int compare(String[] x, String[] y) {
				return x[0].compareToIgnoreCase(y[0]);
			}
		});
		return apps;
	}
}
