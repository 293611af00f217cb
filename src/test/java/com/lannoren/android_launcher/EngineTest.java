/*
 * Checks the pixels that the live wallpaper service posts to its surface. Each test zips a small
 * wallpaper description with solid PNGs and makes it current. It starts the service's engine on a
 * proxy SurfaceHolder that draws into a bitmap, and drives its frames by running the main looper.
 * It feeds the system events the engine listens for: reload, battery and SMS broadcasts, offset
 * changes, taps and an open editor. Then it checks the colours at known points, allowing 3 per
 * channel, often waiting until the wallpaper has loaded.
 */
package com.lannoren.android_launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.nio.file.Files;
import java.util.*;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/** The live wallpaper and its own background: pixels the service posts to its surface. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest {
	static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, BLACK = 0xFF000000, GRAY = 0xFF808080;
	/**
	 * The colour the SMS text is drawn in, counted in the box to tell that text is shown.
	 */
	static final int TEXT = 0xFFCCCCCC;
	/**
	 * Hex digits of a received SMS PDU, parsed two at a time into bytes by receiveSms.
	 */
	static final String SMS_PDU = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";
	Bitmap screen;
	/**
	 * How many times the engine posted a frame, counted by the proxy holder so a pause can be
	 * detected.
	 */
	int posts;
	FrameRenderer renderer;
	ServiceController<OSLWService> service;

	@Before
	public void setUp() throws Exception {
		TestSupport.storage();
	}

	@After
	public void tearDown() {
		// Destroys the service, so its engine does not keep drawing into a later test.
		if (service != null) service.destroy();
	}

	/** Zips lwp.xml and solid PNGs (name, colour pairs) into Config.lwpDir/key and makes key the active one. */
	static void install(String key, String xml, Object... pngs) throws Exception {
		new File(Config.lwpDir).mkdirs();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(Config.lwpDir + "/" + key));
		zip.putNextEntry(new ZipEntry("lwp.xml"));
		zip.write(xml.getBytes("UTF-8"));
		for (int i = 0; i < pngs.length; i += 2) {
			Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			b.eraseColor((Integer) pngs[i + 1]);
			zip.putNextEntry(new ZipEntry((String) pngs[i]));
			b.compress(Bitmap.CompressFormat.PNG, 100, zip);
		}
		zip.close();
		// Overwrites the current-key file, so the last key installed is the active one.
		Files.write(new File(Config.currentKeyFile).toPath(), key.getBytes());
	}

	/** The service as the system runs it, on a surface that draws into screen. */
	void start(int w, int h) {
		service = Robolectric.buildService(OSLWService.class).create();
		// The engine is a FrameRenderer, so the test can call its surface, visibility, offset and
		// command callbacks directly.
		renderer = (FrameRenderer) service.get().onCreateEngine();
		screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class[] { SurfaceHolder.class }, (p, m, a) -> {
					// Each lock hands out a canvas on the same bitmap, so every frame the engine
					// draws lands in screen.
					if (m.getName().equals("lockCanvas")) return new Canvas(screen);
					if (m.getName().equals("unlockCanvasAndPost")) posts++;
					// A proxy must not return null from a method with a primitive return type, so
					// boolean and int methods get false and 0.
					return m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null;
				});
		renderer.onSurfaceChanged(holder, PixelFormat.RGBA_8888, w, h);
		// Becoming visible starts the drawing.
		renderer.onVisibilityChanged(true);
	}

	static void frame() {
		// Advances the paused main looper by 50 ms, which runs any frame the engine has scheduled
		// in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** What the editor and Utils.applyLwp send after changing the active wallpaper. */
	static void reloadBroadcast() {
		// Sent to the app's own package, so its own receiver gets it; the idle then delivers it.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.lannoren.android_launcher.OSLWReceiver")
				.setPackage(RuntimeEnvironment.getApplication().getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean near(int a, int b) {
		for (int s = 0; s < 32; s += 8)
			if (Math.abs((a >> s & 255) - (b >> s & 255)) > 3) return false;
		return true;
	}

	void assertPixel(int x, int y, int color) {
		assertTrue(x + "," + y + ": " + Integer.toHexString(screen.getPixel(x, y)), near(screen.getPixel(x, y), color));
	}

	/** Waits until the loaded wallpaper shows the colour at the pixel. */
	void waitFor(int x, int y, int color) throws Exception {
		// Loading runs away from the test thread, so a fixed pixel read could come too early.
		TestSupport.await(() -> near(screen.getPixel(x, y), color));
	}

	/** Pixels of the colour in the top rows of the screen. */
	int count(int rows, int color) {
		int n = 0;
		// Walks pixel indices backwards from rows*width-1 and maps each to x = i % width and y = i
		// / width; 30 rows on a 480-wide screen gives 14400 pixels.
		for (int i = screen.getWidth() * rows - 1; i >= 0; i--)
			if (near(screen.getPixel(i % screen.getWidth(), i / screen.getWidth()), color)) n++;
		return n;
	}

	static String frameXml(String bmp, int x, int y, int w, int h) {
		return "<wallpaper x='" + x + "' y='" + y + "' w='" + w + "' h='" + h + "'><frame bmp='" + bmp
				+ "' x='0' y='0' w='" + w + "' h='" + h + "'/></wallpaper>";
	}

	/** A 480x800 wallpaper of one full-screen frame, plus more components. */
	static String plain(String bmp, String more) {
		return "<lwp width='480' height='800'>" + frameXml(bmp, 0, 0, 480, 800) + more + "</lwp>";
	}

	/** Black while nothing is installed; the installed wallpaper once it is applied. */
	@Test
	public void drawsTheActiveWallpaper() throws Exception {
		start(480, 800);
		// Nothing installed yet, so the engine draws plain black.
		waitFor(240, 400, BLACK);
		install("k1", plain("red.png", ""), "red.png", RED);
		reloadBroadcast();
		waitFor(240, 400, RED);
	}

	@Test
	public void ownBackgroundReplacesTheWallpaperFrames() throws Exception {
		// Turns on the own-background preference with its colour, which takes the place of the
		// frames while components such as the clock still draw.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("own_background_val", true).putInt("own_background_color_val", 0xFF123456).commit();
		install("k1", plain("red.png", "<clock x='0' y='0' w='100' h='100'><dial bmp='blue.png' x='0' y='0' w='100' h='100'/></clock>"),
				"red.png", RED, "blue.png", BLUE);
		start(480, 800);
		waitFor(50, 50, BLUE);
		assertPixel(240, 400, 0xFF123456);
	}

	/** 60 pixels out along a hand turned by the angle about (cx, 100). */
	void assertHand(int cx, double angle, int color) {
		double r = Math.toRadians(angle);
		// Angles turn clockwise from twelve o'clock: 90 degrees gives (cx+60, 100). The hand image
		// runs from y=10 to the centre y=100, so a point 60 pixels out stays on it.
		assertPixel((int) Math.round(cx + 60 * Math.sin(r)), (int) Math.round(100 - 60 * Math.cos(r)), color);
	}

	@Test
	public void clockHandsShowTheTime() throws Exception {
		// The fourth clock's gmt value is the zone's raw offset in minutes plus 180; for an offset
		// of one hour that is 60+180=240, so it runs three hours ahead.
		int shift = TimeZone.getDefault().getRawOffset() / 60000 + 180;
		String clock = "<clock x='%d' y='0' w='200' h='200'>%s<%s bmp='%s.png' x='95' y='10' w='10' h='90'/></clock>";
		install("k1", "<lwp width='800' height='200'>"
				+ String.format(clock, 0, "<dial bmp='gray.png' x='0' y='0' w='200' h='200'/>", "hhand", "red")
				+ String.format(clock, 200, "", "mhand", "green") + String.format(clock, 400, "", "shand", "blue")
				+ String.format(clock, 600, "<gmt value='" + shift + "'/>", "hhand", "red") + "</lwp>",
				"gray.png", GRAY, "red.png", RED, "green.png", GREEN, "blue.png", BLUE);
		start(800, 200);
		// The gray dial appears only once the wallpaper has loaded.
		waitFor(10, 190, GRAY);
		Calendar before, after;
		do {
			before = Calendar.getInstance();
			frame();
			after = Calendar.getInstance();
		} while (before.get(Calendar.SECOND) != after.get(Calendar.SECOND));
		int h = before.get(Calendar.HOUR), m = before.get(Calendar.MINUTE);
		// HOUR runs 0..11: at 3:20 the hour hand is at 90+10=100 degrees.
		assertHand(100, h * 30 + m / 2.0, RED);
		assertHand(300, m * 6, GREEN);
		assertHand(500, before.get(Calendar.SECOND) * 6, BLUE);
		assertHand(700, (h + 3) % 12 * 30 + m / 2.0, RED);
	}

	static int keyColor(int i) {
		// A distinct colour per index: index 0 gives 0xFF08FF40, and index 9 gives red 80 and
		// green 183, that is 0xFF50B740.
		return 0xFF000040 | (i * 8 + 8) << 16 | (255 - i * 8) << 8;
	}

	/** A bitmap tag per key, its PNG coloured keyColor(index); returns those PNGs and the others. */
	static Object[] bitmaps(StringBuilder xml, String[] keys, Object... others) {
		List<Object> pngs = new ArrayList<>(Arrays.asList(others));
		for (int i = 0; i < keys.length; i++) {
			// Index i of keys gets the PNG coloured keyColor(i), so a pixel shows which key was
			// drawn.
			xml.append("<bitmap key='" + keys[i] + "' bmp='" + keys[i] + ".png'/>");
			pngs.add(keys[i] + ".png");
			pngs.add(keyColor(i));
		}
		return pngs.toArray();
	}

	@Test
	public void calendarShowsToday() throws Exception {
		String[] slots = { "dayofweek", "month", "dayofmonth10", "dayofmonth1", "year1000", "year100", "year10", "year1" };
		StringBuilder xml = new StringBuilder("<lwp width='400' height='100'><calendar x='0' y='0' w='400' h='100'>");
		// Digits take indices 0..9, weekdays 10..16 and months 17..28.
		Object[] pngs = bitmaps(xml, "0 1 2 3 4 5 6 7 8 9 sun mon tue wed thu fri sat jan feb mar apr may jun jul aug sep oct nov dec".split(" "), "gray.png", GRAY);
		for (int i = 0; i < slots.length; i++) xml.append("<" + slots[i] + " x='" + i * 40 + "' y='0' w='40' h='40'/>");
		install("k1", xml + "<dial bmp='gray.png' x='320' y='0' w='40' h='40'/></calendar></lwp>", pngs);
		start(400, 100);
		// The gray dial at x=320 marks that loading is done.
		waitFor(340, 20, GRAY);
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DAY_OF_MONTH);
		String year = String.valueOf(c.get(Calendar.YEAR));
		// DAY_OF_WEEK is 1 for Sunday, so 9 + 1 = 10 is the "sun" key.
		assertPixel(20, 20, keyColor(9 + c.get(Calendar.DAY_OF_WEEK)));
		// MONTH is 0 for January, so 17 + 0 = 17 is the "jan" key.
		assertPixel(60, 20, keyColor(17 + c.get(Calendar.MONTH)));
		// A day below 10 leaves the tens slot empty, showing black.
		assertPixel(100, 20, day < 10 ? BLACK : keyColor(day / 10));
		assertPixel(140, 20, keyColor(day % 10));
		for (int i = 0; i < 4; i++) assertPixel(180 + i * 40, 20, keyColor(year.charAt(i) - '0'));
	}

	static void battery(int level, int scale, int status) {
		// Sticky, so an engine that registers its receiver later still gets the last level.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", level).putExtra("scale", scale).putExtra("status", status));
	}

	/** A gauge of three digits (the tens with showzero), a low (0-50) and a high (51-100) level image. */
	void startGauge() throws Exception {
		StringBuilder xml = new StringBuilder("<lwp width='400' height='100'><batterylevel x='0' y='0' w='400' h='100'>");
		// Splitting on the empty string gives the ten single-digit keys 0 to 9.
		Object[] pngs = bitmaps(xml, "0123456789".split(""), "low.png", RED, "high.png", GREEN, "gray.png", GRAY);
		install("k1", xml + "<dial bmp='gray.png' x='200' y='0' w='40' h='40'/><leveltext100 x='0' y='0' w='40' h='40'/>"
				+ "<leveltext10 showzero='1' x='40' y='0' w='40' h='40'/><leveltext1 x='80' y='0' w='40' h='40'/>"
				+ "<levelimage min='0' max='50' bmp='low.png' x='120' y='0' w='40' h='40'/>"
				+ "<levelimage min='51' max='100' bmp='high.png' x='120' y='0' w='40' h='40'/></batterylevel></lwp>", pngs);
		start(400, 100);
		// The gray dial at x=220 marks that loading is done.
		waitFor(220, 20, GRAY);
	}

	void assertGauge(int hundreds, int tens, int ones, int image) {
		assertPixel(20, 20, hundreds);
		assertPixel(60, 20, tens);
		assertPixel(100, 20, ones);
		assertPixel(140, 20, image);
	}

	/** The level in percent of the scale: leading zeros (tens with showzero), the image of its range; charging cycles the images. */
	@Test
	public void batteryGaugeShowsTheLevel() throws Exception {
		battery(7, 100, 3);
		startGauge();
		// 7 of 100 is 7%: no hundreds, a zero tens digit shown because of showzero, 7 ones, and
		// the low image.
		assertGauge(BLACK, keyColor(0), keyColor(7), RED);
		battery(25, 50, 3);
		frame();
		// 25 of a 50 scale is 50%, still within the low range of 0 to 50.
		assertGauge(BLACK, keyColor(5), keyColor(0), RED);
		battery(51, 100, 3);
		frame();
		// 51% is the first level in the high range.
		assertGauge(BLACK, keyColor(5), keyColor(1), GREEN);
		battery(100, 100, 3);
		frame();
		// At 100% the hundreds digit appears.
		assertGauge(keyColor(1), keyColor(0), keyColor(0), GREEN);
		battery(45, 50, 2);
		frame();
		// Status 2 is sent while charging; the level image then alternates, so whichever comes
		// first must change to the other after 600 ms of real time.
		int first = screen.getPixel(140, 20);
		Thread.sleep(600);
		frame();
		assertPixel(140, 20, near(first, RED) ? GREEN : RED);
	}

	@Test
	public void percentCoordinatesAndScale() throws Exception {
		// The dial's percentages are of its clock's 200x100 box; the frame's are of the 400x100
		// wallpaper.
		install("k1", "<lwp width='400' height='100'><clock x='100' y='0' w='200' h='100'>"
				+ "<dial bmp='blue.png' x='50%' y='0' w='25%' h='100%'/></clock>"
				+ "<wallpaper><frame bmp='green.png' x='75%' y='0' w='25%' h='50%'/></wallpaper></lwp>",
				"blue.png", BLUE, "green.png", GREEN);
		// An 800x200 surface doubles the 400x100 wallpaper.
		start(800, 200);
		// The dial sits at 100+50% of 200 = 200, 50 wide, so x 200..250, doubled to 400..500 over
		// the full height.
		waitFor(450, 100, BLUE);
		assertPixel(390, 100, BLACK);
		// The frame is at 75% of 400 = 300, 100 wide and 50 high, doubled to 600..800 x 0..100.
		assertPixel(700, 50, GREEN);
		assertPixel(700, 150, BLACK);
	}

	static String smsXml(int boxHeight) {
		// The gray frame at the bottom marks that loading is done; the sms box of the given height
		// holds text filling it.
		return "<lwp width='480' height='800'>" + frameXml("gray.png", 0, 700, 480, 100)
				+ "<sms x='0' y='0' w='480' h='" + boxHeight + "'><speed value='3'/><text x='0' y='0' w='100%' h='100%'/></sms></lwp>";
	}

	void receiveSms() {
		byte[] pdu = new byte[SMS_PDU.length() / 2];
		// Two hex characters make each byte.
		for (int i = 0; i < pdu.length; i++) pdu[i] = (byte) Integer.parseInt(SMS_PDU.substring(2 * i, 2 * i + 2), 16);
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu }));
		frame();
	}

	/** Two lines of text in a box one line high: shown and scrolling, in the text colour. */
	@Test
	public void incomingSmsShowsAndScrolls() throws Exception {
		install("k1", smsXml(30), "gray.png", GRAY);
		start(480, 800);
		waitFor(240, 750, GRAY);
		// Before any message every pixel of the one-line box is black: 480x30.
		assertEquals(480 * 30, count(30, BLACK));
		receiveSms();
		// The SMS text element is the second component, and its text starts with a "From" line
		// naming the sender.
		assertTrue(((SmsTextElement) renderer.scene.components.get(1)).textLayout.getText().toString().startsWith("From +31641600986\n"));
		int[] first = new int[480 * 30], next = new int[480 * 30];
		screen.getPixels(first, 0, 480, 0, 0, 480, 30);
		frame();
		screen.getPixels(next, 0, 480, 0, 0, 480, 30);
		// Two frames of the box differ, so the text moves.
		assertFalse(Arrays.equals(first, next));
		assertTrue(count(30, TEXT) > 0);
	}

	@Test
	public void previewShowsTheSampleSms() throws Exception {
		install("k1", smsXml(200), "gray.png", GRAY);
		Utils.unzip(Config.lwpDir + "/k1", Config.extractDir + "/k1");
		// Preview mode is static and is switched off again before asserting, so a failed check
		// does not leave it on for later tests.
		LwpEngine.setPreviewMode(true);
		LwpEngine scene = new LwpEngine(RuntimeEnvironment.getApplication(), Config.extractDir + "/k1");
		// Loads at a height of 800 and reports success.
		assertTrue(scene.load(800));
		screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		scene.draw(new Canvas(screen));
		LwpEngine.setPreviewMode(false);
		scene.destroy();
		// In preview, sample text fills the 200-pixel box even though no message arrived.
		assertTrue(count(200, TEXT) > 0);
	}

	@Test
	public void pagesPanTheWallpaperPinnedItemsStay() throws Exception {
		install("k1", "<lwp width='960' height='800'>" + frameXml("red.png", 0, 0, 480, 800)
				+ frameXml("green.png", 480, 0, 480, 800) + "<clock x='0' y='0' w='50' h='50'><dial bmp='blue.png' x='0' y='0' w='50' h='50'/></clock>"
				+ "</lwp>", "red.png", RED, "green.png", GREEN, "blue.png", BLUE);
		new File(Config.dataPath).mkdirs();
		// The replaceAll turns each "name=value " into "2.name=value" on its own line, giving the
		// component with index 2 its saved settings. state=1 with px/py 100 puts the 50x50 clock
		// at 100..150.
		Files.write(new File(Config.dataPath + "/k1").toPath(), ("zoom=1.0 alpha=255 angle=0 animr=0 anima=0 animx=0 animy=0 color=0 state=1 x=0 y=0 px=100 py=100 target=com.lannoren.android_launcher/.OSLWTabs "
				.replaceAll("(\\S+) ", "2.$1\n")).getBytes());
		start(480, 800);
		waitFor(300, 400, RED);
		assertPixel(125, 125, BLUE);
		// An x offset of 0.5 over 960-480 = 480 pixels of scroll gives -240.
		renderer.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		assertEquals(-240, Config.offsetX);
		// Screen x 300 is wallpaper x 540, in the green half; x 200 is wallpaper x 440, still red.
		assertPixel(300, 400, GREEN);
		assertPixel(200, 400, RED);
		// The pinned clock does not scroll.
		assertPixel(125, 125, BLUE);
		// A tap on the pinned item starts its stored target activity.
		renderer.onCommand("android.wallpaper.tap", 125, 125, 0, null, false);
		assertEquals(".OSLWTabs", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName());
	}

	@Test
	public void editorPausesAndSavingReloads() throws Exception {
		install("k2", plain("blue.png", ""), "blue.png", BLUE);
		// Installed last, k1 is the active wallpaper.
		install("k1", plain("red.png", ""), "red.png", RED);
		start(480, 800);
		waitFor(240, 400, RED);
		// Only creating the editor pauses the engine's drawing.
		Robolectric.buildActivity(OSLWPreview.class, new Intent().putExtra("lwp", "k1")).create();
		int paused = posts;
		for (int i = 0; i < 5; i++) frame();
		// No frame is posted while the editor is open.
		assertEquals(paused, posts);
		Files.write(new File(Config.currentKeyFile).toPath(), "k2".getBytes());
		reloadBroadcast();
		Thread.sleep(300);
		// After the reload starts, the old red frame shows at about half intensity before the new
		// wallpaper is drawn.
		assertPixel(240, 400, 0xFF7F0000);
		waitFor(240, 400, BLUE);
		Thread.sleep(200); // the snapshot thread has ended: nothing draws the old frame over the new
		assertPixel(240, 400, BLUE);
	}

	@Test
	public void framesFollowTheirDelays() throws Exception {
		String xml = "<lwp width='480' height='800'><wallpaper x='0' y='0' w='480' h='800'>";
		for (String c : new String[] { "red", "green", "blue" })
			xml += "<frame bmp='" + c + ".png' x='0' y='0' w='480' h='800' delay='600'/>";
		install("k1", xml + "</wallpaper></lwp>", "red.png", RED, "green.png", GREEN, "blue.png", BLUE);
		start(480, 800);
		List<Integer> order = Arrays.asList(RED, GREEN, BLUE);
		// Frames change on a timer, so the test first waits for any of the three and notes which
		// one is shown.
		TestSupport.await(() -> order.contains(screen.getPixel(240, 400)));
		int at = order.indexOf(screen.getPixel(240, 400));
		for (int i = 1; i <= 3; i++) {
			Thread.sleep(700);
			frame();
			// Each 700 ms is more than one 600 ms delay, so the frame moves on by one: starting at
			// blue (index 2), the next is (2+1)%3 = 0, red.
			assertPixel(240, 400, order.get((at + i) % 3));
		}
	}
}
