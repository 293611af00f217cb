package com.lannoren.android_launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryReceiver extends BroadcastReceiver
{
    private BatteryLevelComponent battery;
    
    BatteryReceiver(final BatteryLevelComponent battery) {
        this.battery = battery;
    }
    
    /**
     * rawLevel gets the level and rawScale the scale. Percent is level*100/scale, truncated;
     * for example 45 of 50 gives 90. With no level or a zero scale it stays -1 and the digits keep
     * their old values.
     */
    public final void onReceive(final Context context, final Intent intent) {
        this.battery.rawLevel = intent.getIntExtra("level", -1);
        this.battery.rawScale = intent.getIntExtra("scale", -1);
        this.battery.status = intent.getIntExtra("status", -1);
        this.battery.health = intent.getIntExtra("health", -1);
        this.battery.batteryLevel = -1;
        if (this.battery.rawLevel >= 0 && this.battery.rawScale > 0) {
            this.battery.batteryLevel = this.battery.rawLevel * 100 / this.battery.rawScale;
            String string = String.valueOf(this.battery.batteryLevel);
            // Pad to three digits so each digit can be shown on its own.
            while (string.length() < 3) {
                // For example 7 becomes "007" and 100 stays "100".
                string = "0" + string;
            }
            this.battery.hundredsDigit = string.substring(0, 1);
            this.battery.tensDigit = string.substring(1, 2);
            this.battery.onesDigit = string.substring(2, 3);
        }
    }
}
