/*
 * Runnable that calls updateView on the detail screen when it runs.
 */
package com.lannoren.android_launcher;

final class RefreshUpdater implements Runnable {
	private OSLWDetail detail;

    RefreshUpdater(OSLWDetail parent) {
    	this.detail = parent;
    }
	
    @Override
    public void run() {
    	detail.updateView();
    }
}
