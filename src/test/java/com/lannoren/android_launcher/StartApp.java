package com.lannoren.android_launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app: `mvn test -Dtest=StartApp`. Brings up the launcher activity OSLWTabs against the
 * stand-in server on a 360x640 dp phone, and in it the current tab's store, prints the texts on screen
 * and saves a picture of it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.server();
		TestSupport.storage();
		OSLWTabs tabs = Robolectric.buildActivity(OSLWTabs.class).setup().get();
		// The host's part that Robolectric leaves out: the current tab's activity, started from the
		// intent that tab carries, its content (no title bar of its own) shown in the tabs' content frame
		TabHost host = tabs.getTabHost();
		Intent intent = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
		Activity current = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.create().start().postCreate(null).resume().get();
		ViewGroup content = current.findViewById(android.R.id.content);
		View view = content.getChildAt(0);
		content.removeView(view);
		((ViewGroup) tabs.findViewById(android.R.id.tabcontent)).addView(view);
		TestSupport.await(() -> !dialogs(tabs).isEmpty()); // the server's notice
		// The host draws no tab indicators (Robolectric keeps the tabs aside), so they are named here
		for (String tag : new String[] { "mystore", "pubstore" }) {
			System.out.println("tab: " + shadowOf(shadowOf(host).getSpecByTag(tag)).getIndicatorLabel());
		}
		View screen = tabs.getWindow().getDecorView();
		print(screen);
		Bitmap b = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		screen.draw(c);
		// the dialogs on screen: the current tab's, then the tabs' own (the server's notice) on top
		for (Activity owner : new Activity[] { current, tabs }) {
			for (Dialog d : dialogs(owner)) {
				View dialog = d.getWindow().getDecorView();
				System.out.println("dialog: " + shadowOf((AlertDialog) d).getTitle());
				print(dialog);
				c.save();
				c.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
				dialog.draw(c);
				c.restore();
			}
		}
		File png = new File("target/start.png");
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen saved: " + png.getAbsolutePath());
	}

	static List<Dialog> dialogs(Activity owner) {
		List<Dialog> shown = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == owner) shown.add(d);
		}
		return shown;
	}

	static void print(View v) {
		if (!v.isShown()) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}
}
