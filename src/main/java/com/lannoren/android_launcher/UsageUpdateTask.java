/*
 * Runnable that sends the usage time for a usage key to the portal, then logs and flushes a
 * matching analytics event.
 */
package com.lannoren.android_launcher;

final class UsageUpdateTask implements Runnable {
  private final long usageTime;
  
  private final String usageKey;
  
  UsageUpdateTask(String usageKey, long usageTime) {
    this.usageKey = usageKey;
    this.usageTime = usageTime;
  }
  
  public final void run() {
    Utils.requestUrl("http://www.lwp-portal.example/lwp_phone_updateusage.jsp?k=" + this.usageKey + "&t=" + this.usageTime);
    // The long time is cast to int for the event value, so values beyond the int range wrap.
    Analytics.logEvent("LWP_USAGE", "USAGE", this.usageKey, (int)this.usageTime);
    Analytics.flush();
  }
}
