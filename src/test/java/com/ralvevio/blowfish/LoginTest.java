/*
 * Exercises the login screen: remembered credentials across restarts, a refused password, a blank
 * field caught before any request, and server failures that must be reported and close the loading
 * dialog. Each start builds a new MainActivity, so anything that survives between starts comes
 * from stored preferences.
 */
package com.ralvevio.blowfish;

import static com.ralvevio.blowfish.Robo.text;
import static com.ralvevio.blowfish.Robo.toast;
import static com.ralvevio.blowfish.Robo.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends WithApi {

	private static MainActivity start() {
		// setup runs create, start and resume, so the form is filled from preferences as on a real
		// start.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void rememberedCredentialsFillTheFormOnTheNextStartAndForgottenOnesDoNot() {
		MainActivity main = start();
		type(main, R.id.username, "demo");
		type(main, R.id.password, "demo123");
		Robo.tap(main, "Remember me");
		Robo.tap(main, "Login");
		Robo.next(main, ClientArea.class);
		// With Remember me checked, SERVER holds one hyphen-joined string carrying the username
		// and password.
		assertEquals("reseller.gsmservice.example-demo-demo123-GsmService",
				Robo.prefs(MainActivity.PREFS_NAME).getString("SERVER", ""));

		MainActivity again = start();
		assertEquals("demo", text(again, R.id.username));
		assertEquals("demo123", text(again, R.id.password));
		assertTrue(((CheckBox) again.findViewById(R.id.remember)).isChecked());

		// The box starts checked here, so this tap clears it, and the login that follows must
		// forget the saved credentials.
		Robo.tap(again, "Remember me");
		Robo.tap(again, "Login");
		Robo.next(again, ClientArea.class);
		MainActivity third = start();
		assertEquals("", text(third, R.id.username));
		assertFalse(((CheckBox) third.findViewById(R.id.remember)).isChecked());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() {
		MainActivity main = start();
		type(main, R.id.username, "demo");
		type(main, R.id.password, "wrong");
		Robo.tap(main, "Login");
		assertEquals("Invalid username or password", toast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void anEmptyFieldIsRefusedBeforeAskingTheServer() {
		MainActivity main = start();
		type(main, R.id.username, "demo");
		// Only the username is typed, leaving the password empty.
		Robo.tap(main, "Login");
		assertEquals("Username and Password requried", toast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aServerThatIsDownOrAnswersWithAnErrorPageIsReportedAndTheLoaderCloses() throws Exception {
		MainActivity main = start();
		type(main, R.id.username, "demo");
		type(main, R.id.password, "demo123");
		serverDown();
		Robo.tap(main, "Login");
		assertTrue(toast(), toast().startsWith("Error: ") && toast().contains("refused"));
		// The latest dialog is the loader, which must be closed after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		serverAnswersWithAnErrorPage();
		Robo.tap(main, "Login");
		assertTrue(toast(), toast().startsWith("Error: ") && toast().contains("<html>"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Neither failure may start the dashboard.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
