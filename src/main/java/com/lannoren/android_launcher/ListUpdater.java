/*
 * Finishes a list load. It moves the owner's pending store items into the adapter and may show
 * dialog 1. It then updates the list or the empty view, and it clears the adapter's loading flag
 * on every run.
 */
package com.lannoren.android_launcher;

import android.view.View;

final class ListUpdater implements Runnable
{
    private ListActivityHost owner;
    
    ListUpdater(final ListActivityHost owner) {
        this.owner = owner;
    }
    
    public final void run() {
        // A null or empty pending list adds nothing, but the rest of the run still happens.
        if (this.owner.pendingItems != null && this.owner.pendingItems.size() > 0) {
            this.owner.adapter.notifyDataSetChanged();
            for (int i = 0; i < this.owner.pendingItems.size(); ++i) {
                this.owner.adapter.add((StoreItem)this.owner.pendingItems.get(i));
            }
        }
        if (this.owner.showDialogOnDone && !this.owner.activity.isClosing()) {
            this.owner.activity.showDialog(1);
        }
        this.owner.adapter.notifyDataSetChanged();
        // List visibility changes only while this adapter is the one shown.
        if (this.owner.activity.getCurrentAdapter() == this.owner.adapter) {
            this.owner.activity.onLoadFinished();
            // For example, a finished load that yields no items hides the list and shows the empty
            // view in its place.
            if (this.owner.adapter.getLoadedCount() == 0) {
                this.owner.activity.getListView().setVisibility(View.GONE);
                this.owner.activity.showEmptyView();
            }
            else {
                this.owner.activity.getListView().setVisibility(View.VISIBLE);
            }
        }
        this.owner.adapter.setLoading(false);
    }
}
