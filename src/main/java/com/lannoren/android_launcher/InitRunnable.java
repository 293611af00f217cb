package com.lannoren.android_launcher;

/**
 * Wraps FrameRenderer.initialize so it can be handed to a thread or a handler.
 */
final class InitRunnable implements Runnable {
    private FrameRenderer owner;

    InitRunnable (FrameRenderer owner) {
        this.owner = owner;
    }
    
	@Override
	public void run() {
        owner.initialize();
	}
}
