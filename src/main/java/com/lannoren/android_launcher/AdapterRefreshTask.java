package com.lannoren.android_launcher;

final class AdapterRefreshTask implements Runnable {
  private ImageLoaderThread holder;
  
  AdapterRefreshTask(ImageLoaderThread imageLoaderThread) {
    this.holder = imageLoaderThread;
  }
  
  public final void run() {
    // Must run on the UI thread, because adapter change notifications belong there.
    this.holder.adapter.notifyDataSetChanged();
  }
}
