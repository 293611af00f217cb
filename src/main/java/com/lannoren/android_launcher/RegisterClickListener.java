/*
 * Opens the OSLWRegister activity from the detail activity when the dialog button is pressed.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;
import android.content.Intent;

final class RegisterClickListener implements DialogInterface.OnClickListener
{
    private OSLWDetail detail;

    RegisterClickListener(OSLWDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        Intent i = new Intent(detail, OSLWRegister.class);
        detail.startActivity(i);
    }

}
