/*
 * Acts as the dialog's OK handler and as a Runnable that runs twice. The first run is on a new
 * thread with done false: it posts the login and saves it on success. The second run is on the UI
 * thread after done is set: it closes the progress dialog and shows the outcome. The fields carry
 * the typed values and the result between the two runs.
 */
package com.lannoren.android_launcher;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * OK of the public store's login form: logs in off the UI thread, then (run again on the UI
 * thread) hides the sign-up button or tells what went wrong.
 */
final class PubStoreLoginOkListener implements DialogInterface.OnClickListener, Runnable {
	private final OSLWPubStore store;
	private String user;
	private String password;
	private ProgressDialog progress;
	private Hashtable result;
	/**
	 * Chooses which half run executes; set before runOnUiThread so the second run takes the UI
	 * branch.
	 */
	private boolean done;

	PubStoreLoginOkListener(OSLWPubStore store) {
		this.store = store;
	}

	public final void onClick(DialogInterface dialog, int which) {
		user = ((EditText)store.loginView.findViewById(R.id.loginuser)).getText().toString();
		password = ((EditText)store.loginView.findViewById(R.id.loginpswd)).getText().toString();
		done = false;
		// Indeterminate and cancelable; cancelling the dialog does not stop the thread.
		progress = ProgressDialog.show(store, null, store.getString(R.string.accessos), true, true);
		new Thread(this).start();
	}

	public final void run() {
		if (!done) {
			List list = new ArrayList(2);
			list.add(new BasicNameValuePair("username", user));
			list.add(new BasicNameValuePair("password", password));
			result = Utils.parseXml(Utils.httpPost("http://www.lwpsite.example/lwp_phone_login.jsp", list));
			// "0" in loginrsp means success; the login is saved on the worker before the UI learns
			// of it.
			if (result != null && "0".equals(result.get("loginrsp"))) {
				Utils.saveLogin(store, user, password);
			}
			done = true;
			store.runOnUiThread(this);
			return;
		}
		progress.dismiss();
		// No parsed answer is reported as a network error.
		if (result == null) {
			Utils.showAlert(store, store.getString(R.string.warning), R.drawable.warning, store.getString(R.string.neterr));
		} else if ("0".equals(result.get("loginrsp"))) {
			store.registerButton.setVisibility(View.GONE);
		} else {
			Toast.makeText(store, R.string.loginerr, Toast.LENGTH_LONG).show();
			// Any other loginrsp gives a toast and dialog 3, which OSLWPubStore builds as the
			// login form again.
			store.showDialog(3);
		}
	}
}
