/*
 * Checks the wallpaper editor activity from end to end on a built test wallpaper. Each test opens
 * the editor on it, taps, drags and clicks its tools. It then paints one surface frame into a
 * 200x400 bitmap and reads pixels back. It also reads the item state the editor keeps in its
 * config, and the ini and data files it saves. The setup builds the zip, marks it installed and
 * current, and sets the static Config screen sizes. The teardown resets those sizes, because every
 * test shares them.
 */
package com.lannoren.android_launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The editor: a 400x400 wallpaper, blue background, red item c1 at (20,150) and green c2 at (120,250), 40x40. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Solid ARGB colours, one per PNG, so a pixel read tells which layer is on top.
     */
    static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;
    OSLWPreview preview;
    /**
     * Half the 400-pixel wallpaper width, so the wallpaper can scroll 200 pixels across the
     * virtual screens.
     */
    Bitmap screen = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);

    @Before
    public void setUp() throws Exception {
        // Points the app's storage paths at a fresh location, so files from one test do not reach
        // the next.
        TestSupport.storage();
        Config.screenWidth = 200;
        // A 400x400 wallpaper on a 200x400 screen leaves 200 pixels of horizontal scroll and none
        // vertical.
        Config.screenHeight = Config.desiredHeight = Config.desiredWidth = 400;
        Config.offsetX = Config.offsetY = 0;
        // A static field, so it is set again before each test and again by any test that reopens
        // the editor.
        OSLWPreview.screenCount = 5;
        new File(Config.lwpDir).mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(Config.lwpDir + "/k1"));
        zip.putNextEntry(new ZipEntry("lwp.xml"));
        zip.write(("<lwp width='400' height='400'><wallpaper x='0' y='0' w='400' h='400'><frame bmp='b.png' x='0' y='0' w='400' h='400'/></wallpaper>"
                + "<clock id='c1' x='20' y='150' w='40' h='40'><dial bmp='r.png' x='0' y='0' w='40' h='40'/></clock>"
                + "<clock id='c2' x='120' y='250' w='40' h='40'><dial bmp='g.png' x='0' y='0' w='40' h='40'/></clock></lwp>").getBytes());
        // Each PNG is an 8x8 solid colour, which the frame and dials stretch to their 400 and 40
        // pixel boxes.
        for (Object[] png : new Object[][] { { "b.png", BLUE }, { "r.png", RED }, { "g.png", GREEN } }) {
            Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            b.eraseColor((Integer) png[1]);
            zip.putNextEntry(new ZipEntry((String) png[0]));
            // Each PNG goes into the zip entry opened just before it; closing the zip writes its
            // directory.
            b.compress(Bitmap.CompressFormat.PNG, 100, zip);
        }
        zip.close();
        // Registers k1 as an installed wallpaper and as the current one, which the editor's save
        // and the prompt both look up.
        Utils.addEntry(Config.installedFile, "k1", "One");
        Utils.addKey(Config.currentKeyFile, "k1");
    }

    @After
    public void tearDown() {
        // Zeroes the static sizes and offsets, so a later test or class does not inherit this
        // test's scroll state.
        Config.screenWidth = Config.screenHeight = Config.desiredWidth = Config.desiredHeight = 0;
        Config.offsetX = Config.offsetY = 0;
    }

    OSLWPreview open(Intent intent) {
        // setup() runs create, start and resume, so the views and surface exist when the first
        // frame is drawn.
        preview = Robolectric.buildActivity(OSLWPreview.class, intent).setup().get();
        frame();
        return preview;
    }

    OSLWPreview open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), OSLWPreview.class).putExtra("lwp", "k1"));
    }

    /** One frame of the surface's drawing thread, into screen. */
    void frame() {
        // Draws synchronously on the test thread instead of waiting for the drawing thread, then
        // runs any UI work the frame posted.
        preview.surface.drawFrame(new Canvas(screen));
        ShadowLooper.idleMainLooper();
    }

    void click(int id) {
        // performClick returns true only when a click listener handled the view, so a button
        // without one fails here.
        assertTrue(preview.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    void touch(int action, int x, int y) {
        // Down time and event time are both zero, and meta state is zero.
        preview.surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    SeekBar bar(int id) {
        return (SeekBar) preview.findViewById(id);
    }

    boolean shown(int id) {
        return preview.findViewById(id).getVisibility() == View.VISIBLE;
    }

    String text(int id) {
        return ((TextView) preview.findViewById(id)).getText().toString();
    }

    void assertPixel(int x, int y, int color) {
        int p = screen.getPixel(x, y);
        // Compares the four 8-bit channels (shifts 0, 8, 16, 24) and allows a difference of 3
        // each, which absorbs rounding in alpha blending and scaling.
        for (int s = 0; s < 32; s += 8)
            assertTrue("pixel " + x + "," + y + " is " + Integer.toHexString(p), Math.abs((p >> s & 255) - (color >> s & 255)) <= 3);
    }

    AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    Properties ini() {
        // The editor keeps its own settings, such as tips and screen count, in this file under the
        // app's files directory.
        return Utils.loadProperties(new File(preview.getFilesDir(), "editscreen.ini").getPath());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void opensEditableFromDetailAndViewOnlyFromThePrompt() {
        open();
        // The centres of c1 (20..60, 150..190) and c2 (120..160, 250..290), and a background point
        // outside both.
        assertPixel(40, 170, RED);
        assertPixel(140, 270, GREEN);
        assertPixel(100, 50, BLUE);
        assertTrue(shown(R.id.top_panel));
        assertEquals("1/5", text(R.id.screenidx));
        // on a phone held upright every tool button gets its share of the row, inside the screen
        ViewGroup tools = (ViewGroup) preview.findViewById(R.id.top_panel);
        int[] at = new int[2];
        for (int i = 0; i < tools.getChildCount(); i++) {
            tools.getChildAt(i).getLocationOnScreen(at);
            // Each tool's right edge, from its on-screen x plus its width, must not pass the decor
            // view's width.
            assertTrue(tools.getChildAt(i).getWidth() > 0 && at[0] + tools.getChildAt(i).getWidth() <= preview.getWindow().getDecorView().getWidth());
        }

        OSLWPrompt prompt = Robolectric.buildActivity(OSLWPrompt.class).setup().get();
        // The prompt's preview button starts the editor for the current key, k1.
        prompt.findViewById(R.id.promptpreview).performClick();
        Intent started = shadowOf(prompt).getNextStartedActivity();
        assertEquals("k1", started.getStringExtra("lwp"));
        // Opened this way, the editor only shows the wallpaper: no tool panel, and a tap on an
        // item does not bring it up.
        open(started);
        assertPixel(40, 170, RED);
        assertFalse(shown(R.id.top_panel));
        tap(40, 170);
        assertFalse(shown(R.id.top_panel));
    }

    @Test
    public void toolsWarnWhileNothingIsSelected() {
        open();
        // Clears any selection, because the point hits only the wallpaper frame.
        tap(100, 50); // the background frames are no item
        for (int id : new int[] { R.id.set_zoom, R.id.set_alpha, R.id.set_angle, R.id.set_animation, R.id.set_pin, R.id.set_color, R.id.set_app }) {
            click(id);
            assertEquals(preview.getString(R.string.help_select_first), shadowOf(dialog()).getMessage().toString());
            // After the warning, the main left/right panel stays up instead of the tool's own
            // panel.
            assertTrue(shown(R.id.panel_leftright));
        }
    }

    @Test
    public void sizeOpacityAngleAndTintOfTheSelectedItem() {
        open();
        tap(40, 170);
        click(R.id.set_zoom);
        assertTrue(shown(R.id.panel_zoom));
        assertEquals(preview.getString(R.string.help_zoom_title), shadowOf(dialog()).getTitle().toString());
        // The slider's default of 50 keeps 40 pixels, and 75 gives 60. The item grows from its
        // top-left corner to 20..80 x 150..210, so (75,205) falls inside it only after the change.
        bar(R.id.slidezoom).setProgress(75);
        frame();
        assertPixel(75, 205, RED); // 60x60 now
        click(R.id.set_zoom_done);
        assertTrue(shown(R.id.panel_leftright));

        click(R.id.set_alpha);
        bar(R.id.slidealpha).setProgress(0);
        frame();
        // At opacity 0 the blue wallpaper shows through the item.
        assertPixel(40, 170, BLUE);
        bar(R.id.slidealpha).setProgress(255);

        click(R.id.set_angle);
        // The rotated 60x60 square reaches 30 times the square root of 2, about 42 pixels, from
        // the centre along its diagonals.
        bar(R.id.slideangle).setProgress(225); // 45 degrees about the centre (50,180)
        frame();
        // (23,153) lies 27 pixels up and left of the centre, about 38 pixels along the diagonal,
        // so it is outside the 30-pixel half-width once the corner turns away.
        assertPixel(23, 153, BLUE);
        // (87,180) is past the unrotated right edge at 80, but within the rotated corner that now
        // reaches x of about 92.
        assertPixel(87, 180, RED);

        click(R.id.set_color);
        bar(R.id.slidecolorgreen).setProgress(255); // opacity of the tint rises to 128
        assertEquals(0x8000FF00, preview.config.getColor());
        frame();
        // A half-opaque green tint over red gives about 0x80 in both the red and the green
        // channels.
        assertPixel(50, 180, 0xFF808000);
    }

    @Test
    public void slidersShowTheItemsOwnValuesAgain() {
        open();
        tap(40, 170);
        // Pairs of slider id and value, one for each item setting the editor stores per item.
        int[][] set = { { R.id.slidezoom, 26 }, { R.id.slidealpha, 77 }, { R.id.slideangle, 90 }, { R.id.sliderotate, 80 },
            { R.id.slidealphachange, 100 }, { R.id.slideanimationx, 20 }, { R.id.slideanimationy, 59 },
            { R.id.slidecolorred, 200 }, { R.id.slidecoloralpha, 200 } };
        for (int[] s : set) bar(s[0]).setProgress(s[1]);
        // Selecting c2 loads its own settings into every slider, so the zoom slider goes back to
        // the default 50.
        tap(140, 270); // the other item: its own (default) values
        assertEquals(50, bar(R.id.slidezoom).getProgress());
        // At zoom 26, c1 is about 20x20 at 20..40 x 150..170, so the tap has to fall inside that
        // smaller box.
        tap(30, 160); // c1, 20x20 now
        for (int[] s : set) assertEquals(s[1], bar(s[0]).getProgress());
    }

    @Test
    public void animateAnItemWhileItsPanelIsOpen() {
        open();
        tap(40, 170);
        click(R.id.set_animation);
        assertTrue(shown(R.id.panel_animation_option));
        // Each row holds the kind's button, its panel, its slider and its stop button.
        int[][] kinds = { { R.id.but_animationx, R.id.panel_animationx, R.id.slideanimationx, R.id.stopanimationx },
            { R.id.but_animationy, R.id.panel_animationy, R.id.slideanimationy, R.id.stopanimationy },
            { R.id.but_animationr, R.id.panel_animationr, R.id.sliderotate, R.id.stopanimationr },
            { R.id.but_animationa, R.id.panel_animationa, R.id.slidealphachange, R.id.stopanimationa } };
        for (int[] k : kinds) {
            click(k[0]);
            assertTrue(shown(k[1]));
            assertFalse(shown(R.id.panel_animation_option));
            bar(k[2]).setProgress(90);
            // Stop ends that kind of animation and sets its stored value to 0, which the next
            // assertion checks for all four kinds.
            click(k[3]);
        }
        assertEquals(Arrays.asList(0, 0, 0, 0), Arrays.asList(preview.config.getAnimationX(), preview.config.getAnimationY(),
            preview.config.getRotation(), preview.config.getAlphaChange()));
        click(R.id.but_animationx);
        bar(R.id.slideanimationx).setProgress(80); // 30: to and fro by 60 pixels
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        frame();
        // At 500 ms the 40-pixel item has moved far enough right to cover x=100 and to uncover
        // x=30, which it covered at rest.
        assertPixel(100, 170, RED);
        assertPixel(30, 170, BLUE);
        click(R.id.stopanimationx);
        click(R.id.but_animationa);
        bar(R.id.slidealphachange).setProgress(255);
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        frame();
        assertPixel(40, 170, BLUE); // faded out one second after the start
        click(R.id.set_animationa_done);
        // Done closes the whole animation panel, and from then on the item is drawn at rest.
        assertFalse(shown(R.id.panel_animation));
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        frame();
        assertPixel(40, 170, RED); // held at rest while editing
    }

    @Test
    public void pinUnpinRemoveRestoreAndUnpinAll() {
        open();
        tap(40, 170);
        click(R.id.set_animation);
        click(R.id.but_animationx);
        bar(R.id.slideanimationx).setProgress(80);
        click(R.id.set_pin);
        // Only the button for the state the item is not in yet is shown.
        assertFalse(shown(R.id.set_pinoff));
        click(R.id.set_pinon);
        assertEquals(preview.getString(R.string.pinned), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(R.id.set_pinoff) && !shown(R.id.set_pinon));
        assertEquals(0, preview.config.getAnimationX()); // pinning ends the to-and-fro
        bar(R.id.slideanimationx).setProgress(70);
        // A pinned item refuses the to-and-fro, so the slider snaps back to its neutral 50.
        assertEquals(50, bar(R.id.slideanimationx).getProgress());
        touch(MotionEvent.ACTION_DOWN, 40, 170);
        touch(MotionEvent.ACTION_MOVE, 70, 200);
        // The drag on a pinned item does not move it, as the frame after the scroll shows.
        touch(MotionEvent.ACTION_UP, 70, 200);
        click(R.id.set_pin_done);
        click(R.id.arrowright);
        // One step right scrolls the wallpaper by 50 pixels, so c2 moves from 140 to 90 while the
        // pinned c1 stays put.
        frame();
        assertPixel(40, 170, RED); // stays on the glass, not dragged
        assertPixel(90, 270, GREEN); // scrolled 50 pixels

        tap(40, 170);
        click(R.id.set_pin);
        click(R.id.set_removeitem);
        // Remove and add swap their visibility, just as pin on and pin off do.
        assertTrue(shown(R.id.set_additem) && !shown(R.id.set_removeitem));
        frame();
        assertPixel(40, 170, BLUE);
        click(R.id.set_additem);
        frame();
        assertPixel(40, 170, RED);

        // Menu item 0 asks for confirmation and then unpins every item.
        shadowOf(preview).clickMenuItem(0);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, preview.config.getItemState());
        frame();
        // Unpinned again, c1 scrolls 50 to the left with the wallpaper, to -30..10, so (40,170)
        // shows background.
        assertPixel(40, 170, BLUE); // scrolls with the wallpaper again
    }

    @Test
    public void appShortcutFromTheLaunchableApps() throws Exception {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.mail";
        app.activityInfo.name = "com.example.mail.Inbox";
        app.nonLocalizedLabel = "Mail";
        // Makes Mail the one launcher activity the package manager reports, so the chooser can
        // list it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
            .addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), app);
        open();
        tap(40, 170);
        click(R.id.set_app);
        AlertDialog tip = dialog();
        // The first dialog is a tip, and its positive button leads on to the app chooser.
        press(tip, AlertDialog.BUTTON_POSITIVE);
        // Waits for the chooser, which appears later; it is told apart from the tip by its title.
        TestSupport.await(() -> preview.getString(R.string.selectapp).equals(String.valueOf(shadowOf(dialog()).getTitle())));
        AlertDialog chooser = dialog();
        int mail = Arrays.asList(shadowOf(chooser).getItems()).indexOf("Mail");
        shadowOf(chooser).clickOnItem(mail);
        press(chooser, AlertDialog.BUTTON_POSITIVE);
        // The target is stored as package name, a slash, then the activity class name.
        assertEquals("com.example.mail/com.example.mail.Inbox", preview.config.getItemTarget());
        assertEquals(preview.getString(R.string.targetset), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(R.id.panel_leftright));
    }

    @Test
    public void virtualScreensAndTheirCount() {
        open();
        click(R.id.arrowright);
        assertEquals("2/5", text(R.id.screenidx));
        // 200 pixels of scroll over 4 steps between 5 screens gives -50 per step.
        assertEquals(-50, Config.offsetX);
        click(R.id.arrowleft);
        click(R.id.arrowleft);
        // Moving left from the first screen stays at 1/5: the index does not go below the first
        // screen.
        assertEquals("1/5", text(R.id.screenidx));

        shadowOf(preview).clickMenuItem(1);
        TextView label = dialog().findViewById(R.id.setscreen);
        assertEquals(preview.getString(R.string.deskscreen) + 5, label.getText().toString());
        ((SeekBar) dialog().findViewById(R.id.screennum)).setProgress(0);
        // Progress 0 stands for 2 screens, and the change is written to the ini straight away.
        assertEquals("2", ini().getProperty("virtualscreen"));

        // The static count is put back to 5 to show that reopening reads the count from the ini,
        // not from this field.
        OSLWPreview.screenCount = 5;
        open();
        assertEquals("1/2", text(R.id.screenidx));
        assertEquals(preview.getString(R.string.deskscreen) + 2, preview.screenCountText.getText().toString());
        click(R.id.arrowright);
        // With 2 screens, one step covers the whole 200-pixel scroll.
        assertEquals(-200, Config.offsetX);
    }

    @Test
    public void playHelpTipsSaveAndReset() {
        open();
        click(R.id.menuplay);
        assertFalse(shown(R.id.top_panel));
        // Play mode hides the tools until a tap on the wallpaper brings them back.
        assertEquals(preview.getString(R.string.taptoedit), ShadowToast.getTextOfLatestToast());
        tap(40, 170);
        assertTrue(shown(R.id.top_panel));

        click(R.id.menuhelp);
        AlertDialog help = dialog();
        // Turning tips off is saved in the ini as showtips=0.
        help.findViewById(R.id.showtip).performClick();
        assertEquals("0", ini().getProperty("showtips"));
        tap(40, 170);
        click(R.id.set_alpha);
        // With tips off, the alpha tool opens no dialog, so the latest dialog is still the help
        // one.
        assertSame(help, dialog()); // no tip any more
        bar(R.id.slidealpha).setProgress(100);

        // Menu item 4 saves the item settings to the wallpaper's data file, sends the reload
        // broadcast because k1 is current, and closes the editor.
        shadowOf(preview).clickMenuItem(4);
        // Settings are saved as index-prefixed keys; c1's opacity is under the 1. prefix.
        assertEquals("100", Utils.loadProperties(Config.dataPath + "/k1").getProperty("1.alpha"));
        assertTrue(preview.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
            .anyMatch(i -> "com.lannoren.android_launcher.OSLWReceiver".equals(i.getAction())));

        open();
        tap(40, 170);
        assertEquals(100, preview.config.getAlpha());
        // Menu item 2 deletes the saved settings, so after a new frame the items go back to their
        // defaults.
        shadowOf(preview).clickMenuItem(2);
        assertFalse(new File(Config.dataPath, "k1").exists());
        frame();
        tap(40, 170);
        assertEquals(255, preview.config.getAlpha());
    }

    @Test
    public void draggedPlaceIsSavedAndOnlyTheActiveWallpaperReloads() {
        // With another key added to the current-key file, saving k1 sends no reload broadcast.
        Utils.addKey(Config.currentKeyFile, "other");
        open();
        tap(40, 170);
        touch(MotionEvent.ACTION_DOWN, 40, 170);
        touch(MotionEvent.ACTION_MOVE, 50, 180);
        // A drag by (10,10) moves c1 to (30,160).
        touch(MotionEvent.ACTION_UP, 50, 180);
        shadowOf(preview).clickMenuItem(4);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        open();
        // The reopened editor reads the saved place: the red item covers 30..70 x 160..200, and
        // (25,155) is back to background.
        assertPixel(65, 195, RED); // now at (30,160)
        assertPixel(25, 155, BLUE);
    }
}
