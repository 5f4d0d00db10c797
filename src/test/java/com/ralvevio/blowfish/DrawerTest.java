/*
 * Checks both drawers, the server list's four plain rows and the account drawer's header plus six
 * order rows, and that tapping a row opens its screen, with the account screens passing the header
 * data on.
 */
package com.ralvevio.blowfish;

import static com.ralvevio.blowfish.Robo.list;
import static com.ralvevio.blowfish.Robo.row;
import static com.ralvevio.blowfish.Robo.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DrawerTest extends WithApi {

	@Test
	public void theServerListsDrawerShowsItsFourScreensAndOpensThem() {
		ListView drawer = list(Robolectric.buildActivity(Server.class).setup().get(), R.id.left_drawer);
		String[] titles = { "Home", "Add Server", "Edit Server", "PIN Security" };
		assertEquals(titles.length, drawer.getCount());
		for (int i = 0; i < titles.length; i++) {
			View row = row(drawer, i);
			assertEquals(titles[i], text(row, R.id.drawer_itemName));
			assertEquals(View.GONE, row.findViewById(R.id.headerLayout).getVisibility());
		}
		// The drawer's context is the Server activity itself, needed to read the intents it
		// starts.
		Server server = (Server) drawer.getContext();
		// Row 3 is PIN Security and row 1 is Add Server, as the titles above list them.
		Robo.tapRow(drawer, 3);
		Robo.next(server, PIN.class);
		Robo.tapRow(drawer, 1);
		Robo.next(server, AddServer.class);
	}

	@Test
	public void anAccountDrawerShowsTheHeaderAndTheOrderScreensAndPassesTheAccountOn() {
		ClientArea area = Robo.login();
		ListView drawer = list(area, R.id.left_drawer);
		View header = row(drawer, 0);
		assertEquals(View.GONE, header.findViewById(R.id.itemLayout).getVisibility());
		assertEquals("Ravi Kumar", text(header, R.id.drawerName));
		String[] titles = { "Place IMEI Order", "Pending IMEI Order", "Completed IMEI Order",
				"Pending File Order", "Completed File Order", "Client Statement" };
		// One more for the header in row 0, so title i sits at row i + 1.
		assertEquals(titles.length + 1, drawer.getCount());
		for (int i = 0; i < titles.length; i++) {
			View row = row(drawer, i + 1);
			assertEquals(titles[i], text(row, R.id.drawer_itemName));
			assertEquals(View.VISIBLE, row.findViewById(R.id.itemLayout).getVisibility());
			assertEquals(true, ((ImageView) row.findViewById(R.id.drawer_icon)).getDrawable() != null);
		}

		// Row 3 is the third title, Completed IMEI Order, because the header takes row 0; row 6
		// below is Client Statement.
		Robo.tapRow(drawer, 3);
		CompletedIMEI completed = Robo.next(area, CompletedIMEI.class);
		ListView next = list(completed, R.id.left_drawer);
		// The header data reaching CompletedIMEI, and then ClientStatus, shows that each screen
		// forwards the account to the next.
		assertEquals("ravi@example.com", text(row(next, 0), R.id.drawerEmail));
		assertEquals("100.00USD", text(row(next, 0), R.id.drawerCredit));
		Robo.tapRow(next, 6);
		ClientStatus statement = Robo.next(completed, ClientStatus.class);
		assertEquals("Ravi Kumar", text(row(list(statement, R.id.left_drawer), 0), R.id.drawerName));
		assertEquals("100.00USD", text(row(list(statement, R.id.left_drawer), 0), R.id.drawerCredit));
	}
}
