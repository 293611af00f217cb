/*
 * Robolectric tests for the sign-up screen and for the prompt screen shown with the live
 * wallpaper. submit fills the form, sets the birth date, presses Sign up and waits for a new alert
 * dialog that is not the progress dialog, then returns that dialog's message. Each sign-up test
 * compares that message and the fields left behind for one kind of answer. A failed connection is
 * forced by pointing the proxy port at 1 and restoring it afterwards. The prompt test follows
 * Settings, Preview before and after an install, and hiding the icon, which disables the launcher
 * component.
 */
package com.lannoren.android_launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.DatePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sign-up and the live wallpaper's prompt. */
@RunWith(RobolectricTestRunner.class)
public class SignupPromptTest {
	/**
	 * A fresh sign-up screen, built in setUp for each test.
	 */
	OSLWRegister reg;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		TestSupport.storage();
		reg = Robolectric.buildActivity(OSLWRegister.class).setup().get();
	}

	/** Fills the form, presses Sign up, and gives the message of the dialog that answers. */
	String submit(String nick, String password, String email, int year) throws Exception {
		reg.nickField.setText(nick);
		reg.passwordField.setText(password);
		reg.emailField.setText(email);
		((DatePicker) reg.findViewById(R.id.signupdob)).updateDate(year, 0, 15);
		// Remembered before the click, so the wait only accepts a dialog that appears afterwards.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		reg.findViewById(R.id.signupok).performClick();
		TestSupport.await(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != before && !(d instanceof ProgressDialog) && d.isShowing();
		});
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void signupSavesTheLoginAndOkClosesTheScreen() throws Exception {
		// A nick with a space and "!" is refused as a whole, leaving the field empty.
		reg.nickField.setText("ca rol!");
		assertEquals("", reg.nickField.getText().toString());
		assertEquals("Welcome! You are signed up and logged in.", submit("carol7", "pass1", "carol@mail.example", 1990));
		assertArrayEquals(new String[] { "carol7", "pass1" }, Utils.getUserAccount(reg));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.await(() -> reg.isFinishing());
	}

	@Test
	public void everySignupAnswerShowsItsMessage() throws Exception {
		assertEquals("This nick is taken. Try: alice1", submit("alice", "pass1", "a@mail.example", 1990));
		// A taken nick with a suggestion puts the suggestion into the nick field.
		assertEquals("alice1", reg.nickField.getText().toString());
		// The first sign-up takes this nick, so the second one is refused with no suggestion and
		// the field is cleared.
		submit("nopqrstuvwxyz123", "pass1", "n@mail.example", 1990);
		assertEquals("This nick is taken.", submit("nopqrstuvwxyz123", "pass1", "n@mail.example", 1990));
		assertEquals("", reg.nickField.getText().toString());
		assertEquals("The e-mail address is not valid.", submit("dave", "pass1", "dave", 1990));
		// An invalid e-mail clears the e-mail field.
		assertEquals("", reg.emailField.getText().toString());
		// A birth date in the current year is refused.
		assertEquals("Please check your birth date.", submit("dave", "pass1", "d@mail.example", java.time.Year.now().getValue()));
		// A short password makes the server answer with a failure code, and the message shows that
		// code.
		assertEquals("Sign-up failed. Code: 9002", submit("dave", "abc", "d@mail.example", 1990));
		String port = System.getProperty("http.proxyPort");
		// HTTP goes to port 1 here, so the request cannot connect and the network error message
		// shows; the old value is put back in finally.
		System.setProperty("http.proxyPort", "1");
		try {
			assertEquals(reg.getString(R.string.neterr), submit("dave", "pass1", "d@mail.example", 1990));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void anEmptyFieldAsksForAllThreeAndCancelCloses() throws Exception {
		// An e-mail of a single space counts as empty.
		assertEquals("Please fill in nick, password and e-mail.", submit("erin", "pass1", " ", 1990));
		reg.findViewById(R.id.signupcancel).performClick();
		assertTrue(reg.isFinishing());
	}

	@Test
	public void promptOpensSettingsPreviewAndHidesTheIcon() throws Exception {
		OSLWPrompt prompt = Robolectric.buildActivity(OSLWPrompt.class).setup().get();
		prompt.findViewById(R.id.promptsettings).performClick();
		assertEquals(OSLWSettings.class.getName(), shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
		// Nothing installed: Preview opens nothing
		prompt.findViewById(R.id.promptpreview).performClick();
		assertNull(shadowOf(prompt).getNextStartedActivity());
		// Once a wallpaper is installed, Preview opens it by key with edit "0".
		StoresTest.install("k1003", "Green Battery", 0xFF00A000);
		prompt.findViewById(R.id.promptpreview).performClick();
		Intent preview = shadowOf(prompt).getNextStartedActivity();
		assertEquals(OSLWPreview.class.getName(), preview.getComponent().getClassName());
		assertEquals("k1003", preview.getStringExtra("lwp"));
		assertEquals("0", preview.getStringExtra("edit"));
		prompt.findViewById(R.id.prompthide).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(prompt.getString(R.string.hideicon), String.valueOf(shadowOf(confirm).getMessage()));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for the dialog that follows the confirmation, which reports the hidden icon.
		TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
		assertEquals("The app icon is hidden.", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				prompt.getPackageManager().getComponentEnabledSetting(new ComponentName(prompt, OSLWTabs.class)));
	}
}
