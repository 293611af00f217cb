package com.lannoren.android_launcher;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Loads the next page of the public store's list off the UI thread, then posts a ListUpdater.
 */
final class ListActivityHost implements Runnable {
	final OSLWPubStore activity;
	final StoreAdapter adapter;
	ArrayList pendingItems = new ArrayList();
	boolean showDialogOnDone = false;

	ListActivityHost(OSLWPubStore activity, StoreAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	public final void run() {
		InputStream in = null;
		try {
			String query = activity.searchQuery == null ? "" : activity.searchQuery;
			in = Utils.openStream("http://www.lwpsite.example/lwp_phone_getwplist.jsp?p=" + adapter.page
					+ "&q=" + URLEncoder.encode(query, "UTF-8"));
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(in, null);
			String tag = "";
			Hashtable h = new Hashtable();
			ArrayList items = new ArrayList();
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				int evt = parser.getEventType();
				if (evt == XmlPullParser.START_TAG) {
					tag = parser.getName().toLowerCase();
					if ("lwplist".equals(tag)) {
						adapter.total = Integer.parseInt(parser.getAttributeValue(null, "total"));
					} else if ("lwp".equals(tag)) {
						h.clear();
					}
				} else if (evt == XmlPullParser.TEXT) {
					h.put(tag, parser.getText());
				} else if (evt == XmlPullParser.END_TAG) {
					tag = "";
					if ("lwp".equalsIgnoreCase(parser.getName())) {
						items.add(newItem(h));
					}
				}
				parser.next();
			}
			pendingItems = items;
			adapter.page++;
		} catch (Exception e) {
			showDialogOnDone = true;
		} finally {
			try { in.close(); } catch (Exception e) {}
			activity.runOnUiThread(new ListUpdater(this));
		}
	}

	private static StoreItem newItem(Hashtable h) {
		String key = (String)h.get("lwpkey");
		int rating = 0;
		try {
			rating = Math.round(Float.parseFloat((String)h.get("ratepoint")) / Float.parseFloat((String)h.get("ratecount")));
		} catch (Exception e) {}
		return new StoreItem(key, (String)h.get("name"), (String)h.get("description"), (String)h.get("username"),
				(String)h.get("thumb"), rating, number(h, "usecount"), 0, number(h, "filesize"), (String)h.get("version"),
				false, Utils.isInstalled(key), false);
	}

	private static int number(Hashtable h, String tag) {
		try {
			return Integer.parseInt((String)h.get(tag));
		} catch (Exception e) {
			return 0;
		}
	}
}
