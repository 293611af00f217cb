package com.lannoren.android_launcher;

/**
 * Wraps Initializer.initialize so it can be handed to a thread or a handler.
 */
final class InitRunnable implements Runnable {
    private Initializer owner;

    InitRunnable (Initializer owner) {
        this.owner = owner;
    }
    
	@Override
	public void run() {
        owner.initialize();
	}
}
