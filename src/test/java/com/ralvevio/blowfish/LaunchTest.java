/*
 * Finds the app's launcher entries through the package manager and starts each with a launcher
 * intent, expecting exactly two: the login screen, which must log in and reach the dashboard, and
 * EnterPin, labelled Servers, which asks for the PIN.
 */
package com.ralvevio.blowfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends WithApi {

	/** Starts each launcher entry the way the host does, from the manifest's launcher intent. */
	@Test
	public void theLauncherEntriesOpenTheLoginAndThePinScreen() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// setPackage limits the query to this app, so the count of two ignores launchers from
		// other installed packages.
		List<ResolveInfo> entries = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.ralvevio.blowfish"), 0);
		assertEquals(2, entries.size());
		for (ResolveInfo entry : entries) {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
			// The class is loaded by the name the manifest gives, and asSubclass fails the test at
			// once if that entry is not an Activity.
			Activity screen = Robolectric.buildActivity(
					Class.forName(entry.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
			if (screen instanceof MainActivity) {
				assertNotNull(screen.findViewById(R.id.username));
				assertNotNull(screen.findViewById(R.id.password));
				assertNotNull(screen.findViewById(R.id.remember));
				Robo.type(screen, R.id.username, "demo");
				Robo.type(screen, R.id.password, "demo123");
				Robo.tap(screen, "Login");
				ClientArea dashboard = Robo.next(screen, ClientArea.class);
				// Item 0 of the drawer is the header DrawerItem, whose title is the account name.
				assertEquals("Ravi Kumar", ((DrawerItem) ((ListView) dashboard.findViewById(R.id.left_drawer))
						.getItemAtPosition(0)).getTitle());
			} else {
				assertEquals(EnterPin.class, screen.getClass());
				assertEquals("Servers", entry.loadLabel(pm).toString());
				assertNotNull(screen.findViewById(R.id.pin));
			}
		}
	}
}
