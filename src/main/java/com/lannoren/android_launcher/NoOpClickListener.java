/*
 * Dialog button handler with an empty body; it keeps a reference to the StoreLimitClickListener
 * that created it.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener
{
    private StoreLimitClickListener owner;

    NoOpClickListener(StoreLimitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {

    }

}
