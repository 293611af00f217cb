/*
 * Runnable whose run simply calls refresh on the FrameRenderer it was built with.
 */
package com.lannoren.android_launcher;

final class DeferredCall implements Runnable
{
    private FrameRenderer target;
    
    DeferredCall(final FrameRenderer target) {
        this.target = target;
    }
    
    public final void run() {
        this.target.refresh();
    }
}
