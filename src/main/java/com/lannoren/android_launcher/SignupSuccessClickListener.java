package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class SignupSuccessClickListener implements DialogInterface.OnClickListener {
	private final RegisterResponseRunnable owner;

	SignupSuccessClickListener(RegisterResponseRunnable owner) {
		this.owner = owner;
	}

	/**
	 * The login is already saved; OK closes the sign-up screen.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		owner.register.finish();
	}
}
