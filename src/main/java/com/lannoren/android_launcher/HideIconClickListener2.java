/*
 * Dialog button handler that hides the app's launcher entry by disabling its OSLWTabs activity,
 * then tells the user that the icon is hidden.
 */
package com.lannoren.android_launcher;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

final class HideIconClickListener2 implements DialogInterface.OnClickListener
{
    private OSLWPrompt prompt;
    
    HideIconClickListener2(final OSLWPrompt prompt) {
        this.prompt = prompt;
    }
    
    public final void onClick(final DialogInterface dialog, final int which) {
        final String packageName = this.prompt.getPackageName();
        // The class name is the app's own package name plus ".OSLWTabs", so it follows whatever
        // package the app is installed under.
        final ComponentName componentName = new ComponentName(packageName, packageName + ".OSLWTabs");
        // Disabling the OSLWTabs component hides its launcher icon; the app is not killed. A
        // message then confirms it.
        this.prompt.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        Utils.showAlert(this.prompt, this.prompt.getString(R.string.oslwhide), R.drawable.icon, this.prompt.getString(R.string.hidenicon));
    }
}
