/*
 * Drives the wallpaper detail activity under Robolectric against the local HTTP server that
 * TestSupport starts, with storage reset before each test. Helpers start the activity, wait on its
 * worker threads with await, flush the main looper after clicks, and read whichever alert dialog
 * was shown last. network(false) points the http.proxyPort property at a socket that closes every
 * connection, so server calls fail, and tearDown points it back. Each test then follows one flow:
 * showing details, retry or cancel on a dead network, comment paging, install and its store limit,
 * login, rating, and open, edit, share and delete.
 */
package com.lannoren.android_launcher;

import static com.lannoren.android_launcher.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The detail screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	/**
	 * Shared by every test in the class: it is opened on the first network(false) and closed only
	 * in closeDown, so one port and one accept thread serve all tests.
	 */
	static ServerSocket down;

	@Before
	public void setUp() throws Exception {
		// server() is also where network(true) gets the port it restores.
		TestSupport.server();
		TestSupport.storage();
	}

	@After
	public void tearDown() throws Exception {
		// Without this, a test that ends or fails while the network is down would leave the proxy
		// port on the closing socket, and the next test's requests would fail.
		network(true);
	}

	@AfterClass
	public static void closeDown() throws Exception {
		if (down != null) down.close();
	}

	/** Up: the proxy is the stand-in; down: a socket that hangs up at once. */
	static void network(boolean up) throws Exception {
		if (!up && down == null) {
			// Port 0 takes any free port; later calls reuse the same socket.
			down = new ServerSocket(0);
			// Accepting and closing at once makes each request fail fast instead of waiting for a
			// timeout; the loop ends only when closeDown's close makes accept throw.
			Thread t = new Thread(() -> { try { while (true) down.accept().close(); } catch (Exception e) {} });
			// As a daemon, the blocked accept thread cannot keep the JVM alive after the tests.
			t.setDaemon(true);
			t.start();
		}
		// Only the port is switched, so the same proxy host now leads either to the server or to
		// the socket that hangs up.
		System.setProperty("http.proxyPort", String.valueOf(up ? TestSupport.server().getPort() : down.getLocalPort()));
	}

	static OSLWDetail start(String key) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OSLWDetail.class).putExtra("lwp", key);
		// setup() runs the activity through create, start and resume, but the details load on a
		// worker, so start returns before they arrive; open waits for them with shown.
		return Robolectric.buildActivity(OSLWDetail.class, i).setup().get();
	}

	static OSLWDetail open(String key) throws Exception {
		OSLWDetail d = start(key);
		shown(d);
		return d;
	}

	/** Waits for the details and then the images (and the user's own rate, set with them). */
	static void shown(OSLWDetail d) throws Exception {
		// The preview image is set after the details, so both conditions together mean the second
		// load has finished too.
		await(() -> d.detailContainer.getVisibility() == View.VISIBLE && d.previewView.getDrawable() != null);
	}

	static void idle() {
		// Runs the tasks posted to the main thread, such as the work done by dialog listeners and
		// by results sent back from workers.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(View v) {
		v.performClick();
		idle();
	}

	static AlertDialog dialog() {
		// This is the newest dialog of any activity, which is why the second half of
		// serverDownRetryReloadsCancelCloses also checks the owner.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	static String title() {
		return shadowOf(dialog()).getTitle().toString();
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static void fill(int n) {
		// Keys are x0 to x(n-1), so a second call rewrites the same keys: fill(10) then fill(20)
		// leaves 20 x entries, not 30.
		for (int i = 0; i < n; i++) Utils.addEntry(Config.installedFile, "x" + i, "X" + i);
	}

	static void rate(OSLWDetail d, float stars) {
		d.myRating.setRating(stars);
		// setRating alone does not stand for a touch, so the listener is called by hand with
		// fromUser true.
		d.myRating.getOnRatingBarChangeListener().onRatingChanged(d.myRating, stars, true);
		idle();
	}

	static String detail(String key, String field) {
		// Reads the server's current values directly, bypassing the activity, so tests can compare
		// counts before and after an action.
		Hashtable h = Utils.parseXml(Utils.openStream("http://www.lwpsite.example/lwp_phone_getwpdetail.jsp?k=" + key));
		return (String)h.get(field);
	}

	static long number(String key, String field) {
		return Long.parseLong(detail(key, field));
	}

	static String text(View row, int id) {
		return ((TextView)row.findViewById(id)).getText().toString();
	}

	static float stars(View row) {
		return ((RatingBar)row.findViewById(R.id.cmtrate)).getRating();
	}

	@Test
	public void showsTheWallpapersDetails() throws Exception {
		OSLWDetail d = open("k1001");
		assertNotNull(d.avatarView.getDrawable());
		assertEquals("Red Clock", d.getTitle().toString());
		assertEquals("Red Clock", text(d.findViewById(R.id.detail), R.id.lwpname));
		assertEquals("alice", text(d.detailContainer, R.id.lwpowner));
		assertEquals("A red background with an analog clock.", text(d.detailContainer, R.id.lwpdesc));
		assertEquals(View.VISIBLE, d.findViewById(R.id.lwpanimate).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.lwpsound).getVisibility());
		assertEquals(detail("k1001", "usecount"), text(d.detailContainer, R.id.lwpused));
		assertEquals("12", text(d.detailContainer, R.id.lwpratecount));
		// 33 points over 12 ratings gives an average of 2.75; the 0.1 tolerance allows for how the
		// bar rounds to its steps.
		assertEquals(33f / 12, ((RatingBar)d.findViewById(R.id.lwprating)).getRating(), 0.1f);
		assertEquals(View.GONE, d.loaderView.getVisibility());
		assertEquals(View.VISIBLE, d.installView.getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.myreview).getVisibility());
		// on screen: the ad banner leaves the content its room
		View name = d.findViewById(R.id.lwpname);
		int[] at = new int[2];
		name.getLocationInWindow(at);
		// The name must have a height and its bottom must fit inside the window, so nothing covers
		// it.
		assertTrue(name.getHeight() > 0 && at[1] + name.getHeight() <= d.getWindow().getDecorView().getHeight());
	}

	@Test
	public void serverDownRetryReloadsCancelCloses() throws Exception {
		network(false);
		OSLWDetail d = start("k1002");
		// The error dialog comes from the load worker, so it is awaited rather than checked at
		// once.
		await(() -> dialog() != null && dialog().isShowing());
		assertEquals(str(R.string.attention), title());
		assertEquals(str(R.string.weberr), message());
		network(true);
		// The network is restored before Retry, so the reload succeeds and shown can finish.
		press(AlertDialog.BUTTON_POSITIVE);
		shown(d);
		assertEquals("Blue Calendar", text(d.detailContainer, R.id.lwpname));

		network(false);
		OSLWDetail d2 = start("k1002");
		// The dialog from the first activity may still be the latest one, so the wait is for a
		// dialog owned by d2.
		await(() -> dialog() != null && dialog().getOwnerActivity() == d2);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(d2.isFinishing());
	}

	@Test
	public void commentsTabPagesOnScrollAndShowsNoComments() throws Exception {
		OSLWDetail d = open("k1001");
		click(d.findViewById(R.id.lwpcomment));
		assertEquals(View.GONE, d.detailView.getVisibility());
		assertEquals(View.GONE, d.installView.getVisibility());
		// The first page holds at least 10 comments, newest first, so row 0 is "Comment 12".
		await(() -> d.commentAdapter.getCount() >= 10 && !d.loading);
		assertEquals(View.VISIBLE, d.commentList.getVisibility());
		View row = d.commentAdapter.getView(0, null, d.commentList);
		assertEquals("bob", text(row, R.id.cmtuser));
		assertEquals("Comment 12", text(row, R.id.cmttext));
		assertEquals("2011-04-12 12:00", text(row, R.id.cmttime));
		assertEquals(2f, stars(row), 0f);
		// Scrolling to the end and reporting an idle scroll starts the next page, which brings the
		// total to 12.
		d.commentList.setSelection(d.commentAdapter.getCount());
		idle();
		d.onScrollStateChanged(d.commentList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		await(() -> d.commentAdapter.getCount() == 12 && !d.loading);
		// With all 12 loaded, another idle scroll starts no fetch, so loading stays false.
		d.onScrollStateChanged(d.commentList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertFalse(d.loading);
		View last = d.commentAdapter.getView(11, null, d.commentList);
		assertEquals("Comment 1", text(last, R.id.cmttext));
		assertEquals("alice", text(last, R.id.cmtuser));
		click(d.findViewById(R.id.lwpabout));
		assertEquals(View.VISIBLE, d.detailView.getVisibility());
		assertEquals(View.GONE, d.commentList.getVisibility());

		OSLWDetail none = open("k1002");
		click(none.findViewById(R.id.lwpcomment));
		await(() -> none.noCommentView.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.commentList.getVisibility());
		// k1002 has no comments, so the empty view is shown in place of the list.
		assertEquals(0, none.commentAdapter.getCount());
	}

	@Test
	public void installDownloadsUnpacksAndListsInMyStore() throws Exception {
		OSLWDetail d = open("k1002");
		d.findViewById(R.id.lwpinstall).performClick();
		// The progress dialog is up as soon as the click returns, before the download worker ends.
		assertTrue(d.progressDialog.isShowing());
		await(() -> !d.progressDialog.isShowing());
		assertEquals(str(R.string.installing), shadowOf(d.progressDialog).getMessage().toString());
		assertEquals(str(R.string.saveok), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(Config.lwpDir, "k1002").isFile());
		assertTrue(new File(Config.lwpDir, "k1002.p").isFile());
		assertTrue(new File(Config.extractDir, "k1002/lwp.xml").isFile());
		// The installed list stores the title under the key, and the new wallpaper becomes the
		// current one.
		assertEquals("Blue Calendar", Utils.loadProperties(Config.installedFile).getProperty("k1002"));
		assertEquals("k1002", Utils.readString(Config.currentKeyFile));
		assertEquals(View.VISIBLE, d.openDeleteView.getVisibility());
		assertEquals(View.GONE, d.installView.getVisibility());
		OSLWMyStore store = Robolectric.buildActivity(OSLWMyStore.class).setup().get();
		assertEquals("Blue Calendar", ((StoreItem)store.adapter.getItem(0)).getTitle());
	}

	@Test
	public void storeLimitIs10WithoutAnAccountAnd20WithOne() throws Exception {
		// Ten installed entries reach the limit for a user without an account.
		fill(10);
		OSLWDetail d = open("k1005");
		click(d.findViewById(R.id.lwpinstall));
		assertEquals(str(R.string.hitstoremax2), message());
		// Pressing OK on the limit message leads to the login offer dialog.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(str(R.string.ownskin), title());
		assertTrue(dialog().isShowing());

		Utils.saveLogin(d, "alice", "secret1");
		d.findViewById(R.id.lwpinstall).performClick();
		assertTrue(d.progressDialog.isShowing());
		await(() -> !d.progressDialog.isShowing());

		// x0 to x19 plus k1005 make 21 entries, past the limit of 20 that applies with an account,
		// so the install is refused before any progress dialog.
		fill(20);
		click(d.findViewById(R.id.lwpinstall));
		assertEquals(str(R.string.hitstoremax), message());
		assertFalse(d.progressDialog.isShowing());
	}

	@Test
	public void installNetworkErrorAndBadPackage() throws Exception {
		OSLWDetail d = open("k1006");
		// The network is cut only after the details have loaded, so it is the install itself that
		// fails.
		network(false);
		click(d.findViewById(R.id.lwpinstall));
		await(() -> !d.progressDialog.isShowing());
		assertEquals(str(R.string.neterr), message());
		network(true);

		OSLWDetail bad = open("k1013");
		click(bad.findViewById(R.id.lwpinstall));
		await(() -> !bad.progressDialog.isShowing());
		assertEquals(str(R.string.downloadfail), message());
		// A package that cannot be installed leaves no entry, and the install button stays
		// visible.
		assertEquals(0, Utils.getStoredCount());
		assertEquals(View.VISIBLE, bad.installView.getVisibility());
	}

	/** Rating an installed wallpaper without an account resets the stars and offers login / signup. */
	static OSLWDetail loginOffer(String key) throws Exception {
		// An installed entry is what makes rating possible; the rating is then refused for lack of
		// an account.
		Utils.addEntry(Config.installedFile, key, key);
		OSLWDetail d = open(key);
		rate(d, 4);
		assertEquals(0f, d.myRating.getRating(), 0f);
		assertEquals(str(R.string.ownskin), title());
		return d;
	}

	static void typeLogin(String user, String password) {
		((EditText)dialog().findViewById(R.id.loginuser)).setText(user);
		((EditText)dialog().findViewById(R.id.loginpswd)).setText(password);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void logInAndSignUp() throws Exception {
		OSLWDetail d = loginOffer("k1002");
		// The neutral button opens sign-up; the press closes the offer, so the next rating opens
		// it again.
		press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(OSLWRegister.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		rate(d, 3);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(str(R.string.login), title());
		typeLogin("alice", "secret1");
		// Login is checked on a worker, so the saved account has to be awaited.
		await(() -> Utils.getUserAccount(d) != null);
		assertArrayEquals(new String[] { "alice", "secret1" }, Utils.getUserAccount(d));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginWrongPasswordAndNetworkError() throws Exception {
		OSLWDetail d = loginOffer("k1003");
		press(AlertDialog.BUTTON_POSITIVE);
		typeLogin("alice", "wrong");
		// A wrong password shows a toast, leaves the login dialog open and saves nothing.
		await(() -> str(R.string.loginerr).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(str(R.string.login), title());
		assertTrue(dialog().isShowing());
		assertNull(Utils.getUserAccount(d));
		network(false);
		typeLogin("alice", "secret1");
		// Typing again with the network down ends in the network error message instead.
		await(() -> str(R.string.neterr).equals(message()));
		assertNull(Utils.getUserAccount(d));
	}

	@Test
	public void rateAndCommentShowInCommentsAndAverage() throws Exception {
		Utils.addEntry(Config.installedFile, "k1004", "Sms Board");
		Utils.saveLogin(RuntimeEnvironment.getApplication(), "bob", "secret2");
		OSLWDetail d = open("k1004");
		assertEquals(View.VISIBLE, d.findViewById(R.id.myreview).getVisibility());
		// A recorder between the app and the stand-in keeps every address asked for: none may carry the password
		List<String> asked = new Vector<String>();
		// The recorder listens on a free local port, logs each request URI, then passes the
		// exchange to the TestSupport server handler.
		HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		recorder.createContext("/", ex -> { asked.add(ex.getRequestURI().toString()); TestSupport.server().handle(ex); });
		recorder.start();
		System.setProperty("http.proxyPort", "" + recorder.getAddress().getPort());
		// The baselines are read through the recorder too, since the proxy port already points at
		// it.
		long n0 = number("k1004", "ratecount"), p0 = number("k1004", "ratepoint");
		rate(d, 3);
		assertEquals(str(R.string.postcomment), title());
		press(AlertDialog.BUTTON_NEGATIVE); // Cancel still sends the rating, with no text
		// One more rating on the server shows that Cancel still sent the first one.
		await(() -> number("k1004", "ratecount") == n0 + 1);
		rate(d, 5);
		((EditText)dialog().findViewById(R.id.comment)).setText("Nice");
		press(AlertDialog.BUTTON_POSITIVE);
		await(() -> number("k1004", "ratecount") == n0 + 2);
		recorder.stop(0);
		network(true);
		// The recorded list is the failure message, so a failed check shows every URI that was
		// requested.
		assertTrue(asked.toString(), asked.toString().contains("lwp_phone_rate.jsp") && !asked.toString().contains("secret2"));

		click(d.findViewById(R.id.lwpcomment));
		// Each of the two ratings adds a comment row, newest first: "Nice" with 5 stars, then an
		// empty text with 3.
		await(() -> d.commentAdapter.getCount() == n0 + 2);
		View row = d.commentAdapter.getView(0, null, d.commentList);
		assertEquals("bob", text(row, R.id.cmtuser));
		assertEquals("Nice", text(row, R.id.cmttext));
		assertEquals(5f, stars(row), 0f);
		row = d.commentAdapter.getView(1, null, d.commentList);
		assertEquals("", text(row, R.id.cmttext));
		assertEquals(3f, stars(row), 0f);

		OSLWDetail again = open("k1004");
		// A new detail screen reloads the user's own rating from the server, which is the later 5.
		await(() -> again.myRating.getRating() == 5f);
		assertEquals("" + (n0 + 2), text(again.detailContainer, R.id.lwpratecount));
		// The average adds the 3 and the 5 to the old points: (p0 + 8) / (n0 + 2).
		assertEquals((p0 + 8f) / (n0 + 2), ((RatingBar)again.findViewById(R.id.lwprating)).getRating(), 0.06f);
	}

	@Test
	public void openEditShareDeleteLinksAndMenu() throws Exception {
		Utils.addEntry(Config.installedFile, "k1001", "Red Clock");
		Utils.addEntry(Config.installedFile, "k1002", "Blue Calendar");
		// k1002 is current, so opening k1001 later changes the current wallpaper and reports
		// k1002's use.
		Utils.addKey(Config.currentKeyFile, "k1002");
		new File(Config.extractDir, "k1001").mkdirs();
		new File(Config.lwpDir).mkdirs();
		// These folders and files give delete something to remove.
		new File(Config.lwpDir, "k1001").createNewFile();
		long used1 = number("k1001", "usecount"), used2 = number("k1002", "usecount"), secs1 = number("k1001", "usesec");
		OSLWDetail d = open("k1001");
		assertEquals(View.VISIBLE, d.openDeleteView.getVisibility());

		click(d.findViewById(R.id.lwpedit));
		Intent i = shadowOf(d).getNextStartedActivity();
		assertEquals(OSLWPreview.class.getName(), i.getComponent().getClassName());
		assertEquals("k1001", i.getStringExtra("lwp"));
		click(d.findViewById(R.id.lwpshare));
		// Share starts a chooser whose wrapped intent carries the text with the link.
		i = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.wallstore.example/watch?k=k1001"));
		click(d.previewView);
		assertTrue(shadowOf(d).getNextStartedActivity().getDataString()
				.startsWith("http://www.wallstore.example/lwp_phone_watch.jsp?k=k1001&ww=480&wh=800&dw="));
		URLSpan[] link = ((Spanned)d.dmcaView.getText()).getSpans(0, d.dmcaView.length(), URLSpan.class);
		assertEquals("http://www.lwpsite.example/dmca_policy.jsp", link[0].getURL());

		// Menu items by index: 2 shows a message with the version, 3 starts a vnd.youtube intent,
		// 4 starts a chooser.
		shadowOf(d).clickMenuItem(2);
		assertTrue(message().contains("2.3.5"));
		shadowOf(d).clickMenuItem(3);
		assertEquals("vnd.youtube:sc-AY_TUESk", shadowOf(d).getNextStartedActivity().getDataString());
		shadowOf(d).clickMenuItem(4);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(d).getNextStartedActivity().getAction());

		click(d.findViewById(R.id.lwpopen));
		// The switch to k1001 happens before the worker starts, so the key file changes at once;
		// the setlwp message comes later from the worker.
		assertEquals("k1001", Utils.readString(Config.currentKeyFile));
		await(() -> str(R.string.setlwp).equals(message()));
		// Backdating the key file makes switchLwp count at least 60 seconds of use for k1001 when
		// the delete switches away from it.
		new File(Config.currentKeyFile).setLastModified(System.currentTimeMillis() - 60000);
		click(d.findViewById(R.id.lwpdelete));
		assertEquals(str(R.string.delete) + " Red Clock ?", message());
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(Utils.isInstalled("k1001"));
		assertFalse(new File(Config.lwpDir, "k1001").exists());
		assertFalse(new File(Config.extractDir, "k1001").exists());
		// Deleting the current wallpaper switches to the other installed one, k1002.
		assertEquals("k1002", Utils.readString(Config.currentKeyFile));
		assertEquals(View.VISIBLE, d.installView.getVisibility());
		// the reports: k1002 used; k1001 uninstalled (-1) and used for 60 s (+1)
		await(() -> number("k1002", "usecount") == used2 + 1 && number("k1001", "usecount") == used1
				&& number("k1001", "usesec") >= secs1 + 60);

		for (int id : new int[] { R.id.avatar, R.id.lwpfromowner }) {
			click(d.findViewById(id));
			i = shadowOf(d).getNextStartedActivity();
			assertEquals(OSLWPubStore.class.getName(), i.getComponent().getClassName());
			assertEquals(Intent.ACTION_SEARCH, i.getAction());
			// The avatar and the owner link both search the public store for the owner with the
			// query "o:alice".
			assertEquals("o:alice", i.getStringExtra("query"));
		}
		assertTrue(d.isFinishing());
	}

	@Test
	public void deleteKeepsTheOnlyWallpaper() throws Exception {
		Utils.addEntry(Config.installedFile, "k1001", "Red Clock");
		OSLWDetail d = open("k1001");
		click(d.findViewById(R.id.lwpdelete));
		// With k1001 the only installed wallpaper, delete is refused with the in-use message and
		// the entry is kept.
		assertEquals(str(R.string.lwpinuse), message());
		assertTrue(Utils.isInstalled("k1001"));
	}
}
