package com.ralvevio.blowfish;

import static com.ralvevio.blowfish.Robo.list;
import static com.ralvevio.blowfish.Robo.row;
import static com.ralvevio.blowfish.Robo.text;
import static com.ralvevio.blowfish.Robo.toast;
import static com.ralvevio.blowfish.Robo.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ServerManagerTest extends WithApi {

	private static final String TWO = "reseller.gsmservice.example-demo-demo123-Main,localhost-other-other123-Backup";

	private static SharedPreferences servers() {
		return Robo.prefs(MainActivity.PREFS_NAME);
	}

	private static AddServer addServer() {
		Server list = Robolectric.buildActivity(Server.class).setup().get();
		Robo.tapRow(list(list, R.id.left_drawer), 1);
		return Robo.next(list, AddServer.class);
	}

	@Test
	public void aServerThatLogsInIsAddedAndTheListShowsIt() {
		AddServer add = addServer();
		type(add, R.id.server, "localhost");
		type(add, R.id.username, "other");
		type(add, R.id.password, "other123");
		Robo.tap(add, "Save");
		assertEquals("Server added successfully", toast());
		assertEquals("localhost-other-other123-localhost", servers().getString("SERVER", ""));
		Server list = Robo.next(add, Server.class);
		assertEquals("localhost", text(row(list(list, R.id.listserver), 0), R.id.listdisplay));

		AddServer second = addServer();
		type(second, R.id.server, "reseller.gsmservice.example");
		type(second, R.id.username, "demo");
		type(second, R.id.password, "demo123");
		type(second, R.id.display, "Main");
		Robo.tap(second, "Save");
		assertEquals("localhost-other-other123-localhost,reseller.gsmservice.example-demo-demo123-Main",
				servers().getString("SERVER", ""));
	}

	@Test
	public void aBlankFieldOrAFailedLoginAddsNothing() {
		AddServer add = addServer();
		type(add, R.id.server, "localhost");
		type(add, R.id.username, "demo");
		Robo.tap(add, "Save");
		assertEquals("Server, Username and Password should not blank", toast());
		type(add, R.id.password, "nope");
		Robo.tap(add, "Save");
		assertEquals("Invalid username or password", toast());
		assertEquals("", servers().getString("SERVER", ""));
		assertNull(shadowOf(add).getNextStartedActivity());
	}

	@Test
	public void editServerOpensTheTappedEntryInEditsWhichSavesIt() {
		servers().edit().putString("SERVER", TWO).commit();
		EditServer edit = Robolectric.buildActivity(EditServer.class).setup().get();
		Robo.tapRow(list(edit, R.id.listserver), 1);
		Edits form = Robo.next(edit, Edits.class);
		assertEquals("1", form.getIntent().getStringExtra("position"));
		assertEquals("localhost", text(form, R.id.server));
		assertEquals("other", text(form, R.id.username));
		assertEquals("Backup", text(form, R.id.display));

		type(form, R.id.display, "Spare");
		Robo.tap(form, "Save");
		assertEquals("Data updated successfully", toast());
		assertEquals("reseller.gsmservice.example-demo-demo123-Main,localhost-other-other123-Spare,",
				servers().getString("SERVER", ""));
	}

	@Test
	public void thePinSetInPinSecurityGuardsTheServerList() {
		PIN pin = Robolectric.buildActivity(PIN.class).setup().get();
		Robo.tap(pin, "Save PIN");
		assertEquals("PIN should not blank", toast());
		type(pin, R.id.pin, "4321");
		Robo.tap(pin, "Save PIN");
		assertEquals("PIN saved successfully", toast());

		EnterPin gate = Robolectric.buildActivity(EnterPin.class).setup().get();
		type(gate, R.id.pin, "1111");
		Robo.tap(gate, "Enter");
		assertEquals("Wrong PIN number", toast());
		assertNull(shadowOf(gate).getNextStartedActivity());
		type(gate, R.id.pin, "4321");
		Robo.tap(gate, "Enter");
		Robo.next(gate, Server.class);
	}

	@Test
	public void tappingASavedServerLogsInToItAndOpensTheDashboard() {
		servers().edit().putString("SERVER", TWO.replace("other123", "wrong")).commit();
		Server list = Robolectric.buildActivity(Server.class).setup().get();
		ListView servers = list(list, R.id.listserver);
		assertEquals("Backup", text(row(servers, 1), R.id.listdisplay));
		Robo.tapRow(servers, 1);
		assertEquals("Invalid username or password", toast());
		assertNull(shadowOf(list).getNextStartedActivity());

		Robo.tapRow(servers, 0);
		ClientArea area = Robo.next(list, ClientArea.class);
		assertEquals("reseller.gsmservice.example", servers().getString("CurrentS", ""));
		assertEquals("Ravi Kumar", text(row(list(area, R.id.left_drawer), 0), R.id.drawerName));
	}

	@Test
	public void aServerThatIsDownOrAnswersWithAnErrorPageIsReportedWhenAddingOrLoggingIn() throws Exception {
		AddServer add = addServer();
		type(add, R.id.server, "localhost");
		type(add, R.id.username, "other");
		type(add, R.id.password, "other123");
		servers().edit().putString("SERVER", TWO).commit();
		Server list = Robolectric.buildActivity(Server.class).setup().get();

		serverDown();
		Robo.tap(add, "Save");
		assertTrue(toast(), toast().startsWith("Error: ") && toast().contains("refused"));
		Robo.tapRow(list(list, R.id.listserver), 1);
		assertTrue(toast(), toast().startsWith("Error: ") && toast().contains("refused"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		serverAnswersWithAnErrorPage();
		Robo.tap(add, "Save");
		assertTrue(toast(), toast().startsWith("Error: ") && toast().contains("<html>"));
		Robo.tapRow(list(list, R.id.listserver), 1);
		assertTrue(toast(), toast().startsWith("Error: ") && toast().contains("<html>"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(TWO, servers().getString("SERVER", ""));
		assertNull(shadowOf(add).getNextStartedActivity());
		assertNull(shadowOf(list).getNextStartedActivity());
	}
}
