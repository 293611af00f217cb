/*
 * Hosts two tabs, My store at index 0 and Public store at index 1, each its own activity. On a
 * fresh start onCreate runs this class on a thread to fetch the server notice. run sends the
 * notice to TabsMessageHandler as a bundle of type 1003. onCreate also shows dialog 1 when storage
 * is not mounted or dialog 2 when it is read-only. The static reloadPending flag makes the next
 * onResume switch to My store and then clears itself.
 */
package com.lannoren.android_launcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TabHost;

import java.util.Hashtable;

/**
 * The launcher screen: My store (tab 0) and Public store (tab 1), the server notice and the
 * storage warnings.
 */
public class OSLWTabs extends TabActivity implements Runnable {
	private static OSLWTabs instance;
	static boolean reloadPending = false;
	private TabsMessageHandler handler;

	static OSLWTabs getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.init(this);
		instance = this;
		TabHost host = getTabHost();
		host.addTab(host.newTabSpec("mystore").setIndicator(getString(R.string.mystore))
				.setContent(new Intent(this, OSLWMyStore.class)));
		host.addTab(host.newTabSpec("pubstore").setIndicator(getString(R.string.pubstore))
				.setContent(new Intent(this, OSLWPubStore.class)));
		handler = new TabsMessageHandler(this);
		// Only on a fresh start, so recreating the screen (for example on rotation) does not fetch
		// the notice again.
		if (savedInstanceState == null) {
			new Thread(this).start();
		}
		if (!Config.isStorageMounted()) {
			showDialog(1);
		} else if (!Config.isStorageWritable()) {
			showDialog(2);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a wallpaper was opened (OpenUsageTask) the user lands on My store
		if (reloadPending) {
			reloadPending = false;
			setCurrentTab(0);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops queued notice messages so none reach a destroyed screen.
		handler.removeCallbacksAndMessages(null);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	final void setCurrentTab(int tab) {
		getTabHost().setCurrentTab(tab);
	}

	/**
	 * Fetches the server notice off the UI thread; a notice with text goes to the handler while
	 * this tabs screen is still the open one.
	 */
	public void run() {
		Hashtable h = Utils.parseXml(Utils.openStream("http://www.lwpsite.example/lwp_phone_getmessage.jsp"));
		// A null map, or a missing or empty txt, means no notice.
		String txt = h == null ? null : (String)h.get("txt");
		// If this screen was destroyed or replaced while the fetch ran, instance is no longer this
		// and the notice is dropped.
		if (txt != null && txt.length() > 0 && instance == this) {
			Message m = handler.obtainMessage();
			Bundle data = new Bundle();
			data.putInt("type", 1003);
			// The five values are copied as they are; a missing one is put as null.
			String[] keys = {"txt", "ok", "cancel", "oaction", "caction"};
			for (int i = 0; i < keys.length; i++) {
				data.putString(keys[i], (String)h.get(keys[i]));
			}
			m.setData(data);
			handler.sendMessage(m);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setIcon(R.drawable.warning).setTitle(R.string.app_name);
		// Any id other than 1, in practice 2, gets the read-only notice with only OK.
		if (id == 1) {
			return builder.setMessage(R.string.nosdcard)
				.setPositiveButton(R.string.restart, new RestartAppListener(this))
				.setNegativeButton(android.R.string.cancel, new TabsCancelListener(this))
				.create();
		}
		return builder.setMessage(R.string.sdreadonly)
			.setPositiveButton(android.R.string.ok, new TabsDismissListener(this))
			.create();
	}
}
