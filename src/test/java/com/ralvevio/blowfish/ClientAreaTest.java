/*
 * Drives the logged-in dashboard under Robolectric: the drawer header, the order counters, the
 * frequent-services list fed from preferences, pull-to-refresh, the search field and dialog, and a
 * fresh dashboard whose own login fails. The server is altered between steps by Robo.post or by
 * the inherited serverDown and error-page switches, and later assertions read the counts those
 * changes leave behind.
 */
package com.ralvevio.blowfish;

import static com.ralvevio.blowfish.Robo.list;
import static com.ralvevio.blowfish.Robo.row;
import static com.ralvevio.blowfish.Robo.text;
import static com.ralvevio.blowfish.Robo.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

public class ClientAreaTest extends WithApi {

	@Test
	public void theDashboardShowsTheAccountTheCountersAndTheFrequentServices() {
		// FREQ holds service ids after a leading comma; two ids give two rows, and row 1 maps to
		// service 4, which the tap must hand to PlaceOrder along with user 7.
		Robo.prefs(ClientArea.PREFS_NAME).edit().putString("FREQ", ",1,4").commit();
		ClientArea area = Robo.login();

		View header = row(list(area, R.id.left_drawer), 0);
		assertEquals("Ravi Kumar", text(header, R.id.drawerName));
		assertEquals("ravi@example.com", text(header, R.id.drawerEmail));
		assertEquals("100.00USD", text(header, R.id.drawerCredit));

		ListView counters = list(area, R.id.listorder);
		assertEquals("Pending IMEI Order", text(row(counters, 1), R.id.listitem));
		assertEquals("3", text(row(counters, 1), R.id.counter));
		assertEquals("2", text(row(counters, 2), R.id.counter));
		assertEquals("2", text(row(counters, 3), R.id.counter));
		assertEquals("2", text(row(counters, 4), R.id.counter));

		ListView frequent = list(area, R.id.listfrequnt);
		assertEquals(View.VISIBLE, frequent.getVisibility());
		assertEquals(2, frequent.getCount());
		assertEquals("Nokia MEP Unlock", text(row(frequent, 1), R.id.rowname));
		// The id text stays hidden while still travelling with the row.
		assertEquals(View.GONE, row(frequent, 1).findViewById(R.id.rowhid).getVisibility());
		Robo.tapRow(frequent, 1);
		Intent order = shadowOf(area).getNextStartedActivity();
		assertEquals(PlaceOrder.class.getName(), order.getComponent().getClassName());
		assertEquals("4", order.getStringExtra("service"));
		assertEquals("7", order.getStringExtra("UID"));
	}

	@Test
	public void withNoFrequentServicesTheirListIsHidden() {
		ClientArea area = Robo.login();
		assertEquals(View.GONE, area.findViewById(R.id.frequentlist).getVisibility());
		assertEquals(View.GONE, area.findViewById(R.id.listfrequnt).getVisibility());
	}

	@Test
	public void pullToRefreshReloadsTheCounters() throws Exception {
		ClientArea area = Robo.login();
		ListView counters = list(area, R.id.listorder);
		assertEquals("2", text(row(counters, 3), R.id.counter));
		// Cancelling file order 2001 on the server moves it from pending to completed, so after
		// the refresh pending files drop from 2 to 1 and completed files rise from 2 to 3.
		Robo.post("cancelfile", "user=7&order=2001");
		Robo.pullToRefresh(area);
		assertEquals("1", text(row(list(area, R.id.listorder), 3), R.id.counter));
		assertEquals("3", text(row(list(area, R.id.listorder), 4), R.id.counter));

		// A refresh that receives an HTML error page must report it through a toast beginning with
		// Error.
		serverAnswersWithAnErrorPage();
		Robo.pullToRefresh(area);
		assertTrue(toast(), toast().startsWith("Error: ") && toast().contains("<html>"));
	}

	/**
	 * Unlike Runnable, apply may throw checked exceptions, so the failure switches can be passed
	 * as method references.
	 */
	private interface Change {
		void apply() throws Exception;
	}

	/** Logs in, then opens the dashboard again once the server has changed. */
	private static ClientArea dashboardAfter(Change change) throws Exception {
		// The intent of a logged-in dashboard carries the account extras, letting a second
		// dashboard start the same way after the server changes.
		Intent open = Robo.login().getIntent();
		change.apply();
		// Android takes an activity that finishes in onCreate no further, so the test stops there too
		return Robolectric.buildActivity(ClientArea.class, open).create().get();
	}

	@Test
	public void aDashboardWhoseLoginFailsClosesWithTheReason() throws Exception {
		// Rewriting the stored SERVER string with a different password part makes the dashboard's
		// own login be refused.
		ClientArea refused = dashboardAfter(() -> Robo.prefs(ClientArea.PREFS_NAME).edit()
				.putString("SERVER", "reseller.gsmservice.example-demo-changed-GsmService").commit());
		assertEquals("Invalid username or password", toast());
		assertTrue(refused.isFinishing());

		ClientArea down = dashboardAfter(this::serverDown);
		assertTrue(toast(), toast().startsWith("Error: ") && toast().contains("refused"));
		assertTrue(down.isFinishing());
	}

	@Test
	public void aDashboardWhoseLoginGetsAnErrorPageClosesWithTheReason() throws Exception {
		ClientArea page = dashboardAfter(this::serverAnswersWithAnErrorPage);
		assertTrue(toast(), toast().startsWith("Error: ") && toast().contains("<html>"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void searchingFromTheDashboardFieldOpensTheHistoryOrSaysNothingMatched() {
		ClientArea area = Robo.login();
		Robo.type(area, R.id.search, "nothing-like-this");
		Robo.tap(area, "Search IMEI");
		assertEquals("No result found for this detail", toast());
		assertNull(shadowOf(area).getNextStartedActivity());

		// 3569 matches two pending IMEI orders, and the history screen must also carry the account
		// into its own drawer header.
		Robo.type(area, R.id.search, "3569");
		Robo.tap(area, "Search IMEI");
		IMEIhistory history = Robo.next(area, IMEIhistory.class);
		assertEquals("Ravi Kumar", text(row(list(history, R.id.left_drawer), 0), R.id.drawerName));
		assertEquals(2, list(history, R.id.pendingimei).getCount());

		// The file search opens Filehistory, whose drawer must show the same credit.
		Robo.type(area, R.id.search, "dump");
		Robo.tap(area, "Search File");
		Filehistory files = Robo.next(area, Filehistory.class);
		assertEquals("100.00USD", text(row(list(files, R.id.left_drawer), 0), R.id.drawerCredit));
		assertEquals(2, list(files, R.id.pendingfile).getCount());
	}

	@Test
	public void theSearchDialogOpensTheHistoryOrSaysNothingMatched() {
		ClientArea area = Robo.login();
		// Selecting the search item opens a dialog with its own search field and IMEI and file
		// buttons, reached here through the latest dialog.
		area.onOptionsItemSelected(new RoboMenuItem(R.id.actionsearch));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.search)).setText("no-such-file");
		dialog.findViewById(R.id.searchfile).performClick();
		assertEquals("No result found for this detail", toast());
		assertNull(shadowOf(area).getNextStartedActivity());

		((EditText) dialog.findViewById(R.id.search)).setText("4889");
		dialog.findViewById(R.id.searchimei).performClick();
		IMEIhistory history = Robo.next(area, IMEIhistory.class);
		assertEquals("Samsung Network Unlock", text(row(list(history, R.id.pendingimei), 0), R.id.rowservice));
	}
}
