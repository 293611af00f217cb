/*
 * Runnable that calls updateDetail on the given detail activity when run.
 */
package com.lannoren.android_launcher;

final class DetailUpdateRunnable implements Runnable
{

    private OSLWDetail detail;

    DetailUpdateRunnable(OSLWDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void run()
    {
        detail.updateDetail();
    }
}
