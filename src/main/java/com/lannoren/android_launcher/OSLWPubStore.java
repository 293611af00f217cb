/*
 * Shows the public store as a paged list. onResume creates a StoreAdapter and starts the first
 * page, and onScroll starts further pages near the end of the list. Each page is fetched on a new
 * thread by a ListActivityHost given this activity and the adapter. The adapter's loading flag
 * keeps a second load from starting, and a footer spinner shows while a page is on its way. A
 * static instance lets other classes reach the open store, and cleanup stops the thumbnail loader
 * and drops the adapter.
 */
package com.lannoren.android_launcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

/**
 * Tab 1, the public store, page by page from the server; started alone for a search
 * ("o:user" gives that user's wallpapers).
 */
public class OSLWPubStore extends ListActivity implements AbsListView.OnScrollListener, View.OnClickListener {
	/**
	 * The store most recently created or resumed; onDestroy clears it only while it still points
	 * here, so an older store closing keeps a newer one reachable.
	 */
	private static OSLWPubStore instance;
	/**
	 * Set only when the activity was started with ACTION_SEARCH; otherwise it stays null.
	 */
	String searchQuery;
	Button registerButton;
	View loginView;
	private StoreAdapter adapter;
	private View footerLoader;
	/**
	 * Set by cleanup so isClosing reports true once the adapter is gone; a new adapter in onResume
	 * resets it.
	 */
	private boolean closing;

	static OSLWPubStore getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.init(this);
		instance = this;
		setContentView(R.layout.pubstore);
		if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
			searchQuery = getIntent().getStringExtra("query");
			setTitle(searchQuery);
		}
		registerButton = (Button)findViewById(R.id.register);
		registerButton.setOnClickListener(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View footer = inflater.inflate(R.layout.loading, null);
		footerLoader = footer.findViewById(R.id.loader);
		getListView().addFooterView(footer);
		getListView().setOnScrollListener(this);
		loginView = inflater.inflate(R.layout.login, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		instance = this;
		// The register button shows only while no user account is saved.
		registerButton.setVisibility(Utils.getUserAccount(this) == null ? View.VISIBLE : View.GONE);
		// The adapter is null on the first resume and after cleanup, so paging starts over from
		// the adapter's initial page and total.
		if (adapter == null) {
			adapter = new StoreAdapter(this, false);
			setListAdapter(adapter);
			closing = false;
		}
		// First page, or again after a failed load
		if (adapter.getCount() == 0 && !adapter.loading) {
			loadPage();
		}
	}

	@Override
	protected void onDestroy() {
		cleanup();
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	final void cleanup() {
		closing = true;
		if (adapter != null) {
			adapter.stopLoader();
			adapter.clear();
			adapter = null;
		}
	}

	private void loadPage() {
		// The spinner and the loading flag are set before the thread starts, so onScroll and
		// onResume already see a load running and start no second one.
		footerLoader.setVisibility(View.VISIBLE);
		adapter.setLoading(true);
		new Thread(null, new ListActivityHost(this, adapter), "MagnetoBackground").start();
	}

	final boolean isClosing() {
		// isFinishing also covers the time between finish and onDestroy, before cleanup has run.
		return closing || isFinishing();
	}

	final StoreAdapter getCurrentAdapter() {
		return adapter;
	}

	final void onLoadFinished() {
		footerLoader.setVisibility(View.GONE);
		findViewById(R.id.storeempty).setVisibility(View.GONE);
	}

	final void showEmptyView() {
		findViewById(R.id.storeempty).setVisibility(View.VISIBLE);
	}

	/**
	 * total stays -1 until a page sets it, so no scroll load can start while the list is empty.
	 * Example: 20 of 57 rows loaded, first 15 and 5 visible, totalItemCount 21 (the footer
	 * counts), 20 >= 20 starts the next page.
	 */
	public void onScroll(AbsListView view, int first, int visible, int totalItemCount) {
		// Near the end of the list the next page loads
		if (adapter != null && !adapter.loading && adapter.getCount() < adapter.total && first + visible >= totalItemCount - 1) {
			loadPage();
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// A position at or past the adapter's count is the footer row, which has no item.
		if (adapter == null || position >= adapter.getCount()) {
			return;
		}
		Intent intent = new Intent(this, OSLWDetail.class);
		intent.putExtra("lwp", ((StoreItem)adapter.getItem(position)).getKey());
		startActivity(intent);
	}

	public void onClick(View v) {
		// Dialog 2 offers login, sign-up and cancel.
		showDialog(2);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 1) {
			return new AlertDialog.Builder(this).setIcon(R.drawable.warning)
				.setTitle(R.string.attention)
				.setMessage(R.string.weberr)
				.setPositiveButton(android.R.string.ok, new PubStoreExitClickListener(this))
				.setNegativeButton(android.R.string.cancel, new PubStoreCancelClickListener(this))
				.create();
		} else if (id == 2) {
			return new AlertDialog.Builder(this).setIcon(R.drawable.about)
				.setTitle(R.string.ownskin)
				.setMessage(R.string.loginintro)
				.setPositiveButton(R.string.login, new PubStoreDialogClickListener(this))
				.setNeutralButton(R.string.signup, new OpenRegisterClickListener(this))
				.setNegativeButton(android.R.string.cancel, new OpenStoreClickListener(this))
				.create();
		}
		// Any other id, including 3 after a rejected login, builds the login form around
		// loginView, the view whose fields PubStoreLoginOkListener reads.
		return new AlertDialog.Builder(this).setIcon(R.drawable.option)
			.setTitle(R.string.login)
			.setView(loginView)
			.setPositiveButton(android.R.string.ok, new PubStoreLoginOkListener(this))
			.setNegativeButton(android.R.string.cancel, new PubStoreCancelClickListener(this))
			.create();
	}
}
