/*
 * Collects the sign-up fields and sends them to the server. performSignup runs on a worker thread,
 * leaves its outcome in errorMessage and response, and then queues a RegisterResponseRunnable
 * holding this activity on the UI thread. Only the nick field gets the alphanumeric filter.
 */
package com.lannoren.android_launcher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

/**
 * The sign-up form: nick (letters and digits), password, e-mail and birth date, sent to the
 * server off the UI thread.
 */
public class OSLWRegister extends Activity {
	EditText nickField;
	EditText passwordField;
	EditText emailField;
	private DatePicker birthDate;
	ProgressDialog progressDialog;
	Runnable signupTask = new RegisterCheckRunnable(this);
	/**
	 * Empty while no field check has failed.
	 */
	String errorMessage = "";
	/**
	 * Null when a field was missing; otherwise whatever Utils.parseXml made of the server's
	 * answer.
	 */
	Hashtable response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		nickField = (EditText)findViewById(R.id.signupnick);
		passwordField = (EditText)findViewById(R.id.signuppswd);
		emailField = (EditText)findViewById(R.id.signupemail);
		birthDate = (DatePicker)findViewById(R.id.signupdob);
		nickField.setFilters(new InputFilter[] { new AlphaNumericInputFilter(this) });
		findViewById(R.id.signupok).setOnClickListener(new RegisterSubmitClickListener(this));
		findViewById(R.id.signupcancel).setOnClickListener(new RegisterCancelClickListener(this));
	}

	static String getFieldText(EditText field) {
		// Trimmed, so a field holding only spaces counts as empty in performSignup.
		return field.getText().toString().trim();
	}

	final void showMessage(String msg) {
		Utils.showAlert(this, getString(R.string.signup), R.drawable.option, msg);
	}

	/**
	 * Runs on the worker: checks the fields, posts them, and hands the answer to the UI thread.
	 */
	final void performSignup() {
		// Reset first so this attempt never reports the previous attempt's outcome.
		errorMessage = "";
		response = null;
		String nick = getFieldText(nickField);
		String password = getFieldText(passwordField);
		String email = getFieldText(emailField);
		// Any empty field skips the network call: response stays null and only errorMessage is
		// set.
		if (nick.length() == 0 || password.length() == 0 || email.length() == 0) {
			errorMessage = getString(R.string.signupfill);
		} else {
			List list = new ArrayList(4);
			list.add(new BasicNameValuePair("username", nick));
			list.add(new BasicNameValuePair("password", password));
			list.add(new BasicNameValuePair("email", email));
			// DatePicker months start at 0, hence +1; 5 March 1990 gives "1990-03-05". Locale.US
			// keeps the digits ASCII.
			list.add(new BasicNameValuePair("birthdate", String.format(Locale.US, "%04d-%02d-%02d",
					birthDate.getYear(), birthDate.getMonth() + 1, birthDate.getDayOfMonth())));
			response = Utils.parseXml(Utils.httpPost("http://www.lwpsite.example/lwp_phone_signup.jsp", list));
		}
		// Queued in both branches, so the UI thread always gets an answer.
		runOnUiThread(new RegisterResponseRunnable(this));
	}
}
