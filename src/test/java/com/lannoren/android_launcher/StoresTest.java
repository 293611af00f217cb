/*
 * Robolectric tests for the launcher's tabs, the notice dialog, storage warnings, the public store
 * and My store. Robolectric's tab host runs no activities, so tab builds each store from its tab's
 * content intent, and every controller built through start is kept in built so tearDown can
 * destroy it. install writes the files an installed wallpaper leaves behind, and detail fetches a
 * wallpaper's current figures, so counts and usage are compared with what the server reports at
 * that moment. The helpers click, menu and login act on the latest alert dialog, and each test
 * clears the notice in setUp so its dialogs are the only ones.
 */
package com.lannoren.android_launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Start, tabs and stores. Robolectric's tabs host no activities: each store starts from its tab's intent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoresTest {
	/**
	 * Prefix of the detail request; detail appends the key and reads one tag of the parsed reply.
	 */
	static final String DETAIL = "http://www.lwpsite.example/lwp_phone_getwpdetail.jsp?k=";
	/**
	 * Static, so it is emptied in tearDown after each test; OSLWTabs built by tabs() goes in
	 * first, which the usage test relies on.
	 */
	static final List<ActivityController<?>> built = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() throws Exception {
		// Clears the notice so no notice dialog shows unless a test sets one.
		TestSupport.server().setNotice(null, null, null, null, null);
		TestSupport.storage();
		// A static flag, reset so a reload left pending by another test does not leak in.
		OSLWTabs.reloadPending = false;
	}

	/** Destroys every activity the test started: the public store stops its thumbnail thread, no instance stays behind. */
	@After
	public void tearDown() {
		// Takes each activity through pause, stop and destroy in the order the platform uses.
		for (ActivityController<?> c : built) c.pause().stop().destroy();
		built.clear();
	}

	static <T extends android.app.Activity> T start(ActivityController<T> c) {
		// Registered before setup, so tearDown destroys it as well.
		built.add(c);
		return c.setup().get();
	}

	/** Files as OSLWDetail.saveLwp and DownloadFinisher leave them; the first one installed is current. */
	static void install(String key, String name, int color) throws Exception {
		new File(Config.extractDir + "/" + key).mkdirs();
		new File(Config.lwpDir).mkdirs();
		new FileOutputStream(Config.lwpDir + "/" + key).close();
		Bitmap b = Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		FileOutputStream out = new FileOutputStream(Config.lwpDir + "/" + key + ".p");
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Utils.addEntry(Config.installedFile, key, name);
		// The key is written only while the current-key file is empty, so the first wallpaper
		// installed becomes current.
		if (Utils.readString(Config.currentKeyFile) == null) Utils.addKey(Config.currentKeyFile, key);
	}

	static OSLWTabs tabs() {
		return start(Robolectric.buildActivity(OSLWTabs.class));
	}

	/** A store started from the tabs' intent for that tab. */
	static <T extends android.app.Activity> T tab(OSLWTabs tabs, String tag, Class<T> c) {
		// The tab spec's content intent, so the store sees the same extras as when the tab starts
		// it.
		Intent i = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		return start(Robolectric.buildActivity(c, i));
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static List<String> titles(ListView list) {
		List<String> t = new ArrayList<String>();
		// Counts laid-out children, so only rows on screen are returned, skipping any child
		// without a title view.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.rowtitle) != null) t.add(text(list.getChildAt(i), R.id.rowtitle));
		}
		return t;
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog d) {
		return String.valueOf(shadowOf(d).getMessage());
	}

	static void click(AlertDialog d, int which) throws Exception {
		d.getButton(which).performClick();
		TestSupport.await(() -> true);
	}

	static OSLWPubStore loaded(OSLWPubStore store, int rows) throws Exception {
		// Requires at least the given row count and no page still loading, so a half-finished page
		// is never read.
		TestSupport.await(() -> store.getListAdapter().getCount() >= rows && !((StoreAdapter) store.getListAdapter()).loading);
		return store;
	}

	static String detail(String key, String tag) {
		// Asks the server again on every call, so values reflect any earlier report.
		return (String) Utils.parseXml(Utils.openStream(DETAIL + key)).get(tag);
	}

	@Test
	public void startShowsMyStoreAndPublicStoreTabs() {
		OSLWTabs tabs = tabs();
		String[][] t = { { "mystore", "My store", OSLWMyStore.class.getName() }, { "pubstore", "Public store", OSLWPubStore.class.getName() } };
		for (String[] tab : t) {
			org.robolectric.shadows.ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tab[0]));
			assertEquals(tab[1], spec.getIndicatorLabel());
			assertEquals(tab[2], spec.getContentAsIntent().getComponent().getClassName());
		}
		// Tab 0, My store, is current at start.
		assertEquals(0, tabs.getTabHost().getCurrentTab());
	}

	static OSLWTabs notice(String txt, String ok, String oaction) throws Exception {
		// The notice text, its button label and the link come from the arguments, and the other
		// button is always "Close".
		TestSupport.server().setNotice(txt, ok, "Close", oaction, null);
		OSLWTabs tabs = tabs();
		TestSupport.await(() -> dialog() != null && dialog().isShowing());
		return tabs;
	}

	@Test
	public void noticeShowsWithItsTitleAndItsButtonOpensTheLink() throws Exception {
		// The text between the asterisks becomes the title and the rest the message.
		OSLWTabs tabs = notice("*Welcome*New wallpapers every week", "Visit", "http://www.lwpsite.example/index.jsp");
		assertEquals("Welcome", shadowOf(dialog()).getTitle().toString());
		assertEquals("New wallpapers every week", message(dialog()));
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		Intent view = shadowOf(tabs).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.lwpsite.example/index.jsp", view.getDataString());
	}

	@Test
	public void aNoticeArrivingAfterTheTabsClosedShowsNothing() throws Exception {
		ActivityController<OSLWTabs> c = Robolectric.buildActivity(OSLWTabs.class).setup(new Bundle());
		c.pause().stop().destroy();
		TestSupport.server().setNotice("Late news", "Visit", "Close", null, null);
		// The server's answer is handled after the tabs were destroyed, so no dialog may appear.
		c.get().run();
		ShadowLooper.idleMainLooper();
		assertNull(dialog());
	}

	@Test
	public void noticeWithoutTitleKeepsTheDefaultTitleAndALinklessButtonOpensNothing() throws Exception {
		OSLWTabs tabs = notice("Plain news", null, null);
		// Without a starred title, the default title stays.
		assertEquals("Your account", shadowOf(dialog()).getTitle().toString());
		assertEquals("Plain news", message(dialog()));
		// With no button label, the positive button is hidden.
		assertEquals(View.GONE, dialog().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		click(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog().isShowing());
		assertNull(shadowOf(tabs).getNextStartedActivity());
	}

	@Test
	public void storageWarnings() throws Exception {
		// With no card, the dialog offers Restart; its negative button only dismisses it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		tabs();
		assertEquals("No storage card found. Insert one and restart the app.", message(dialog()));
		assertEquals("Restart", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		click(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog().isShowing());
		OSLWTabs again = tabs();
		click(dialog(), DialogInterface.BUTTON_POSITIVE); // Restart: this screen closes and the launcher screen starts anew
		assertTrue(again.isFinishing());
		assertEquals(OSLWTabs.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		// A read-only card gives a different warning with a single button to close it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		tabs();
		assertEquals("The storage card is read-only. Wallpapers cannot be installed.", message(dialog()));
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog().isShowing());
	}

	@Test
	public void browseRowsThumbnailsInstalledMarkAndNextPage() throws Exception {
		// k1002 is installed, so its row (row 1) shows the installed status and row 0 does not.
		install("k1002", "Blue Calendar", 0xFF0000FF);
		OSLWPubStore store = loaded(tab(tabs(), "pubstore", OSLWPubStore.class), 10);
		ListView list = store.getListView();
		assertEquals("Red Clock", titles(list).get(0));
		View row = list.getChildAt(0);
		assertEquals("A red background with an analog clock.", text(row, R.id.rowsubtitle));
		assertEquals(detail("k1001", "usecount"), text(row, R.id.rowdownloads));
		// Rating is ratepoint divided by ratecount, rounded; for example 9 and 2 give 4.5, shown
		// as 5 stars.
		float rate = Float.parseFloat(detail("k1001", "ratepoint")) / Float.parseFloat(detail("k1001", "ratecount"));
		assertEquals(Math.round(rate), ((android.widget.RatingBar) row.findViewById(R.id.rowrating)).getRating(), 0);
		assertEquals(View.GONE, row.findViewById(R.id.rowstatus).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.rowstatus).getVisibility());
		// The thumbnail arrives in the server's colour
		StoreItem first = (StoreItem) store.getListAdapter().getItem(0);
		// Waits until the row's icon holds the exact bitmap of the item, not only until the
		// download has finished.
		TestSupport.await(() -> first.getBitmap() != null
				&& ((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.rowicon)).getDrawable()).getBitmap() == first.getBitmap());
		Bitmap thumb = first.getBitmap();
		assertEquals(0xFFFF0000, thumb.getPixel(16, 16));
		// Scrolling to the end loads page 2, the last one (a thumbnail's refresh before the layout drops a selection, so it is set again)
		TestSupport.await(() -> { list.setSelection(list.getCount() - 1); return store.getListAdapter().getCount() >= 14; });
		// Page 2 brings the total to 14.
		loaded(store, 14);
		// Scrolling to the end again loads nothing, because page 2 is the last.
		list.setSelection(list.getCount() - 1);
		TestSupport.await(() -> true);
		assertEquals(14, store.getListAdapter().getCount());
		assertFalse(((StoreAdapter) store.getListAdapter()).loading);
	}

	@Test
	public void unreachableServerShowsWeberrAndOkLeavesTheSearchForMyStore() throws Exception {
		OSLWTabs tabs = tabs();
		// The public store tab is current before the search starts, so the test can see OK switch
		// back.
		tabs.setCurrentTab(1);
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			OSLWPubStore store = start(Robolectric.buildActivity(OSLWPubStore.class,
					new Intent(Intent.ACTION_SEARCH).setClass(tabs, OSLWPubStore.class).putExtra("query", "o:bob")));
			TestSupport.await(() -> dialog() != null && dialog().isShowing());
			assertEquals("Cannot reach the wallpaper server.", message(dialog()));
			assertEquals(View.VISIBLE, store.findViewById(R.id.storeempty).getVisibility());
			click(dialog(), DialogInterface.BUTTON_POSITIVE);
			assertTrue(store.isFinishing());
			// OK closes the store and the tabs switch back to My store.
			assertEquals(0, tabs.getTabHost().getCurrentTab());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void authorSearchShowsOnlyThatUsersWallpapers() throws Exception {
		Intent search = new Intent(Intent.ACTION_SEARCH).putExtra("query", "o:bob");
		OSLWPubStore store = start(Robolectric.buildActivity(OSLWPubStore.class, search));
		// The owner search gives seven rows, titled with the query.
		TestSupport.await(() -> store.getListAdapter() != null && store.getListAdapter().getCount() == 7);
		TestSupport.await(() -> true);
		assertEquals("o:bob", store.getTitle().toString());
		List<String> t = titles(store.getListView());
		assertEquals("Green Battery", t.get(0));
		assertEquals("Sms Board", t.get(1));
		assertFalse(t.contains("Red Clock"));
		assertFalse(t.contains("Blue Calendar"));
	}

	/** Fills the store's login form (dialog 3) and presses OK. */
	static void login(OSLWPubStore store, String user, String password) throws Exception {
		((EditText) store.loginView.findViewById(R.id.loginuser)).setText(user);
		((EditText) store.loginView.findViewById(R.id.loginpswd)).setText(password);
		// The positive button submits the form that the two fields belong to.
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void loginFromThePublicStoreHidesTheButtonAndSignupOpensTheForm() throws Exception {
		OSLWPubStore store = tab(tabs(), "pubstore", OSLWPubStore.class);
		store.registerButton.performClick();
		assertEquals("Log in to rate wallpapers and to keep up to 20 of them. No account yet? Sign up.", message(dialog()));
		// The neutral button on the login prompt opens the sign-up screen.
		click(dialog(), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(OSLWRegister.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
		store.registerButton.performClick();
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		login(store, "alice", "secret1");
		// A successful login hides the store's login button.
		TestSupport.await(() -> store.registerButton.getVisibility() == View.GONE);
		assertEquals("alice", Utils.getUserAccount(store)[0]);
		// A wrong password: a toast, the form again, no login
		Utils.saveLogin(store, null, null);
		store.showDialog(3);
		AlertDialog form = dialog();
		login(store, "alice", "wrong");
		// After a wrong password the form is still showing and a toast names the error.
		TestSupport.await(() -> form.isShowing() && ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Wrong user name or password.", ShadowToast.getTextOfLatestToast());
		assertNull(Utils.getUserAccount(store));
	}

	@Test
	public void myStoreListsInstalledWithPreviewsOrOffersThePublicStore() throws Exception {
		OSLWTabs tabs = tabs();
		tab(tabs, "mystore", OSLWMyStore.class);
		// With nothing installed, My store offers the public store; Yes switches to tab 1.
		assertEquals("You have no wallpapers yet. Open the public store to get some?", message(dialog()));
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, tabs.getTabHost().getCurrentTab());
		install("k1003", "Green Battery", 0xFF00A000);
		install("k1001", "Red Clock", 0xFFFF0000);
		AlertDialog last = dialog();
		OSLWMyStore store = tab(tabs, "mystore", OSLWMyStore.class);
		// Once wallpapers are installed, no new dialog opens: the latest dialog is still the one
		// from before.
		assertSame(last, dialog());
		assertEquals(List.of("Green Battery", "Red Clock"), titles(store.getListView()));
		ImageView icon = (ImageView) store.getListView().getChildAt(1).findViewById(R.id.rowicon);
		// The row's preview comes from the wallpaper's .p picture, read at a pixel inside the
		// 48x80 image.
		assertEquals(0xFFFF0000, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(10, 10));
		// My store rows hide the download count.
		assertEquals(View.GONE, store.getListView().getChildAt(1).findViewById(R.id.rowdownloads).getVisibility());
	}

	@Test
	public void tapMakesItCurrentReportsUsageAndPromptsForTheLiveWallpaper() throws Exception {
		// k1001 is installed first, so it is current before the tap.
		install("k1001", "Red Clock", 0xFFFF0000);
		install("k1002", "Blue Calendar", 0xFF0000FF);
		long usesec = Long.parseLong(detail("k1001", "usesec"));
		OSLWTabs tabs = tabs();
		OSLWMyStore store = tab(tabs, "mystore", OSLWMyStore.class);
		ListView list = store.getListView();
		tabs.setCurrentTab(1);
		// Backdates the current-key file by 90 s; that time is reported as the previous
		// wallpaper's usage.
		new File(Config.currentKeyFile).setLastModified(System.currentTimeMillis() - 90000);
		// Row 0 is Blue Calendar, so the tap makes k1002 current and broadcasts the reload action.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("k1002", Utils.readString(Config.currentKeyFile));
		assertTrue(shadowOf(store.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.lannoren.android_launcher.OSLWReceiver".equals(i.getAction())));
		TestSupport.await(() -> dialog() != null && message(dialog()).startsWith("Now choose"));
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		// The prompt's positive button closes My store.
		assertTrue(store.isFinishing());
		// Back on the tabs (built first), My store shows
		built.get(0).pause().resume();
		assertEquals(0, tabs.getTabHost().getCurrentTab());
		assertFalse(OSLWTabs.reloadPending);
		// the previous wallpaper's 90 seconds reach the server
		TestSupport.await(() -> Long.parseLong(detail("k1001", "usesec")) >= usesec + 90);
		// The 5 s upper bound allows for time spent during the test but not a double report.
		assertTrue(Long.parseLong(detail("k1001", "usesec")) < usesec + 95);
		Analytics.flush();
		// The open event is logged for k1002 once the analytics queue is flushed.
		assertTrue(ShadowLog.getLogsForTag("OSLW2.3.5").stream().anyMatch(l -> l.msg.equals("event LWP_USAGE/OPEN/k1002/0")));
	}

	/** Long-presses row i and picks context-menu item n (0 Save as, 1 Delete). */
	static void menu(OSLWMyStore store, int i, int n) throws Exception {
		ListView list = store.getListView();
		// Calls the list's long-click listener directly with the row's view, which opens the
		// context menu.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, i);
		TestSupport.await(() -> true);
		shadowOf(dialog()).clickOnItem(n);
		TestSupport.await(() -> true);
	}

	@Test
	public void saveAsRenamesAndABlankNameKeepsTheOld() throws Exception {
		install("k1001", "Red Clock", 0xFFFF0000);
		OSLWMyStore store = tab(tabs(), "mystore", OSLWMyStore.class);
		menu(store, 0, 0);
		EditText name = (EditText) store.saveAsView.findViewById(R.id.saveastext);
		// A name of spaces only keeps the old name.
		name.setText("   ");
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("Red Clock"), titles(store.getListView()));
		menu(store, 0, 0);
		name.setText("My Clock");
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("My Clock"), titles(store.getListView()));
		assertEquals("My Clock", Utils.loadProperties(Config.installedFile).getProperty("k1001"));
		// After a rename the name field is emptied for the next use.
		assertEquals("", name.getText().toString());
	}

	@Test
	public void deleteRemovesFilesReportsAndMovesCurrentOn() throws Exception {
		install("k1001", "Red Clock", 0xFFFF0000);
		install("k1003", "Green Battery", 0xFF00A000);
		install("k1004", "Sms Board", 0xFF808080);
		// The server's count before deletion; it must drop by one after the uninstall report.
		int uses = Integer.parseInt(detail("k1004", "usecount"));
		OSLWMyStore store = tab(tabs(), "mystore", OSLWMyStore.class);
		// Cancel keeps it
		menu(store, 2, 1);
		assertEquals("Delete Sms Board ?", message(dialog()));
		click(dialog(), DialogInterface.BUTTON_NEGATIVE);
		// Cancel leaves the wallpaper's files in place.
		assertTrue(new File(Config.lwpDir + "/k1004").exists());
		menu(store, 2, 1);
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("Green Battery", "Red Clock"), titles(store.getListView()));
		assertFalse(new File(Config.lwpDir + "/k1004").exists());
		assertFalse(new File(Config.lwpDir + "/k1004.p").exists());
		assertFalse(new File(Config.extractDir + "/k1004").exists());
		assertFalse(Utils.isInstalled("k1004"));
		// The current wallpaper stays k1001 because a different one was deleted.
		assertEquals("k1001", Utils.readString(Config.currentKeyFile));
		TestSupport.await(() -> Integer.parseInt(detail("k1004", "usecount")) == uses - 1);
		// Deleting the current one makes the first remaining current
		menu(store, 1, 1);
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("Green Battery"), titles(store.getListView()));
		assertEquals("k1003", Utils.readString(Config.currentKeyFile));
		// Its usage (+1 use) and uninstall (-1) reports reach the server before the next test
		TestSupport.await(() -> ShadowLog.getLogsForTag("OSLW2.3.5").stream()
				.filter(l -> l.msg.matches("event LWP_USAGE/(USAGE|UNINSTALL)/k1001/.*")).count() == 2);
	}
}
