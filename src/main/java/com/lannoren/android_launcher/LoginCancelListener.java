/*
 * Dialog button listener tied to the detail screen; pressing this button runs no code of its own.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class LoginCancelListener implements DialogInterface.OnClickListener {
   	private OSLWDetail detail;

    LoginCancelListener(OSLWDetail parent) {
		this.detail = parent;
    }

	@Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
