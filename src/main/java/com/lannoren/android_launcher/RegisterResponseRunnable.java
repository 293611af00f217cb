/*
 * Shows the result of a signup attempt using the errorMessage, response and input fields held by
 * the registration activity. It dismisses the progress dialog, then shows one message: the stored
 * error, a network error when there is no response, a nickname suggestion, success, or text for a
 * known response code. On success it saves the nickname and password and shows a confirmation
 * dialog. It updates views, so it must run on the UI thread.
 */
package com.lannoren.android_launcher;

import android.app.AlertDialog;

final class RegisterResponseRunnable implements Runnable {

	final OSLWRegister register;

	RegisterResponseRunnable(OSLWRegister act) {
		register = act;
	}
	
	public final void run() {
        try {
        	// Exceptions from dismiss are ignored, so the message below is still shown.
        	register.progressDialog.dismiss();
        } catch (Exception e) {
        }
        // errorMessage must not be null; any non-empty text takes priority over the response.
        if (register.errorMessage.length() > 0) {
            register.showMessage(register.errorMessage);
        } else {
            if (register.response == null) {
                register.showMessage(register.getString(R.string.neterr));
            } else {
                String newNick = (String) register.response.get("nicksugg");
                // A non-empty nicksugg fills and focuses the nickname field and is shown with the
                // nickuse message, before signuprsp is checked.
                if (newNick != null && newNick.length() > 0) {
                    register.showMessage(register.getString(R.string.nickuse) + " " + newNick);
                    register.nickField.setText(newNick);
                    register.nickField.requestFocus();
                } else {
                    String rsp = (String) register.response.get("signuprsp");
                    // Only the code "0" counts as success. The login is saved from the current
                    // field text before the dialog appears.
                    if ("0".equals(rsp)) {
                        Utils.saveLogin(register, OSLWRegister.getFieldText(register.nickField), OSLWRegister.getFieldText(register.passwordField));
                        new AlertDialog.Builder(register)
                            .setIcon(R.drawable.option)
                            .setTitle(R.string.signup)
                            .setMessage(R.string.signupgood)
                            .setPositiveButton("OK", new SignupSuccessClickListener(this))
                            .create()
                            .show();
                    } else {
                        // Codes 9009 and 9001 also clear and focus the matching field, and 9007
                        // and 9008 share one message. Any other code is appended to the generic
                        // error text, and a missing code appears as null.
                        if ("9999".equals(rsp)) {
                            register.showMessage(register.getString(R.string.neterr));
                        } else if ("9009".equals(rsp)) {
                            register.showMessage(register.getString(R.string.nickuse2));
                            register.nickField.setText("");
                            register.nickField.requestFocus();
                        } else if ("9001".equals(rsp)) {
                            register.showMessage(register.getString(R.string.emailerr));
                            register.emailField.setText("");
                            register.emailField.requestFocus();
                        } else if ("9007".equals(rsp) || "9008".equals(rsp)) {
                            register.showMessage(register.getString(R.string.doberr));
                        } else {
                            register.showMessage(register.getString(R.string.signuperr) + " " + rsp);
                        }
                    }
                }
            }
        }
	}

}
