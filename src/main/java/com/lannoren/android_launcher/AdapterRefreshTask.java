/*
 * Runnable that tells the adapter held by the loader thread that its data has changed.
 */
package com.lannoren.android_launcher;

final class AdapterRefreshTask implements Runnable {
  private ImageLoaderThread loader;
  
  AdapterRefreshTask(ImageLoaderThread imageLoaderThread) {
    this.loader = imageLoaderThread;
  }
  
  public final void run() {
    this.loader.adapter.notifyDataSetChanged();
  }
}
