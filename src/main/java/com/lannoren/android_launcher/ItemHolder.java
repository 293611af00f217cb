/*
 * Holds a list item's position and name together with its StoreAdapter.
 */
package com.lannoren.android_launcher;

final class ItemHolder {

	int position;
	String name;
	private StoreAdapter adapter;
	
	ItemHolder(StoreAdapter adapter) {
		this.adapter = adapter;
	}
	
}
