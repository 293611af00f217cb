package com.lannoren.android_launcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

/**
 * Tab 0: the installed wallpapers. Tap opens one, long-press offers Save as and Delete.
 */
public class OSLWMyStore extends ListActivity {
	StoreAdapter adapter;
	String selectedKey;
	String selectedName;
	View saveAsView;
	private boolean prompted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.init(this);
		adapter = new StoreAdapter(this, true);
		setListAdapter(adapter);
		saveAsView = LayoutInflater.from(this).inflate(R.layout.savedlg, null);
		getListView().setOnItemLongClickListener(new StoreItemLongClickListener(this));
		registerForContextMenu(getListView());
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.refresh();
		// An empty store offers the public store, once per screen
		if (adapter.getCount() == 0 && !prompted) {
			prompted = true;
			AlertDialog dialog = new AlertDialog.Builder(this)
				.setPositiveButton(android.R.string.ok, new TabSwitchClickListener(this))
				.setNegativeButton(android.R.string.cancel, new StoreNoOpClickListener(this))
				.create();
			dialog.setMessage(getString(R.string.nomylwp));
			dialog.setTitle(getString(R.string.mystore));
			dialog.setIcon(R.drawable.about);
			dialog.show();
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Utils.openLwp(this, ((StoreItem)adapter.getItem(position)).getKey());
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(selectedName);
		menu.add(0, 1, 0, R.string.saveastitle);
		menu.add(0, 2, 0, R.string.delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			showDialog(2);
		} else {
			AlertDialog dialog = new AlertDialog.Builder(this)
				.setPositiveButton(android.R.string.ok, new StoreDeleteClickListener(this))
				.setNegativeButton(android.R.string.cancel, new StoreNoOpClickListener(this))
				.create();
			dialog.setMessage(getString(R.string.delete) + " " + selectedName + " ?");
			dialog.setTitle(getString(R.string.delete));
			dialog.setIcon(R.drawable.option);
			dialog.show();
		}
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return new AlertDialog.Builder(this)
			.setIcon(R.drawable.option)
			.setTitle(R.string.saveastitle)
			.setView(saveAsView)
			.setPositiveButton(android.R.string.ok, new StoreClearClickListener(this))
			.setNegativeButton(android.R.string.cancel, new StoreResetClickListener(this))
			.create();
	}

	// Gives the selected wallpaper the typed name
	final void saveAs() {
		String name = ((EditText)saveAsView.findViewById(R.id.saveastext)).getText().toString().trim();
		if (name.length() > 0) {
			Utils.addEntry(Config.installedFile, selectedKey, name);
			adapter.refresh();
		}
	}
}
