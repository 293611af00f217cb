/*
 * Runnable that calls the registration's performSignup on whichever thread runs it.
 */
package com.lannoren.android_launcher;

final class RegisterCheckRunnable implements Runnable {

	private OSLWRegister register;

	RegisterCheckRunnable(OSLWRegister act) {
		register = act;
	}
	
	public final void run() {
    	register.performSignup();
    }

}
