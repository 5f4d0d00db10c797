package com.ralvevio.blowfish;

import static com.ralvevio.blowfish.Robo.list;
import static com.ralvevio.blowfish.Robo.row;
import static com.ralvevio.blowfish.Robo.text;
import static com.ralvevio.blowfish.Robo.toast;
import static com.ralvevio.blowfish.Robo.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlaceOrderTest extends WithApi {

	/** From the dashboard: the group, then the service, then the order form. */
	private static PlaceOrder form(int group, int service) {
		ClientArea area = Robo.login();
		Robo.tapRow(list(area, R.id.listorder), 0);
		IMEIGroup groups = Robo.next(area, IMEIGroup.class);
		Robo.tapRow(list(groups, R.id.listgroup), group);
		IMEIService services = Robo.next(groups, IMEIService.class);
		Robo.tapRow(list(services, R.id.listgroup), service);
		return Robo.next(services, PlaceOrder.class);
	}

	private static Spinner spinner(Activity activity, int id) {
		return (Spinner) activity.findViewById(id);
	}

	private static void choose(Activity activity, int id, int position) {
		spinner(activity, id).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void anOrderWalksFromTheGroupsToTheFormAndTakesTheCredit() {
		ClientArea area = Robo.login();
		Robo.tapRow(list(area, R.id.listorder), 0);
		IMEIGroup groups = Robo.next(area, IMEIGroup.class);
		assertEquals("Apple Services", list(groups, R.id.listgroup).getItemAtPosition(0));
		assertEquals(3, list(groups, R.id.listgroup).getCount());
		Robo.tapRow(list(groups, R.id.listgroup), 0);
		IMEIService services = Robo.next(groups, IMEIService.class);
		assertEquals("IMEI Check : 1.50USD", list(services, R.id.listgroup).getItemAtPosition(0));
		Robo.tapRow(list(services, R.id.listgroup), 0);
		PlaceOrder form = Robo.next(services, PlaceOrder.class);

		assertEquals("IMEI Check", text(form, R.id.service));
		assertEquals("Credit: 1.50USD", text(form, R.id.serviceinfo));
		assertEquals("Time: 1-2 Hours", text(form, R.id.servicetime));
		for (int id : new int[] { R.id.brandcontainer, R.id.countrycontainer, R.id.mepcontainer, R.id.pincontainer }) {
			assertEquals(View.GONE, shown(form, id));
		}
		type(form, R.id.imei, "490154203237518\n356938035643809");
		Robo.tap(form, "Place Order");
		assertEquals("Order placed successfully", toast());
		Robo.next(form, IMEIGroup.class);

		ClientArea again = Robo.login();
		assertEquals("97.00USD", text(row(list(again, R.id.left_drawer), 0), R.id.drawerCredit));
		assertEquals("5", text(row(list(again, R.id.listorder), 1), R.id.counter));
		Robo.tapRow(list(again, R.id.listorder), 1);
		ListView pending = list(Robo.next(again, PendingIMEI.class), R.id.pendingimei);
		assertEquals("490154203237518", text(row(pending, 3), R.id.rowdetail));
	}

	@Test
	public void aBadImeiIsRefusedWithTheServersMessage() {
		PlaceOrder form = form(0, 0);
		type(form, R.id.imei, "12345");
		Robo.tap(form, "Place Order");
		assertTrue(ShadowToast.showedToast("Invalid IMEI 12345: it must be 15 digits"));
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void requiredFieldsLeftEmptyOrNotChosenAreRefused() {
		PlaceOrder fields = form(2, 2);
		for (int id : new int[] { R.id.typecontainer, R.id.pincontainer, R.id.kbhcontainer, R.id.prdcontainer,
				R.id.sncontainer, R.id.secrocontainer, R.id.referencecontainer }) {
			assertEquals(View.VISIBLE, shown(fields, id));
		}
		type(fields, R.id.imei, "490154203237518");
		type(fields, R.id.kbh, "77");
		Robo.tap(fields, "Place Order");
		assertTrue(ShadowToast.showedToast("PIN is required"));
		assertTrue(ShadowToast.showedToast("SecRO is required"));
		assertNull(shadowOf(fields).getNextStartedActivity());

		PlaceOrder model = form(1, 0);
		assertEquals(View.VISIBLE, shown(model, R.id.brandcontainer));
		assertEquals(3, spinner(model, R.id.brand).getCount());
		choose(model, R.id.brand, 2);
		assertEquals(View.VISIBLE, shown(model, R.id.modelcontainer));
		assertEquals("G6", spinner(model, R.id.model).getItemAtPosition(2));
		type(model, R.id.imei, "490154203237518");
		Robo.tap(model, "Place Order");
		assertEquals("Select a model", toast());

		PlaceOrder mep = form(2, 1);
		assertEquals(View.VISIBLE, shown(mep, R.id.mepcontainer));
		assertEquals("MEP-5-002", spinner(mep, R.id.mep).getItemAtPosition(2));
		type(mep, R.id.imei, "490154203237518");
		Robo.tap(mep, "Place Order");
		assertEquals("Select a MEP", toast());
		choose(mep, R.id.mep, 2);
		Robo.tap(mep, "Place Order");
		assertEquals("Order placed successfully", toast());
	}

	@Test
	public void aServiceThatNeedsOnlyAProviderLoadsTheProvidersAndCanBeOrdered() {
		PlaceOrder form = form(2, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, shown(form, R.id.brandcontainer));
		assertEquals(View.VISIBLE, shown(form, R.id.countrycontainer));
		choose(form, R.id.country, 1);
		assertEquals(View.VISIBLE, shown(form, R.id.providercontainer));
		assertEquals(4, spinner(form, R.id.provider).getCount());
		choose(form, R.id.provider, 2);
		type(form, R.id.imei, "490154203237518");
		Robo.tap(form, "Place Order");
		assertEquals("Order placed successfully", toast());
	}

	@Test
	public void theFrequentCheckboxAddsTheServiceToTheDashboardAndTakesItOff() {
		PlaceOrder form = form(0, 0);
		Robo.tap(form, "Frequently used");
		assertEquals(",1", Robo.prefs(PlaceOrder.PREFS_NAME).getString("FREQ", ""));
		ClientArea area = Robo.login();
		assertEquals("IMEI Check", text(row(list(area, R.id.listfrequnt), 0), R.id.rowname));

		PlaceOrder again = form(0, 0);
		CheckBox frequent = (CheckBox) again.findViewById(R.id.frequent);
		assertTrue(frequent.isChecked());
		Robo.tap(again, "Frequently used");
		assertEquals(View.GONE, Robo.login().findViewById(R.id.listfrequnt).getVisibility());
	}

	@Test
	public void theInfoActionShowsTheRetailInfo() {
		PlaceOrder form = form(0, 0);
		form.onOptionsItemSelected(new RoboMenuItem(R.id.actioninfo));
		assertEquals("Shows carrier, warranty and lock status.",
				text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.information));
	}

	@Test
	public void aScannedImeiLandsInTheImeiField() {
		ResolveInfo scanner = new ResolveInfo();
		scanner.activityInfo = new ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
		PlaceOrder form = form(0, 0);
		shadowOf(form.getPackageManager()).addResolveInfoForIntent(new Intent("com.google.zxing.client.android.SCAN")
				.addCategory(Intent.CATEGORY_DEFAULT), scanner);
		Robo.tap(form, "Scan IMEI");
		assertEquals("com.google.zxing.client.android.SCAN", shadowOf(form).getNextStartedActivity().getAction());
		form.onActivityResult(49374, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "490154203237518"));
		form.onActivityResult(49374, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "356938035643809"));
		assertEquals("490154203237518\n356938035643809", text(form, R.id.imei));
	}

	@Test
	public void aServiceFoundWithTheSearchBoxIsTheOneOrdered() throws Exception {
		ClientArea area = Robo.login();
		Robo.tapRow(list(area, R.id.listorder), 0);
		IMEIGroup groups = Robo.next(area, IMEIGroup.class);
		Robo.tapRow(list(groups, R.id.listgroup), 2);
		IMEIService services = Robo.next(groups, IMEIService.class);
		RoboMenu menu = new RoboMenu(services);
		services.onCreateOptionsMenu(menu);
		((SearchView) menu.findItem(R.id.searchitem).getActionView()).setQuery("Nokia", false);
		ListView list = list(services, R.id.listgroup);
		Robo.waitFor(() -> list.getCount() == 1);
		Robo.tapRow(list, 0);
		assertEquals("4", shadowOf(services).getNextStartedActivity().getStringExtra("service"));
	}
}
