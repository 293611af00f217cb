/*
 * Switches the OSLWTabs instance to tab 1 when the dialog button is pressed.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class TabSwitchClickListener implements DialogInterface.OnClickListener
{
    private OSLWMyStore store;

    TabSwitchClickListener(OSLWMyStore store) {
        this.store = store;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        OSLWTabs.getInstance().setCurrentTab(1);
    }

}
