/*
 * Click handler that closes the registration activity by calling finish on it.
 */
package com.lannoren.android_launcher;

import android.view.View;

final class RegisterCancelClickListener implements View.OnClickListener {

	private OSLWRegister register;

	RegisterCancelClickListener(OSLWRegister act) {
		register = act;
	}
	
	public final void onClick(View v) {
		register.finish();
	}

}
