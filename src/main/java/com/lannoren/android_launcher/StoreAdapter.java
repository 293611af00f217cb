/*
 * Supplies the rows of both store lists. refresh fills a local adapter from the
 * installed-wallpapers properties file, sorted by name. A remote adapter starts an
 * ImageLoaderThread, and getView queues a LoadRequest on loadQueue for each item still without a
 * thumbnail. Rows reuse their views through a RowViewHolder, and local rows hide the rating,
 * download and version views. page, total and loading carry OSLWPubStore's paging state.
 */
package com.lannoren.android_launcher;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Properties;
import java.util.Stack;
import java.util.TreeMap;

/**
 * Rows of both stores: the installed wallpapers (local) or the server's list, whose thumbnails
 * an ImageLoaderThread fetches.
 */
final class StoreAdapter extends ArrayAdapter {
	/**
	 * Shared with the loader thread and guarded by its own monitor: a push calls notify, and
	 * stopLoader calls notifyAll.
	 */
	final Stack loadQueue = new Stack();
	boolean loading = false;
	/**
	 * total stays -1 until a page sets it, so OSLWPubStore's check of count < total is false
	 * before then.
	 */
	int page = 1;
	int total = -1;
	private final boolean local;
	private final LayoutInflater inflater;
	private ImageLoaderThread loader;

	StoreAdapter(Activity activity, boolean local) {
		super(activity, R.layout.storerow);
		this.local = local;
		inflater = LayoutInflater.from(activity);
		// Only remote lists get a loader thread; local thumbnails are decoded from files in
		// refresh.
		if (!local) {
			loader = new ImageLoaderThread(this);
			loader.start();
		}
	}

	final int getLoadedCount() {
		return getCount();
	}

	final void setLoading(boolean loading) {
		this.loading = loading;
	}

	final void refresh() {
		clear();
		Properties p = Utils.loadProperties(Config.installedFile);
		// A null result leaves the list empty, since clear already ran.
		if (p == null) {
			return;
		}
		// By name, then key
		TreeMap sorted = new TreeMap();
		for (Iterator it = p.keySet().iterator(); it.hasNext();) {
			String key = (String)it.next();
			// The sort key is the lowercase name, a newline, then the key, so case is ignored and
			// equal names stay separate, ordered by key: "beach\nk2" comes before "beach\nk9".
			sorted.put(p.getProperty(key).toLowerCase() + "\n" + key, key);
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Lets the system reclaim the decoded pixels under memory pressure.
		opts.inPurgeable = true;
		for (Iterator it = sorted.values().iterator(); it.hasNext();) {
			String key = (String)it.next();
			// The thumbnail is key + ".p" in Config.lwpDir; if it is missing, the bitmap is null
			// and getView shows the app icon.
			add(new StoreItem(key, p.getProperty(key), "", "", "", BitmapFactory.decodeFile(Config.lwpDir + "/" + key + ".p", opts)));
		}
	}

	final void stopLoader() {
		if (loader != null) {
			// The flag is set first, and the queue is emptied, before notifyAll wakes any thread
			// waiting on loadQueue.
			loader.stopped = true;
			synchronized (loadQueue) {
				loadQueue.clear();
				loadQueue.notifyAll();
			}
		}
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		RowViewHolder holder;
		if (row == null) {
			row = inflater.inflate(R.layout.storerow, parent, false);
			holder = new RowViewHolder();
			holder.icon = (ImageView)row.findViewById(R.id.rowicon);
			holder.title = (TextView)row.findViewById(R.id.rowtitle);
			holder.subtitle = (TextView)row.findViewById(R.id.rowsubtitle);
			holder.rating = (RatingBar)row.findViewById(R.id.rowrating);
			holder.downloads = (TextView)row.findViewById(R.id.rowdownloads);
			holder.version = (TextView)row.findViewById(R.id.rowversion);
			holder.status = (TextView)row.findViewById(R.id.rowstatus);
			row.setTag(holder);
		} else {
			holder = (RowViewHolder)row.getTag();
		}
		StoreItem item = (StoreItem)getItem(position);
		if (item.getBitmap() != null) {
			holder.icon.setImageBitmap(item.getBitmap());
		} else {
			holder.icon.setImageResource(R.drawable.icon);
		}
		holder.title.setText(item.getTitle());
		holder.subtitle.setText(item.getDescription());
		int remote = local ? View.GONE : View.VISIBLE;
		holder.rating.setVisibility(remote);
		holder.downloads.setVisibility(remote);
		holder.version.setVisibility(remote);
		// The installed status shows only on remote rows.
		holder.status.setVisibility(!local && item.isInstalled() ? View.VISIBLE : View.GONE);
		if (!local) {
			holder.rating.setRating(item.getRating());
			// 1234567 shows as 1,234,567 with English separators; the default locale's grouping
			// sign is used.
			holder.downloads.setText(new DecimalFormat("#,###,###").format(item.getDownloads()));
			holder.version.setText(item.getVersion());
			// Newest request on top of the stack: the rows in sight load first
			if (item.getBitmap() == null && !item.loading) {
				// Marked before queuing, so a later getView for the same item does not queue it
				// again. The newest request goes on top of the stack with its position and
				// thumbnail URL.
				item.loading = true;
				synchronized (loadQueue) {
					loadQueue.push(new LoadRequest(position, item.getThumbUrl()));
					loadQueue.notify();
				}
			}
		}
		return row;
	}
}
