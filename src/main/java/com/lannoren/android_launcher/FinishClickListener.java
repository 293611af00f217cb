/*
 * Dialog button handler that finishes the detail activity when its button is pressed.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener
{
    private OSLWDetail detail;

    FinishClickListener(OSLWDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        detail.finish();
    }

}
