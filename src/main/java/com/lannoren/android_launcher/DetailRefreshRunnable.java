/*
 * Runnable that calls refreshDetail on the given detail activity whenever it is run.
 */
package com.lannoren.android_launcher;

final class DetailRefreshRunnable implements Runnable
{

    private OSLWDetail detail;

    DetailRefreshRunnable(OSLWDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void run()
    {
        detail.refreshDetail();
    }

}
