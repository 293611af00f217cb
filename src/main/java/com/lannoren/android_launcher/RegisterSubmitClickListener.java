/*
 * Submit handler that shows an indeterminate, cancelable progress dialog, then runs the
 * registration's signupTask on a new background thread named MagnetoBackground.
 */
package com.lannoren.android_launcher;

import android.app.ProgressDialog;
import android.view.View;

final class RegisterSubmitClickListener implements View.OnClickListener {

	private OSLWRegister register;
	
	RegisterSubmitClickListener(OSLWRegister signup) {
		register = signup;
	}
	
	public final void onClick(final View v) {
        register.progressDialog = ProgressDialog.show(register, null, register.getString(R.string.accessos), true, true);
        new Thread(null, register.signupTask, "MagnetoBackground").start();
	}

}
