/*
 * Walks through each order screen reached from a logged-in dashboard, from host intents or from
 * searches: lists, detail dialogs, cancelling, pull-to-refresh, the search box narrowing a list,
 * the account drawer and home action, and the error toasts when the server is down or cuts replies
 * short. Helpers open a screen by its dashboard row, tap a row and read the dialog it shows, and
 * build the options menu to reach the SearchView. Robo.post changes the server between steps, and
 * the counts after each refresh follow from those changes.
 */
package com.ralvevio.blowfish;

import static com.ralvevio.blowfish.Robo.list;
import static com.ralvevio.blowfish.Robo.row;
import static com.ralvevio.blowfish.Robo.text;
import static com.ralvevio.blowfish.Robo.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderScreensTest extends WithApi {

	/** Opens one of the dashboard's order screens by tapping its row. */
	private static <T extends Activity> T open(int row, Class<T> screen) {
		// Each call builds a new dashboard through Robo.login, so screens opened in one test do
		// not share it.
		ClientArea area = Robo.login();
		Robo.tapRow(list(area, R.id.listorder), row);
		return Robo.next(area, screen);
	}

	/** Taps a row and reads the detail dialog that it shows (PendingIMEI shows it after a moment). */
	private static View detail(ListView list, int position) {
		Robo.tapRow(list, position);
		// Advancing the main looper by 1.5 seconds lets a delayed dialog appear before the latest
		// one is read; without it, getLatestDialog could still return an earlier dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// The decor view holds the dialog's content, so its fields can be found by id.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private static String title() {
		// Reads the title of the most recent dialog, the one detail has just shown.
		return shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString();
	}

	private static SearchView searchBox(Activity screen) {
		RoboMenu menu = new RoboMenu(screen);
		// No menu exists until onCreateOptionsMenu runs, so the screen fills a RoboMenu and the
		// SearchView is taken from the searchitem action view.
		screen.onCreateOptionsMenu(menu);
		return (SearchView) menu.findItem(R.id.searchitem).getActionView();
	}

	@Test
	public void pendingImeiOrdersShowTheirDetailCancelAndRefresh() throws Exception {
		PendingIMEI pending = open(1, PendingIMEI.class);
		ListView list = list(pending, R.id.pendingimei);
		// Three pending orders at first; row 1 is accepted and row 0 is still pending.
		assertEquals(3, list.getCount());
		assertEquals("Samsung Network Unlock", text(row(list, 1), R.id.rowservice));

		View dialog = detail(list, 1);
		assertEquals("ID: 1002    [Accepted]", title());
		assertEquals("In-Process", text(dialog, R.id.txtstatus));
		// An accepted order hides the cancel panel.
		assertEquals(View.GONE, dialog.findViewById(R.id.cancancel).getVisibility());

		dialog = detail(list, 0);
		assertEquals("356938035643809", text(dialog, R.id.txtimei));
		assertEquals("IMEI Check", text(dialog, R.id.txtservice));
		assertEquals("Credit : 1.50USD", text(dialog, R.id.txtprice));
		assertEquals("Pending", text(dialog, R.id.txtstatus));
		assertEquals("2026-12-01 10:15", text(dialog, R.id.txtdate));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancancel).getVisibility());
		dialog.findViewById(R.id.cancelorder).performClick();
		assertEquals("Order Cancel Successfully", toast());

		dialog = detail(list, 2);
		// Order 1005 is cancelled on the server first, so this tap must be refused.
		Robo.post("cancelimei", "user=7&order=1005");
		dialog.findViewById(R.id.cancelorder).performClick();
		assertEquals("Cant Cancel Order", toast());

		Robo.pullToRefresh(pending);
		// Rows 0 and 2 are both cancelled now, so 3 minus 2 leaves 1 after the refresh.
		assertEquals(1, list(pending, R.id.pendingimei).getCount());
	}

	@Test
	public void pendingFileOrdersShowTheirDetailCancelAndRefresh() {
		PendingFile pending = open(3, PendingFile.class);
		ListView list = list(pending, R.id.pendingfile);
		assertEquals(2, list.getCount());
		assertEquals("sl3_hash.txt", text(row(list, 1), R.id.rowdetail));
		View dialog = detail(list, 0);
		assertEquals("ID: 2001    [Pending]", title());
		assertEquals("nokia_dump.bin", text(dialog, R.id.txtimei));
		assertEquals("Credit : 2.00USD", text(dialog, R.id.txtprice));
		dialog.findViewById(R.id.cancelorder).performClick();
		assertEquals("Order Cancel Successfully", toast());
		Robo.pullToRefresh(pending);
		// One of the two file orders was cancelled, leaving one.
		assertEquals(1, list(pending, R.id.pendingfile).getCount());
	}

	@Test
	public void completedImeiOrdersCloseTheLoaderShowTheirDetailAndRefresh() throws Exception {
		ClientArea area = Robo.login();
		Robo.tapRow(list(area, R.id.left_drawer), 3);
		// The loader is the latest dialog right after the drawer tap, caught before the completed
		// screen opens.
		Dialog loader = ShadowDialog.getLatestDialog();
		CompletedIMEI completed = Robo.next(area, CompletedIMEI.class);
		// The dashboard's loader must be dismissed once the completed screen starts.
		assertFalse(loader.isShowing());

		ListView list = list(completed, R.id.completedimei);
		assertEquals(2, list.getCount());
		View dialog = detail(list, 0);
		assertEquals("ID: 1003    [Replied]", title());
		assertEquals("Replied", text(dialog, R.id.txtstatus));
		assertEquals("Unlock code: 77612345", text(dialog, R.id.txtreply));
		// Cancelling 1001 on the server moves it to the completed list, so the refresh shows 2
		// plus 1 orders.
		Robo.post("cancelimei", "user=7&order=1001");
		Robo.pullToRefresh(completed);
		assertEquals(3, list(completed, R.id.completedimei).getCount());
	}

	@Test
	public void completedFileOrdersShowTheirDetailAndRefresh() throws Exception {
		CompletedFile completed = open(4, CompletedFile.class);
		// This screen keeps its list in the pendingfile view.
		ListView list = list(completed, R.id.pendingfile);
		assertEquals(2, list.getCount());
		View dialog = detail(list, 1);
		assertEquals("ID: 2004    [Rejected]", title());
		assertEquals("Canceled", text(dialog, R.id.txtstatus));
		assertEquals("File unreadable", text(dialog, R.id.txtreply));
		// Cancelling 2001 adds one to the two completed file orders.
		Robo.post("cancelfile", "user=7&order=2001");
		Robo.pullToRefresh(completed);
		assertEquals(3, list(completed, R.id.pendingfile).getCount());
	}

	@Test
	public void theHistoryScreensListTheMatchesShowTheirDetailAndRefresh() throws Exception {
		ClientArea area = Robo.login();
		Robo.type(area, R.id.search, "3569");
		Robo.tap(area, "Search IMEI");
		IMEIhistory imeis = Robo.next(area, IMEIhistory.class);
		View dialog = detail(list(imeis, R.id.pendingimei), 1);
		assertEquals("IMEI Order Detail #1003", title());
		assertEquals("UK Network Unlock", text(dialog, R.id.txtservice));
		// Placing a new order for an IMEI that contains 3569 adds a third match to the two found
		// before.
		Robo.post("placeorder&imei_mobile=356938035643809", "user=7&service=1");
		Robo.pullToRefresh(imeis);
		assertEquals(3, list(imeis, R.id.pendingimei).getCount());

		Robo.type(area, R.id.search, "dump");
		Robo.tap(area, "Search File");
		Filehistory files = Robo.next(area, Filehistory.class);
		assertEquals("old_dump.bin", text(row(list(files, R.id.pendingfile), 1), R.id.rowdetail));
		dialog = detail(list(files, R.id.pendingfile), 1);
		assertEquals("File Order  #2004", title());
		assertEquals("old_dump.bin", text(dialog, R.id.txtimei));
		// Nothing changed on the server for files, so the refresh keeps both matches.
		Robo.pullToRefresh(files);
		assertEquals(2, list(files, R.id.pendingfile).getCount());
	}

	@Test
	public void theHostOpensAnOrderAndAFileOrderByTheirId() {
		Robo.login();
		// Started as an outside host would, from the intent below rather than from the dashboard,
		// after a login has run first.
		OrderDetail detail = Robolectric.buildActivity(OrderDetail.class, hostIntent(OrderDetail.class, "1003")).setup().get();
		assertEquals("#1003", detail.getActionBar().getTitle());
		assertEquals("356938035643809", text(detail, R.id.txtimei));
		assertEquals("UK Network Unlock : 8.00USD", text(detail, R.id.txtservice));
		assertEquals("Unlock code: 77612345", text(detail, R.id.txtreply));
		assertEquals("Ravi Kumar", text(row(list(detail, R.id.left_drawer), 0), R.id.drawerName));

		FileOrder fileOrder = Robolectric.buildActivity(FileOrder.class, hostIntent(FileOrder.class, "2003")).setup().get();
		assertEquals("#2003", fileOrder.getActionBar().getTitle());
		assertEquals("repair_log.zip", text(fileOrder, R.id.txtimei));
		assertEquals("Replied", text(fileOrder, R.id.txtstatus));
		// Row 2 of this drawer is Pending IMEI Order, one past the header and Place IMEI Order.
		Robo.tapRow(list(fileOrder, R.id.left_drawer), 2);
		PendingIMEI pending = Robo.next(fileOrder, PendingIMEI.class);
		assertEquals("100.00USD", text(row(list(pending, R.id.left_drawer), 0), R.id.drawerCredit));
	}

	/** As the README tells the host: the order id and the account extras that the dashboard holds after a login. */
	private static Intent hostIntent(Class<?> screen, String oid) {
		// The class name is set explicitly as an outside caller must; oid selects the order, and
		// the other extras carry the same account data a logged-in dashboard passes, read here by
		// the drawer header.
		return new Intent(Intent.ACTION_VIEW).setClassName("com.ralvevio.blowfish", screen.getName()).putExtra("oid", oid)
				.putExtra("UID", "7").putExtra("CUR", "USD").putExtra("NAME", "Ravi Kumar")
				.putExtra("EMAIL", "ravi@example.com").putExtra("CREDIT", "100.00");
	}

	@Test
	public void aRowTappedInANarrowedListShowsAndOpensItsOwnOrder() throws Exception {
		PendingIMEI pending = open(1, PendingIMEI.class);
		// setQuery without submit still filters, but the filtering runs on a background thread,
		// hence the waitFor on the count.
		searchBox(pending).setQuery("4889", false);
		ListView list = list(pending, R.id.pendingimei);
		Robo.waitFor(() -> list.getCount() == 1);
		// The only row left is the one that sat at index 1 unfiltered; its service, its IMEI and
		// its tapped detail must all belong to that order, 1002, not to row 0's.
		assertEquals("Samsung Network Unlock", text(row(list, 0), R.id.rowservice));
		assertEquals("354889071234561", text(row(list, 0), R.id.rowdetail));
		detail(list, 0);
		assertEquals("ID: 1002    [Accepted]", title());

		CompletedIMEI completed = open(2, CompletedIMEI.class);
		// 2099 narrows the completed list to one order, which must open as 1004.
		searchBox(completed).setQuery("2099", false);
		ListView completedList = list(completed, R.id.completedimei);
		Robo.waitFor(() -> completedList.getCount() == 1);
		detail(completedList, 0);
		assertEquals("ID: 1004    [Rejected]", title());

		PendingFile files = open(3, PendingFile.class);
		searchBox(files).setQuery("sl3", false);
		ListView fileList = list(files, R.id.pendingfile);
		Robo.waitFor(() -> fileList.getCount() == 1);
		detail(fileList, 0);
		assertEquals("ID: 2002    [Accepted]", title());
	}

	@Test
	public void theStatementListsItsLinesAndTheSearchBoxNarrowsThem() throws Exception {
		ClientArea area = Robo.login();
		// Drawer row 6 is Client Statement.
		Robo.tapRow(list(area, R.id.left_drawer), 6);
		ClientStatus statement = Robo.next(area, ClientStatus.class);
		ListView list = list(statement, R.id.clientstauts);
		assertEquals(4, list.getCount());
		View first = row(list, 0);
		assertEquals("Payment received", text(first, R.id.rowdescription));
		assertEquals("Credit", text(first, R.id.rowtype));
		assertEquals("2026-11-10", text(first, R.id.rowdate));
		assertEquals("Payment", text(first, R.id.rowstype));
		assertEquals("200.00USD", text(first, R.id.rowamount));

		// The filter matches description text without regard to case, so refund finds the line
		// titled Refund.
		searchBox(statement).setQuery("refund", false);
		Robo.waitFor(() -> list.getCount() == 1);
		View refund = row(list, 0);
		assertEquals("Refund of IMEI Order #1004", text(refund, R.id.rowdescription));
		assertEquals("2026-11-26", text(refund, R.id.rowdate));
		assertEquals("3.00USD", text(refund, R.id.rowamount));
	}

	@Test
	public void submittingTheSearchBoxKeepsTheNarrowedList() throws Exception {
		CompletedFile completed = open(4, CompletedFile.class);
		// Submitting must keep the screen open and still narrow the list.
		searchBox(completed).setQuery("old", true);
		ListView list = list(completed, R.id.pendingfile);
		Robo.waitFor(() -> list.getCount() == 1);
		assertFalse(completed.isFinishing());
		assertEquals("old_dump.bin", text(row(list, 0), R.id.rowdetail));
	}

	@Test
	public void everyOrderScreenHasTheAccountDrawerAndAHomeAction() {
		Class<?>[] screens = { PendingIMEI.class, CompletedIMEI.class, PendingFile.class, CompletedFile.class,
				ClientStatus.class };
		// Home targets differ per screen, as this array pairs them: the first three go to
		// MainActivity, the last two to Server.
		Class<?>[] homes = { MainActivity.class, MainActivity.class, MainActivity.class, Server.class, Server.class };
		for (int i = 0; i < screens.length; i++) {
			ClientArea area = Robo.login();
			// Drawer rows 2 to 6 are the five screens in the order of the array above.
			Robo.tapRow(list(area, R.id.left_drawer), i + 2);
			Activity screen = Robo.next(area, screens[i].asSubclass(Activity.class));
			ListView drawer = list(screen, R.id.left_drawer);
			assertEquals("Ravi Kumar", text(row(drawer, 0), R.id.drawerName));
			// Row 1 is Place IMEI Order, which opens IMEIGroup with the same account.
			Robo.tapRow(drawer, 1);
			IMEIGroup groups = Robo.next(screen, IMEIGroup.class);
			assertEquals("100.00USD", text(row(list(groups, R.id.left_drawer), 0), R.id.drawerCredit));
			screen.onOptionsItemSelected(new RoboMenuItem(R.id.actionhome));
			Intent home = shadowOf(screen).getNextStartedActivity();
			assertEquals(homes[i].getName(), home.getComponent().getClassName());
		}
	}

	private static void assertDownIsReported(Runnable step) {
		// Clearing earlier toasts keeps a previous error from satisfying the check, and the null
		// test turns a missing toast into a failure message rather than an exception.
		ShadowToast.reset();
		step.run();
		assertTrue(String.valueOf(toast()), toast() != null && toast().startsWith("Error: ") && toast().contains("refused"));
	}

	@Test
	public void aServerThatIsDownIsReportedInPlaceOfAnEmptyListOrDetail() {
		ClientArea area = Robo.login();
		Robo.tapRow(list(area, R.id.listorder), 0);
		Intent groups = shadowOf(area).getNextStartedActivity();
		Robo.tapRow(list(area, R.id.left_drawer), 3);
		Intent completed = shadowOf(area).getNextStartedActivity();
		Robo.tapRow(list(area, R.id.left_drawer), 6);
		Intent statement = shadowOf(area).getNextStartedActivity();
		Robo.type(area, R.id.search, "dump");
		Robo.tap(area, "Search File");
		Intent files = shadowOf(area).getNextStartedActivity();
		// Built while the server is still up, so the history list has rows for the detail tap
		// after serverDown.
		ListView history = list(Robolectric.buildActivity(Filehistory.class, files).setup().get(), R.id.pendingfile);

		// Each intent collected above is now replayed with the server down, and every list,
		// history and detail must report the refusal.
		serverDown();
		assertDownIsReported(() -> detail(history, 1));
		assertDownIsReported(() -> Robolectric.buildActivity(Filehistory.class, files).setup());
		assertDownIsReported(() -> Robolectric.buildActivity(IMEIGroup.class, groups).setup());
		assertDownIsReported(() -> Robolectric.buildActivity(CompletedIMEI.class, completed).setup());
		assertDownIsReported(() -> Robolectric.buildActivity(ClientStatus.class, statement).setup());
		assertDownIsReported(() -> Robolectric.buildActivity(OrderDetail.class, hostIntent(OrderDetail.class, "1003")).setup());
	}

	@Test
	public void anOrderWhoseReplyIsCutShortIsReportedNotReadAsWhole() throws Exception {
		Robo.login();
		serverCutsItsRepliesShort();
		Robolectric.buildActivity(OrderDetail.class, hostIntent(OrderDetail.class, "1003")).setup();
		// A truncated reply must produce the Premature end error toast instead of being read as a
		// whole order.
		assertTrue(String.valueOf(toast()), toast() != null && toast().startsWith("Error: Premature end"));
	}
}
