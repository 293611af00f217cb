package com.lannoren.android_launcher;

/**
 * Wraps loadDetail so it can be handed to a thread or a handler.
 */
final class BackgroundRunner implements Runnable {
    private OSLWDetail detail;

    BackgroundRunner(OSLWDetail parent) {
    	this.detail = parent;
	}
    
    @Override
    public void run() {
        OSLWDetail.loadDetail(detail);
    }
}
