/*
 * Records the long-pressed item's key and title on the store, then opens the list's context menu,
 * whose actions read that selection.
 */
package com.lannoren.android_launcher;

import android.view.View;
import android.widget.AdapterView;

final class StoreItemLongClickListener implements
        AdapterView.OnItemLongClickListener
{
    private OSLWMyStore store;

    StoreItemLongClickListener(OSLWMyStore store) {
        this.store = store;
    }

    @Override
    public final boolean onItemLongClick(AdapterView av, View v,
            int index, long id)
    {
        // The index comes from the adapter view and is used directly as the adapter item position.
        store.selectedKey = 
            ((StoreItem)store.adapter.getItem(index)).getKey();
        store.selectedName = 
            ((StoreItem)store.adapter.getItem(index)).getTitle();
        store.getListView().showContextMenu();
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }

}
