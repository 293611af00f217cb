/*
 * Robolectric tests for the settings screens: the main list, the photo-source screen with its
 * folder picker, the background screen with its colour picker, and the entries that open other
 * screens or intents. setUp writes an installed wallpaper with no photo items and marks it
 * current, so every test starts with Photos disabled; installPhotoWallpaper replaces it with one
 * that has two photo items. The helpers drive the UI the way the platform would. click goes
 * through the preference screen's adapter, rows waits for the folder scan's progress dialog before
 * reading the list, and views walks a dialog's view tree to reach its seek bars and buttons.
 */
package com.lannoren.android_launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The settings screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Action that the background screen's colour change is expected to broadcast; the colour test
	 * checks it on the second intent sent.
	 */
	static final String RELOAD = "com.lannoren.android_launcher.OSLWReceiver";
	/**
	 * Default preferences of the application, the same store the settings screens write
	 * photo_folders_val and the own_background values to, so tests seed and read them here
	 * directly.
	 */
	SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		TestSupport.storage();
		// The folder list is static, so it is cleared before each test; otherwise a scan from an
		// earlier test would carry over.
		OSLWSelectPhotoFolder.folders = null;
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// an installed wallpaper without photos is the active one
		write(new File(Config.extractDir + "/k1/lwp.xml"), "<lwp width=\"100\" height=\"100\"/>");
		// Entries are key=name; together with the current-key file naming k1, this makes the
		// wallpaper written above the active one.
		write(new File(Config.installedFile), "k1=One");
		write(new File(Config.currentKeyFile), "k1");
	}

	/**
	 * Creates missing parent directories first, then writes the text as UTF-8, replacing any
	 * earlier content of the file.
	 */
	static void write(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	/**
	 * The bytes are plain text, not image data; the folder scans below only need a file with a
	 * picture extension.
	 */
	static File picture(String path) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), path);
		write(f, "picture");
		return f;
	}

	/** A solid 8x8 picture of the colour, last changed at the given time. */
	static void photo(String path, int color, long time) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), path);
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The time is set after the stream is closed, because writing would move it again; the
		// live wallpaper orders photos newest first by this time.
		f.setLastModified(time);
	}

	/** Installs the stand-in's wallpaper with two photo items from its detail screen and opens it there: it is the current one. */
	static void installPhotoWallpaper() throws Exception {
		OSLWDetail d = DetailTest.open("k1014");
		d.findViewById(R.id.lwpinstall).performClick();
		// The open button is clicked only after the install's progress dialog has closed.
		TestSupport.await(() -> !d.progressDialog.isShowing());
		DetailTest.click(d.findViewById(R.id.lwpopen));
		assertEquals("k1014", Config.getActiveLwp());
		// Returns only once the set-wallpaper message is up, so later steps do not overlap the
		// detail screen's own work.
		TestSupport.await(() -> DetailTest.dialog() != null && DetailTest.str(R.string.setlwp).equals(DetailTest.message()));
	}

	/** Opens Settings and waits until the current wallpaper is looked at. */
	static OSLWSettings settings() throws Exception {
		OSLWSettings s = Robolectric.buildActivity(OSLWSettings.class).setup().get();
		// The summary is filled in later, so the entry's enabled state is read only after it is
		// non-null.
		TestSupport.await(() -> s.findPreference("photo").getSummary() != null);
		return s;
	}

	/** Taps the entry as the list does (nothing happens when it is disabled). */
	static void click(PreferenceActivity a, String key) {
		PreferenceScreen screen = a.getPreferenceScreen();
		// Finds the entry's position by object identity among the root adapter's items and taps
		// that position; an entry missing from the list is never tapped.
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++)
			if (screen.getRootAdapter().getItem(i) == a.findPreference(key)) screen.onItemClick(null, null, i, 0);
		// Runs posted work so that dialogs and started activities are visible to the assertions
		// that follow.
		ShadowLooper.idleMainLooper();
	}

	static String started(Activity a) {
		// Consumes the intent: a second call gives the next started activity, or null when there
		// is none.
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/**
	 * Depth-first and parent before children, so matches come back in layout order; the colour
	 * test relies on this order for its three bars and its first button.
	 */
	static <T extends View> List<T> views(View v, Class<T> type, List<T> found) {
		if (type.isInstance(v)) found.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), type, found);
		return found;
	}

	/** Scans (waiting for the progress to close) and gives the rows: name, and * when checked. */
	static List<String> rows(OSLWSelectPhotoFolder f, String under) throws Exception {
		// The scan's progress dialog must be the latest dialog, so call this right after the
		// action that starts a scan.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		TestSupport.await(() -> !progress.isShowing());
		List<String> rows = new ArrayList<String>();
		ListView list = f.getListView();
		for (int i = 0; i < f.entries.getCount(); i++) {
			// Entries hold full paths; only those under the given root count, so other folders on
			// the card are left out.
			if (!((String) f.entries.getItem(i)).startsWith(under)) continue;
			TextView name = f.entries.getView(i, null, list).findViewById(R.id.filepath);
			// For example, a checked folder b gives "b*" and an unchecked a gives "a".
			rows.add(name.getText() + (list.isItemChecked(i) ? "*" : ""));
		}
		return rows;
	}

	@Test
	public void settingsListsItsEntriesAndPhotosFollowsTheWallpaper() throws Exception {
		OSLWSettings s = settings();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < s.getPreferenceScreen().getPreferenceCount(); i++)
			titles.add(s.getPreferenceScreen().getPreference(i).getTitle().toString());
		assertEquals(Arrays.asList("Photos", "Background", "Edit wallpaper", "Wallpaper store", "Share this app", "More wallpapers"), titles);
		Preference photo = s.findPreference("photo");
		assertEquals("The current wallpaper shows no photos", photo.getSummary());
		assertFalse(photo.isEnabled());
		// The disabled Photos entry ignores the tap and starts no screen.
		click(s, "photo");
		assertNull(started(s));

		installPhotoWallpaper();
		// A freshly opened Settings is used for each state, because the summary is worked out when
		// the screen opens.
		photo = settings().findPreference("photo");
		assertEquals("The current wallpaper shows 2 photo(s)", photo.getSummary());
		assertTrue(photo.isEnabled());
		// a card that is only readable: photos cannot be chosen
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		photo = settings().findPreference("photo");
		assertEquals("Memory card not available", photo.getSummary());
		assertFalse(photo.isEnabled());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void choosePhotoFoldersAndRescan() throws Exception {
		installPhotoWallpaper();
		EngineTest live = new EngineTest();
		try {
			live.start(480, 800);
			// Background colour at the first photo item's spot while no folder is chosen.
			live.waitFor(240, 230, 0xFF404040); // no folder chosen: the photo items draw nothing
			String root = Environment.getExternalStorageDirectory() + "/Pics";
			// Ages decide the order: 2.png (now minus 1,000,000 ms) is newest, 1.png next, and
			// 3.jpg (minus 3,000,000) oldest.
			long now = System.currentTimeMillis();
			photo("Pics/a/1.png", 0xFF00FF00, now - 2000000);
			photo("Pics/a/2.png", 0xFFFF0000, now - 1000000);
			picture("Pics/b/3.jpg").setLastModified(now - 3000000);
			// Folder b is stored as already chosen, so it must show as checked in the picker.
			prefs.edit().putString("photo_folders_val", root + "/b").commit();
			OSLWSettings s = settings();
			click(s, "photo");
			OSLWSettingsPhotoSource source = Robolectric.buildActivity(OSLWSettingsPhotoSource.class, shadowOf(s).getNextStartedActivity()).setup().get();
			assertEquals("The current wallpaper shows 2 photo(s)", source.findPreference("photo_info").getSummary());
			assertEquals(root + "/b", source.findPreference("photo_folders").getSummary());
			click(source, "photo_folders");
			Intent pick = shadowOf(source).getNextStartedActivity();
			OSLWSelectPhotoFolder f = Robolectric.buildActivity(OSLWSelectPhotoFolder.class, pick).setup().get();
			// Folder a is listed unchecked and b checked from the stored value.
			assertEquals(Arrays.asList("a", "b*"), rows(f, root));

			// Folder c is created after the first scan, so it only appears once Clear has scanned
			// again.
			picture("Pics/c/4.gif");
			f.findViewById(R.id.folder_clear).performClick();
			assertEquals(Arrays.asList("a", "b*", "c"), rows(f, root));

			// Checks a next to the already checked b.
			f.getListView().performItemClick(null, f.entries.getPosition(root + "/a"), 0);
			f.findViewById(R.id.folder_ok).performClick();
			assertTrue(f.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
			// Chosen folders are stored one per line, a before b.
			assertEquals(root + "/a\n" + root + "/b", prefs.getString("photo_folders_val", null));
			// Delivers the picker's result to the photo-source screen, which refreshes its summary
			// and joins the folders with ", ".
			shadowOf(source).receiveResult(pick, Activity.RESULT_OK, null);
			assertEquals(root + "/a, " + root + "/b", source.findPreference("photo_folders").getSummary());
			// the live wallpaper reloads: the newest picture in the first photo item, the next in the second
			live.waitFor(240, 230, 0xFFFF0000);
			live.assertPixel(240, 570, 0xFF00FF00);
			live.assertPixel(60, 230, 0xFF404040); // fitted: the square picture leaves the box's sides

			// as after Clear with the progress cancelled before the scan thread walks the card: nothing is listed
			OSLWSelectPhotoFolder.folders = null;
			f.progressDialog.cancel();
			ShadowLooper.idleMainLooper();
			// Runs the scan task directly on the test thread after the progress dialog was
			// cancelled.
			new LoadFoldersTask(f).run();
			assertEquals(0, f.entries.getCount());
		} finally {
			live.tearDown();
		}
	}

	@Test
	public void foldersListTheirPicturesBeforeTheirSubFoldersOnce() throws Exception {
		// An upper-case .PNG and a .jpeg count as pictures too.
		picture("G/a/1.jpg");
		picture("G/a/m/2.PNG");
		picture("G/a/z.jpeg");
		OSLWSelectPhotoFolder f = Robolectric.buildActivity(OSLWSelectPhotoFolder.class).setup().get();
		// a has two pictures but is listed once, and its subfolder m comes after it.
		assertEquals(Arrays.asList("a", "m"), rows(f, Environment.getExternalStorageDirectory() + "/G"));
	}

	@Test
	public void ownBackgroundAndItsColourAreStoredAndShown() throws Exception {
		OSLWSettings s = settings();
		click(s, "background");
		OSLWSettingsBackground bg = Robolectric.buildActivity(OSLWSettingsBackground.class, shadowOf(s).getNextStartedActivity()).setup().get();
		Preference own = bg.findPreference("own_background"), colour = bg.findPreference("own_background_color");
		assertEquals("Off", own.getSummary());
		assertFalse(colour.isEnabled());

		click(bg, "own_background");
		// The positive button turns the own background on, which enables the colour entry.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("On", own.getSummary());
		assertTrue(colour.isEnabled());
		assertTrue(prefs.getBoolean("own_background_val", false));

		click(bg, "own_background_color");
		Dialog picker = ShadowDialog.getLatestDialog();
		// The bars are red, green and blue in that order: 255, 128 and 0 give 0xFFFF8000, shown as
		// #FF8000.
		List<SeekBar> bars = views(picker.getWindow().getDecorView(), SeekBar.class, new ArrayList<SeekBar>());
		bars.get(0).setProgress(255);
		bars.get(1).setProgress(128);
		bars.get(2).setProgress(0);
		// The first button in the picker's tree confirms the colour and closes the dialog.
		views(picker.getWindow().getDecorView(), Button.class, new ArrayList<Button>()).get(0).performClick();
		assertFalse(picker.isShowing());
		assertEquals(0xFFFF8000, prefs.getInt("own_background_color_val", 0));
		assertEquals("#FF8000", colour.getSummary());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Two broadcasts have gone out by now, and the second one carries the reload action.
		assertEquals(2, sent.size());
		assertEquals(RELOAD, sent.get(1).getAction());

		click(bg, "own_background");
		// The negative button turns the own background off again and stores false.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Off", own.getSummary());
		assertFalse(prefs.getBoolean("own_background_val", true));
	}

	@Test
	public void editorStaysBehindTheUnlockCheck() throws Exception {
		OSLWSettings s = settings();
		// Without the unlock, the editor entry shows a warning instead of starting a screen.
		click(s, "editor");
		ShadowAlertDialog access = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Warning", access.getTitle());
		assertEquals("The editor is not available.", access.getMessage());
		assertNull(started(s));
	}

	@Test
	public void shareMoreWallpapersAndTheStore() throws Exception {
		OSLWSettings s = settings();
		click(s, "share");
		// Share opens a chooser that wraps the send intent with the store text.
		Intent chooser = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Live Wallpaper Store: http://market.android.com/details?id=com.lannoren.android_launcher",
				send.getStringExtra(Intent.EXTRA_TEXT));
		click(s, "more");
		Intent web = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.lwp-store.example/lwp_phone_moredownload.jsp", web.getDataString());
		// The store entry opens the launcher's tabs screen.
		click(s, "tabs");
		assertEquals(OSLWTabs.class.getName(), started(s));
	}
}
