package com.lannoren.android_launcher;

import android.content.ComponentName;
import android.content.DialogInterface;

final class HideIconClickListener2 implements DialogInterface.OnClickListener
{
    private OSLWPrompt prompt;
    
    HideIconClickListener2(final OSLWPrompt prompt) {
        this.prompt = prompt;
    }
    
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final String packageName = this.prompt.getPackageName();
        final ComponentName componentName = new ComponentName(packageName, String.valueOf(packageName) + ".OSLWTabs");
        // State 2 disables the OSLWTabs component and so hides its launcher icon. Flag 1 keeps the
        // app running. A message then confirms it.
        this.prompt.getPackageManager().setComponentEnabledSetting(componentName, 2, 1);
        Utils.showAlert(this.prompt, this.prompt.getString(R.string.oslwhide), R.drawable.icon, this.prompt.getString(R.string.hidenicon));
    }
}
