/*
 * Runnable that reports an uninstall for a usage key to the portal page, logs the matching
 * analytics event and flushes analytics straight away.
 */
package com.lannoren.android_launcher;

final class UninstallTask implements Runnable {
  private final String usageKey;
  
  UninstallTask(String usageKey) {
    this.usageKey = usageKey;
  }
  
  public final void run() {
    Utils.requestUrl("http://www.lwp-portal.example/lwp_phone_uninstall.jsp?k=" + this.usageKey);
    Analytics.logEvent("LWP_USAGE", "UNINSTALL", this.usageKey, 0);
    Analytics.flush();
  }
}
