/*
 * Handles the login result on the detail screen. A null loginResult means a network error, and a
 * loginrsp of "0" saves the entered email and password. Anything else shows an error toast and
 * dialog 3.
 */
package com.lannoren.android_launcher;

import android.widget.Toast;

final class LoginUpdater implements Runnable {
   	private OSLWDetail detail;

    LoginUpdater(OSLWDetail parent) {
		this.detail = parent;
    }

    @SuppressWarnings("deprecation")
   	@Override
    public void run() {
    	// A destroyed screen is left alone, its progress dialog included.
    	if (detail.destroyed) return;
        detail.loginProgress.dismiss();
    	if (detail.loginResult == null) {
    		Utils.showAlert(detail, 
    				detail.getString(R.string.warning), 
    				R.drawable.warning, 
    				detail.getString(R.string.neterr));
    	} else {
	    	String loginrsp = (String) detail.loginResult.get("loginrsp");
	    	if ("0".equals(loginrsp)) {
	    		// login ok
	    		String emailaddr = detail.loginUser.getText().toString();
	    		String pwd = detail.loginPassword.getText().toString();
	    		Utils.saveLogin(detail, emailaddr, pwd);
	    	} else {
	    		Toast.makeText(detail, R.string.loginerr, Toast.LENGTH_LONG).show();
	    		detail.showDialog(3);
	    	}
    	}
    }
}
